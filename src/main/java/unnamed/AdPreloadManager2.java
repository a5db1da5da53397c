/*
 * Preloads ads when a supplied eCPM clears a local floor. requestLoad checks the shared running
 * flag and compares assistCpm against the native floor price, which defaults to 500. It then
 * fetches per-platform risk parameters from a server and indexes them by lowercase platform name.
 * selectLoaders scans four loader pools and collects the loaders that pass every parameter check,
 * and loadEach passes each one through canLoad before startLoader. The running flag is set before
 * the request and cleared in its callback, so a call made while a round is pending only logs and
 * returns.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告预加载 manager
 */
public class AdPreloadManager2 {

    /**
     * Tag passed to every AdLogger call in this class.
     */
    public static final String TAG = StringCodec.decode("");

    static {
        // Runs once, when the class is first initialized, registering with ModuleRegistry under id
        // 2.
        ModuleRegistry.register(StringCodec.decode(""), 2);
    }

    /**
     * Static, so all callers share it. It is true from the start of a round until the network
     * callback or the floor rejection clears it.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 发起预加载
     */
    public static void requestLoad(Context context, double assistCpm) {
        long s = System.currentTimeMillis();
        // A round whose network callback has not yet run leaves the flag set, so this call starts
        // nothing.
        if (running.get()) {
            AdLogger.log(TAG, StringCodec.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return;
        }
        running.set(true);
        AdLogger.log(TAG, StringCodec.decode(""));
        // Fallback floor when no native config exists. For example, with no config and assistCpm
        // 300, the check below sees 300 < 500 and returns.
        double localCpm = 500d;
        AdConfig.FloorConfig nConfig = AdConfigManager.getInstance().getNativeConfig();
        if (nConfig != null) {
            localCpm = nConfig.price;
            AdLogger.log(TAG, StringCodec.decode("") + localCpm);
        }
        // The comparison is strict, so assistCpm equal to the floor (500 vs 500) goes on to the
        // fetch.
        if (assistCpm < localCpm) {
            AdLogger.log(TAG,
                    StringCodec.decode("") + assistCpm + StringCodec.decode("") + localCpm);
            // No request is started on this path, so no callback would clear the flag; it must be
            // cleared here.
            running.set(false);
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return;
        }
        // The callback runs when the request completes, after requestLoad has returned. Until then
        // running stays true.
        fetchRiskPlatforms(t -> {
            long e1 = System.currentTimeMillis();
            // A null or empty list skips selection entirely and falls through to clearing the flag
            // below.
            if (t != null && t.size() >= 1) {
                // 按平台名（小写）建立 AbnormalParam 索引，供后续过滤使用
                ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap = buildPlatformMap(t);
                if (AppSdk.isDebug()) {
                    AdLogger.log(TAG, StringCodec.decode("") + JSON.toJSONString(platformMap));
                }
                // Keyed by loader id, so an id selected twice (from one pool or several) keeps
                // only the last loader put.
                ArrayMap<String, AdLoader> preloadIr = new ArrayMap<>();
                // 依次从四个缓存池中筛选需要预加载的广告
                selectLoaders(AdLoaderManager.getStore().getAllQueues(), platformMap, preloadIr, StringCodec.decode(""));
                // The pools are scanned in this order, so a later pool overwrites an earlier entry
                // with the same id.
                selectLoaders(AdLoaderManager.getLogger().getAllQueues(), platformMap, preloadIr, StringCodec.decode(""));
                selectLoaders(AdLoaderManager.getSettings().getAllQueues(), platformMap, preloadIr, StringCodec.decode(""));
                selectLoaders(AdLoaderManager.getTracker().getAllQueues(), platformMap, preloadIr, StringCodec.decode(""));
                // 挨个调用预加载
                loadEach(context, preloadIr);
                // Cleared only after loadEach has walked every selected loader, so a new round
                // cannot overlap this selection.
                running.set(false);
                AdLogger.log(TAG, StringCodec.decode(""));
                long e2 = System.currentTimeMillis() - e1;
                if (e2 > 1775032546382L) {
                    System.out.println(e2 + "");
                }
                return;
            }
            AdLogger.log(TAG, StringCodec.decode(""));
            running.set(false);
            long e2 = System.currentTimeMillis() - e1;
            if (e2 > 1775032546382L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1775032546382L) {
            System.out.println(e + "");
        }
    }

    /**
     * 获取当前需要风险控制的平台
     */
    private static void fetchRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> observer) {
        long s = System.currentTimeMillis();
        // The first path segment switches on the test-environment setting. The other two arguments
        // are fixed.
        String body = UrlUtils.buildUrl(StringCodec.decode(AppSettings.INSTANCE.isTestEnv() ? "" : ""),
                StringCodec.decode(""),
                StringCodec.decode(""));
        JsonRequestBuilder.newBuilder(AppSdk.getApplication())
                .setUrl(body)
                .setSuccessListener(t1 -> {
                    long s1 = System.currentTimeMillis();
                    List<AbnormalParamResp.AbnormalParam> riskPlatforms = null;
                    if (t1 != null) {
                        if (AppSdk.isDebug()) {
                            AdLogger.log(TAG, StringCodec.decode("") + t1.toString());
                        }
                        AbnormalParamResp res = JSON.parseObject(t1.toString(), AbnormalParamResp.class);
                        riskPlatforms = res != null ? res.getRiskPlatforms() : null;
                    }
                    if (observer != null) {
                        observer.onChanged(riskPlatforms);
                    }
                    long e1 = System.currentTimeMillis() - s1;
                    if (e1 > 1775032546382L) {
                        System.out.println(e1 + "");
                    }
                })
                .setErrorListener(error -> {
                    long s2 = System.currentTimeMillis();
                    if (observer != null) {
                        observer.onChanged(null);
                    }
                    long e2 = System.currentTimeMillis() - s2;
                    if (e2 > 1775032546382L) {
                        System.out.println(e2 + "");
                    }
                })
                .setMethod(1)
                .setRetryPolicy(new RetryPolicy2(15000, 3, 1.0F))
                .build()
                .execute();
        long e = System.currentTimeMillis() - s;
        if (e > 1775032546382L) {
            System.out.println(e + "");
        }
    }

    /**
     * 按平台名（小写）建立 AbnormalParam 索引
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildPlatformMap(List<AbnormalParamResp.AbnormalParam> risks) {
        long s = System.currentTimeMillis();
        ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap = new ArrayMap<>();
        // Lowercase keys make later lookups case-insensitive. Two entries for the same platform
        // leave only the last in the map.
        for (AbnormalParamResp.AbnormalParam r : risks) {
            platformMap.put(r.getPlatform().toLowerCase(), r);
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1775032546382L) {
            System.out.println(e + "");
        }
        return platformMap;
    }

    /**
     * 针对各个广告位，筛选预加载广告
     */
    private static void selectLoaders(
            Collection<? extends SortedSet<AdLoaderHolder>> goods,
            ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap,
            ArrayMap<String, AdLoader> preloadIr,
            String adPos
    ) {
        long s = System.currentTimeMillis();
        // A null or empty pool collection leaves preloadIr untouched.
        if (goods == null || goods.isEmpty()) {
            AdLogger.log(TAG, StringCodec.decode("") + adPos + StringCodec.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return;
        }
        for (SortedSet<AdLoaderHolder> os : goods) {
            if (os == null) {
                continue;
            }
            // Holders are visited in each SortedSet's own ordering; null holders and holders
            // without a loader are skipped.
            for (AdLoaderHolder vo : os) {
                if (vo == null) {
                    continue;
                }
                AdLoader loader = vo.loader;
                if (loader == null) {
                    continue;
                }
                if (AdLogger.isLogEnabled()) {
                    AdLogger.log(TAG, StringCodec.decode("") + adPos + StringCodec.decode("") + vo.toString());
                }
                // A loader with no source is matched under a fixed decoded name instead.
                String platform = loader.getSource() != null ? loader.getSource() : StringCodec.decode("");
                // Lowercased to match the keys built by buildPlatformMap.
                if (!platformMap.containsKey(platform.toLowerCase())) {
                    if (AdLogger.isLogEnabled()) {
                        AdLogger.log(TAG, StringCodec.decode("") + platformMap.keySet().toString());
                    }
                    continue;
                }
                AbnormalParamResp.AbnormalParam atp = platformMap.get(platform.toLowerCase());
                if (atp == null) {
                    continue;
                }
                // The loader passes if the platform's ad-id list holds the fixed decoded entry or
                // the loader's own ad id.
                if (!atp.getAdIds().contains(StringCodec.decode("")) &&
                        !atp.getAdIds().contains(loader.getAdId())) {
                    AdLogger.log(TAG, StringCodec.decode("") + adPos + StringCodec.decode("") + loader.getAdId());
                    continue;
                }
                // A list containing -99 accepts every position type. Otherwise the loader's own
                // type must be listed.
                if (!atp.getAdPosTypes().contains(-99) &&
                        !atp.getAdPosTypes().contains(loader.getAdPosType())) {
                    AdLogger.log(TAG, StringCodec.decode("") + adPos + StringCodec.decode("") + loader.getAdPosType());
                    continue;
                }
                // The loader's eCPM must be strictly above the platform threshold. With a
                // threshold of 30, a loader at 30 is skipped and one at 31 is kept.
                if (atp.getEcpm() >= loader.getEcpm()) {
                    AdLogger.log(TAG, StringCodec.decode("") + adPos
                            + StringCodec.decode("") + loader.getEcpm() + StringCodec.decode("") + atp.getEcpm());
                    continue;
                }
                // Loaders using client or server bidding are excluded unless the platform's
                // parameters include bidding.
                if (!atp.isIncludeBid() && (loader.isSupportBidding() || loader.isServerBidding())) {
                    AdLogger.log(TAG, StringCodec.decode("") + adPos + StringCodec.decode(""));
                    continue;
                }
                // The map key is the loader key, or the position id when the key is empty.
                String loaderId = TextUtils.isEmpty(loader.getLoaderKey()) ? loader.getPositionId() : loader.getLoaderKey();
                AdLogger.logWithType(TAG, StringCodec.decode("")
                        + adPos + StringCodec.decode("") + loaderId, 1);
                // 标记当前广告为预加载广告
                loader.markPreloadCache();
                // The loader is marked and its load type set here, before canLoad runs. A loader
                // that canLoad later rejects keeps these changes.
                loader.setLoadType(2);
                preloadIr.put(loaderId, loader);
            }
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1775032546382L) {
            System.out.println(e + "");
        }
    }

    /**
     * 最终执行预加载
     */
    private static void loadEach(Context context, ArrayMap<String, AdLoader> preloadIr) {
        long s = System.currentTimeMillis();
        if (preloadIr == null || preloadIr.isEmpty()) {
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return;
        }
        // Index-based walk over the ArrayMap: keyAt gives the id and get fetches its loader.
        for (int i = 0; i < preloadIr.size(); i++) {
            String id = preloadIr.keyAt(i);
            AdLoader loader = preloadIr.get(id);
            if (loader == null) {
                continue;
            }
            // canLoad gates each loader independently, so a rejection does not stop the rest.
            if (canLoad(loader)) {
                startLoader(context, loader);
            }
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1775032546382L) {
            System.out.println(e + "");
        }
    }

    /**
     * 预判断是否能预加载
     */
    private static boolean canLoad(AdLoader loader) {
        long s = System.currentTimeMillis();
        // The checks run in order and the first one that fails returns false. true is returned
        // only when a controller exists and every check passes.
        if (loader == null || loader.getController() == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return false;
        }
        AdLoadController controller = loader.getController();
        // A controller that is still loading is left alone, so it is not started twice.
        if (controller.isLoading()) {
            AdLogger.log(TAG, StringCodec.decode("") + loader.getPositionId()
                    + StringCodec.decode("") + loader.getAdId() + StringCodec.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return false;
        }
        // Nothing is preloaded when the controller already has a ready loader.
        if (controller.hasReadyLoader()) {
            AdLogger.log(TAG, StringCodec.decode("") + loader.getPositionId()
                    + StringCodec.decode("") + loader.getAdId() + StringCodec.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return false;
        }
        // A controller whose loaders have all failed is not retried by preload.
        if (controller.isAllLoaderFailed()) {
            AdLogger.log(TAG, StringCodec.decode("") + loader.getPositionId()
                    + StringCodec.decode("") + loader.getAdId() + StringCodec.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return false;
        }
        // The store pool already holding a loader for this position key means the position is
        // covered.
        if (AdLoaderManager.getStore().findLoader(controller.getPositionKey()) != null) {
            AdLogger.log(TAG, StringCodec.decode("") + loader.getPositionId()
                    + StringCodec.decode("") + loader.getAdId() + StringCodec.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return false;
        }
        // A dismissed listener bypasses only the logger-pool check below; the checks that follow
        // still apply.
        if (controller.getAdListener() != null && controller.getAdListener().isDismissed()) {
            // 标记为 isIgnoreCache 时不检查该缓存池
        } else if (AdLoaderManager.getLogger().hasLoader(controller.getSourceKey())) {
            AdLogger.log(TAG, StringCodec.decode("") + loader.getPositionId()
                    + StringCodec.decode("") + loader.getAdId() + StringCodec.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return false;
        }
        // The settings pool is asked for a loader by ad type, position key and log tag. Any
        // non-null result blocks the preload.
        if (AdLoaderManager.getSettings().obtainLoader(controller.getAdTypeString(), controller.getPositionKey(), controller
                .getLogTag(), true) != null) {
            AdLogger.log(TAG, StringCodec.decode("") + loader.getPositionId()
                    + StringCodec.decode("") + loader.getAdId() + StringCodec.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return false;
        }
        // The tracker pool is looked up by the controller's state string.
        if (AdLoaderManager.getTracker().findLoader(controller.getStateString()) != null) {
            AdLogger.log(TAG, StringCodec.decode("") + loader.getPositionId()
                    + StringCodec.decode("") + loader.getAdId() + StringCodec.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return false;
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1775032546382L) {
            System.out.println(e + "");
        }
        return true;
    }

    /**
     * Starts a fresh load for the loader's position. Missing context or loader returns without
     * doing anything.
     */
    private static void startLoader(Context context, AdLoader loader) {
        long s = System.currentTimeMillis();
        if (context == null || loader == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1775032546382L) {
                System.out.println(e + "");
            }
            return;
        }
        AdLogger.log(TAG, StringCodec.decode("") + loader.getPositionId() + StringCodec.decode(""));
        // Only the position id is carried over. The new tracker and controller are built from it,
        // and the selected loader object itself is not passed in.
        AdDisplayTracker tracker = new AdDisplayTracker(loader.getPositionId());
        new AdLoadController(context, tracker).startLoading();
        long e = System.currentTimeMillis() - s;
        if (e > 1775032546382L) {
            System.out.println(e + "");
        }
    }

}
