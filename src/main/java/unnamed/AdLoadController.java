/*
 * Drives loading and showing for one ad position. A bitmask of mode flags, set by the public state
 * methods, decides which path startLoad takes. Each path ends either in a loader taken from shared
 * caches or in a fresh request whose config comes back through the nested AdPositionRequest
 * callback. That callback builds a chain of runner nodes through AdLoadHelper, stores its head in
 * adListener and starts it; results return through the wrapping AdListener from initListener,
 * which finishes the load, caches bidding loaders and reports. Per-key AdBidEntry records gather
 * timing and report fields, and destroy, posted by postTask, makes every later start or show
 * return at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
public class AdLoadController {
    /**
     * Bit masks for the flags field. Most state methods pass the same values as literal numbers,
     * so changing a constant here does not change what those methods set or test.
     */
    private static final int FLAG_16 = 1 << 4;
    private static final int FLAG_4 = 1 << 2;
    private static final int FLAG_64 = 1 << 6;
    private static final int FLAG_TIMEOUT = 2048;
    private static final int FLAG_256 = 1 << 8;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_2 = 1 << 1;
    private static final int FLAG_128 = 1 << 7;
    private static final int FLAG_32 = 1 << 5;

    // 位标记
    private static final int FLAG_ENABLED = 1 << 0;
    private static final int FLAG_8 = 1 << 3;
    private static final int FLAG_512 = 1 << 9;
    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decode("");

    public static long DEFAULT_TIMEOUT_MILLIS = 5 * 1000;
    /**
     * One registry for the whole process, because the field is static. setPositionSwitch,
     * logEvent, recordShared and discardShared write to it, and the static BidReporter methods
     * read it, so a value put through one controller is seen by every other controller.
     */
    private static final AdLogHelper SHARED_REGISTRY = new AdLogHelper();
    private int loadMode;
    private long lastCheckTime;
    private AdBidState bidController;
    private long lastLoadTime;
    private AdTask pendingTask;
    /**
     * Cleared by prepareAndDispatch before an old runner chain is destroyed, and read there by the
     * debug check. Outside that method only setInLoading and isInLoading touch it.
     */
    private boolean inLoading;
    /**
     * High-eCPM pool item handed in by setupRequest. In start-state and 1024 modes,
     * loadHighEcpmItem and loadHighEcpmFromSlot replay it instead of asking for position config,
     * and getBidLimitEcpm reads its bidLimitEcpm.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /**
     * When true, finishLoad leaves this controller queued in AdLoadManager, tryLoadAd shows
     * through the runner's loader directly, and requestAdIfIdle fails at once with 701 when no
     * position config is cached. resetState2 switches it on.
     */
    private boolean autoLoad;
    /**
     * Loader handed over by onLoaderSucceed. The flag-8 branches of requestAd and
     * AdPositionRequest load it again through prepareAndLoad.
     */
    private AdLoader adLoader;
    private long lastEventTime;
    /**
     * Cache key under which this load's loaders are stored and looked up. In normal modes it is
     * the resolved ad id; in start-state (64) and 1024 modes AdPositionRequest sets it to the
     * position type as text, matching the type-keyed caches used by registerLoaderGroup.
     */
    public String loadedFrom;
    private String adId;
    private String adUnitId;
    /**
     * Callback stored by 显示广告 or installed by requestAdIfIdle. AdPositionRequest.onConfigLoaded
     * forwards every loaded config to it before doing its own work.
     */
    private AdCallback adStrategy;
    private long expireTime;
    /**
     * Head of the runner chain for the current load. It is replaced by fillReportAndShow,
     * prepareAndLoad and runWithTask, and allChainStepsPass and getChainLength walk it upward
     * through getParentRunner.
     */
    private AdChainNode adListener;
    /**
     * Slot state of the place the ad is shown in. It may be null from the start, and destroy sets
     * it to null, so reads check it before use.
     */
    private AdSlotState adConfig;
    private boolean adShown = false;
    /**
     * Loader cache built lazily by resolveLoaderCache and then kept for the life of the
     * controller.
     */
    private AdLoaderCache adPolicy;
    private String sourceId;
    /**
     * Extra listeners handed to the wrapping AdListener. Being a copy-on-write list, addAdListener
     * can add an entry while another thread iterates the list without a
     * ConcurrentModificationException.
     */
    private List<AdListener2> adTasks = new CopyOnWriteArrayList<>();
    /**
     * Mode bitmask. Every public state method clears it, sets one or two bits and then calls
     * startLoad. Zero means no mode was chosen, and tryLoadAd and requestAdIfIdle do nothing while
     * it is zero.
     */
    private int flags = 0;
    /**
     * Per-key load records created on first use by getKeyRecord. Callers key them by unit id,
     * placement id or position name.
     */
    private final Map<String, AdBidEntry> adResultsByKey = new ConcurrentHashMap<>();
    /**
     * Set once fillReportAndShow has built a runner, either here or on the loader's source
     * controller. From then on getCurrentLoader falls back to the best cached loader when the
     * runner has no fresh one.
     */
    private boolean adShown2 = false;
    private Context context;
    /**
     * Handler bound to the main looper; resetState2 removes all of its pending callbacks and
     * messages.
     */
    private final Handler mainHandler;
    /**
     * Id used for config lookups, logs, reports and queue keys. When ConfigManager2 knows the
     * tracker's key, this is the position id it maps to; otherwise it is the key itself.
     */
    private final String adPosKey;
    /**
     * The tracker's key when ConfigManager2 knows it, otherwise null. It is sent as the slot id of
     * requests and as the extra tag of the load chain.
     */
    private final String adPositionKey;

    private final AdSlotController adRepository;
    private AdDisplayTracker adConfig2;
    private String logTag;
    /**
     * Volatile so other threads see changes. startLoad sets it to false, and onAdFailed sets it to
     * true only for one fixed failure message.
     */
    public volatile boolean isRunning;

    /**
     * Delegates with a null slot state and a null listener, so initListener wraps no caller
     * listener.
     */
    public AdLoadController(Context context, @NonNull AdDisplayTracker adConfig) {
        this(context, adConfig, null, null);
    }

    /**
     * Static bridge that the anonymous callback in requestAdIfIdle uses to reach the private
     * tryLoadAd once config arrives.
     */
    public static void callTryLoadAd(AdLoadController controller, Activity activity, int i, PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.tryLoadAd(activity, i, bean);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public String getLogTag() {
        return logTag;
    }

    public static String getLogTag(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = controller.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static int setLoadMode(AdLoadController controller, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.loadMode = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return i;
    }

    /**
     * Tears a loader down in two steps, destroy and then release. A null loader is ignored, so
     * callers may pass getCurrentLoader() directly.
     */
    private void destroyLoader(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loader == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return;
        }
        loader.destroy();
        loader.release();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static String getSourceId(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = controller.sourceId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Second hop of the flag-1024 path: startLoad posts this to ThreadUtils2, and this hands
     * loadHighEcpmFromSlot to ThreadUtils2.runAsync.
     */
    private void loadHighEcpmFromSlotAsync() {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadUtils2.runAsync(() -> loadHighEcpmFromSlot());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static String setAdUnitId(AdLoadController controller, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.adUnitId = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Static bridge that AdPositionRequest uses for its flag-8 branch.
     */
    public static void callPrepareAndLoad(AdLoadController controller, PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.prepareAndLoad(bean, loader);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Builds a new controller for the same tracker, with a copy of the slot state when one exists.
     * The three-argument constructor passes a null listener, so the copy starts with no caller
     * listener, no flags and no records. A null context falls back to AppSdk.getContext().
     */
    public static AdLoadController copyOf(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = controller.context;
        Context context1 = context == null ? AppSdk.getContext() : context;
        AdSlotState repository = controller.adConfig;
        AdSlotState repositoryCopy = repository != null ? repository.copy() : null;
        AdLoadController copy = new AdLoadController(context1, controller.adConfig2, repositoryCopy);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return copy;
    }

    public static AdCallback getAdStrategy(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback t = controller.adStrategy;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return t;
    }

    public static AdSlotController getScheduler(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlotController dd = controller.adRepository;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return dd;
    }

    /**
     * Static bridge that AdPositionRequest uses once fetchAd has found a cached loader in flag-1
     * mode.
     */
    public static void callFillReportAndShow(AdLoadController controller, PositionConfigBean bean, AdLoader loader, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.fillReportAndShow(bean, loader, s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Drops every mode bit. Each state method calls this first, so a mode never carries over from
     * an earlier call.
     */
    private void clearFlags() {
        long currentTimeMillis = System.currentTimeMillis();
        flags = 0;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static void setPositionSwitch(String s, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        SHARED_REGISTRY.put(s, z);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static long getLastEventTime(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        long l = controller.lastEventTime;
        long l1 = System.currentTimeMillis() - currentTimeMillis;
        if (l1 > 1775032546409L) {
            System.out.println(l1 + "");
        }
        return l;
    }

    /**
     * Start-state (64) path. It replays the high-eCPM item from setupRequest as if its config had
     * just arrived, keyed by AdReporter's cached value. Without an item, the load fails through
     * the wrapping listener.
     */
    private void loadHighEcpmItem() {
        long currentTimeMillis = System.currentTimeMillis();
        appendLog(StringDecoder.decode("")
                + adPositionKey);
        if (highEcpmItem != null) {
            String s = AdReporter.getCachedValue();
            // The start uptime here comes from lastLoadTime, while loadHighEcpmFromSlot stamps the
            // current uptime instead.
            getKeyRecord(s).setStartUptime(lastLoadTime);
            if (highEcpmItem.isSuccess()) {
                // onHighEcpmLoaded copies the item into a PositionConfigBean and then runs the
                // normal onConfigLoaded path; a failed item reports code -1 with the item's error
                // message.
                new AdPositionRequest(this, s).onHighEcpmLoaded(highEcpmItem);
            } else {
                new AdPositionRequest(this, s).onHighEcpmFailed(-1, highEcpmItem.errorMsg);
            }
        } else {
            AdListener w = adListener2;
            if (w != null) {
                w.onAdFailed(StringDecoder.decode(""));
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Default path of startLoad. The position config and AdReporter's cached value are read on the
     * calling thread, and requestAd then runs through ThreadUtils2.runAsync. A null config is
     * passed on, and requestAd checks it before each use.
     */
    private void loadWithConfigAsync() {
        long currentTimeMillis = System.currentTimeMillis();
        PositionConfigBean bean = AdConfigManager.getPositionConfig(adPosKey);
        String s = AdReporter.getCachedValue();
        ThreadUtils2.runAsync(() -> requestAd(bean, s));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Teardown, reached through postTask on the UI thread.
     */
    private void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.info(logTag,
                this + StringDecoder.decode(""));
        // Setting loadingFlag first makes isLoading true, so startLoad, tryLoadAd, showAd and
        // AdPositionRequest.onConfigLoaded return early from now on. The field is private and no
        // method in this class clears it, so a destroyed controller cannot start again.
        loadingFlag.set(true);
        AdListener w = adListener2;
        if (w != null) {
            w.onAdDestroyed(null);
        }
        AdLoader loader = getLoader();
        if (loader != null) {
            // The loader is destroyed only when this controller is still registered with
            // AdControllerRegistry and the loader reports itself releasable. Otherwise it is only
            // logged and left as it is.
            if (!AdControllerRegistry.getInstance().contains(this)) {
                AdLogger.logWithLevel(logTag,
                        this
                        + StringDecoder.decode(""),
                        2);
            } else if (loader.isReleasable()) {
                AdLogger.logWithLevel(logTag,
                        this + StringDecoder.decode("") + loader, 2);
                destroyLoader(loader);
            }
        }
        // Dropping the context and slot state lets them be collected. Later reads of adConfig must
        // therefore expect null.
        context = null;
        adConfig = null;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Flag-1024 path set by setCallback. It works like loadHighEcpmItem but also needs a slot
     * state and stamps the key record with the current uptime. With no slot state or no item, the
     * load fails through the wrapping listener.
     */
    private void loadHighEcpmFromSlot() {
        long currentTimeMillis = System.currentTimeMillis();
        appendLog(StringDecoder.decode("")
                + adPositionKey);
        AdSlotState qd = adConfig;
        if (qd != null && highEcpmItem != null) {
            String s = AdReporter.getCachedValue();
            getKeyRecord(s).setStartUptime(SystemClock.uptimeMillis());
            if (highEcpmItem.isSuccess()) {
                new AdPositionRequest(this, s)
                        .onHighEcpmLoaded(highEcpmItem);
            } else {
                new AdPositionRequest(this, s)
                        .onHighEcpmFailed(-1,
                        highEcpmItem.errorMsg);
            }
        } else {
            AdListener w = adListener2;
            if (w != null) {
                w.onAdFailed(StringDecoder.decode(""));
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    private void loadHighEcpmItemAsync() {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadUtils2.runAsync(() -> loadHighEcpmItem());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Builds a 701 report for a try-load that found no usable loader. Scene fields come from the
     * slot state, and position fields from the given config or, when none is passed, the cached
     * one. The value i is reported as the load mode in text form.
     */
    private void reportLoadEvent(PositionConfigBean bean, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        AdReportBean tb = new AdReportBean();
        AdSlotState jd = adConfig;
        if (jd != null) {
            tb.setSceneId(jd.getAdId());
            tb.setPositionKey(adPositionKey);
            tb.setEntranceId(adConfig.getAdId());
            tb.setSceneName(adConfig.getLabel());
        }
        if (bean == null) {
            bean = AdConfigManager.getPositionConfig(adPosKey);
        }
        if (bean != null) {
            tb.setCpAdPosId(bean.getCpAdPosId());
            tb.setVAdPosId(bean.getVAdPosId());
            tb.setVadPosName(bean.getVadPosName());
            tb.setAdPosName(bean.getAdPosName());
            tb.setAdPositionType(bean.getAdPositionType());
            tb.setAdPositionTypeName(bean.getAdPositionTypeName());
            tb.setStep(StringDecoder.decode(""));
            tb.setLoadMode(String.valueOf(i));
            tb.setMessage(StringDecoder.decode(""));
            tb.setStgId(bean.getStgId());
            tb.setStgName(bean.getStgName());
            tb.setCrowdId(bean.getCrowdId());
            tb.setModuleId(bean.getModuleId());
            tb.setModuleName(bean.getModuleName());
            tb.setEcpmLimit(bean.getEcpmLimit());
            tb.setAdId(adId);
        }
        AdReporter.reportEvent(tb, getStoreInfo(), 701,
                StringDecoder.decode(""));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static boolean isInLoading(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = controller.inLoading;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    // True when every bit of the given mask is set.
    private boolean hasFlag(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with flags 256|32 = 288, hasFlag(32) gives 288 & 32 = 32, so true, and
        // hasFlag(2) gives 0, so false.
        boolean z = (flags & i) == i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }
    private static final int FLAG_2048 = 1 << 11;
    private static final int FLAG_1 = 1;

    @Deprecated
    public static final String LEGACY_TEXT = StringDecoder.decode("");

    /**
     * Set only by destroy; isLoading reads it as the controller's destroyed state.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    /**
     * In-flight guard for the flag-1 request path. requestAd claims it with compareAndSet(false,
     * true), and finishLoad or resetState2 release it. While it is held, onLoaderDone reports
     * error 500.
     */
    private final AtomicBoolean destroyedFlag;



    // 广告位类型。
    private int adPositionType;

    // 广告位类型名称。
    private String adPositionTypeName;

    /**
     * Wrapper built by initListener around the caller's listener. Every success, failure and error
     * of a load passes through it before reaching that listener.
     */
    private AdListener adListener2;

    /**
     * 请求加载广告。
     *
     * @param adInfo   广告信息配置
     * @param unitId   广告单元 ID
     */
    private void requestAd(@Nullable PositionConfigBean adInfo, String unitId) {
        long t_rq = System.currentTimeMillis();
        // Marks when this request began. prepareAndDispatch later passes the uptime elapsed since
        // this moment to the load chain as its timeout value.
        lastCheckTime = SystemClock.uptimeMillis();
        // Without config the strategy type is 0, and that 0 is named, logged and sent like any
        // other strategy value.
        int bidStrategy = adInfo != null ? adInfo.getBidStrategyType() : 0;

        AdLogger.log(logTag, StringDecoder.decode("") + adPosKey
                + StringDecoder.decode("")
                + AdRequest3.getStrategyName(bidStrategy), 2);

        adUnitId = unitId;

        // Flag-1 mode, set by logAndRestart. After reporting the request it tries, in order,
        // queueing in AdLoadManager under the ad id, reusing the runner's current loader, and
        // taking a cached loader. Only when all of these fail does it fall through to a fresh
        // request.
        if (isFlag1Set()) {
            // 广告请求上报
            AdPositionConfig cfg = new AdPositionConfig();
            cfg.setAdKey(adPosKey);
            cfg.setUnitId(unitId);
            AdReporter.reportAdRequest(cfg);

            if (adInfo != null) {
                adId = adInfo.getVAdPosId();
                adPositionType = adInfo.getAdPositionType();
                adPositionTypeName = adInfo.getAdPositionTypeName();
                adRepository.applyConfig(adInfo, unitId);
                loadedFrom = getResolvedAdId();
                if (!TextUtils.isEmpty(adId)) {
                    // When enqueue returns true this call stops and loads nothing itself.
                    // finishLoad later cancels the entry unless autoLoad is on.
                    if (AdLoadManager.getInstance().enqueue(adId, this)) {
                        AdLogger.info(logTag, adPosKey + " " + adId + StringDecoder.decode(""));
                        if (System.currentTimeMillis() - t_rq > 1775032546409L)
                            System.out.println(System.currentTimeMillis() - t_rq + "");
                        return;
                    }
                    AdLogger.info(logTag, adPosKey + " " + adId + StringDecoder.decode(""));
                }
            }

            // Only one flag-1 request runs at a time. If the guard is already held, an earlier
            // request has not reached finishLoad yet, and this call returns.
            if (!destroyedFlag.compareAndSet(false, true)) {
                AdLogger.debug(logTag, StringDecoder.decode(""));
                if (System.currentTimeMillis() - t_rq > 1775032546409L)
                    System.out.println(System.currentTimeMillis() - t_rq + "");
                return;
            }

            // While some runner in the chain has not requested yet, the current loader is reused
            // when it is unused, clears the bid floor and is still valid. Success is then reported
            // without loading again.
            if (!allChainStepsPass()) {
                AdLoader loader = getLoader();
                if (loader != null && !loader.isUsed() && !isBelowBidLimit(adInfo, loader)
                        && !AdLoaderHolder.isInvalid(loader)) {
                    AdLogger.debug(logTag, StringDecoder.decode(""));
                    if (adListener2 != null) adListener2.onAdLoaded();
                    if (System.currentTimeMillis() - t_rq > 1775032546409L)
                        System.out.println(System.currentTimeMillis() - t_rq + "");
                    return;
                }
            }

            String label = adConfig != null ? adConfig.getLabel() : null;
            adRepository.setLabel(label);

            if (adInfo != null) {
                adId = adInfo.getVAdPosId();
                adPositionType = adInfo.getAdPositionType();
                adPositionTypeName = adInfo.getAdPositionTypeName();

                // Passing false marks the chosen loader used, so a later requestLoader call will
                // not hand it out again.
                AdLoader localLoader = requestLoader(adInfo, false);
                if (localLoader != null && !isBelowBidLimit(adInfo, localLoader)) {
                    fillReportAndShow(adInfo, localLoader, unitId);
                    // Non-bidding strategies also send a position request without a callback
                    // alongside the cached load; bidding strategies skip it.
                    if (!AdRequest3.isBiddingStrategy(bidStrategy)) {
                        AdRequest3 req = AdRequest3.builder()
                                .slotId(adPositionKey)
                                .adKey(adPosKey)
                                .positionType(adPositionType)
                                .unitId(unitId)
                                .positionKey(getPositionKey())
                                .adState(getAdState())
                                .bidStrategyType(bidStrategy)
                                .build();
                        AdDispatcher.getInstance(context).requestPosition(req);
                    }
                    if (System.currentTimeMillis() - t_rq > 1775032546409L)
                        System.out.println(System.currentTimeMillis() - t_rq + "");
                    return;
                }
            }
        }

        // Flag-8 mode, set by onLoaderSucceed. The handed-over adLoader is loaded again through
        // prepareAndLoad. Without one, nothing loads and the call still returns, so no fresh
        // request is made.
        if (isFlag8Set() && adInfo != null) {
            adId = adInfo.getVAdPosId();
            adPositionType = adInfo.getAdPositionType();
            adPositionTypeName = adInfo.getAdPositionTypeName();
            loadedFrom = getResolvedAdId();

            AdLoader cachedLoader = adLoader;
            if (cachedLoader != null) {
                prepareAndLoad(adInfo, cachedLoader);
                AdLogger.info(logTag, adPosKey + " " + adId + StringDecoder.decode(""));
            }
            if (System.currentTimeMillis() - t_rq > 1775032546409L)
                System.out.println(System.currentTimeMillis() - t_rq + "");
            return;
        }

        // Flag-128 mode, set by resetAdShown. A cached loader is only looked at, not marked used.
        // If one clears the bid floor, success is reported at once without loading.
        if (isFlag128Set() && adInfo != null) {
            adId = adInfo.getVAdPosId();

            AdLoader prefetchLoader = requestLoader(adInfo, true);
            if (prefetchLoader != null && !isBelowBidLimit(adInfo, prefetchLoader)) {
                AdLogger.warn(logTag, adPosKey + " " + adId + StringDecoder.decode(""));
                adRepository.applyDefaultStrategy(adInfo);
                if (adListener2 != null) adListener2.onAdLoaded();
                if (System.currentTimeMillis() - t_rq > 1775032546409L)
                    System.out.println(System.currentTimeMillis() - t_rq + "");
                return;
            }
        }

        // 发起新的加载请求
        AdLogger.info(logTag,
                StringDecoder.decode("") + adPosKey + StringDecoder.decode(""));
        // Stamps the start of the fresh request on the unit's key record before the dispatcher is
        // called.
        getKeyRecord(unitId).setStartUptime(SystemClock.uptimeMillis());

        // Without config the type becomes 0, so the type-keyed caches are then looked up under
        // "0".
        adPositionType = adInfo != null ? adInfo.getAdPositionType() : 0;

        // The AdPositionRequest callback carries the unit id, so the returning config reaches
        // onConfigLoaded with the same key record.
        AdRequest3.AdRequestBuilder builder = AdRequest3.builder()
                .slotId(adPositionKey)
                .adKey(adPosKey)
                .positionType(adPositionType)
                .unitId(unitId)
                .positionKey(getPositionKey())
                .adState(getAdState())
                .bidStrategyType(bidStrategy)
                .callback(new AdPositionRequest(this, unitId));

        // Muting comes only from the slot state; without a slot state the request is not muted.
        boolean muted = adConfig != null && adConfig.isMuted();
        AdRequest3 req = builder.muted(muted).build();

        AdDispatcher.getInstance(context).requestPosition(req);
        if (System.currentTimeMillis() - t_rq > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_rq + "");
    }

    /**
     * Returns the tracker key, which is null when ConfigManager2 did not know it.
     */
    public static String getAdSlotId(AdLoadController controller) {
        long t_as = System.currentTimeMillis();
        String slotId = controller.adPositionKey;
        if (System.currentTimeMillis() - t_as > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_as + "");
        return slotId;
    }

    public static Context getContext(AdLoadController controller) {
        long t_ctx = System.currentTimeMillis();
        Context ctx = controller.context;
        if (System.currentTimeMillis() - t_ctx > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_ctx + "");
        return ctx;
    }

    /**
     * 为指定加载器构建加载参数并开始加载。
     *
     * @param bean   广告信息配置对象
     * @param al     广告加载对象
     * @param loadId 广告单元 ID
     */
    private void fillReportAndShow(PositionConfigBean bean, AdLoader al, String loadId) {
        long t_fr = System.currentTimeMillis();
        // The runner config ties the runner back to this controller and its wrapping listener, so
        // the runner's results reach adListener2.
        Bookmark adCfg = new Bookmark();
        adCfg.setToken(this);
        adCfg.setTitle(adPosKey);
        adCfg.setHolder(adListener2);
        adCfg.setContext(context);
        adCfg.setHandler(adConfig);
        adCfg.setCaption(bean.getStgId());
        adCfg.setTotal(bean.getAdPositionType());
        adCfg.setSummary(loadId);
        // A cache type of 0 gives index 0; any other cache type gives 1.
        adCfg.setIndex(al.getCacheType() == 0 ? 0 : 1);

        // The loader may belong to another controller. That source controller is marked as having
        // a runner, and, depending on its own mode, the loader's report config either gets a
        // source label or this position's module and slot fields.
        AdLoadController src = al.getController();
        if (src != null) {
            src.adShown2 = true;
            if (!src.isFlag8Set() && !src.isStartState()) {
                if (bean.isLocalCacheConfig()) {
                    al.getPositionConfig().setSource(StringDecoder.decode(""));
                } else {
                    al.getPositionConfig().setSource(StringDecoder.decode(""));
                }
            } else if (src.isStartState()) {
                al.getPositionConfig().setModuleId(bean.getModuleId());
                al.getPositionConfig().setModuleName(bean.getModuleName());
                al.getPositionConfig().setSlotName(bean.getAdPosName());
                al.getPositionConfig().setAdPositionType(bean.getAdPositionType());
                al.getPositionConfig().setSlotType(bean.getAdPositionTypeName());
            }
        }

        // The new runner wraps just this one loader and becomes the chain head, replacing any
        // earlier head.
        adListener = AdLoadTask.create(adCfg, al);
        // From here on, getCurrentLoader may fall back to the best cached loader.
        adShown2 = true;

        appendLog(StringDecoder.decode("") + al.getSource());
        appendLog(StringDecoder.decode("") + al.getCacheType());
        appendLog(StringDecoder.decode("") + al.getEcpm());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + al.getPositionId());

        // The default strategy is applied to the slot controller before loading starts, so reports
        // made during the load see it.
        adRepository.applyDefaultStrategy(bean);

        adListener.loadAd();
        if (System.currentTimeMillis() - t_fr > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_fr + "");
    }

    /**
     * 根据当前状态设置上报的状态码。
     *
     * @param cfg     上报配置
     * @param content 请求信息
     */
    private void setReportStatus(AdPositionConfig cfg, AdRequestInfo content) {
        long t_rs = System.currentTimeMillis();
        cfg.setTrackId(content.getTrackId());

        // Status codes by priority: 3 for flag 8, 4 for start state; for modes with bit 32 or 2: 1
        // with bit 256, 2 with bit 512 or 2048, else 0; all other modes give 0. For example,
        // ExpiredAd sets 512 and 32 and gets 2, and restartLoad sets only 2 and gets 0.
        if (isFlag8Set()) {
            cfg.setStatus(3);
        } else if (isStartState()) {
            cfg.setStatus(4);
        } else if (preparedAd() || isAdStatus()) {
            if (canShow()) {
                cfg.setStatus(1);
            } else if (isAdExpired()) {
                cfg.setStatus(2);
            } else if (isAllLoaderFailed()) {
                cfg.setStatus(2);
            } else {
                cfg.setStatus(0);
            }
        } else {
            cfg.setStatus(0);
        }
        if (System.currentTimeMillis() - t_rs > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_rs + "");
    }
    // 最近一次选中的广告缓存 key
    public String lastCacheKey;
    public static long timeoutMillis = 5000L;
    /**
     * Loader last chosen for showing by tryLoadAd. requestAd(String) prefers it for the report
     * when it serves the same position at a higher eCPM, and showAd(PositionConfigBean) attaches
     * it to the runner.
     */
    private AdLoader currentLoader = null;

    /**
     * Common entry of every state method. After the init, destroyed and blocked-position checks,
     * it resets the slot controller and dispatches on the mode: start state replays the high-eCPM
     * item, flag 1024 replays it with the slot state, and every other mode requests config. The
     * first two paths post to ThreadUtils2 and then hop again to runAsync.
     */
    private void startLoad() {
        long mx = System.currentTimeMillis();
        // 初始化未完成
        if (!AppSdk.isInited()) {
            if (adListener2 != null) {
                adListener2.onAdFailed(StringCodec.decode(""));
            }
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        // 已经销毁了
        if (isLoading()) {
            AdLogger.warn(logTag, StringCodec.decode(""));
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        // Both markers are cleared before the blocked-list check, so a blocked position also
        // starts from a cleared state.
        isRunning = false;
        adShown = false;
        // 广告位在停用列表中时不进行广告请求
        AdConfig wonConfig = AdConfigManager.parseShowConfig();
        List<String> blockedPosIds = wonConfig != null ? wonConfig.blockedPosIds : null;
        // A null or empty blocked list lets every position load.
        if (blockedPosIds != null && blockedPosIds.size() > 0) {
            if (blockedPosIds.contains(adPosKey)) {
                StringCodec.decode("");
                AdLogger.info(logTag, StringCodec.decode(""));

                if (adListener2 != null) {
                    adListener2.onAdFailed(StringCodec.decode(""));
                }
                long diff = System.currentTimeMillis() - mx;
                if (diff > 1775032546409L) System.out.println(diff + "");
                return;
            }
        }

        // The slot controller's state is reset only after every early return, so a rejected start
        // leaves it unchanged.
        adRepository.resetState();

        if (isStartState()) {
            AdLogger.error(logTag, StringCodec.decode("") + adPosKey);
            ThreadUtils2.post(this::loadHighEcpmItemAsync);
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        if (isFlag1024Set()) {
            AdLogger.error(logTag, StringCodec.decode("") + adPosKey);
            ThreadUtils2.post(this::loadHighEcpmFromSlotAsync);
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        ThreadUtils2.runAsync(this::loadWithConfigAsync);
        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
    }

    /**
     * Show-time path. With autoLoad on and a runner loader present, it shows through the runner.
     * Otherwise it takes the best of the cached pair and shows that directly. When nothing
     * qualifies, it reports a 701 event and a 701 error.
     */
    private void tryLoadAd(Activity activity, int third, PositionConfigBean positionConfigBean) {
        long mx = System.currentTimeMillis();
        AdLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adPosKey + StringCodec.decode("") + (adListener != null)
                + StringCodec.decode("") + autoLoad + StringCodec.decode("") + this);

        // A destroyed controller, a controller with no mode (flags 0) or a missing config returns
        // without any callback at all.
        if (isLoading() || flags == 0 || positionConfigBean == null) {
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        // 已有可用的 loader 时直接展示
        AdLoader adLoader2 = getLoader();
        if (autoLoad && adLoader2 != null) {
            adShown = true;
            currentLoader = adLoader2;
            showAd(activity, third);
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        adId = positionConfigBean.getVAdPosId();
        adPositionType = positionConfigBean.getAdPositionType();
        adPositionTypeName = positionConfigBean.getAdPositionTypeName();

        // fetchLoaderPair returns the winner in slot 0 and the runner-up in slot 1. Here the
        // runner-up is used only for linking.
        AdLoader[] loaders = fetchLoaderPair();
        AdLoader adLoader = loaders[0];

        AdLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adLoader);

        // A closed loader, or a bidding loader under the bid floor, is treated like no loader, and
        // the failure branch at the end runs.
        if (adLoader != null && !adLoader.isClosed() && !isBelowBidLimit(positionConfigBean, adLoader)) {
            AdLogger.debug(StringCodec.decode(""), StringCodec.decode("")
                    + adLoader.getAdType() + StringCodec.decode("")
                    + adLoader.getAdPlatform() + StringCodec.decode("")
                    + adLoader.getSourceName() + StringCodec.decode("")
                    + adLoader.isBidding() + StringCodec.decode("")
                    + adLoader.getBidPrice() + StringCodec.decode("")
                    + adLoader.getPlatform() + StringCodec.decode("")
                    + adLoader.getLoadType() + StringCodec.decode("")
                    + adUnitId);
            // 竞价 loader 需要另行创建
            if (adLoader.isBidding()) {
                // A bidding loader is replaced by one built for this activity, controller, slot
                // state and unit id. If that returns null, the failure branch at the end runs.
                adLoader = adLoader.createBiddingLoader(activity, this, adConfig, adUnitId, adListener2);
                if (adLoader != null && adListener != null) {
                    adLoader.setChainNode(adListener);
                }
            }

            if (adLoader != null) {
                // 标记请求时间
                adRepository.markRequestTime(this, adPosKey, adUnitId);

                adShown = true;
                currentLoader = adLoader;

                String adCachTag = adListener != null ? adListener.getPlacementId() : getSourceKey();
                AdReporter.reportPair(adPosKey, adCachTag);

                // When the loader's bid type equals a fixed StringDecoder value, it is linked with
                // the slot-1 runner-up through LoaderLinker before showing.
                if (adLoader.getPositionConfigItem() != null && StringCodec.decode("").equals(adLoader.getPositionConfigItem().getBidType())) {
                    LoaderLinker.link(adLoader, adLoader, loaders[1]);
                }

                adLoader.show(activity);
                // When the record of the shown placement already holds a bid,
                // showAd(PositionConfigBean) attaches the runner to currentLoader and feeds it the
                // loader's cached ad.
                AdBidEntry spContainer = getKeyRecord(adCachTag);
                if (spContainer != null && spContainer.hasBid()) {
                    showAd(positionConfigBean);
                }

                long diff = System.currentTimeMillis() - mx;
                if (diff > 1775032546409L) System.out.println(diff + "");
                return;
            }
        }

        // Reached when no cached loader could be shown: the event is reported and the listener
        // gets error 701.
        reportLoadEvent(positionConfigBean, third);

        if (adListener2 != null) {
            AdError2 adError2 = new AdError2();
            adError2.setCode(701);
            adError2.setMessage(StringCodec.decode(""));
            adListener2.onAdError(adError2);
        }

        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");

    }

    /**
     * Static bridge that AdPositionRequest uses to reach the private requestLoader.
     */
    public static AdLoader fetchAd(AdLoadController adLoadController, PositionConfigBean adPosConfigBean, boolean isEnableDefault) {
        long mx = System.currentTimeMillis();
        AdLoader ret = adLoadController.requestLoader(adPosConfigBean, isEnableDefault);
        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
        return ret;
    }

    /**
     * 从各个来源中挑选 loader
     *
     * @param shouldCheckForBid 为 false 时将选中的 loader 标记为已使用
     */
    private AdLoader requestLoader(PositionConfigBean adPosConfigBean, boolean shouldCheckForBid) {
        long mx = System.currentTimeMillis();
        // Three keys are in play: the resolved ad id for the store cache, and the position type as
        // text for the logger and settings caches.
        String adCacheId = getResolvedAdId();
        String adCacheTag = getKey();
        String adCacheTag2 = getAdTypeString();

        AdLoader k2wAdLoader = null;
        // A locked slot state skips the logger cache. Otherwise AdPositionLoader decides whether
        // it may be used, and on a miss it is asked to load that position for next time.
        boolean removed = adConfig != null && adConfig.isLocked();
        if (!removed && AdPositionLoader.getInstance().shouldLoad(adPosKey, adPosConfigBean)) {

            AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);
            k2wAdLoader = AdLoaderManager.getLogger().createLoader(adCacheTag, false);
            if (k2wAdLoader != null) {
                AdLogger.debug(logTag, StringCodec.decode("") + k2wAdLoader.getAdPlatform());
                AdLogger.debug(logTag, StringCodec.decode("") + k2wAdLoader.getBidPrice());

            } else {
                AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);
                AdPositionLoader.getInstance().loadPositionIfReady(adCacheTag);
            }
        } else {
            if (removed)
                AdLogger.debug(logTag, StringCodec.decode(""));
            else
                AdLogger.debug(logTag, StringCodec.decode(""));
        }

        // The settings cache is always asked; hasMatch separately checks whether it holds anything
        // for the resolved ad id.
        AdLoader loaders = AdLoaderManager.getSettings().obtainLoader(adCacheTag2, getPositionKey(), getLogTag(), false);
        boolean hasMatch = AdLoaderManager.getSettings().hasLoader(adCacheId, adCacheTag2);

        if (loaders != null) {
            AdLogger.debug(logTag, StringCodec.decode("") + loaders.getAdPlatform());
            AdLogger.debug(logTag, StringCodec.decode("") + loaders.getBidPrice());
        } else
            AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);

        AdLoader adPlatformId = null;
        // The store cache is consulted only when the position config enables caching.
        if (adPosConfigBean.isEnableCache()) {
            AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);
            adPlatformId = AdLoaderManager.getStore().findLoader(adCacheId);

            if (adPlatformId != null) {
                AdLogger.debug(logTag, StringCodec.decode("") + adPlatformId.getAdPlatform());
                AdLogger.debug(logTag, StringCodec.decode("") + adPlatformId.getBidPrice());
            } else
                AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);

        } else {
            AdLogger.debug(logTag, StringCodec.decode(""));
        }

        // Highest eCPM wins, and ties keep the first argument. Example: logger 2.0 and settings
        // 3.0 give settings; store 3.0 against that 3.0 gives the store loader.
        AdLoader adLoader = chooseBetterLoader(adPlatformId, chooseBetterLoader(k2wAdLoader, loaders));
        // A settings loader alone is not enough. Without a logger or store loader, and without a
        // settings match for the ad id, nothing is returned.
        if (k2wAdLoader == null && adPlatformId == null && !hasMatch) {
            AdLogger.error(logTag, StringCodec.decode(""));
            adLoader = null;
        }

        if (adLoader != null) {
            // 未被选中时记录双方的价格
            if (k2wAdLoader != null && adLoader != k2wAdLoader) {
                k2wAdLoader.getPositionConfig().setPrice(k2wAdLoader.getBidPrice());
                double bid = adLoader.getBidPrice();
                k2wAdLoader.getPositionConfig().setWinEcpm(bid);
            }

            AdLogger.debug(logTag, StringCodec.decode("") + adLoader.getAdPlatform());

            // With shouldCheckForBid false, the loader is claimed; with true, it is only looked at
            // and may be handed out again.
            if (!shouldCheckForBid) adLoader.markUsed();

            if (adLoader.isPreloaded())
                lastCacheKey = adCacheTag;
            if (adLoader.isShared())
                lastCacheKey = adCacheTag2;

            lastCacheKey = adCacheId;


            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");

            return adLoader;
        }

        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
        return null;
    }

    /**
     * Sets the given bits and leaves all others as they are. Example: flags 2 with addFlag(512)
     * gives 514.
     */
    private void addFlag(int flag) {
        long mx = System.currentTimeMillis();
        flags |= flag;
        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
    }

    /**
     * Clears only the given bits. Example: flags 514 with removeFlag(2) gives 512.
     */
    private void removeFlag(int flag) {
        long mx = System.currentTimeMillis();
        flags &= ~flag;
        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
    }

    /**
     * Called by the wrapping listener on every success and failure. It releases the flag-1
     * in-flight guard and, unless autoLoad is on, removes this controller from AdLoadManager's
     * queue.
     */
    private void finishLoad() {
        long mx = System.currentTimeMillis();
        destroyedFlag.compareAndSet(true, false);
        if (!autoLoad)
            AdLoadManager.getInstance().cancel(this);

        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
    }
    /**
     * Created by prepareAndLoad. The flag-8 report fields in requestAd(String) read its start
     * time, strategy and counts.
     */
    private AdLoadSession loadSession;

    /**
     * Builds the load chain for a config. Without ad config and without a bid strategy it returns,
     * so nothing loads and the callback does not run. Otherwise any earlier runner chain is
     * destroyed, and AdLoadHelper builds the new one, either through TaskExecutor or right here,
     * depending on the SDK config.
     */
    private void prepareAndDispatch(String sceneId, PositionConfigBean bean, Runnable timeoutToker) {
        long classNum = System.currentTimeMillis();
        if (bean.getAdConfig() == null && !bean.isBidStrategy()) {
            long classNum2 = System.currentTimeMillis() - classNum;
            if (classNum2 > 1775032546409L) {
                System.out.println(classNum2 + "");
            }
            return;
        }
        // 如果已有runner，停止runner
        if (adListener != null) {
            // In debug config, the logs and toast fire when the old runner still held a loader
            // that is not busy and no load was marked as in progress.
            if (AppSdk.isConfigDebug()) {
                AdLoader sourceLoader = getLoader();
                if (sourceLoader != null && !sourceLoader.isBusy() && !inLoading) {
                    AdLogger.logDebug(logTag, StringDecoder.decode(""));
                    AdLogger.logDebug(logTag, StringDecoder.decode(""));
                    ToastUtils.showShort(StringDecoder.decode(""));
                }
            }
            inLoading = false;
            adListener.destroy();
        }
        // Elapsed uptime since requestAd stamped lastCheckTime. Example: stamped at 10,000 ms and
        // now 10,350 ms, so the chain gets 350.
        long passedTime = SystemClock.uptimeMillis() - lastCheckTime;
        boolean biddingEnabled = isBiddingEnabled();
        AdLoadHelper.LoadParams loadParams = new AdLoadHelper.LoadParams();
        loadParams.sceneId = sceneId;
        loadParams.extraTag = adPositionKey;
        loadParams.biddingEnabled = biddingEnabled;
        loadParams.context = context;
        loadParams.request = this;
        loadParams.positionConfig = bean;
        loadParams.callback = adConfig2;
        loadParams.timeoutMillis = passedTime;
        // The callback is passed through so that it runs only after dispatchLoad has stored the
        // new chain.
        Runnable dispatchTask = () -> dispatchLoad(loadParams, timeoutToker);
        if (AppSdk.getSdkConfig().isAsync()) {
            TaskExecutor.post(dispatchTask);
        } else {
            dispatchTask.run();
        }
        long classNum4 = System.currentTimeMillis() - classNum;
        if (classNum4 > 1775032546409L) {
            System.out.println(classNum4 + "");
        }
    }

    /**
     * 记录报告事件
     */
    public static void logEvent(String adPosKey, int eventType) {
        long classNum = System.currentTimeMillis();
        SHARED_REGISTRY.record(adPosKey, eventType);
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
    }

    /**
     * Hands reportFailure to ThreadUtils2.execute; handleLoadResult then sees the current loader
     * at the moment it runs.
     */
    private void postError(AdError2 error) {
        long classNum = System.currentTimeMillis();
        ThreadUtils2.execute(() -> reportFailure(error));
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
    }

    /**
     * Shows the ad through the current runner unless this controller is destroyed.
     *
     * @param activity       current activity
     * @param placementIndex index passed on to the runner
     */
    private void showAd(Activity activity, int placementIndex) {
        long classNum = System.currentTimeMillis();
        if (isLoading() || adListener == null) {
            long classNum2 = System.currentTimeMillis() - classNum;
            if (classNum2 > 1775032546409L) {
                System.out.println(classNum2 + "");
            }
            return;
        }
        // The request time and the position/placement pair are recorded for the runner's placement
        // before the runner shows.
        adRepository.markRequestTime(this, adPosKey, adListener.getPlacementId());
        AdReporter.reportPair(adPosKey, adListener.getPlacementId());
        adListener.showAd(activity, placementIndex);
        long classNum3 = System.currentTimeMillis() - classNum;
        if (classNum3 > 1775032546409L) {
            System.out.println(classNum3 + "");
        }
    }

    /**
     * Handler for loader completion; reports an error if the controller was flagged meanwhile.
     *
     * @param loader the completing loader
     */
    private void onLoaderDone(AdLoader loader) {
        long classNum = System.currentTimeMillis();
        adRepository.loadAd(this);
        // The guard is held from requestAd's flag-1 path until finishLoad, so a completion during
        // that span is reported as error 500.
        if (destroyedFlag.get()) {
            postError(new AdError2(500, StringDecoder.decode("")));
        }
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
    }

    public static Handler getMainHandler(AdLoadController controller) {
        long classNum = System.currentTimeMillis();
        Handler handler = controller.mainHandler;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return handler;
    }

    /**
     * Select best two loaders for ad request.
     *
     * @return array of two loaders
     */
    private AdLoader[] fetchLoaderPair() {
        long classNum = System.currentTimeMillis();
        // LoaderFinder supplies the best two loaders for this position as a two-element array.
        AdLoader[] bestLoaders = LoaderFinder.selectLoaders(adPosKey, this, null, true, false);

        if (bestLoaders != null && bestLoaders[0] != null) {
            AdLogger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + bestLoaders[0].getPlatformName() +
                    StringDecoder.decode("") + bestLoaders[0].getAdUnitId() +
                    StringDecoder.decode("") + bestLoaders[0].getPlacementId() +
                    StringDecoder.decode("") + bestLoaders[0].getAdType() +
                    StringDecoder.decode("") + bestLoaders[0].getPrice() +
                    StringDecoder.decode("") + bestLoaders[0].getLoaderKey() +
                    StringDecoder.decode("") + bestLoaders[0].getLoaderState() +
                    StringDecoder.decode("") + adUnitId);
        }

        if (bestLoaders != null && bestLoaders[1] != null) {
            AdLogger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + bestLoaders[1].getPlatformName() +
                    StringDecoder.decode("") + bestLoaders[1].getAdUnitId() +
                    StringDecoder.decode("") + bestLoaders[1].getPlacementId() +
                    StringDecoder.decode("") + bestLoaders[1].getAdType() +
                    StringDecoder.decode("") + bestLoaders[1].getPrice() +
                    StringDecoder.decode("") + bestLoaders[1].getLoaderKey() +
                    StringDecoder.decode("") + bestLoaders[1].getLoaderState() +
                    StringDecoder.decode("") + adUnitId);
        }

        // Two more candidates come from the logger cache under the position key and unit id, at
        // indexes 0 and 1.
        String reqKey = getRequestKey();
        AdLoader[] bidLoaders = new AdLoader[2];
        if (reqKey != null) {
            bidLoaders[0] = findLoader(reqKey, adUnitId, 0);
            if (bidLoaders[0] != null) {
                AdLogger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + bidLoaders[0].getPlatformName() +
                        StringDecoder.decode("") + bidLoaders[0].getAdUnitId() +
                        StringDecoder.decode("") + bidLoaders[0].getPlacementId() +
                        StringDecoder.decode("") + bidLoaders[0].getAdType() +
                        StringDecoder.decode("") + bidLoaders[0].getPrice() +
                        StringDecoder.decode("") + bidLoaders[0].getLoaderKey() +
                        StringDecoder.decode("") + bidLoaders[0].getLoaderState() +
                        StringDecoder.decode("") + adUnitId);
            }
            bidLoaders[1] = findLoader(reqKey, adUnitId, 1);
            if (bidLoaders[1] != null) {
                AdLogger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + bidLoaders[1].getPlatformName() +
                        StringDecoder.decode("") + bidLoaders[1].getAdUnitId() +
                        StringDecoder.decode("") + bidLoaders[1].getPlacementId() +
                        StringDecoder.decode("") + bidLoaders[1].getAdType() +
                        StringDecoder.decode("") + bidLoaders[1].getPrice() +
                        StringDecoder.decode("") + bidLoaders[1].getLoaderKey() +
                        StringDecoder.decode("") + bidLoaders[1].getLoaderState() +
                        StringDecoder.decode("") + adUnitId);
            }
        }

        // Each extra candidate is merged by price, and ties favour the extra. Example: best pair A
        // 5.0, B 3.0 with candidate C 4.0: C is below A but not below B, so the pair becomes A, C.
        AdLoader[] resultPair = new AdLoader[]{bestLoaders[0], bestLoaders[1]};
        AdLoader baseCandidate = resultPair[0];
        if (baseCandidate != null) {
            if (bidLoaders[0] != null) {
                if (bidLoaders[0].getPrice() >= baseCandidate.getPrice()) {
                    resultPair[1] = baseCandidate;
                    resultPair[0] = bidLoaders[0];
                } else if (resultPair[1] == null || bidLoaders[0].getPrice() >= resultPair[1].getPrice()) {
                    resultPair[1] = bidLoaders[0];
                }
            }
        } else {
            resultPair[0] = bidLoaders[0];
        }
        // The second candidate is merged the same way. Example: D 6.0 against A 5.0 moves to the
        // top, giving D, A; with an empty top slot D simply fills it.
        baseCandidate = resultPair[0];
        if (baseCandidate != null) {
            if (bidLoaders[1] != null) {
                if (bidLoaders[1].getPrice() >= baseCandidate.getPrice()) {
                    resultPair[1] = baseCandidate;
                    resultPair[0] = bidLoaders[1];
                } else if (resultPair[1] == null || bidLoaders[1].getPrice() >= resultPair[1].getPrice()) {
                    resultPair[1] = bidLoaders[1];
                }
            }
        } else {
            resultPair[0] = bidLoaders[1];
        }
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return resultPair;
    }

    public static AdLogHelper getSharedRegistry() {
        long classNum = System.currentTimeMillis();
        AdLogHelper registry = SHARED_REGISTRY;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return registry;
    }

    public static AdListener getLoadListener(AdLoadController controller) {
        long classNum = System.currentTimeMillis();
        AdListener listener = controller.adListener2;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return listener;
    }

    public static boolean setInLoading(AdLoadController controller, boolean loading) {
        long classNum = System.currentTimeMillis();
        controller.inLoading = loading;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return loading;
    }

    /**
     * Returns the best loader of the selected pair.
     */
    private AdLoader selectBestLoader() {
        long classNum = System.currentTimeMillis();
        AdLoader loader = fetchLoaderPair()[0];
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return loader;
    }

    public static AdLoadSession getLoadSession(AdLoadController controller) {
        long classNum = System.currentTimeMillis();
        AdLoadSession session = controller.loadSession;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return session;
    }

    /**
     * Requests an ad for the given position config.
     */
    private void requestAdInternal(PositionConfigBean config, String requestId) {
        long classNum = System.currentTimeMillis();
        requestAd(config, requestId);
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
    }
    @Deprecated
    public static final String DEPRECATED_VALUE = StringDecoder.decode("");
    /**
     * Set by setRequestTag. It becomes the track id in getRequestInfo and is logged with each
     * loaded config.
     */
    private String requestTag;

    /**
     * Wraps the caller's listener and adTasks in an AdListener whose overrides run the
     * controller's bookkeeping before delegating to super. The constructor calls this once, and a
     * later call replaces the wrapper.
     */
    public void initListener(AdListener2 adListener) {
        adListener2 = new AdListener(adListener, adTasks) {
            @Override
            public void onAdLoaded() {
                AdLoader loader = AdLoadController.this.getLoader();
                AdLoaderDispatcher.onAdResult(AdLoadController.this, loader);
                AdLogger.debug(AdLoadController.getLogTag(AdLoadController.this),
                                AdLoadController.this + StringDecoder.decode("") + (
                                        loader != null ? loader.getIndex() : -1));
                // isBelowBidLimit is true only for a non-null bidding loader, so loader may be
                // used in this block. Such a load is turned into a failure and an error report
                // instead of a success.
                if (AdLoadController.this.isBelowBidLimit(null, loader)) {
                    onAdFailed(StringDecoder.decode(""));
                    AdReporter.reportAdError(loader.getPositionConfig(),
                                    2,
                                    StringDecoder.decode(
                                            ""));
                    return;
                }

                if (AdLoadController.this.isFlag1Set()) {
                    AdLogReporter.reportLoaderEvent(AdLoadController.getAdPosition(AdLoadController.this),

                                    AdLoadController.this.getLoader());
                }

                // finishLoad runs before super, so the in-flight guard is already released when
                // the caller's listeners see the success.
                AdLoadController.this.finishLoad();
                super.onAdLoaded();
                // In flag-1 mode, a bidding loader (bid mode not 0) that is neither shown nor
                // destroyed is kept. In start state it replaces the logger entry under loadedFrom;
                // otherwise it goes into the store.
                if (AdLoadController.this.isFlag1Set() && loader != null
                        && !loader.isShown()
                        && !loader.isDestroyed() && loader.getBidMode() != 0) {

                    if (AdLoadController.this.isStartState()) {
                        AdLoaderManager.getLogger()
                                .updateLoader((AdLoadController.this).loadedFrom, loader);
                    }
                    else {
                        AdLoaderManager.getStore()
                                .putLoader((AdLoadController.this).loadedFrom, loader);
                    }
                }
            }

            @Override
            public void onAdFailed(String message) {
                AdLogger.debug(AdLoadController.getLogTag(AdLoadController.this),
                        AdLoadController.this + StringDecoder.decode("") + message);

                if (AdLoadController.this.isFlag1Set()) {
                    AdLogReporter.reportPositionEvent(
                                    AdLoadController.getAdPosition(AdLoadController.this),
                                    message);
                }

                AdLoadController.this.finishLoad();
                // Only the failure carrying this fixed StringDecoder message sets isRunning;
                // startLoad clears it again.
                if (StringDecoder.decode(""
                )
                        .equals(message)) {
                    AdLoadController.this.isRunning = true;
                }
                super.onAdFailed(message);
            }

            @Override
            public void onAdError(AdError2 error) {
                AdLogReporter.reportSceneEvent(AdLoadController.getAdPosition(AdLoadController.this), error);
                // handleError leads to reportFailure, which passes the current loader and the
                // error to the slot controller.
                AdLoadController.handleError(AdLoadController.this, error);
                super.onAdError(error);
            }

            private void trackLoad() {
                AdSlotController reporter = AdLoadController.getStatsReporter(AdLoadController.this);
                reporter.startLoad(AdLoadController.this,
                        AdLoadController.this.getLoader());
            }

            @Override
            public void onAdShown() {
                AdLogReporter.logStringEvent(AdLoadController.getAdPosition(AdLoadController.this));
                // 统计在后台线程执行
                ThreadUtils2.execute(() -> trackLoad());
                super.onAdShown();
            }

            @Override
            public void onAdClosed() {
                AdSlotState slotState = AdLoadController.this.adConfig;
                // Marks the slot state as dismissed before the caller's listeners hear of the
                // close.
                if (slotState != null) {
                    slotState.setDismissed(true);
                }
                super.onAdClosed();
            }
        };
    }

    /**
     * Flag-8 counterpart of fillReportAndShow. It builds a one-loader runner whose summary is the
     * loader's own request id and whose index follows its bid mode: 0 stays 0, and anything else
     * becomes 1.
     */
    private void prepareAndLoad(PositionConfigBean simplifiedPositionConfigBean, AdLoader adLoader) {
        // the load in flag-8 mode starts here: one task (group) with the one loader handed over from a cache
        loadSession = new AdLoadSession(SystemClock.elapsedRealtime(), simplifiedPositionConfigBean.getStgId(), simplifiedPositionConfigBean.getStgName(), 1, 1);
        Bookmark taskConfig = new Bookmark();
        taskConfig.setToken(this);
        taskConfig.setTitle(adPosKey);
        taskConfig.setHolder(adListener2);
        taskConfig.setContext(context);
        taskConfig.setHandler(adConfig);
        taskConfig.setCaption(simplifiedPositionConfigBean.getStgId());
        taskConfig.setTotal(simplifiedPositionConfigBean.getAdPositionType());
        taskConfig.setIndex(adLoader.getBidMode() == 0 ? 0 : 1);
        taskConfig.setSummary(adLoader.getPositionConfig().getRequestId());
        adListener = AdLoadTask.create(taskConfig, adLoader);

        appendLog(StringDecoder.decode("")
                + adLoader.getSourceName());
        appendLog(StringDecoder.decode("")
                + adLoader.getBidMode());
        appendLog(StringDecoder.decode("")
                + adLoader.getScene());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("")
                + adLoader.getState());
        adRepository.applyDefaultStrategy(simplifiedPositionConfigBean);
        adListener.loadAd();
    }

    /**
     * Returns the loader with the higher eCPM. Ties and a null second argument keep the first, a
     * null first keeps the second, and two nulls give null. Example: 3.0 against 3.0 keeps the
     * first.
     */
    private AdLoader chooseBetterLoader(AdLoader preAdLoader, AdLoader curAdLoader) {
        if (curAdLoader == null) {
            return preAdLoader;
        } else {
            return preAdLoader == null ? curAdLoader :
                    (preAdLoader.getEcpm() >= curAdLoader.getEcpm() ? preAdLoader :
                            curAdLoader);
        }
    }

    /**
     * AdLoadHelper calls back with the built group, and runWithTask stores it before the callback
     * runs.
     */
    private void dispatchLoad(AdLoadHelper.LoadParams params, Runnable callback) {
        AdLoadHelper.loadAllAds(params, w -> runWithTask(w, callback));
    }

    /**
     * The order matters: adListener must be set before the callback, because onRequestDone reads
     * it to start loading or to fail.
     */
    private void runWithTask(AdChainNode group, Runnable callback){
            adListener = group;
            callback.run();
    }

    private void reportFailure(AdError2 errorInfo){
        adRepository.handleLoadResult(this, getLoader(), errorInfo);
    }

    /**
     * Attaches the runner to currentLoader and feeds it the ad held in the loader's cache. When
     * either one is missing, it only logs.
     */
    private void showAd(PositionConfigBean simplifiedPositionConfigBean){
        if (currentLoader != null && adListener != null) {
            currentLoader.setChainNode(adListener);
            if (currentLoader.getCache() != null) {
                currentLoader.setCachedData(currentLoader.getCache().getAd());
            } else {
                AdLogger.log(StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                2);
            }
        } else {
            AdLogger.log(StringDecoder.decode(""),
                            StringDecoder.decode("")
                                    + currentLoader +
                                    StringDecoder.decode("")
                                    + adListener, 2);
        }
    }

    /**
     * Clears pending main-thread work, releases the in-flight guard and turns autoLoad on.
     */
    private void resetState2() {
        mainHandler.removeCallbacksAndMessages(null);
        destroyedFlag.compareAndSet(true,
                false);
        autoLoad = true;
    }

    public static String setRequestTag(AdLoadController adLoadController, String requestTag) {
        adLoadController.requestTag = requestTag;
        return requestTag;
    }

    public static String getAdPosition(AdLoadController adLoadController) {
        return adLoadController.adPosKey;
    }

    public static void handleError(AdLoadController adLoadController, AdError2 error) {
        adLoadController.reportFailure(error);
    }

    public static boolean setAutoLoad(AdLoadController adLoadController, boolean autoLoad) {
        adLoadController.autoLoad = autoLoad;
        return autoLoad;
    }

    public static void recordShared(String key, String value) {
        SHARED_REGISTRY.record(key, value);
    }

    public static AdChainNode getLoaderGroup(AdLoadController adLoadController) {
        return adLoadController.adListener;
    }

    public static AdLoader getAdLoader(AdLoadController adLoadController) {
        return adLoadController.adLoader;
    }

    public static void discardShared(String key) {
        SHARED_REGISTRY.discard(key);
    }

    /**
     * Entry from AdPositionRequest. The unit id is used as the scene id, and the runnable runs
     * once the new chain is stored.
     */
    public static void initTask(AdLoadController adLoadController,
            String adUnitId,
            PositionConfigBean adConfig,
            Runnable adLoaderCallback) {
        adLoadController.prepareAndDispatch(adUnitId, adConfig, adLoaderCallback);
    }

    /**
     * Maps the mode to a state by fixed priority: 4→2, 8→3, 256→4, 512→5, 1024→6, 2048→7,
     * otherwise -1. For example, isAdEndState sets 256 and 32 and gets 4, and logAndRestart sets
     * only 1 and gets -1.
     */
    public int getAdState() {
        if (isAdRequestSuccess()) {
            return 2;
        } else if (isFlag8Set()) {
            return 3;
        } else if (canShow()) {
            return 4;
        } else if (isAdExpired()) {
            return 5;
        } else if (isFlag1024Set()) {
            return 6;
        } else {
            return isAllLoaderFailed() ? 7 : -1;
        }
    }

    // 重置状态标记后开始加载
    public void setupRequest(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem,
            long cutoffMs,
            long requestTimestamp) {
        clearFlags();
        // Bit 64 is the start state, which makes startLoad replay highEcpmItem. The item and both
        // times must be stored before startLoad, since the replay and its reports read them.
        addFlag(64);
        this.highEcpmItem = highEcpmItem;
        this.expireTime = cutoffMs;
        this.lastEventTime = requestTimestamp;
        startLoad();
    }

    /**
     * Replaces the log tag the constructor built from the position id.
     */
    public void setAdSource(String logTag) {
        this.logTag = logTag;
    }

    public boolean isFlag8Set() {
        long start2 = System.currentTimeMillis();
        boolean hasFlag = hasFlag(8);

        long time2 = System.currentTimeMillis() - start2;
        if (time2 > 1775032546409L) {
            System.out.println(time2 + "");
        }
        return hasFlag;
    }

    /**
     * Sets bits 256 and 2, so getAdState gives 4 and setReportStatus gives 1 in this mode.
     */
    public void resetState() {
        long resetStartTime = System.currentTimeMillis();
        clearFlags();

        addFlag(256);
        addFlag(2);
        startLoad();

        long resetTime = System.currentTimeMillis() - resetStartTime;
        if (resetTime > 1775032546409L) {
            System.out.println(resetTime + "");
        }
    }

    public boolean isFlag128Set() {
        long finalStart = System.currentTimeMillis();
        boolean hasFlag = hasFlag(128);

        long finalTime = System.currentTimeMillis() - finalStart;
        if (finalTime > 1775032546409L) {
            System.out.println(finalTime + "");
        }
        return hasFlag;
    }

    /**
     * 设置任务。
     */
    public void postTask() {
        long start = System.currentTimeMillis();
        // Destroys the controller by posting destroy to the UI thread through ThreadUtils2.
        ThreadUtils2.runOnUiThread(this::destroy, false);

        long time = System.currentTimeMillis() - start;
        if (time > 1775032546409L) {
            System.out.println(time + "");
        }
    }

    /**
     * 获取缓存的广告时间。
     *
     * @param positionName 广告位名称。
     * @return 缓存时间。
     */
    public long getCachedTime(String positionName) {
        long inputStartTime = System.currentTimeMillis();
        long cacheTime = adRepository.getRequestTime(positionName);

        long elapsed = System.currentTimeMillis() - inputStartTime;
        if (elapsed > 1775032546409L) {
            System.out.println(elapsed + "");
        }
        return cacheTime;
    }

    /**
     * 判断链上每一环是否都已就绪。
     *
     * @return 是选 true，否则 false
     */
    public boolean allChainStepsPass() {
        long beginStormTime = System.currentTimeMillis();
        // No runner counts as passing, so requestAd's flag-1 path then skips its reuse check.
        if (adListener == null) {
            long timeDelta = System.currentTimeMillis() - beginStormTime;
            if (timeDelta > 1775032546409L) {
                System.out.println(timeDelta + "");
            }
            return true;
        }

        AdChainNode current = adListener;
        // Walks from the head up through parent runners; a single node that has not requested yet
        // fails the whole chain.
        while (current != null) {
            if (!current.hasRequested()) {
                long elapsedTime = System.currentTimeMillis() - beginStormTime;
                if (elapsedTime > 1775032546409L) {
                    System.out.println(elapsedTime + "");
                }
                return false;
            }
            current = current.getParentRunner();
        }

        long finalElapsedTime = System.currentTimeMillis() - beginStormTime;
        if (finalElapsedTime > 1775032546409L) {
            System.out.println(finalElapsedTime + "");
        }

        return true;
    }

    /** 本广告位的统计上报（AdSlotController） */
    public static AdSlotController getStatsReporter(AdLoadController controller) {
        return controller.adRepository;
    }

    /** 当前加载器（同 getCurrentLoader） */
    public AdLoader getLoader() {
        return getCurrentLoader();
    }


    /**
     * The current loader is the runner's next loader. Once a runner has been built, a missing or
     * expired one is replaced by the best cached loader, so the result may not belong to the
     * runner.
     */
    public AdLoader getCurrentLoader() {
        long currentTimeMillis = System.currentTimeMillis();
        AdChainNode w = adListener;
        AdLoader loader;
        if (w != null) {
            loader = w.getNextLoader(false);
        } else {
            loader = null;
        }
        // 缓存中没有可用的加载器时，改用备用加载器
        if (adShown2 && (loader == null || loader.isExpired())) {
            loader = selectBestLoader();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return loader;
    }

    /**
     * 获取当前广告加载管理器的广告源。
     *
     * @return AdRequest
     */
    public AdRequest getCurrentAdSource() {
        final long t = System.currentTimeMillis();
        AdRequest adSource = null;

        final AdLoader adLoader = getLoader();
        if (adLoader != null) {
            adSource = adLoader.getAdSource();
        }

        final long timeCost = System.currentTimeMillis() - t;
        if (timeCost > 1775032546409L) {
            System.out.println(timeCost + "");
        }
        return adSource;
    }

    /**
     * 请求广告。
     *
     * @param positionName 广告位名称。
     */
    public synchronized void requestAd(final String positionName) {
        long startTime = System.currentTimeMillis();
        // 读取该广告位的记录
        final AdBidEntry adBidEntry = getKeyRecord(positionName);
        boolean success = adBidEntry.isSuccess();
        int sortIndex = adBidEntry.getSortIndex();
        int groupIndex = adBidEntry.getGroupIndex();
        int redundancy = adBidEntry.getRedundancy();
        String adId = adBidEntry.getAdId();
        AdPositionConfig lastRequestConfig = adBidEntry.getLastRequestConfig();

        int loaderId = lastRequestConfig.getLoaderId();
        boolean isTimeout = lastRequestConfig.isTimeout();
        String newAdId = lastRequestConfig.getLastAdId();
        lastRequestConfig.setRequestId(adRepository.getRequestId());

        int result;

        final AdPositionConfig bin;

        if (success) {
            AdLogger.info(StringDecoder.decode("") + adPosKey, StringDecoder.decode(""));
            result = 0;
        } else {
            AdLoader loader = getLoader();

            final long adExpiredTime1 = lastRequestConfig.getStartTime();
            long currTime1 = SystemClock.uptimeMillis();
            // currentLoader replaces the runner's loader when it serves this same position and
            // either the runner has none or its eCPM is lower. Example: runner 2.0 and current 3.5
            // gives current.
            if (currentLoader != null) {
                if (currentLoader.getPositionId().equals(positionName) && (loader == null || loader.getEcpm() < currentLoader.getEcpm())) {
                    loader = currentLoader;

                    AdLogger.info(StringDecoder.decode("") + adPosKey, StringDecoder.decode("") + loader.getAdPlatform());
                }
            }

            if (loader != null) {
                // A cached loader for a different position is reported with the record's last
                // request config. In flag-8 mode the win fields copy that config's own source,
                // eCPM and priority, and the win time is measured from the load session start.
                if (loader.isCached() && !loader.getPositionId().equals(positionName)) {
                    StringDecoder.decode("");
                    AdLogger.warn(StringDecoder.decode("") + adPosKey, StringDecoder.decode(""));
                    bin = lastRequestConfig;

                    if (isFlag8Set()) {
                        bin.setWinSourceId(bin.getSourceId());
                        bin.setWinSourceType(bin.getSourceType());
                        bin.setWinEcpm(bin.getEcpm());
                        bin.setWinPriority(bin.getPriority());

                        long useTime = SystemClock.elapsedRealtime() - loadSession.getStartTime();
                        bin.setWinLoadTime(useTime);
                    }

                } else {
                    // Otherwise the loader's own config is reported, with the loader's platform as
                    // the source. In flag-8 mode the win time is the loader's load time minus the
                    // session start.
                    final AdPositionConfig loadedAdConfig = loader.getPositionConfig();

                    loadedAdConfig.setSourceId(loader.getAdPlatform());

                    if (isFlag8Set()) {
                        loadedAdConfig.setWinSourceId(loader.getAdPlatform());
                        loadedAdConfig.setWinSourceType(loader.getSource());
                        loadedAdConfig.setWinEcpm(loader.getEcpm());
                        loadedAdConfig.setWinPriority(loader.getPositionConfig().getPriority());

                        loadedAdConfig.setWinLoadTime(loader.getLoadedTime() - loadSession.getStartTime());
                    }
                    bin = loadedAdConfig;
                }

                AdLogger.info(StringDecoder.decode("") + adPosKey, StringDecoder.decode("") + bin.getSourceId() + StringDecoder.decode("") + bin.getPositionId() + StringDecoder.decode("") + bin.getEcpm());
                setReportStatus(bin, getRequestInfo());

                if (isFlag8Set()) {
                    bin.setFinishReason(StringDecoder.decode(""));
                    bin.setStrategyId(loadSession.getStrategyId());
                    bin.setStrategyName(loadSession.getStrategyName());
                    bin.setGroupCount(loadSession.getGroupCount());
                    bin.setCacheCount(loadSession.getCacheCount());
                } else {
                    if (isStartState()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    } else if (isFlag1024Set()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    } else if (canShow()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    } else if (isAdExpired()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    } else if (isAllLoaderFailed()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    }
                }

                if (loader.getAdListener() != null) {
                    bin.setLoaderHash(loader.getAdListener().hashCode());
                }
                bin.setRefreshInterval(lastRequestConfig.getRefreshInterval());

                // These fields were read from the record at the top, so the report shows the
                // record as it was when this call began.
                bin.setSortIndex(sortIndex);
                bin.setGroupIndex(groupIndex);
                bin.setRedundancy(redundancy);
                bin.setAdId(adId);
                bin.setLoaderId(loaderId);
                bin.setTimeout(isTimeout);
                bin.setLastAdId(newAdId);

                final long adExpiredTime = adBidEntry.getRequestTime();

                // Example: the record's request time is 2,000 ms and the call started at 2,450 ms,
                // so the cost is 450. A result of zero or less is measured again against the
                // current uptime.
                long timeCost = currTime1 - adExpiredTime;

                // 计算结果无效时改用当前时间重新计算
                if (timeCost <= 0) {
                    timeCost = SystemClock.uptimeMillis() - adExpiredTime;
                }

                adRepository.recordLoadTime(timeCost);

                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + bin.getSourceId() + StringDecoder.decode("") + timeCost, 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);

                AdReporter.reportLoad(bin, adExpiredTime, currTime1, timeCost);

                // Once marked successful, a repeat call for this key takes the first branch and
                // sends no second report.
                adBidEntry.setSuccess(true);

                // A pending release is handled once: the flag is cleared, and the runner is handed
                // to the slot controller.
                if (adBidEntry.isPendingRelease()) {
                    adBidEntry.setPendingRelease(false);
                    adRepository.handleNode(adListener);
                }

                final AdPositionConfig adRowBean11 = loader.getPositionConfig();
                ParamManager.getInstance().trackAdResult(true, adRowBean11.getSlotName(), loader.getAdType(), adRowBean11.getPositionId(), loader.getAdPlatform(), loader.getPositionConfig().getStyle(), adRowBean11.getRequestId(), adRowBean11.getSourceType(), false, System.currentTimeMillis());
            } else {
                // No loader at all: the record's last config is reported, with its end time set to
                // now so that its load duration covers the whole wait.
                final AdPositionConfig adRowBean = lastRequestConfig;
                setReportStatus(adRowBean, getRequestInfo());
                if (isFlag8Set()) {
                    adRowBean.setFinishReason(StringDecoder.decode(""));
                } else {
                    if (isStartState()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    } else if (isFlag1024Set()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    } else if (canShow()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    } else if (isAdExpired()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    } else if (isAllLoaderFailed()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    }
                }
                adRowBean.setLoaderHash(hashCode());
                adRowBean.setSortIndex(sortIndex);
                adRowBean.setGroupIndex(groupIndex);
                adRowBean.setRedundancy(redundancy);
                adRowBean.setAdId(adId);

                adRowBean.setEndTime(SystemClock.uptimeMillis());

                AdReporter.reportLoad(adRowBean, adExpiredTime1, currTime1, adRowBean.getLoadDuration());

                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosKey + StringDecoder.decode("") + adRowBean.getLoadDuration(), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);

                adRepository.recordLoadTime(adRowBean.getLoadDuration());
                adBidEntry.setSuccess(true);

                if (adBidEntry.isPendingRelease()) {
                    adBidEntry.setPendingRelease(false);
                    adRepository.handleNode(adListener);
                }
            }
            result = 1;
        }

        // Registration runs on every call, including repeats, using the cache key chosen when
        // config arrived.
        registerLoaderGroup(loadedFrom);

        if (result != 0) {
            showAd((PositionConfigBean) null);
        }

        long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1775032546409L) {
            System.out.println(finalTime + "");
        }
    }

    /**
     * 判断加载管理器是否可以继续加载广告。
     *
     * @return 可以则返回 true，否则返回 false。
     */
    public boolean canProceed() {
        final long t = System.currentTimeMillis();
        boolean result;

        final AdChainNode adListener = this.adListener;
        if (adListener != null) {
            // A ready runner is not enough. The current loader must also clear the bid floor,
            // which a null or non-bidding loader always does.
            final boolean notifyAndLoad = adListener.isAdReady();
            if (notifyAndLoad) {
                final AdLoader adLoader = getLoader();
                result = !isBelowBidLimit(null, adLoader);
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        final long timeCost = System.currentTimeMillis() - t;
        if (timeCost > 1775032546409L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    /**
     * 获取日志摘要。
     *
     * @return 摘要文本
     */
    public String getLogText() {
        long t = System.currentTimeMillis();
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }

        String result = logBuilder.toString();

        long cost = System.currentTimeMillis() - t;
        if (cost > 1775032546409L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public boolean isFlag1Set() {
        long startForcub = System.currentTimeMillis();
        boolean hasFlag = hasFlag(1);
        long elapsed = System.currentTimeMillis() - startForcub;
        if (elapsed > 1775032546409L) {
            System.out.println(elapsed + "");
        }
        return hasFlag;
    }

    /**
     * 获取链的长度。
     *
     * @return 长度
     */
    public int getChainLength() {
        long tS = System.currentTimeMillis();
        AdChainNode adLoaderManager;
        // An AdLoaderManager2 head is not counted; counting starts from its parent controller.
        if (adListener instanceof AdLoaderManager2) {
            adLoaderManager = ((AdLoaderManager2) adListener).getParentController();
        } else {
            adLoaderManager = adListener;
        }

        int i;
        // Example: a start node with two parents counts 3. A null start returns 1, so the result
        // is never below 1.
        if (adLoaderManager == null) {
            i = 1;
        } else {
            i = 0;
        }

        while (adLoaderManager != null) {
            adLoaderManager = adLoaderManager.getParentRunner();
            ++i;
        }

        long tE = System.currentTimeMillis() - tS;
        if (tE > 1775032546409L) {
            System.out.println(tE + "");
        }
        return i;
    }

    /**
     * 获取以二进制表示的加载标识。
     *
     * @return String flags
     */
    public String getFlagsBinary() {
        // Reports attach this text as the mode. For example, resetAndLoad leaves 512 and 2, which
        // prints as "1000000010".
        long tS = System.currentTimeMillis();
        // 返回一个以二进制表示的整数的字符串表示形式。
        String result = Integer.toBinaryString(flags);

        long tE = System.currentTimeMillis() - tS;
        if (tE > 1775032546409L) {
            System.out.println(tE + "");
        }
        return result;
    }

    /**
     * 获取广告位ID。
     *
     * @return String
     */
    public String getPositionKey() {
        long tS = System.currentTimeMillis();
        String result = adPosKey;

        long tE = System.currentTimeMillis() - tS;
        if (tE > 1775032546409L) {
            System.out.println(tE + "");
        }
        return result;
    }

    /**
     * 是否设置了 1024 标识。
     */
    public boolean isFlag1024Set() {
        final long startTime = System.currentTimeMillis();

        final boolean hasFlag = hasFlag(1024);

        final long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1775032546409L) {
            System.out.println(timeCost + "");
        }
        return hasFlag;
    }

    /**
     * 设置广告位的状态。
     *
     * @param positionName 广告位名称。
     */
    public void setStatusForKey(String positionName, int status) {
        // The record is created on first use, so setting a status for a new key also creates its
        // record.
        final long startTime = System.currentTimeMillis();

        final AdBidEntry adBidEntry = getKeyRecord(positionName);
        adBidEntry.setStatus(status);

        final long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1775032546409L) {
            System.out.println(timeCost + "");
        }
    }
    /**
     * Read by isAdAlive.
     */
    private boolean runningFlag;
    /**
     * Stored by setStatusInfo when the controller enters mode 4.
     */
    private AdStatusInfo statusInfo;
    /**
     * 唯一标识
     */
    private String adLogId;
    /**
     * Debug log built by appendLog and read by getLogText; both create it on first use.
     */
    private StringBuilder logBuilder;
    private String posLog;
    /**
     * 广告仓库
     */

    public boolean isAdRequestSuccess() {
        // Bit 4 is set only by setStatusInfo; adClickState reads the same bit.
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(4);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * Flag-8 mode. The finished loader is stored before startLoad, so the flag-8 branches can load
     * it again through prepareAndLoad.
     */
    public void onLoaderSucceed(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        clearFlags();
        addFlag(8);
        adLoader = loader;
        startLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Bit 16 is set by addShowState, which adds it without clearing the other bits or restarting.
     */
    public boolean isShow() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(16);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * Sets 512 and 32, so getAdState gives 5 and setReportStatus gives 2.
     */
    public void ExpiredAd() {
        long currentTimeMillis = System.currentTimeMillis();
        clearFlags();
        addFlag(512);
        addFlag(32);
        startLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public boolean isAllLoaderFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(2048);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * The slot state is stored before mode 1024 starts, because loadHighEcpmFromSlot fails without
     * one.
     */
    public void setCallback(AdSlotState adState) {
        long currentTimeMillis = System.currentTimeMillis();
        clearFlags();
        this.adConfig = adState;
        addFlag(1024);
        startLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public AdPositionConfig getCurrentAdInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            AdPositionConfig g = loader.getPositionConfig();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return g;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return null;
    }

    /**
     * Sets 2048 and 2, so getAdState gives 7 and setReportStatus gives 2.
     */
    public void setAllLoaderFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        clearFlags();
        addFlag(2048);
        addFlag(2);
        startLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public AdCallback getAdCallback() {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback jd = adStrategy;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return jd;
    }

    public boolean isRecordEnabled(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = getKeyRecord(key).isEnabled();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public boolean adClickState() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(4);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * getKey, getStateString and getAdTypeString all return the position type as text, for example
     * type 3 gives "3". Each is used as the key of a different loader cache.
     */
    public String getKey() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = String.valueOf(adPositionType);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public boolean isAdAlive() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = runningFlag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public String getStateString() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = String.valueOf(adPositionType);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Adds bit 16 to the current mode without restarting the load.
     */
    public void addShowState() {
        long currentTimeMillis = System.currentTimeMillis();
        addFlag(16);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sets 256 and 32 and restarts, so getAdState gives 4 and setReportStatus gives 1.
     */
    public void isAdEndState() {
        long currentTimeMillis = System.currentTimeMillis();
        clearFlags();
        addFlag(256);
        addFlag(32);
        startLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the record for key, creating it on first use with the current ad id, zeros, and a
     * report config built from the cached position config (an empty one when there is none). A
     * record keeps the ad id it was created with. The key must not be null, because
     * ConcurrentHashMap rejects null keys.
     */
    public AdBidEntry getKeyRecord(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        AdBidEntry record;
        if (adResultsByKey.containsKey(key)) {
            record = adResultsByKey.get(key);
        } else {
            record = new AdBidEntry(adId, 0, 0, 0);
            PositionConfigBean bean = AdConfigManager.getPositionConfig(adPosKey);
            record.addConfig(bean != null ? AdPositionConfig.fromBean(bean) : new AdPositionConfig());
            adResultsByKey.put(key, record);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return record;
    }

    public int getAdRequestState() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = adPositionType;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return i;
    }

    public boolean preparedAd() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(32);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * Bit 64 is set only by setupRequest.
     */
    public boolean isStartState() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(64);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public AdStoreInfo getStoreInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        AdStoreInfo info = adRepository.getStoreInfo();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return info;
    }

    /**
     * Destroys whatever getCurrentLoader returns, which may be a cached fallback loader rather
     * than the runner's own.
     */
    public void recycleCurrentLoader() {
        long currentTimeMillis = System.currentTimeMillis();
        destroyLoader(getCurrentLoader());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * 竞价加载器的 ecpm 是否低于广告位配置的竞价底价
     */
    public boolean isBelowBidLimit(PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = false;
        // Only bidding loaders are checked. The floor comes from the given config or the cached
        // one, and stays at -1.0 without any config, so then only an eCPM under -1.0 counts as
        // below. Example: a floor of 10.0 with an eCPM of 8.5 gives true; 10.0 gives false.
        if (loader != null && loader.isBidding()) {
            if (bean == null) {
                bean = AdConfigManager.getPositionConfig(adPosKey);
            }
            double d = -1.0;
            if (bean != null) {
                d = bean.getBidEcpmLimit();
            }
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + adPosKey
                    + StringDecoder.decode("") + loader.getPositionId()
                    + StringDecoder.decode("") + loader.getEcpm()
                    + StringDecoder.decode("") + d);
            if (loader.getEcpm() < d) {
                z = true;
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return z;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return false;
    }

    /**
     * Index -1 is passed to the runner.
     */
    public void showAd(Activity activity, AdCallback adCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        显示广告(activity, -1, adCallback);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * 调试模式下累积日志并返回全部内容
     */
    public String appendLog(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        // Outside debug config nothing is stored and a fixed StringDecoder value is returned. In
        // debug config each entry becomes its own line, and the whole log so far is returned.
        if (!AppSdk.isConfigDebug()) {
            String s1 = StringDecoder.decode("");
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return s1;
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(s);
        logBuilder.append("\n");
        String s1 = logBuilder.toString();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s1;
    }

    public String obtainPosLog() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = posLog;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public String getLogId() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adLogId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Bit 512 is set by ExpiredAd and resetAndLoad.
     */
    public boolean isAdExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(512);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * Stores the runner's loaders under key in the cache that matches the mode. Start state stores
     * the loaded loaders in the logger cache, 1024 stores them in the tracker, and every other
     * mode registers the whole runner in the store.
     */
    public void registerLoaderGroup(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChainNode t = getLoaderGroup(this);
        if (isStartState()) {
            AdLoaderManager.getLogger().cacheLoaders(key, t.getLoadedLoaders());
        } else if (isFlag1024Set()) {
            AdLoaderManager.getTracker().cacheLoaders(key, t.getLoadedLoaders());
        } else {
            AdLoaderManager.getStore().registerCache(key, t);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Without a runner no loader counts as the head.
     */
    public boolean isHeadLoader(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChainNode w = adListener;
        if (w != null) {
            boolean z = w.isHeadLoader(loader);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return z;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return false;
    }

    /**
     * Bit 256 is set by resetState and isAdEndState.
     */
    public boolean canShow() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(256);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * Looks the loader up in the logger cache; i selects the slot, and fetchLoaderPair uses 0 and
     * 1.
     */
    public AdLoader findLoader(String s, String s1, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = AdLoaderManager.getLogger().findLoader(s, s1, i);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return loader;
    }

    /**
     * Despite its name, this returns the runner head, the same value that getLoaderGroup returns.
     */
    public AdChainNode getLoaderCache() {
        long currentTimeMillis = System.currentTimeMillis();
        AdChainNode w = adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return w;
    }

    /**
     * Bit 4 makes getAdState give 2, which is checked before every other mode.
     */
    public void setStatusInfo(AdStatusInfo info) {
        long currentTimeMillis = System.currentTimeMillis();
        clearFlags();
        addFlag(4);
        statusInfo = info;
        startLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sets 2 and 128, so requestAd only looks at a cached loader and reports success when one
     * clears the bid floor.
     */
    public void resetAdShown() {
        long currentTimeMillis = System.currentTimeMillis();
        clearFlags();
        addFlag(2);
        addFlag(128);
        startLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public String getAdTypeString() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = String.valueOf(adPositionType);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public boolean isAdStatus() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(2);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public AdListener getadListener() {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adListener2;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Stores a non-null callback, keeping the previous one on null, then hands showAd(activity,
     * index) to ThreadUtils2.execute.
     */
    public void 显示广告(Activity activity, int index, AdCallback adCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adCallback != null) {
            this.adStrategy = adCallback;
        }
        ThreadUtils2.execute(() -> showAd(activity, index));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sets only bit 32: setReportStatus gives 0, getAdState gives -1, and bidding stays enabled.
     */
    public void closeAd() {
        long currentTimeMillis = System.currentTimeMillis();
        clearFlags();
        addFlag(32);
        startLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }
    /**
     * Bidding result set by setCallbackSink; getPriceValue reads its price.
     */
    private BiddingInfo callbackSink;

    /**
     * The record is created on first use, so a new key starts from its initial count and becomes
     * 1.
     */
    public void incrementRequestCount(String sourceKey) {
        long _startTime = System.currentTimeMillis();
        AdBidEntry e = getKeyRecord(sourceKey);
        e.setRequestCount(e.getRequestCount() + 1);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void incrementAttemptCount(String sourceKey) {
        long _startTime = System.currentTimeMillis();
        AdBidEntry e = getKeyRecord(sourceKey);
        e.setAttemptCount(e.getAttemptCount() + 1);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    @Deprecated
    public void showToastAndReport() {
        long _startTime = System.currentTimeMillis();
        // The toast shows only in debug config; the slot controller report runs in every case,
        // with a null label when there is no slot state.
        if (AppSdk.isConfigDebug()) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        AdSlotController controller = adRepository;
        AdSlotState slotState = adConfig;
        controller.report(slotState != null ? slotState.getLabel() : null);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void applyZone(String sourceKey, RegionLookup.Zone zone) {
        long _startTime = System.currentTimeMillis();
        if (zone == null) {
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return;
        }
        AdPositionConfig p = getKeyRecord(sourceKey).getPositionConfig();
        if (p != null) {
            p.setLabel(zone.label);
            p.setCategory(zone.category);
            p.setGroup(zone.group);
            p.setSource(zone.source);
            p.setChannel(zone.channel);
            p.setMode(2);
            // 有预设模式时用预设模式，否则回落到 2
            if (p.getCurrentMode() > 0) {
                p.setMode(p.getCurrentMode());
            } else {
                p.setMode(2);
            }
            Library.Layout layout = zone.group;
            // Layout priority becomes the layout id, and its rank and count become the layout
            // values.
            if (layout != null) {
                p.setLayoutId(layout.getPriority());
                p.setLayoutValues(layout.getRank(), layout.getCount());
            }
        }
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    /**
     * Gathers candidates from up to four caches: the logger only when fromBottomPool is set,
     * settings and store always, and the tracker when BottomAdPoolManager allows the position. The
     * first entry after sorting by LoaderPriorityComparator is returned; the list always has at
     * least two entries, and saveSuccess is passed to each source that takes it.
     */
    public AdLoader pickLoader(boolean fromBottomPool, boolean saveSuccess) {
        long _startTime = System.currentTimeMillis();
        String adKeyString = getResolvedAdId();
        String keyDesc = getKey();
        String keyStr = getAdTypeString();
        String keyStr2 = getStateString();
        List<AdLoader> lds = new ArrayList<>();
        if (fromBottomPool) {
            lds.add(AdLoaderManager.getLogger().createLoader(keyDesc, saveSuccess));
        }
        lds.add(AdLoaderManager.getSettings().obtainLoader(keyStr, getPositionKey(), getLogTag(), saveSuccess));
        lds.add(AdLoaderManager.getStore().createLoader(adKeyString, saveSuccess));
        PositionConfigBean p = AdConfigManager.getPositionConfig(adPosKey);
        if (BottomAdPoolManager.getInstance().isAllowedToShow(adPosKey, p)) {
            lds.add(AdLoaderManager.getTracker().getLoader(keyStr2));
        }
        // 按优先级排序，取第一个
        Collections.sort(lds, new LoaderPriorityComparator());
        AdLoader _chooseAdLoader = lds.get(0);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _chooseAdLoader;
    }

    public void addAdListener(AdListener2 task) {
        long _startTime = System.currentTimeMillis();
        adTasks.add(task);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void requestAdIfIdle(final Activity activity, final int actionType) {
        long _startTime = System.currentTimeMillis();
        // Only a live controller with a mode acts; otherwise the call does nothing.
        if (!isLoading() && flags != 0) {
            PositionConfigBean p = AdConfigManager.getPositionConfig(adPosKey);
            // Without cached config a strategy callback is installed. Its onConfigLoaded runs
            // tryLoadAd once AdPositionRequest forwards a config to it, and onFailed turns a code
            // into an onAdError.
            if (p == null) {
                adStrategy = new AdCallback<PositionConfigBean>() {
                    @Override
                    public void onFailed(int codeInt, String msg) {
                        long _startTime = System.currentTimeMillis();
                        if (getLoadListener(AdLoadController.this) != null) {
                            AdError2 err = new AdError2();
                            err.setCode(codeInt);
                            err.setMessage(msg);
                            getLoadListener(AdLoadController.this).onAdError(err);
                        }
                        long _time = System.currentTimeMillis() - _startTime;
                        if (_time > 1775032546407L) {
                            System.out.println(_time + "");
                        }
                    }

                    @Override
                    public void onConfigLoaded(PositionConfigBean positionConfigBean) {
                        long _startTime = System.currentTimeMillis();
                        AdLoadController.callTryLoadAd(AdLoadController.this, activity, actionType, positionConfigBean);
                        long _time = System.currentTimeMillis() - _startTime;
                        if (_time > 1775032546407L) {
                            System.out.println(_time + "");
                        }
                    }
                };
                // With autoLoad on, the new callback fails at once with 701. Otherwise it waits
                // for a config to arrive.
                if (autoLoad) {
                    AdLogger.log(logTag, StringDecoder.decode("") + adPosKey);
                    adStrategy.onFailed(701, StringDecoder.decode(""));
                } else {
                    AdLogger.log(logTag, StringDecoder.decode("") + adPosKey);
                }
            } else {
                AdLogger.log(logTag, StringDecoder.decode("") + adPosKey);
                tryLoadAd(activity, actionType, p);
            }
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return;
        }
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    /**
     * Sets only bit 2: setReportStatus gives 0, getAdState gives -1, and bidding is enabled.
     */
    public void restartLoad() {
        long _startTime = System.currentTimeMillis();
        clearFlags();
        addFlag(FLAG_2);
        startLoad();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    /**
     * Sets 512 and 2, so getAdState gives 5 and setReportStatus gives 2.
     */
    public void resetAndLoad() {
        long _startTime = System.currentTimeMillis();
        clearFlags();
        addFlag(512);
        addFlag(FLAG_2);
        startLoad();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public String getResolvedAdId() {
        long _startTime = System.currentTimeMillis();
        // Example: an empty or null ad id gives the position id, so cache keys work before any
        // config arrives.
        if (TextUtils.isEmpty(adId)) {
            String _retval = adPosKey;
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return _retval;
        }
        String _retval2 = adId;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval2;
    }

    /**
     * Null without a high-eCPM item. AdPositionRequest stores the value as the ratio of the
     * request report.
     */
    public Double getBidLimitEcpm() {
        long _startTime = System.currentTimeMillis();
        if (highEcpmItem == null) {
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return null;
        }
        Double _retval = highEcpmItem.bidLimitEcpm;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public void forwardLoaderStats(String sourceKey, AdLoader adSDKBase) {
        long _startTime = System.currentTimeMillis();
        // The cache is the one resolveLoaderCache chose at its first call, whatever the mode is
        // now.
        resolveLoaderCache().cacheLoader(sourceKey, adSDKBase);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    /**
     * Copies seven counters from the loader's report config into the record's config; a record
     * without a config is left unchanged.
     */
    public void copyLoaderStats(String sourceKey, AdLoader loader) {
        long _startTime = System.currentTimeMillis();
        AdBidEntry e = getKeyRecord(sourceKey);
        AdPositionConfig source = loader.getPositionConfig();
        AdPositionConfig target = e.getPositionConfig();
        if (target != null) {
            target.setShowCount(source.getShowCount());
            target.setClickCount(source.getClickCount());
            target.setLoadCount(source.getLoadCount());
            target.setFillCount(source.getFillCount());
            target.setLastLoadTime(source.getLastLoadTime());
            target.setCurrentMode(source.getCurrentMode());
            target.setLastShowTime(source.getLastShowTime());
        }
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    /**
     * Placement id set by setPlacementId. tryLoadAd uses it as the placement key when there is no
     * runner.
     */
    public String getSourceKey() {
        long _startTime = System.currentTimeMillis();
        String _retval = sourceId;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    /**
     * Built once. The mode at the first call picks the cache kind: paused cache for start state,
     * tracker for 1024, store otherwise. Later mode changes keep the same cache.
     */
    public AdLoaderCache resolveLoaderCache() {
        long _startTime = System.currentTimeMillis();
        AdLoaderCache cache = adPolicy;
        if (cache != null) {
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return cache;
        }
        if (isStartState()) {
            adPolicy = AdLoaderManager.newPausedCache(adUnitId);
        } else if (isFlag1024Set()) {
            adPolicy = AdLoaderManager.newTracker(adUnitId);
        } else {
            adPolicy = AdLoaderManager.newStore(adUnitId);
        }
        AdLoaderCache _retval = adPolicy;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    /**
     * True once destroy has run.
     */
    public boolean isLoading() {
        long _startTime = System.currentTimeMillis();
        boolean _retval = loadingFlag.get();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public String getAdUnitId() {
        long _startTime = System.currentTimeMillis();
        String _retval = adUnitId;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    /**
     * Bit 1 enables the flag-1 request path of requestAd, with its queueing, in-flight guard and
     * loader reuse.
     */
    public void logAndRestart() {
        long _startTime = System.currentTimeMillis();
        AdLogger.log(logTag, this + StringDecoder.decode(""));
        clearFlags();
        addFlag(FLAG_ENABLED);
        startLoad();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public boolean hasReadyLoader() {
        long _startTime = System.currentTimeMillis();
        boolean _retval = getLoader() != null && getLoader().isReady();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public void updateEntryFlag(String sourceKey, boolean enable) {
        long _startTime = System.currentTimeMillis();
        getKeyRecord(sourceKey).getPositionConfig().setEnabled(enable);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public boolean isEntryEnabled(String sourceKey) {
        long _startTime = System.currentTimeMillis();
        boolean _retval = getKeyRecord(sourceKey).isEnabled();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public Double getPriceValue() {
        long _startTime = System.currentTimeMillis();
        if (callbackSink == null) {
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return null;
        }
        Double _retval = callbackSink.getPrice();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    /**
     * The listener is told first, which marks the slot state dismissed; then a releasable current
     * loader is destroyed.
     */
    public void handleAdClosed() {
        long _startTime = System.currentTimeMillis();
        if (adListener2 != null) {
            adListener2.onAdClosed();
        }
        AdLoader loader = getLoader();
        if (loader != null && loader.isReleasable()) {
            destroyLoader(loader);
        }
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    /** 请求用的广告位键（广告位 id） */
    public String getRequestKey() {
        return adPosKey;
    }

    /** 开始加载（AdController 的入口） */
    public void startLoading() {
        startLoad();
    }

    /** 在给定的广告容器里展示；容器为空时用创建时的 */
    public void showAd(Activity activity, AdSlotState slotState) {
        if (slotState != null) {
            this.adConfig = slotState;
        }
        showAd(activity);
    }

    public void showAd(Activity activity) {
        long _startTime = System.currentTimeMillis();
        显示广告(activity, -1, null);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    /**
     * Delegates with a null listener, so initListener wraps no caller listener.
     */
    public AdLoadController(Context context, @NonNull AdDisplayTracker tracker, AdSlotState slotState) {
        this(context, tracker, slotState, null);
    }
    // 状态位
    private static final int FLAG_BIT_4 = 16;
    private static final int FLAG_BIT_2 = 4;
    private static final int FLAG_BIT_6 = 64;
    private static final int FLAG_BIT_11 = 2048;
    private static final int FLAG_BIT_8 = 256;
    private static final int FLAG_BIT_10 = 1024;
    private static final int FLAG_BIT_1 = 2;
    private static final int FLAG_BIT_7 = 128;
    private static final int FLAG_BIT_5 = 32;
    private static final int FLAG_BIT_0 = 1;
    private static final int FLAG_BIT_3 = 8;
    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");
    public static long defaultTimeoutMillis = 5000L;

    /**
     * 构造函数
     * @param context 上下文
     * @param configData 三方配置
     * @param config2 广告配置
     * @param listener 监听器
     */
    public AdLoadController(Context context, @NonNull AdDisplayTracker configData, AdSlotState config2, AdListener2 listener) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        // When ConfigManager2 knows the tracker's key, the key is kept as adPositionKey and mapped
        // to a position id. Otherwise the key itself is used as the position id and adPositionKey
        // stays null.
        if (ConfigManager2.getInstance().hasPosition(configData.getPositionKey())) {
            adPositionKey = configData.getPositionKey();
            adPosKey = ConfigManager2.getInstance().getPosId(adPositionKey);
        } else {
            adPositionKey = null;
            adPosKey = configData.getPositionKey();
        }
        this.adConfig = config2;
        // initListener runs before adRepository is assigned. The wrapper only reaches the slot
        // controller from its callbacks, which come later.
        initListener(listener);
        this.adConfig2 = configData;
        logTag = StringDecoder.decode("") + adPosKey;
        this.destroyedFlag = new AtomicBoolean(false);
        // destroy checks this registration before it destroys a loader.
        AdControllerRegistry.getInstance().register(this);
        adRepository = new AdSlotController(adPosKey);
        isRunning = false;
    }

    /**
     * 广告加载的辅助上报类
     */
    public static final class BidReporter {
        /**
         * Ties a BidReporter instance to one controller. Its static methods use the process-wide
         * SHARED_REGISTRY instead.
         */
        private final AdLoadController controller;

        public BidReporter(AdLoadController controller) {
            this.controller = controller;
        }

        public static Map<String, String> getFields() {
            long m1 = System.currentTimeMillis();
            Map<String, String> result = getSharedRegistry().collectFields();
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
            return result;
        }

        public static void putExtras(JSONObject json) {
            long m1 = System.currentTimeMillis();
            getSharedRegistry().putExtras(json);
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        public static boolean isEnabled() {
            long m1 = System.currentTimeMillis();
            boolean enabled = getSharedRegistry().isEnabled();
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
            return enabled;
        }

        public void reportLoadSuccess() {
            long m1 = System.currentTimeMillis();
            getStatsReporter(controller).markLoadSuccess();
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        public void updateRecord(double bidPrice, String source, String keyword) {
            long m1 = System.currentTimeMillis();
            // Writes the bid price into both score fields and the source into both keyword fields
            // of the record keyed by keyword. A record without a config is skipped.
            AdPositionConfig config = controller.getKeyRecord(keyword).getConfig();
            if (config != null) {
                config.setScore2(bidPrice);
                config.setRate(bidPrice);
                config.setKeyword2(source);
                config.setSignature(source);
            }
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        public void reportFailure() {
            long m1 = System.currentTimeMillis();
            getStatsReporter(controller).markLoadFailed();
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        public boolean checkAutoLoad() {
            long m1 = System.currentTimeMillis();
            boolean autoLoad = controller.autoLoad;
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
            return autoLoad;
        }

        /** 竞价开始前上报广告位的全部状态 */
        public void reportAll() {
            getStatsReporter(controller).report(null);
        }

        public void updateStrategy(RegionLookup.Zone strategy) {
            long m1 = System.currentTimeMillis();
            getStatsReporter(controller).updateStrategyId(strategy);
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }
    }

    /**
     * Config callback for one unit id, the sourceTag. It turns a loaded position config either
     * into reuse of a cached loader or into a newly built load chain, and turns a missing config
     * into a load failure.
     */
    public static class AdPositionRequest implements AdCallback<PositionConfigBean> {
        private final AdLoadController owner;
        private final String sourceTag;

        AdPositionRequest(AdLoadController owner, String sourceTag) {
            this.owner = owner;
            this.sourceTag = sourceTag;
        }

        @Override
        public void onConfigLoaded(PositionConfigBean configBean) {

            long start = System.currentTimeMillis();
            // 生命周期检查：对象已被销毁
            if (owner == null || owner.isLoading()) {
                long end = System.currentTimeMillis();
                if (end - start > 1775032546408L) {
                    System.out.println((end - start) +"");
                }
                return;
            }
            // 触发请求发起回调
            if (getAdStrategy(owner) != null) {
                getAdStrategy(owner).onConfigLoaded(configBean);
            }
            owner.adId = configBean.getVAdPosId();
            owner.adPositionType = configBean.getAdPositionType();
            owner.adPositionTypeName = configBean.getAdPositionTypeName();
            // 记录配置信息到统计上报器
            AdSlotController reporter = getStatsReporter(owner);
            reporter.applyConfig(configBean, sourceTag);

            // 记录加载来源
            if (!owner.isStartState() && !owner.isFlag1024Set()) {
                owner.loadedFrom = owner.getResolvedAdId();
            } else {
                owner.loadedFrom = String.valueOf(configBean.getAdPositionType());
            }
            // 处理自动策略和竞价策略
            if (configBean.isAutoStrategy() || configBean.isBidStrategy()) {
                AdLogger.info(AdReporter.TAG, owner.getPositionKey() + StringDecoder.decode(""));
                ConfigManager2.getInstance().markDirty();
            }

            // Same flag-1 sequence as requestAd: queue under the ad id, then take a cached loader.
            // This branch claims no in-flight guard.
            if (owner.isFlag1Set()) {
                if (!TextUtils.isEmpty(owner.adId)) {
                    boolean reuse = AdLoadManager.getInstance().enqueue(owner.adId, owner);
                    if (reuse) {
                        AdLogger.warn(getLogTag(owner), StringDecoder.decode("") + getAdPosition(owner) + StringDecoder.decode("") + owner.adId + StringDecoder.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1775032546408L) {
                            System.out.println((end - start) +"");
                        }
                        return;
                    } else {
                        AdLogger.warn(getLogTag(owner), StringDecoder.decode("") + getAdPosition(owner) + StringDecoder.decode("") + owner.adId + StringDecoder.decode(""));
                    }
                }
                // 获取广告加载器
                AdLoader loader = AdLoadController.fetchAd(owner, configBean, false);
                if (loader != null) {
                    callFillReportAndShow(owner, configBean, loader, sourceTag);
                    long end = System.currentTimeMillis();
                    if (end - start > 1775032546408L) {
                        System.out.println((end - start) +"");
                    }
                    return;
                }
            }

            // 复用已有加载器
            if (owner.isFlag8Set() && getAdLoader(owner) != null) {
                callPrepareAndLoad(owner, configBean, getAdLoader(owner));
                AdLogger.warn(getLogTag(owner),  getAdPosition(owner) + " " + owner.adId + StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                if (end - start > 1775032546408L) {
                    System.out.println((end - start) +"");
                }
                return;
            }

            // Flag-128 mode only looks at a cached loader; when one is found, success is reported
            // without loading.
            if (owner.isFlag128Set()) {
                AdLoader loader = AdLoadController.fetchAd(owner, configBean, true);
                if (loader != null) {
                    AdLogger.debug(getLogTag(owner),  getAdPosition(owner) + " " + owner.adId + StringDecoder.decode(""));

                    AdSlotController statsReporter = getStatsReporter(owner);
                    statsReporter.applyDefaultStrategy(configBean);

                    if (getLoadListener(owner) != null) {
                        getLoadListener(owner).onAdLoaded();
                    }
                    long end = System.currentTimeMillis();
                    if (end - start > 1775032546408L) {
                        System.out.println((end - start) +"");
                    }

                    return;
                }
            }

            AdSlotController statsReporter = getStatsReporter(owner);
            statsReporter.applyAutoStrategy(configBean);
            int vAdPositionType = configBean.getAdPositionType();
            AdConfigResponse.ProductConfig prodConfig = ConfigManager2.getInstance().getProdConfig(vAdPositionType);
            // The scene type of the product config is reported as the deadline field of both
            // report configs.
            int sceneType = prodConfig.sceneType;

            AdBidEntry keyRecord = owner.getKeyRecord(sourceTag);
            // The record's creation time becomes the start time of the second report config.
            long startUptime = keyRecord.getCreateTime();

            // A config marked empty that still carries a strategy id is reported with its mode set
            // to the owner's hash. It then fails on ThreadUtils2.execute with
            // EMPTY_CONFIG_MESSAGE.
            if (configBean.isEmpty() && !TextUtils.isEmpty(configBean.getStgId())) {
                AdPositionConfig adPositionConfig = AdPositionConfig.fromBean(configBean);
                adPositionConfig.setMode(owner.hashCode());
                AdReporter.applyPositionConfig(adPositionConfig, configBean);
                adPositionConfig.setSourceTag(sourceTag);
                adPositionConfig.setAdPosition(getAdPosition(owner));
                adPositionConfig.setStartTime(SystemClock.uptimeMillis());
                // The footer follows the same mode priority as getAdState: 8, 64, 1024, 256, 512,
                // 2048, and otherwise whether the config came from cache.
                if (owner.isFlag8Set()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.isStartState()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.isFlag1024Set()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.canShow()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.isAdExpired()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.isAllLoaderFailed()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else {
                    adPositionConfig.setFooter(configBean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }
                adPositionConfig.setLocked(configBean.isConfigFromCache());
                // In start state, the time passed to setupRequest is reported as the timeout
                // value; otherwise the current uptime is.
                if (owner.isStartState()) {
                    adPositionConfig.setTimeout(getLastEventTime(owner));
                } else {
                    adPositionConfig.setTimeout(SystemClock.uptimeMillis());
                }
                adPositionConfig.setPriority(0);
                adPositionConfig.setDeadline(sceneType);
                adPositionConfig.setFlagsBinary(owner.getFlagsBinary());
                if (owner.adConfig != null) {
                    adPositionConfig.setExtras(owner.adConfig.getExtras());
                }
                AdReporter.reportAdExtra(adPositionConfig);
                AdLogger.warn(getLogTag(owner),  getAdPosition(owner) + " " + owner.adId + StringDecoder.decode(""));
                ThreadUtils2.execute(() -> {
                    owner.failEmptyConfig();
                });
                long end = System.currentTimeMillis();
                if (end - start > 1775032546408L) {
                    System.out.println((end - start) +"");
                }
                return;
            }
            long requestUptime = SystemClock.uptimeMillis();
            // The request's start is stamped on the record before the two configs are built.
            keyRecord.setStartUptime(requestUptime);

            // 添加日志信息并加载广告
            AdPositionConfig adPositionConfig = AdPositionConfig.fromBean(configBean);
            adPositionConfig.setSourceTag(sourceTag);
            adPositionConfig.setAdPosition(getAdPosition(owner));
            adPositionConfig.setLimit(configBean.getFillAdTargetNum());
            adPositionConfig.setStartTime(requestUptime);
            if (owner.isFlag8Set()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.isStartState()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.isFlag1024Set()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.canShow()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.isAdExpired()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.isAllLoaderFailed()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else {
                adPositionConfig.setFooter(configBean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            adPositionConfig.setDeadline(sceneType);
            adPositionConfig.setLocked(configBean.isConfigFromCache());
            adPositionConfig.setEnabled(configBean.isUsePresetCache());
            adPositionConfig.setLabel(configBean.getUseLocalStgReason());
            adPositionConfig.setFlagsBinary(owner.getFlagsBinary());
            if (owner.adConfig != null) {
                adPositionConfig.setExtras(owner.adConfig.getExtras());
            }
            // The bid limit of the high-eCPM item is reported as the ratio, and it is null without
            // an item.
            adPositionConfig.setRatio(owner.getBidLimitEcpm());
            AdReporter.applyPositionConfig(adPositionConfig, configBean);
            keyRecord.addConfig(adPositionConfig);

            AdPositionConfig adPositionConfig1 = AdPositionConfig.fromBean(configBean);
            AdReporter.applyPositionConfig(adPositionConfig1, configBean);
            adPositionConfig1.setSourceTag(sourceTag);
            adPositionConfig1.setMode(owner.hashCode());
            adPositionConfig1.setAdPosition(getAdPosition(owner));
            adPositionConfig1.setStartTime(startUptime);
            if (owner.isFlag8Set()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.isStartState()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.isFlag1024Set()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.canShow()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.isAdExpired()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.isAllLoaderFailed()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else {
                adPositionConfig1.setFooter(configBean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            adPositionConfig1.setLocked(configBean.isConfigFromCache());
            adPositionConfig1.setLabel(configBean.getUseLocalStgReason());
            if (owner.isStartState()) {
                adPositionConfig1.setTimeout(getLastEventTime(owner));
            } else {
                adPositionConfig1.setTimeout(SystemClock.uptimeMillis());
            }
            adPositionConfig1.setPriority(0);
            adPositionConfig1.setDeadline(sceneType);
            adPositionConfig1.setFlagsBinary(owner.getFlagsBinary());
            if (owner.adConfig != null) {
                adPositionConfig1.setExtras(owner.adConfig.getExtras());
            }
            AdReporter.reportAdExtra(adPositionConfig1);

            // 记录关键信息
            owner.appendLog(StringDecoder.decode("") + owner.requestTag);
            owner.appendLog(StringDecoder.decode("") + getAdPosition(owner));
            owner.appendLog(StringDecoder.decode("") + configBean.getCpAdPosId());
            owner.appendLog(StringDecoder.decode("") + configBean.getVAdPosId());
            owner.appendLog(StringDecoder.decode("") + configBean.getAdPosName());
            owner.appendLog(StringDecoder.decode("") + configBean.getStgId());
            AdLogger.debug(getLogTag(owner),StringDecoder.decode("") + owner.requestTag + StringDecoder.decode("") + getAdPosition(owner) + StringDecoder.decode("") + configBean.getVAdPosId());
            // initTask builds the chain through prepareAndDispatch; onRequestDone then starts it
            // or fails the load.
            AdLoadController.initTask(owner, sourceTag, configBean, () -> {
                owner.onRequestDone();
            });
            long end = System.currentTimeMillis();
            if (end - start > 1775032546408L) {
                System.out.println((end - start) +"");
            }
        }

        /** 高价广告池的配置项：按广告位配置加载 */
        void onHighEcpmLoaded(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
            PositionConfigBean bean = new PositionConfigBean();
            bean.setAdConfig(item.getAdConfig());
            bean.setBidConfigs(item.getBidConfigs());
            bean.setAdPosId(item.getAdPosId());
            bean.setAdPosName(item.getAdPosName());
            bean.setVAdPosId(item.getVAdPosId());
            bean.setVadPosName(item.getVadPosName());
            bean.setCpAdPosId(item.getCpAdPosId());
            bean.setAdPositionType(item.getAdPositionType());
            bean.setAdPositionTypeName(item.getAdPositionTypeName());
            bean.setAdPoolId(item.getAdPoolId());
            bean.setAdPoolName(item.getAdPoolName());
            bean.setStgId(item.getStgId());
            bean.setStgName(item.getStgName());
            bean.setAutoStrategyId(item.getAutoStrategyId());
            bean.setAutoStrategyType(item.getAutoStrategyType());
            bean.setBidStrategyType(item.getBidStrategyType());
            bean.setCrowdId(item.getCrowdId());
            bean.setModuleId(item.getModuleId());
            bean.setModuleName(item.getModuleName());
            bean.setEcpmLimit(item.getEcpmLimit());
            bean.setBidEcpmLimit(item.getBidEcpmLimit());
            bean.setFillAdTargetNum(item.getFillAdTargetNum());
            bean.setMuted(item.isMuted());
            bean.setShowLimit(item.getShowLimit());
            bean.setUseLocalStgReason(item.getUseLocalStgReason());
            bean.setUsePresetCache(item.isUsePresetCache());
            // Copies the item field by field; fields not copied keep the new bean's defaults. The
            // normal config path then runs.
            onConfigLoaded(bean);
        }

        /** 广告位配置没拉到：同高价池失败，本次加载失败 */
        @Override
        public void onFail(int code, String msg) {
            onHighEcpmFailed(code, msg);
        }

        /** 高价广告池没拉到配置：本次加载失败 */
        void onHighEcpmFailed(int code, String msg) {
            // Only the message reaches the listener, as an onAdFailed.
            AdListener listener = getLoadListener(owner);
            if (listener != null) {
                listener.onAdFailed(msg);
            }
        }
    }

    @Deprecated
    public static final String EMPTY_TEXT = StringDecoder.decode("");

    // ---- members the loader chain calls on the controller ----
    private static final String EMPTY_CONFIG_MESSAGE = "position config has no ad source";

    /** 广告位状态（加载链读它的场景与开关） */
    public AdSlotState getAdListener() {
        return adConfig;
    }

    /** 上报用的请求信息：追踪号即请求标记 */
    public AdRequestInfo getRequestInfo() {
        // A new object on each call. Its track id is requestTag, which is null until setRequestTag
        // has run.
        return new AdRequestInfo(requestTag);
    }

    /** 除普通加载外的各模式都参与竞价 */
    public boolean isBiddingEnabled() {
        // Example: restartLoad (bit 2) enables bidding, while logAndRestart (bit 1) and resetState
        // (256 and 2 together) give false and true respectively.
        return preparedAd() || isFlag8Set() || isAdStatus() || isStartState() || isFlag1024Set();
    }

    /** 加载链选定的代码位（getSourceKey 读它） */
    public void setPlacementId(String placementId) {
        this.sourceId = placementId;
    }

    /** 缓存里已有的竞价结果；getPriceValue 读它的价格 */
    public void setCallbackSink(BiddingInfo biddingInfo) {
        this.callbackSink = biddingInfo;
    }

    public void setTrackingSink(AdBidState bidState) {
        // Stores the bid state in bidController.
        this.bidController = bidState;
    }

    /** 加载链建好后开始加载 */
    private void onRequestDone() {
        // adListener is the group that runWithTask has just stored.
        if (adListener != null) {
            adListener.loadAd();
        } else {
            ThreadUtils2.execute(this::failEmptyConfig); // no source of the config got a loader: nothing loads, the load fails
        }
    }

    /** 广告位配置里没有广告源：本次加载失败 */
    private void failEmptyConfig() {
        if (adListener2 != null) {
            adListener2.onAdFailed(EMPTY_CONFIG_MESSAGE);
        }
    }

    // ---- for the chain's groups (AbstractAdLoaderChain, AdRequestDispatcher) ----
    /** 缓存里可用的最好的加载器（备用），没有时为 null */
    public AdLoader getCachedLoader() {
        // The winner of fetchLoaderPair, or null when neither pair source has one.
        return selectBestLoader();
    }

    /** 这个控制器的缓存里存着该代码位的广告 */
    public boolean hasCachedAd(String placementId) {
        // A null or empty query result means no cached ad for this placement.
        AdLoader[] cached = resolveLoaderCache().query(placementId);
        return cached != null && cached.length > 0;
    }
}
