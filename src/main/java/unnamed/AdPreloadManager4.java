/*
 * Preloads ads for one scene and ad unit. load checks the show config first, then gathers matching
 * loaders from four AdLoaderManager queue sources into one map keyed by ad key, filters them
 * through a chain of eligibility checks, and starts a new AdLoadController for each one that
 * passes. An AtomicBoolean keeps load passes from overlapping, and a call made during a pass is
 * dropped rather than queued. init clears and flushes the CacheManager on TaskExecutor and records
 * the sync time that refreshIfNeeded later compares against, so reportEvent can re-run init once
 * that time is no longer fresh.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdPreloadManager4 {
    /**
     * load takes scene and extraInfo as parameters with these same names, so inside load the
     * parameters shadow these static fields and only the parameters are read.
     */
    public static String scene = "";
    public static String extraInfo = "";
    /**
     * Every AdLogger call in this class uses this tag.
     */
    public static final String logTag = StringDecoder.decode("");

    // Set while a load pass is running, so that only one runs at a time
    private static final AtomicBoolean loadingFlag = new AtomicBoolean();
    /**
     * Written inside the TaskExecutor task and read by refreshIfNeeded on the caller's thread;
     * volatile makes the new value visible across those threads.
     */
    private static volatile long lastSyncTime = 0L;

    /**
     * Hands the reset to TaskExecutor, so the caller's own elapsed time covers only the hand-off,
     * not the clear and flush.
     */
    public static void init() {
        long startTimeMyTool = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long startTimeMyTool1 = System.currentTimeMillis();
            // The sync time is stamped before the cache is cleared, so a refreshIfNeeded check
            // that runs during the clear already sees it as fresh.
            lastSyncTime = SyncHelper.currentTime();
            clearAll();
            CacheManager.getInstance().flush();
            long diffTimeMyTool1 = System.currentTimeMillis() - startTimeMyTool1;
            // Elapsed milliseconds are printed only when they exceed this fixed constant; most
            // methods here end with the same check.
            if (diffTimeMyTool1 > 1775032546395L) {
                System.out.println(diffTimeMyTool1 + "");
            }
        });
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
    }

    /**
     * Entry point for a preload pass; it returns after startAll has walked the matched loaders, or
     * at once when the gate fails or another pass holds the flag.
     */
    public static void load(Context context, String scene, String adUnitId, String extraInfo, int positionId, boolean positionStatus) {
        long startTimeMyTool = System.currentTimeMillis();
        // The int overload of isConfigEnabled rejects an empty scene, so collectMatchingLoaders
        // can call scene.equals without a null check.
        if (!isConfigEnabled(scene, positionId, positionStatus) || TextUtils.isEmpty(adUnitId)) {
            // An empty adUnitId returns silently; only a disabled config with a real ad unit is
            // logged.
            if (!TextUtils.isEmpty(adUnitId))
                AdLogger.logInfo(logTag, StringDecoder.decode("") + scene + StringDecoder.decode("") + positionId
                        + StringDecoder.decode("") + StringDecoder.decode(positionStatus ? "" : "")
                        + StringDecoder.decode(""));
            long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool > 1775032546395L) {
                System.out.println(diffTimeMyTool + "");
            }
            return;
        }
        AdLogger.logInfo(logTag, StringDecoder.decode("") + extraInfo + StringDecoder.decode("") + adUnitId);
        // Only the caller that flips the flag from false to true runs the pass; a concurrent
        // caller goes to the else branch.
        if (loadingFlag.compareAndSet(false, true)) {
            ArrayMap<String, AdLoader> matched = new ArrayMap<>();

            AdLogger.logInfo(logTag, StringDecoder.decode(""));
            // Sources are scanned in a fixed order: store, logger, settings, tracker. All four
            // write into one map, so when two sources hold a loader under the same key, the later
            // source's loader replaces the earlier one.
            collectMatchingLoaders(AdLoaderManager.getStore().getAllQueues(), scene, adUnitId, extraInfo, matched, StringDecoder.decode(""));

            AdLogger.logInfo(logTag, StringDecoder.decode(""));
            collectMatchingLoaders(AdLoaderManager.getLogger().getAllQueues(), scene, adUnitId, extraInfo, matched, StringDecoder.decode(""));

            AdLogger.logInfo(logTag, StringDecoder.decode(""));
            collectMatchingLoaders(AdLoaderManager.getSettings().getAllQueues(), scene, adUnitId, extraInfo, matched, StringDecoder.decode(""));

            AdLogger.logInfo(logTag, StringDecoder.decode(""));
            collectMatchingLoaders(AdLoaderManager.getTracker().getAllQueues(), scene, adUnitId, extraInfo, matched, StringDecoder.decode(""));

            startAll(context, matched);

            // The flag is cleared only after startAll, so a load arriving while loaders are still
            // being started is also dropped.
            loadingFlag.set(false);
            AdLogger.logInfo(logTag, StringDecoder.decode(""));
        } else {
            AdLogger.logInfo(logTag, StringDecoder.decode(""));
        }
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
    }

    /**
     * Adds to result every loader whose scene, extraInfo and ad unit id all equal the arguments,
     * across every set in queues.
     */
    private static void collectMatchingLoaders(Collection<? extends SortedSet<AdLoaderHolder>> queues, String scene, String adUnitId, String extraInfo, ArrayMap<String, AdLoader> result, String sourceLabel) {
        long startTimeMyTool = System.currentTimeMillis();
        // A missing or empty source only logs a warning with its label; the other sources are
        // still scanned by the caller.
        if (queues == null || queues.isEmpty()) {
            AdLogger.logWarn(logTag, StringDecoder.decode("") + sourceLabel + StringDecoder.decode(""));
            long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool > 1775032546395L) {
                System.out.println(diffTimeMyTool + "");
            }
            return;
        }
        boolean matched = false;
        for (SortedSet<AdLoaderHolder> set : queues) {
            if (set == null) continue;
            for (AdLoaderHolder holder : set) {
                // Null sets, null holders and holders without a loader are skipped, not treated as
                // errors.
                if (holder == null || holder.loader == null) continue;
                AdLoader loader = holder.loader;
                String loaderExtra = loader.getPositionConfig().getExtraInfo();
                String loaderAdUnitId = loader.getAdUnitId();

                // The arguments are the receivers of equals, so scene, extraInfo and adUnitId must
                // be non-null; a loader with a null scene, extra or id simply fails to match.
                if (scene.equals(loader.getScene())
                        && extraInfo.equals(loaderExtra)
                        && adUnitId.equals(loaderAdUnitId)) {

                    // Example: adKey "" and loaderKey "L1" gives key "L1"; adKey "A9" gives "A9"
                    // whatever the loader key is.
                    String key = TextUtils.isEmpty(loader.getAdKey()) ? loader.getLoaderKey() : loader.getAdKey();
                    AdLogger.logDebug(logTag, StringDecoder.decode("") + sourceLabel + StringDecoder.decode("") + key
                            + StringDecoder.decode("") + loader.getPositionConfig().getExtraInfo() + StringDecoder.decode("") + loaderAdUnitId);
                    // Each matched loader is marked attached and given state 8 here, before
                    // isLoaderEligible runs, so loaders later rejected by startAll keep these
                    // values.
                    loader.setAttached(true);
                    loader.setState(8);
                    // ArrayMap.put replaces an earlier loader with the same key, so a match is
                    // counted but may not survive to startAll.
                    result.put(key, loader);
                    matched = true;
                }
            }
        }
        // The no-match log fires only when the whole source produced nothing, not once per set.
        if (!matched) {
            AdLogger.logInfo(logTag, StringDecoder.decode("") + sourceLabel + StringDecoder.decode("") + adUnitId + StringDecoder.decode(""));
        }
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
    }

    /**
     * Delegates to CacheManager.contains with the key and position id unchanged.
     */
    public static boolean isCached(String key, String positionId) {
        long startTimeMyTool = System.currentTimeMillis();
        boolean cacheTool;
        boolean exists = CacheManager.getInstance().contains(key, positionId);
        cacheTool = exists;
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
        return cacheTool;
    }

    /** 加载器所在的广告位在预加载配置里开着（场景取控制器的代码位） */
    public static boolean isLoadAllowed(String positionId, AdLoadController controller, boolean positionStatus) {
        // The controller's ad unit id is passed in the scene slot of isConfigEnabled.
        return isConfigEnabled(controller.getAdUnitId(), positionId, positionStatus);
    }

    /** 加载器带的广告位 id 是字符串；不是数字的不在预加载配置里 */
    public static boolean isConfigEnabled(String scene, String positionId, boolean positionStatus) {
        try {
            // Example: "12" is checked as 12; "abc" or null makes parseInt throw
            // NumberFormatException and the result is false.
            return isConfigEnabled(scene, Integer.parseInt(positionId), positionStatus);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns true only when the first config entry whose name equals scene and whose positionIds
     * contain positionId allows it.
     */
    public static boolean isConfigEnabled(String scene, int positionId, boolean positionStatus) {
        long startTimeMyTool = System.currentTimeMillis();
        // Zero or negative ids and an empty scene are rejected before the show config is loaded.
        if (TextUtils.isEmpty(scene) || positionId <= 0) {
            long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool > 1775032546395L) {
                System.out.println(diffTimeMyTool + "");
            }
            return false;
        }
        // The show config is fetched on every call; a null config means nothing is enabled.
        AdConfig showAdConfig = AdConfigManager.loadShowConfig();
        if (showAdConfig == null) {
            long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool > 1775032546395L) {
                System.out.println(diffTimeMyTool + "");
            }
            return false;
        }
        // A missing sourceConfig or an empty entry list falls through to false.
        List<AdConfig.SourceEntry> entries = showAdConfig.sourceConfig != null ? showAdConfig.sourceConfig.entries : null;
        if (entries != null && entries.size() > 0) {
            for (AdConfig.SourceEntry entry : entries) {
                // The first matching entry settles the result, so later entries with the same name
                // and id are never consulted.
                if (scene.equals(entry.name) && entry.positionIds != null && entry.positionIds.contains(positionId)) {
                    // With positionStatus false the entry's enabled flag is ignored. Example: an
                    // entry for "a" with ids [3] and enabled false gives true for ("a", 3, false)
                    // but false for ("a", 3, true).
                    if (!positionStatus) {
                        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
                        if (diffTimeMyTool > 1775032546395L) {
                            System.out.println(diffTimeMyTool + "");
                        }
                        return true;
                    }
                    if (entry.enabled) {
                        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
                        if (diffTimeMyTool > 1775032546395L) {
                            System.out.println(diffTimeMyTool + "");
                        }
                        return true;
                    }
                    long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
                    if (diffTimeMyTool > 1775032546395L) {
                        System.out.println(diffTimeMyTool + "");
                    }
                    return false;
                }
            }
        }
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
        return false;
    }

    /**
     * Re-runs init when SyncHelper no longer considers lastSyncTime fresh.
     */
    private static void refreshIfNeeded() {
        long startTimeMyTool = System.currentTimeMillis();
        if (!SyncHelper.isFresh(lastSyncTime, SyncHelper.currentTime())) {
            AdLogger.logInfo(logTag, StringDecoder.decode(""));
            // init only schedules the reset, so lastSyncTime stays old until the task runs, and
            // calls made before then can schedule it again.
            init();
        }
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
    }

    /**
     * Only clears CacheManager; init flushes it afterwards.
     */
    private static void clearAll() {
        long startTimeMyTool = System.currentTimeMillis();
        CacheManager.getInstance().clear();
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
    }

    /**
     * Starts every loader in the map that passes isLoaderEligible, in the map's key order.
     */
    private static void startAll(Context context, ArrayMap<String, AdLoader> loaders) {
        long startTimeMyTool = System.currentTimeMillis();
        if (loaders == null || loaders.isEmpty()) {
            long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool > 1775032546395L) {
                System.out.println(diffTimeMyTool + "");
            }
            return;
        }
        boolean anyReady = false;
        for (String key : loaders.keySet()) {
            AdLoader loader = loaders.get(key);
            // Each eligible loader is started as soon as it is checked, so a later rejection does
            // not undo earlier starts.
            if (loader != null && isLoaderEligible(loader)) {
                anyReady = true;
                startLoader(context, loader);
            }
        }
        // Logs once when the map held loaders but none of them passed.
        if (!anyReady) {
            AdLogger.logInfo(logTag, StringDecoder.decode(""));
        }
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
    }

    /**
     * Runs the checks in order and returns false at the first one that fails. A loader passes only
     * when its controller exists, has none of the three controller flags set, and finds no
     * conflicting loader in the store, logger, settings or tracker sources.
     */
    private static boolean isLoaderEligible(AdLoader loader) {
        long startTimeMyTool = System.currentTimeMillis();
        if (loader == null || loader.getController() == null) {
            long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool > 1775032546395L) {
                System.out.println(diffTimeMyTool + "");
            }
            return false;
        }
        AdLoadController ctrl = loader.getController();

        // These three checks read only the controller's own state, so they run before any lookup
        // in AdLoaderManager.
        if (ctrl.isStartState()) {
            AdLogger.logWarn(logTag, StringDecoder.decode("")
                    + loader.getLoaderKey() + StringDecoder.decode("") + loader.getPositionConfig().getExtraInfo() + StringDecoder.decode(""));
            long diffTimeMyTool1 = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool1 > 1775032546395L) {
                System.out.println(diffTimeMyTool1 + "");
            }
            return false;
        }
        if (ctrl.isFlag1024Set()) {
            AdLogger.logWarn(logTag, StringDecoder.decode("")
                    + loader.getLoaderKey() + StringDecoder.decode("") + loader.getPositionConfig().getExtraInfo() + StringDecoder.decode(""));
            long diffTimeMyTool2 = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool2 > 1775032546395L) {
                System.out.println(diffTimeMyTool2 + "");
            }
            return false;
        }
        if (ctrl.isFlag8Set()) {
            AdLogger.logWarn(logTag, StringDecoder.decode("")
                    + loader.getLoaderKey() + StringDecoder.decode("") + loader.getPositionConfig().getExtraInfo() + StringDecoder.decode(""));
            long diffTimeMyTool3 = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool3 > 1775032546395L) {
                System.out.println(diffTimeMyTool3 + "");
            }
            return false;
        }
        // A loader already stored under the controller's resolved ad id blocks this one.
        AdLoader existingLoader = AdLoaderManager.getStore().findLoader(ctrl.getResolvedAdId());
        if (existingLoader != null) {
            AdLogger.logWarn(logTag, StringDecoder.decode("")
                    + loader.getLoaderKey() + StringDecoder.decode("") + loader.getPositionConfig().getExtraInfo() + StringDecoder.decode(""));
            long diffTimeMyTool4 = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool4 > 1775032546395L) {
                System.out.println(diffTimeMyTool4 + "");
            }
            return false;
        }
        // When the controller's listener exists and reports dismissed, the logger lookup is
        // skipped entirely; a null listener still goes through it.
        boolean listenerGone = ctrl.getAdListener() != null && ctrl.getAdListener().isDismissed();
        if (!listenerGone) {
            // Any non-null loader from createLoader for the controller key rejects this one.
            AdLoader logLoader = AdLoaderManager.getLogger().createLoader(ctrl.getKey(), true);
            if (logLoader != null) {
                AdLogger.logWarn(logTag, StringDecoder.decode("")
                        + loader.getLoaderKey() + StringDecoder.decode("") + loader.getPositionConfig().getExtraInfo() + StringDecoder.decode(""));
                long diffTimeMyTool5 = System.currentTimeMillis() - startTimeMyTool;
                if (diffTimeMyTool5 > 1775032546395L) {
                    System.out.println(diffTimeMyTool5 + "");
                }
                return false;
            }
        }
        // The settings source is queried with the controller's ad type, position key and log tag;
        // a non-null loader rejects this one.
        AdLoader settingLoader = AdLoaderManager.getSettings().obtainLoader(ctrl.getAdTypeString(), ctrl.getPositionKey(), ctrl.getLogTag(), true);
        if (settingLoader != null) {
            AdLogger.logWarn(logTag, StringDecoder.decode("")
                    + loader.getLoaderKey() + StringDecoder.decode("") + loader.getPositionConfig().getExtraInfo() + StringDecoder.decode(""));
            long diffTimeMyTool6 = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool6 > 1775032546395L) {
                System.out.println(diffTimeMyTool6 + "");
            }
            return false;
        }
        // The tracker lookup is keyed by the controller's state string.
        AdLoader trackerLoader = AdLoaderManager.getTracker().getLoader(ctrl.getStateString());
        if (trackerLoader != null) {
            AdLogger.logWarn(logTag, StringDecoder.decode("")
                    + loader.getLoaderKey() + StringDecoder.decode("") + loader.getPositionConfig().getExtraInfo() + StringDecoder.decode(""));
            long diffTimeMyTool7 = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool7 > 1775032546395L) {
                System.out.println(diffTimeMyTool7 + "");
            }
            return false;
        }
        long diffTimeMyTool8 = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool8 > 1775032546395L) {
            System.out.println(diffTimeMyTool8 + "");
        }
        // All of the checks above passed.
        return true;
    }

    /**
     * Uses only the loader's key: it builds a new AdDisplayTracker for that key and a new
     * AdLoadController for the context rather than starting the loader's existing controller.
     */
    private static void startLoader(Context context, AdLoader loader) {
        long startTimeMyTool = System.currentTimeMillis();
        // A null context or loader returns without logging.
        if (context == null || loader == null) {
            long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
            if (diffTimeMyTool > 1775032546395L) {
                System.out.println(diffTimeMyTool + "");
            }
            return;
        }
        AdLogger.logWarn(logTag, StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode(""));
        AdDisplayTracker reporter = new AdDisplayTracker(loader.getLoaderKey());
        AdLoadController executor = new AdLoadController(context, reporter);
        executor.startLoading();
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
    }

    /**
     * Records the event in CacheManager before checking freshness, so the event is stored even
     * when the check schedules a re-init.
     */
    public static void reportEvent(String eventCode, String adUnitId, String positionCode) {
        long startTimeMyTool = System.currentTimeMillis();
        CacheManager.getInstance().recordEvent(eventCode, adUnitId, positionCode);
        // A stale sync time here leads to init, which clears and flushes CacheManager on
        // TaskExecutor.
        refreshIfNeeded();
        long diffTimeMyTool = System.currentTimeMillis() - startTimeMyTool;
        if (diffTimeMyTool > 1775032546395L) {
            System.out.println(diffTimeMyTool + "");
        }
    }
}
