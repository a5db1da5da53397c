/*
 * Fetches ad configuration through AdConfigRequester and turns parsed beans into callback results.
 * Product-id lists, high-eCPM pool configs and preload settings are parsed from JSON; the last two
 * are parsed on TaskExecutor, and their results are posted back to the main thread through
 * ThreadUtils2. A position request first tries an already loaded config from ExperimentManager and
 * otherwise goes to the network. Network failures fall back to a stored config or the experiment
 * holder's config. Every successful position config passes through deliverResult, which copies
 * position-level fields into each ad and bid item, while processPosition's wrapper decides whether
 * the config is persisted or only kept in memory.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDispatcher {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Holds the application context rather than the caller's context, so the singleton does not
     * keep a shorter-lived context alive.
     */
    private final Context appContext;
    private final AdConfigRequester configRequester;
    private final BottomAdPoolConfigLoader bottomLoader;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AdDispatcher instance;

    private AdDispatcher(Context context) {
        appContext = context.getApplicationContext();
        configRequester = new AdConfigRequester(appContext);
        bottomLoader = new BottomAdPoolConfigLoader();
    }

    /**
     * Only the first call's context is used; contexts passed to later calls are ignored once the
     * instance exists.
     */
    public static AdDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDispatcher.class) {
                if (instance == null) {
                    instance = new AdDispatcher(context);
                }
            }
        }
        return instance;
    }

    public void loadAdProdIds(BidCallback<List<AdProdID2PosAdIDBean>> adProdCallback) {
        configRequester.requestJson(verifiedJson -> {
            JSONArray prodArray = verifiedJson.optJSONArray(StringDecoder.decode(""));
            // A missing array and a request error both end in onFail(null), so the caller cannot
            // tell the two apart.
            if (prodArray == null) {
                adProdCallback.onFail(null);
            } else {
                List<AdProdID2PosAdIDBean> prodList = JSON.parseArray(prodArray.toString(), AdProdID2PosAdIDBean.class);
                adProdCallback.onSuccess(prodList);
            }
        }, error -> adProdCallback.onFail(null));
    }

    /**
     * Success is parsed and enriched in handleHighEcpmResponse; a request failure forwards only
     * the error's message.
     */
    public void loadHighEcpmConfig(BidCallback<HighEcpmPositionConfigBean> adCallback) {
        configRequester.requestConfig(verifiedJson -> handleHighEcpmResponse(adCallback, verifiedJson), error -> adCallback.onFail(error.getMessage()));
    }

    public void loadPreLoad(BidCallback<PreLoadBean> adCallback) {
        // Parsing runs on TaskExecutor instead of the request callback's thread, and the result is
        // then posted back to the main thread.
        configRequester.requestJsonDirect(verifiedJson -> TaskExecutor.execute(() -> {
            PreLoadBean bean = JSON.parseObject(verifiedJson.toString(), PreLoadBean.class);
            ThreadUtils2.runOnMainThread(() -> {
                // A null parse result becomes a failure here, unlike the high-eCPM path, which
                // reports success with null.
                if (bean != null) {
                    adCallback.onSuccess(bean);
                } else {
                    adCallback.onFail(StringDecoder.decode(""));
                }
            });
        }), error -> adCallback.onFail(error.getMessage()));
    }

    private void handleHighEcpmResponse(BidCallback<HighEcpmPositionConfigBean> adCallback, JSONObject verifiedJson) {
        // The parse and the four fill passes run off the main thread; only the callback is posted
        // back.
        TaskExecutor.execute(() -> {
            HighEcpmPositionConfigBean bean = JSON.parseObject(verifiedJson.toString(), HighEcpmPositionConfigBean.class);
            // When the bean is null, filling is skipped but onSuccess is still called with null.
            if (bean != null) {
                fillPoolConfigs(bean.poolConfigs);
                fillPoolConfigs(bean.errorPoolConfigs);
                fillPoolConfigs(bean.bottomAdPoolConfigs);
                fillPoolConfigs(bean.errorBottomAdPoolConfigs);
            }
            ThreadUtils2.runOnMainThread(() -> adCallback.onSuccess(bean));
        });
    }

    /**
     * Skips a null list. For each pool, its pool id fills both cpAdPosId and vAdPosId, and its
     * pool name becomes adPosName, before those values are pushed down into its items.
     */
    private void fillPoolConfigs(List<? extends PositionConfigBean.HighEcpmPositionConfigItem> configs) {
        if (configs == null) return;
        for (PositionConfigBean.HighEcpmPositionConfigItem poolBean : configs) {
            poolBean.setCpAdPosId(poolBean.getAdPoolId());
            poolBean.setVAdPosId(poolBean.getAdPoolId());
            poolBean.setAdPosName(poolBean.getAdPoolName());

            // Pool items get a null product id and the pool id as position id; adConfig and
            // bidConfigs are both filled, so every item under a pool carries the same context.
            fillItemFields(null, poolBean.getAdPoolId(), poolBean, poolBean.getAdConfig());
            fillItemFields(null, poolBean.getAdPoolId(), poolBean, poolBean.getBidConfigs());
        }
    }

    /**
     * Overwrites each item's context fields with the position's values, so an item's own values
     * for these fields are lost. A null list is skipped. The position's showLimit is stored as the
     * item's maxShowCount.
     */
    private void fillItemFields(String productId, String positionId, PositionConfigBean posBean, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        if (items == null) return;
        for (PositionConfigBean.PositionConfigItem item : items) {
            item.setVAdPosId(posBean.getVAdPosId());
            item.setVadPosName(posBean.getVadPosName());
            // productId can be null, for example on the pool path, where no product id is passed.
            item.setAdProductID(productId);
            item.setAdPositionID(positionId);
            item.setStgId(posBean.getStgId());
            item.setStgName(posBean.getStgName());
            item.setCrowdId(posBean.getCrowdId());
            item.setModuleId(posBean.getModuleId());
            item.setModuleName(posBean.getModuleName());
            item.setCpAdPosId(posBean.getCpAdPosId());
            item.setAdPosName(posBean.getAdPosName());
            item.setAdPositionType(posBean.getAdPositionType());
            item.setAdPositionTypeName(posBean.getAdPositionTypeName());
            item.setMaxShowCount(posBean.getShowLimit());
            item.setEcpmLimit(posBean.getEcpmLimit());
            item.setMuted(posBean.isMuted());
            item.setIp(posBean.getIp());
            item.setAutoStrategyId(posBean.getAutoStrategyId());
            item.setAutoStrategyType(posBean.getAutoStrategyType());
            item.setBidStrategyType(posBean.getBidStrategyType());
            item.setUsePresetCache(posBean.isUsePresetCache());
            item.setUseLocalStgReason(posBean.getUseLocalStgReason());
        }
    }

    /** 同上，字段取自底池的一项配置（高价池的配置项） */
    private void fillItemFields(String productId, String positionId, PositionConfigBean.PositionConfigItem posBean, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        // Performs the same copy as the overload above, reading every field from the parent item
        // instead of from a PositionConfigBean.
        if (items == null) return;
        for (PositionConfigBean.PositionConfigItem item : items) {
            item.setVAdPosId(posBean.getVAdPosId());
            item.setVadPosName(posBean.getVadPosName());
            item.setAdProductID(productId);
            item.setAdPositionID(positionId);
            item.setStgId(posBean.getStgId());
            item.setStgName(posBean.getStgName());
            item.setCrowdId(posBean.getCrowdId());
            item.setModuleId(posBean.getModuleId());
            item.setModuleName(posBean.getModuleName());
            item.setCpAdPosId(posBean.getCpAdPosId());
            item.setAdPosName(posBean.getAdPosName());
            item.setAdPositionType(posBean.getAdPositionType());
            item.setAdPositionTypeName(posBean.getAdPositionTypeName());
            item.setMaxShowCount(posBean.getShowLimit());
            item.setEcpmLimit(posBean.getEcpmLimit());
            item.setMuted(posBean.isMuted());
            item.setIp(posBean.getIp());
            item.setAutoStrategyId(posBean.getAutoStrategyId());
            item.setAutoStrategyType(posBean.getAutoStrategyType());
            item.setBidStrategyType(posBean.getBidStrategyType());
            item.setUsePresetCache(posBean.isUsePresetCache());
            item.setUseLocalStgReason(posBean.getUseLocalStgReason());
        }
    }

    public void requestPosition(AdRequest3 request) {
        ApiCallbacks2.SuccessCallback<PositionConfigBean> successCb = posBean -> processPosition(request, posBean);

        ApiCallbacks2.ErrorCallback errorCb = error -> handleError(request, error);

        // Looks up the experiment holder for this position and ad type; its config is reused only
        // once the holder has finished loading.
        PositionConfigHolder holder = ExperimentManager.getInstance().findHolder(request.getPositionId(), request.getAdTypeKey());
        PositionConfigBean cfg;
        // A local hit is marked as a preset cache. In processPosition, canSendRequest then returns
        // false, so the config is cached in memory and not saved again.
        if (holder.loaded && (cfg = holder.getConfig()) != null) {
            AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
            cfg.setUseLocalStgReason(StringDecoder.decode(""));
            cfg.setUsePresetCache(true);
            successCb.onSuccess(cfg);
        } else {
            // Without a usable local config, the request goes to the network, and the two
            // callbacks above route its outcome.
            configRequester.requestPosition(request, successCb, errorCb);
        }
    }

    private void handleError(AdRequest3 request, VolleyError error) {
        PositionConfigBean fallbackConfig = null;

        // With no connection, every fallback is skipped and the failure goes straight to the
        // caller.
        if (!(error instanceof NoConnectionError)) {
            if (!request.isFallbackDisabled()) {
                // The first fallback is the stored config for this position; the second is the
                // experiment holder with key 0. The second is only consulted when the first is
                // null.
                fallbackConfig = AdConfigManager.loadPositionConfig(request.getPositionId());

                if (fallbackConfig == null) {
                    AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + error.getClass().getSimpleName());

                    PositionConfigHolder positionConfigHolder = ExperimentManager.getInstance().getHolder(request.getPositionId(), 0);
                    fallbackConfig = positionConfigHolder.getConfig();

                    if (fallbackConfig == null) {
                        AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
                    }
                } else {
                    AdLogger.d(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } else {
                AdLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + error);
            }
        }

        final Pair<Integer, String> errorInfo = classifyError(error);

        // The fallback is tagged as a local cache and given a reason built from the classified
        // code and message, so its origin stays visible downstream.
        if (fallbackConfig != null) {
            fallbackConfig.setLocalCacheConfig(true);
            fallbackConfig.setUseLocalStgReason(errorInfo.first + StringDecoder.decode("") + errorInfo.second);
            // Delivery uses the request's own callback, not the persisting wrapper from
            // processPosition, so a fallback is never written back to storage. It is only cached
            // in memory after delivery.
            deliverResult(request, request.getCallback(), fallbackConfig);
            AdConfigManager.cachePositionConfigInMemory(request.getPositionId(), fallbackConfig);
        } else {
            // Without a callback, the failure is dropped silently.
            if (request.getCallback() != null) {
                request.getCallback().onFail(errorInfo.first, errorInfo.second);
            }
        }
    }

    /**
     * Maps an error to a code and message. A server error takes its own code, a timeout gives 500,
     * and any unlisted error type gives -1. Parse and no-connection errors keep -500. A parse
     * error's message gets every stack frame appended.
     */
    private Pair<Integer, String> classifyError(VolleyError error) {
        int code = -500;
        String errorInfo = error.getClass().getSimpleName() + StringDecoder.decode("") + error.getMessage();

        if (error instanceof YGServerError) {
            errorInfo = StringDecoder.decode("") + errorInfo;
            code = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            StringBuilder stackTrace = new StringBuilder(StringDecoder.decode(""));
            for (StackTraceElement traceElement : error.getStackTrace()) {
                stackTrace.append(StringDecoder.decode("")).append(traceElement.toString());
            }
            errorInfo += stackTrace.toString();
        } else if (error instanceof TimeoutError) {
            code = 500;
            errorInfo = StringDecoder.decode("");
        } else if (error instanceof NoConnectionError) {
            errorInfo = StringDecoder.decode("");
        } else {
            code = -1;
        }

        return new Pair<>(code, errorInfo);
    }

    private void processPosition(AdRequest3 request, PositionConfigBean remoteBean) {
        // The position is blocked first, before any check, so this happens even if delivery later
        // fails.
        AdConfigManager.addBlockedPosition(request.getPositionId());

        // Only positive ad position types are recorded.
        if (remoteBean.getAdPositionType() > 0) {
            FirstAdManager.recordAdType(remoteBean.getAdPositionType());
        }

        PositionConfigBean cachedBean = null;
        remoteBean.setLocalCacheConfig(false);

        // With the pre-strategy flag set, a stored config for the position replaces the remote
        // one. If none is stored, the remote bean is still delivered.
        if (remoteBean.isUsePreStg()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId(), 2);
            cachedBean = AdConfigManager.loadPositionConfig(request.getPositionId());
            if (cachedBean != null) {
                if (AppSdk.isConfigDebug()) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(cachedBean), 2);
                }
                cachedBean.setUseLocalStgReason(StringDecoder.decode(""));
            }
        }

        // Wraps the request callback so a successful config is persisted or cached before the
        // caller is notified.
        AdCallback<PositionConfigBean> callback = new AdCallback<PositionConfigBean>() {
            @Override
            public void onSuccess(PositionConfigBean config) {
                if (config != null) {
                    // A true result saves the config; a false result keeps it only in memory. For
                    // example, a config with usePresetCache true stays in memory only.
                    if (timedCanSendRequest(AdDispatcher.this, request, config)) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""), 2);
                        AdConfigManager.savePositionConfig(request.getPositionId(), config);
                    } else {
                        AdConfigManager.cachePositionConfigInMemory(request.getPositionId(), config);
                    }
                }

                // The caller is notified even when config is null; deliverResult already turns
                // null configs into failures.
                if (request.getCallback() != null) {
                    request.getCallback().onSuccess(config);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (request.getCallback() != null) {
                    request.getCallback().onFail(code, message);
                }
            }
        };

        // A stored pre-strategy config takes priority over the freshly received one.
        deliverResult(request,
                callback,
                cachedBean != null ? cachedBean : remoteBean);
    }

    // Runs canSendRequest and prints the elapsed time if it exceeds the threshold
    public static boolean timedCanSendRequest(AdDispatcher dispatcher, AdRequest3 request, PositionConfigBean config) {
        // Measures wall-clock milliseconds around canSendRequest and returns its result unchanged.
        long startTime = System.currentTimeMillis();
        boolean result = dispatcher.canSendRequest(request, config);
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1775032546300L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Returns false when the config uses a pre-strategy, is a preset cache, or is a bid strategy
     * with null or empty bid configs. For example, a bid strategy with zero bid configs gives
     * shouldThrottle true and returns false, so the config is not persisted.
     */
    private boolean canSendRequest(AdRequest3 request, PositionConfigBean response) {
        boolean shouldThrottle = false;
        boolean isEmptyBidConfigs = false;
        if (response.isBidStrategy()) {
            isEmptyBidConfigs = response.getBidConfigs() == null || response.getBidConfigs().size() == 0;
            if (isEmptyBidConfigs) {
                shouldThrottle = true;
            }
        }
        boolean usePreStrategy = response.isUsePreStg();
        boolean usePresetCache = response.isUsePresetCache();
        shouldThrottle = usePreStrategy || shouldThrottle || usePresetCache;
        // Logging happens only in debug builds. A preset-cache-only throttle is not logged.
        if (AdLogger.isDebug() && shouldThrottle) {
            if (usePreStrategy) {
                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
            } else if (isEmptyBidConfigs) {
                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
            }
        }
        return !shouldThrottle;
    }

    private void deliverResult(AdRequest3 request, AdCallback<PositionConfigBean> callback, PositionConfigBean config) {
        // This runs before the null-callback check, so the flag syncs even when nobody receives
        // the result.
        if (config != null && config.isAlgStrategy()) {
            PersistentCounter.getInstance().syncRemoteFlag();
        }

        if (callback == null) return;

        // A null or empty config becomes a failure with code -1 instead of a success.
        if (config == null || config.isEmpty()) {
            callback.onFail(-1, StringDecoder.decode(""));
            return;
        }

        // An empty ip is filled from the app key before the items copy it below.
        if (TextUtils.isEmpty(config.getIp())) {
            config.setIp(ConfigManager2.getInstance().getAppKey());
        }

        // The request's product and position ids are copied into both item lists, overwriting any
        // ids the items held.
        fillItemFields(request.getProductId(), request.getPositionId(), config, config.getAdConfig());
        fillItemFields(request.getProductId(), request.getPositionId(), config, config.getBidConfigs());

        // The callback receives the same config instance that was modified above.
        callback.onSuccess(config);
    }
}
