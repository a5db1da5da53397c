/*
 * Runs one ad-slot load as a chain of checks, then asks a server which ad to load and feeds the
 * new loader into existing loader queues. Each check that passes appends its code and elapsed time
 * to a shared StringBuilder trace. The first check that fails goes to reportStep, which sends
 * stats with that trace and calls the LoadCallback. Past the checks, a JSON report built from the
 * position config is posted. On success the response rewrites the position config, a new loader is
 * built and started, and collectAds scans the controller cache and four manager queue families for
 * loaders on the same source or placement. dispatchCandidates then hands the new loader to them.
 * One slot-name case skips the request and runs promoteLoader in a task passed to
 * ThreadUtils2.execute.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * Has only static members; all shared state is the static sExtraParams field plus the objects
 * passed between startAdLoad and its callbacks.
 */
public class AdLoadDispatcher {

    /**
     * Step and result codes for reportStep. A check that passes appends its own code to the trace,
     * and a check that fails sends its code as the final result, so a trace reads as the passed
     * codes followed by the failing one. CODE_SUCCESS is the only code for which reportStep calls
     * onResult instead of onReport.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_PENDING = 2;
    public static final int CODE_DUPLICATE = 3;
    public static final int CODE_NETWORK = 4;
    public static final int CODE_NO_MATCH = 5;
    public static final int CODE_DISPATCHED = 6;
    public static final int CODE_RESULT_PARSED = 7;
    public static final int CODE_RETRY = 8;
    public static final int CODE_LOADER_CREATED = 9;

    /**
     * startAdLoad runs its pre-request checks in this order: 21 (CODE_DISABLED), 22, 23, 24, 25,
     * 27, 28, then the slot-name step that reports 29. Codes 1 to 9 are used after the server
     * replies.
     */
    public static final int CODE_CACHE_CHECK = 22;
    public static final int CODE_NOT_READY = 23;
    public static final int CODE_SOURCE_MISSING = 24;
    public static final int CODE_TOKEN_EMPTY = 25;
    public static final int CODE_LOADER_FACTORY = 27;
    public static final int CODE_TYPE_MISMATCH = 28;
    public static final int CODE_AD_SHOWN = 29 ;

    /**
     * First check in startAdLoad: when AdConfigManager reports the feature as off, nothing else
     * runs and this code is reported.
     */
    public static final int CODE_DISABLED = 21;

    // collectMatches 的返回值
    public static final int MATCH_NONE = 1;
    /**
     * collectMatches starts at MATCH_NONE. Any source-id match sets MATCH_FOUND, even over an
     * earlier MATCH_PARTIAL. A placement-only match raises MATCH_NONE to MATCH_PARTIAL but never
     * lowers MATCH_FOUND. A finished source match returns MATCH_LOADED at once.
     */
    public static final int MATCH_FOUND = 2;
    public static final int MATCH_LOADED = 3;
    public static final int MATCH_PARTIAL = 4;

    /**
     * Static and shared by every load. It is applied only in debug config and only when non-empty,
     * by setUrl2 on the loader's position config just before the request name is read.
     */
    public static String sExtraParams;

    /**
     * reportStep calls onResult with two nulls for CODE_SUCCESS, and onReport with the code and
     * message for every other code.
     */
    public interface LoadCallback {
        void onResult(AdLoader previous, AdLoader current);

        /**
         * The default body makes no use of code or message, so an implementer that needs failure
         * details has to override it.
         */
        default void onReport(int code, String message) {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * One match produced by collectMatches. It holds the queue the match was found in, the matched
     * holder, and three routing flags that processCandidates reads to decide where the new loader
     * goes.
     */
    public static class CandidateHolder {
        /**
         * The queue in which the match was found. When there is no controller, processCandidates
         * adds the new loader to this same set.
         */
        private final SortedSet<AdLoaderHolder> candidates;

        /**
         * The matched entry. processCandidates sets its loader to STATE_LOADING with priority 16
         * whether or not the holder is primary.
         */
        private final AdLoaderHolder ad;

        /**
         * Set to true only for source-id matches. processCandidates registers the new loader only
         * for primary holders, so placement-only matches are just marked.
         */
        private boolean primary = false;
        /**
         * Comes from whether the queue label passed to collectMatches contains one decoded
         * substring. When a controller exists, an exclusive holder sends the new loader to
         * controller.forwardLoaderStats instead of a queue.
         */
        private boolean exclusive = false;
        /**
         * Comes from a second substring test on the queue label. It is read only for non-exclusive
         * holders whose controller is neither in start state nor has flag 1024 set; it picks the
         * settings queue over the store queue.
         */
        private boolean sticky = false;

        public CandidateHolder(SortedSet<AdLoaderHolder> candidates, AdLoaderHolder ad, boolean primary, boolean exclusive, boolean sticky) {
            this.candidates = candidates;
            this.ad = ad;
            this.primary = primary;
            this.exclusive = exclusive;
            this.sticky = sticky;
        }

        /**
         * Static accessors take the holder as an argument and read one field each; a null holder
         * throws NullPointerException. The raw SortedSet return type needs an unchecked cast at
         * call sites.
         */
        public static SortedSet getCandidates(CandidateHolder holder) {
            long startTime = System.currentTimeMillis();
            SortedSet<AdLoaderHolder> candidates = holder.candidates;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return candidates;
        }

        public static boolean isExclusive(CandidateHolder holder) {
            long startTime = System.currentTimeMillis();
            boolean exclusive = holder.exclusive;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return exclusive;
        }

        public static boolean isPrimary(CandidateHolder holder) {
            long startTime = System.currentTimeMillis();
            boolean primary = holder.primary;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return primary;
        }

        public static AdLoaderHolder getAd(CandidateHolder holder) {
            long startTime = System.currentTimeMillis();
            AdLoaderHolder ad = holder.ad;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return ad;
        }

        public static boolean isSticky(CandidateHolder holder) {
            long startTime = System.currentTimeMillis();
            boolean sticky = holder.sticky;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return sticky;
        }
    }

    public static void prepareLoad(Context context, String slotId, AdLoader ws, PositionConfigBean.PositionConfigItem positionConfig) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads total device RAM in bytes from ActivityManager.MemoryInfo.totalMem. Any Throwable,
     * including a null or mis-cast service, leaves the result at 0, so callers cannot tell a
     * failure from a zero reading.
     */
    public static long getTotalMemory() {
        long startTime = System.currentTimeMillis();
        long totalMemory = 0L;
        try {
            // The system-service name is passed as a decoded string, and the cast assumes the
            // result is an ActivityManager; a ClassCastException falls into the catch below.
            ActivityManager activityManager = (ActivityManager) AppSdk.getApplication()
                    .getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        } catch (Throwable ignored) {
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
        return totalMemory;
    }

    /**
     * Returns an empty JSONObject for a null config. Otherwise it fills position, source, device,
     * user, network and memory fields. If any put or getter throws, the catch stops filling, and
     * the fields added so far are still returned.
     */
    private static JSONObject buildReport(AdPositionConfig config) {
        long startTime = System.currentTimeMillis();
        JSONObject report = new JSONObject();
        if (config != null) {
            try {
                report.put(StringDecoder.decode(""), config.getPositionId());
                report.put(StringDecoder.decode(""), config.getBitrate());
                // The source version is added only when AdSourceManager finds a config for the
                // decoded key; otherwise that field is absent rather than null.
                AdSourceConfig platformInfo = AdSourceManager.findConfig(StringDecoder.decode(""));
                if (platformInfo != null) {
                    report.put(StringDecoder.decode(""), platformInfo.sourceVersion);
                }
                report.put(StringDecoder.decode(""), AccountState.INSTANCE.getDeviceId());
                report.put(StringDecoder.decode(""), config.getPlatform());
                report.put(StringDecoder.decode(""), config.getPlatformId());
                report.put(StringDecoder.decode(""), config.getChannel());
                report.put(StringDecoder.decode(""), config.getStyle());
                report.put(StringDecoder.decode(""), config.getSlotName());
                report.put(StringDecoder.decode(""), config.getSceneId());
                report.put(StringDecoder.decode(""), config.getSlotId());
                report.put(StringDecoder.decode(""), config.getSourceId());
                report.put(StringDecoder.decode(""), config.getStrategyId());
                report.put(StringDecoder.decode(""), config.getSessionId());
                report.put(StringDecoder.decode(""), config.getSdkVersion());
                report.put(StringDecoder.decode(""), config.getDisplayName2());
                report.put(StringDecoder.decode(""), DeviceInfo2.getNetworkType(AppSdk.getApplication()));
                report.put(StringDecoder.decode(""), AccountState.INSTANCE.getUserId());
                report.put(StringDecoder.decode(""), getTotalMemory());
            } catch (Exception ignored) {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
        return report;
    }

    /**
     * Public pass-through to processCandidates. It accepts a raw List that is treated as a List of
     * CandidateHolder, so other element types would fail with ClassCastException.
     */
    public static boolean dispatchCandidates(List list, AdLoader ws, boolean primary, String adInfoStr) {
        long startTime = System.currentTimeMillis();
        boolean result = processCandidates(list, ws, primary, adInfoStr);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns true when at least one primary holder received ws. With primary false, every primary
     * holder in the list registers ws, because the argument is not changed inside the loop. With
     * primary true, only the marking step runs. Null or empty lists return false and are not
     * cleared.
     */
    private static boolean processCandidates(List<CandidateHolder> list, AdLoader ws, boolean primary, String adInfoStr) {
        long startTime = System.currentTimeMillis();
        boolean flag = false;
        if (list != null && !list.isEmpty()) {
            Iterator<CandidateHolder> iter = list.iterator();
            while (iter.hasNext()) {
                CandidateHolder holder = iter.next();
                // Null holders and holders without a queue are skipped entirely, so their matched
                // loader is not marked either.
                if (holder == null) continue;
                if (CandidateHolder.getCandidates(holder) == null) continue;
                if (CandidateHolder.getAd(holder) != null) {
                    // Runs for primary and placement-only holders alike. The loader already in the
                    // queue is moved to loading and given priority 16 before any routing decision.
                    CandidateHolder.getAd(holder).loader.setState(AdLoader.STATE_LOADING);
                    CandidateHolder.getAd(holder).loader.setPriority(16);
                    if (AppSdk.isConfigDebug()) {
                        AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + CandidateHolder.getAd(holder).toString());
                    }
                }
                // Routing happens only when the caller has not already dispatched (primary false)
                // and this holder came from a source-id match.
                if (!primary && CandidateHolder.isPrimary(holder)) {
                    boolean sticky = !CandidateHolder.isExclusive(holder);
                    AdLoadController controller = ws.getController();
                    if (controller != null) {
                        if (sticky) {
                            // With a controller and a non-exclusive holder, the destination is
                            // chosen in this order: the logger keyed by controller key when in
                            // start state; else the tracker keyed by state string when flag 1024
                            // is set; else settings keyed by ad-type string for sticky holders;
                            // else the store via addLoader2 keyed by resolved ad id.
                            if (controller.isStartState()) {
                                AdLoaderManager.getLogger().addLoader(controller.getKey(), ws);
                                if (AppSdk.isConfigDebug()) {
                                    AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + describeLoader(ws));
                                }
                            } else if (controller.isFlag1024Set()) {
                                AdLoaderManager.getTracker().addLoader(controller.getStateString(), ws);
                                if (AppSdk.isConfigDebug()) {
                                    AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + describeLoader(ws));
                                }
                            } else {
                                if (CandidateHolder.isSticky(holder)) {
                                    AdLoaderManager.getSettings().addLoader(controller.getAdTypeString(), ws);
                                    if (AppSdk.isConfigDebug()) {
                                        AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + describeLoader(ws));
                                    }
                                } else {
                                    AdLoaderManager.getStore().addLoader2(controller.getResolvedAdId(), ws);
                                    if (AppSdk.isConfigDebug()) {
                                        AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + describeLoader(ws));
                                    }
                                }
                            }
                        } else {
                            // Exclusive holders with a controller never enter a manager queue; ws
                            // is handed to the controller under its resolved ad id.
                            controller.forwardLoaderStats(controller.getResolvedAdId(), ws);
                            if (AppSdk.isConfigDebug()) {
                                AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + describeLoader(ws));
                            }
                        }
                    } else {
                        // Without a controller, ws goes into the matched holder's own queue. For
                        // non-exclusive holders its timer is stopped first.
                        if (sticky) {
                            ws.stopTimer();
                        }
                        CandidateHolder.getCandidates(holder).add(AdLoaderHolder.wrap(ws));
                        if (AppSdk.isConfigDebug()) {
                            AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + describeLoader(ws));
                        }
                    }
                    // Set only inside the primary branch, so placement-only holders never make the
                    // method return true.
                    flag = true;

                }


            }
            // The list is cleared even when nothing was registered. Callers that reuse one list
            // across several collectAds calls therefore get a fresh list after each dispatch.
            list.clear();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
        return flag;
    }

    /**
     * Scans every queue and appends holders to candidateList. A loader whose source equals slotId
     * adds a primary holder, unless it is finished, in which case MATCH_LOADED is returned at once
     * and entries already added are kept. Separately, a loader whose position key equals a decoded
     * constant, whose placement id equals platform and which is not preloaded adds a non-primary
     * holder, so one loader can be added twice. slotId and platform must be non-null. Example: a
     * placement match followed by an unfinished source match yields two holders and MATCH_FOUND.
     */
    private static int collectMatches(Collection<? extends SortedSet<AdLoaderHolder>> repositories, String platform, String slotId, List<CandidateHolder> candidateList, String loaderType, String adInfoStr) {
        long startTime = System.currentTimeMillis();
        if (repositories == null || repositories.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return MATCH_NONE;
        }

        int resultCode = MATCH_NONE;

        Iterator<? extends SortedSet<AdLoaderHolder>> iter = repositories.iterator();
        while (iter.hasNext()) {
            SortedSet<AdLoaderHolder> candidates = iter.next();
            if (candidates == null) continue;

            // 遍历候选队列中的广告加载器，寻找匹配的广告
            Iterator<AdLoaderHolder> innerIter = candidates.iterator();
            while (innerIter.hasNext()) {
                AdLoaderHolder ad = innerIter.next();
                if (ad == null) continue;
                AdLoader loader = ad.loader;
                if (loader == null) continue;

                // slotId.equals is used, so a null loader source simply fails the test, but a null
                // slotId would throw.
                if (slotId.equals(loader.getSource())) {
                    if (loader.isFinished()) {
                        if (AppSdk.isConfigDebug()) {
                            AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + loaderType + StringDecoder.decode("") + ad.toString());
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1775032546353L) {
                            System.out.println(elapsed + "");
                        }
                        return MATCH_LOADED;
                    }

                    if (AppSdk.isConfigDebug()) {
                        AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + loaderType + StringDecoder.decode("") + ad.toString());
                    }
                    resultCode = MATCH_FOUND;

                    // The exclusive and sticky flags come from substrings of loaderType, the label
                    // of the queue family, so routing in processCandidates depends on which family
                    // the match was found in.
                    CandidateHolder holderCandidate = new CandidateHolder(candidates, ad, true, loaderType.contains(StringDecoder.decode("")), loaderType.contains(StringDecoder.decode("")));
                    candidateList.add(holderCandidate);
                }
                // A loader without a position config gets a null key, which the equals below
                // rejects, so it can only match by source.
                String adPositionKey = (loader.getPositionConfig() != null) ? loader.getPositionConfig().getAdPositionKey() : null;

                if (StringDecoder.decode("").equals(adPositionKey)) {
                    if (platform.equals(loader.getPlacementId()) && !loader.isPreloaded()) {
                        if (AppSdk.isConfigDebug()) {
                            AdLogger.log(StringDecoder.decode(""), adInfoStr + StringDecoder.decode("") + loaderType + StringDecoder.decode("") + ad.toString());
                        }
                        // A placement match never lowers the result: MATCH_FOUND stays, and only
                        // MATCH_NONE becomes MATCH_PARTIAL.
                        if (resultCode == MATCH_NONE) {
                            resultCode = MATCH_PARTIAL;
                        }

                        CandidateHolder sticky = new CandidateHolder(candidates, ad, false, loaderType.contains(StringDecoder.decode("")), loaderType.contains(StringDecoder.decode("")));
                        candidateList.add(sticky);
                    }
                }
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
        return resultCode;
    }

    /**
     * Public raw-typed entry to collectMatches. repository must hold SortedSets of AdLoaderHolder
     * and candidateList receives CandidateHolder objects.
     */
    public static int collectAds(Collection repository, String platform, String slotId, List candidateList, String loaderType, String adInfoStr) {
        long startTime = System.currentTimeMillis();
        int result = collectMatches(repository, platform, slotId, candidateList, loaderType, adInfoStr);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Builds a debug label from type, priority, fill count, position key and state. A null loader
     * gives an empty string, but a loader whose getPositionConfig returns null throws
     * NullPointerException here.
     */
    private static String describeLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return "";
        }
        String description = StringDecoder.decode("") + loader.getAdType()
                + StringDecoder.decode("") + loader.getAdType()
                + StringDecoder.decode("") + loader.getPriority()
                + StringDecoder.decode("") + loader.getPositionConfig().getFillCount()
                + StringDecoder.decode("") + loader.getPositionConfig().getAdPositionKey()
                + StringDecoder.decode("") + loader.getState()
                + StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
        return description;
    }

    /**
     * Final step for every exit of startAdLoad. It logs in debug config. When resultOver is true
     * it appends the final code and the time since performAvailableTime to the trace, then sends
     * stats with the config, response, step times and total response time. Last, it calls the
     * callback if one is given. Every caller in this class passes resultOver true.
     */
    private static void reportStep(int code, String message, String slotKey, LoadCallback callback, boolean resultOver, JSONObject config, JSONObject resp, long requestTime, long performAvailableTime, long step1Time, long step2Time, StringBuilder stringBuilder) {
        long startTime = System.currentTimeMillis();

        if (AppSdk.isConfigDebug()) {
            AdLogger.log(StringDecoder.decode(""), slotKey + message);
        }

        if (resultOver) {
            //埋点
            long response = Math.max(SystemClock.uptimeMillis() - requestTime, 0);

            stringBuilder.append(code);
            stringBuilder.append(StringDecoder.decode(""));
            stringBuilder.append(SystemClock.uptimeMillis() - performAvailableTime);
            stringBuilder.append(StringDecoder.decode(""));

            StatsReporter.report(config, resp, code, message, step1Time, step2Time, response, stringBuilder.toString());
        }

        // A null callback is allowed; stats are still reported above.
        if (callback != null) {
            if (code == CODE_SUCCESS) {
                callback.onResult(null, null);
            } else {
                callback.onReport(code, message);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Each check resets performAvailableTime after it passes, so every duration in the trace
     * covers just one step. requestTime stays fixed, so the step1Time values passed on failure
     * measure time since the start. The request-side callbacks capture requestName, requestTime,
     * stringBuilder, reportInfo and the mutated positionConfig.
     */
    private static void startAdLoad(Context context, String slotId, AdLoader loaderWrapper, PositionConfigBean.PositionConfigItem positionConfig, LoadCallback callback) {
        long startTime = System.currentTimeMillis();
        long requestTime = SystemClock.uptimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        // Prefix for logs and reports until platform and ad id are known and adSourceKey takes
        // over.
        String slotKey = StringDecoder.decode("");

        if (AppSdk.isConfigDebug()) {
            AdLogger.log(StringDecoder.decode(""), slotKey + StringDecoder.decode(""));
        }

        // Holds slotId and, after the name check, the request name; it is the stats config for
        // every pre-request failure.
        JSONObject requestParam = new JSONObject();
        try {
            requestParam.put(StringDecoder.decode(""), slotId);
        } catch (Exception ignored) {
        }

        long performAvailableTime = SystemClock.uptimeMillis();
        if (!AdConfigManager.getInstance().isFeatureEnabled()) {
            reportStep(CODE_DISABLED, StringDecoder.decode(""), slotKey, callback, true, requestParam, null, requestTime, performAvailableTime, SystemClock.uptimeMillis() - requestTime, 0, stringBuilder);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        stringBuilder.append(CODE_DISABLED);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(SystemClock.uptimeMillis() - performAvailableTime);
        stringBuilder.append(StringDecoder.decode(""));

        performAvailableTime = SystemClock.uptimeMillis();

        // Both the existing loader and its position config are required; either being null ends
        // the load with CODE_CACHE_CHECK.
        if (loaderWrapper == null || positionConfig == null) {
            reportStep(CODE_CACHE_CHECK, StringDecoder.decode(""), slotKey, callback, true, requestParam, null, requestTime, performAvailableTime, SystemClock.uptimeMillis() - requestTime, 0, stringBuilder);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        stringBuilder.append(CODE_CACHE_CHECK);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(SystemClock.uptimeMillis() - performAvailableTime);
        stringBuilder.append(StringDecoder.decode(""));
        performAvailableTime = SystemClock.uptimeMillis();

        // The loader must not be finished and must have none of flags 2, 4, 8 or 16. The same test
        // is repeated in onSuccess because the state can change while the request is in flight.
        if (loaderWrapper.isFinished() || loaderWrapper.hasFlag(2) || loaderWrapper.hasFlag(4) || loaderWrapper.hasFlag(8) || loaderWrapper.hasFlag(16)) {
            reportStep(CODE_NOT_READY, StringDecoder.decode(""), slotKey, callback, true, requestParam, null, requestTime, performAvailableTime, SystemClock.uptimeMillis() - requestTime, 0, stringBuilder);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        stringBuilder.append(CODE_NOT_READY);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(SystemClock.uptimeMillis() - performAvailableTime);
        stringBuilder.append(StringDecoder.decode(""));
        performAvailableTime = SystemClock.uptimeMillis();

        // Extends the prefix with the position config's ad platform and ad id; later logs and
        // reports use this key.
        String adSourceKey = slotKey + StringDecoder.decode("") + positionConfig.getAdPlatform() + StringDecoder.decode("") + positionConfig.getAdId() + StringDecoder.decode("");
        AdPositionConfig adPositionConfig = loaderWrapper.getPositionConfig();
        if (adPositionConfig == null) {
            reportStep(CODE_SOURCE_MISSING, StringDecoder.decode(""), adSourceKey, callback, true, requestParam, null, requestTime, performAvailableTime, SystemClock.uptimeMillis() - requestTime, 0, stringBuilder);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        stringBuilder.append(CODE_SOURCE_MISSING);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(SystemClock.uptimeMillis() - performAvailableTime);
        stringBuilder.append(StringDecoder.decode(""));
        performAvailableTime = SystemClock.uptimeMillis();

        if (AppSdk.isConfigDebug() && !TextUtils.isEmpty(sExtraParams)) {
            adPositionConfig.setUrl2(sExtraParams);
        }

        // An empty display name stops the load with CODE_TOKEN_EMPTY. A non-empty one is added to
        // requestParam and later passed to traceCall when the response is unusable.
        String requestName = adPositionConfig.getDisplayName2();
        if (TextUtils.isEmpty(requestName)) {
            reportStep(CODE_TOKEN_EMPTY, StringDecoder.decode(""), adSourceKey, callback, true, requestParam, null, requestTime, performAvailableTime, SystemClock.uptimeMillis() - requestTime, 0, stringBuilder);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return;
        } else {
            try {
                requestParam.put(StringDecoder.decode(""), requestName);
            } catch (Exception e) {
            }

        }

        stringBuilder.append(CODE_TOKEN_EMPTY);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(SystemClock.uptimeMillis() - performAvailableTime);
        stringBuilder.append(StringDecoder.decode(""));
        performAvailableTime = SystemClock.uptimeMillis();
        // A missing adapter, or one that is a FallbackAdapter, counts as no usable source and ends
        // the load with CODE_LOADER_FACTORY.
        AdRequest generatorFactory = AdSourceManager.getInstance().getAdapter(StringDecoder.decode(""));

        if (generatorFactory == null || generatorFactory instanceof FallbackAdapter) {
            reportStep(CODE_LOADER_FACTORY, StringDecoder.decode(""), adSourceKey, callback, true, requestParam, null, requestTime, performAvailableTime, SystemClock.uptimeMillis() - requestTime, 0, stringBuilder);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        stringBuilder.append(CODE_LOADER_FACTORY);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(SystemClock.uptimeMillis() - performAvailableTime);
        stringBuilder.append(StringDecoder.decode(""));
        performAvailableTime = SystemClock.uptimeMillis();

        int typecode = loaderWrapper.getAdType();
        // Only types 1, 3, 4, 5, 6 and 8 continue. Any other, for example 2 or 7, reports
        // CODE_TYPE_MISMATCH with the type appended to the message and step1Time 0.
        if (typecode != 6 && typecode != 5 && typecode != 4 && typecode != 3 && typecode != 1 && typecode != 8) {
            reportStep(CODE_TYPE_MISMATCH, StringDecoder.decode("") + typecode, adSourceKey, callback, true, requestParam, null, requestTime, performAvailableTime, 0, 0, stringBuilder);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        stringBuilder.append(CODE_TYPE_MISMATCH);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(SystemClock.uptimeMillis() - performAvailableTime);
        stringBuilder.append(StringDecoder.decode(""));
        // Start of the slot-name step; it is the base for the CODE_AD_SHOWN duration on both
        // branches below.
        long slotCheckTime = SystemClock.uptimeMillis();
        String s = adPositionConfig.getSlotName();
        // A slot name equal to the decoded constant, ignoring case, means no server request.
        // promoteLoader runs inside the task, and its result picks the message suffix for the
        // CODE_AD_SHOWN report, which also calls the callback from that task.
        if (StringDecoder.decode("").equalsIgnoreCase(s)) {
            ThreadUtils2.execute(() -> {
                long lambdaStartTime = System.currentTimeMillis();
                boolean promote = promoteLoader(loaderWrapper, adSourceKey);
                AdLoadDispatcher.reportStep(CODE_AD_SHOWN, StringDecoder.decode("") + StringDecoder.decode(promote ? "" : ""), adSourceKey, callback, true, requestParam, null, requestTime, slotCheckTime, 0, 0, stringBuilder);
                long lambdaElapsed = System.currentTimeMillis() - lambdaStartTime;
                if (lambdaElapsed > 1775032546353L) {
                    System.out.println(lambdaElapsed + "");
                }
            });
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        stringBuilder.append(CODE_AD_SHOWN);
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(SystemClock.uptimeMillis() - slotCheckTime);
        stringBuilder.append(StringDecoder.decode(""));
        // Serves as the request body and later as the stats config for every response-side report.
        JSONObject reportInfo = buildReport(adPositionConfig);

        // Time spent before the request is posted; every response-side report passes it as
        // step1Time.
        long currentTimeDiff = SystemClock.uptimeMillis() - requestTime;
        if (AppSdk.isConfigDebug()) {
            AdLogger.log(StringDecoder.decode(""), adSourceKey + StringDecoder.decode(""));
        }

        // Exactly one of the two handlers is expected to run; both report through logStep and
        // reuse the same trace builder.
        ApiRequestHelper.postRequest(AppSdk.getApplication(), reportInfo, new ApiCallbacks2.SuccessCallback<JSONObject>() {
            public void onSuccess(JSONObject jsonObject) {
                long onSuccessTime = System.currentTimeMillis();
                String adbody = adSourceKey;

                if (AppSdk.isConfigDebug()) {

                    AdLogger.log(StringDecoder.decode(""), adbody + StringDecoder.decode(""));
                }

                // Marks when the response arrived; each later report passes the time since then as
                // step2Time.
                long toRequestTime = SystemClock.uptimeMillis();
                long requestQutto = SystemClock.uptimeMillis();
                // A null body is reported as CODE_RESULT_PARSED with no response attached.
                if (jsonObject == null) {
                    traceCall(requestName);
                    logStep(CODE_RESULT_PARSED, StringDecoder.decode(""), adbody, callback, true, reportInfo, null, requestTime, requestQutto, currentTimeDiff, SystemClock.uptimeMillis() - toRequestTime, stringBuilder);
                    long onSuccessTime1 = System.currentTimeMillis();
                    long result = onSuccessTime1 - onSuccessTime;
                    if (result > 1775032546352L) {
                        System.out.println(result + "");
                    }
                    return;
                }

                stringBuilder.append(CODE_RESULT_PARSED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - requestQutto).append(StringDecoder.decode(""));
                long responseDispatchTime = SystemClock.uptimeMillis();

                // Missing fields fall back to defaults: empty strings, eCPM -1.0, code -1. The
                // check below rejects empty ad id, user id or platform and any negative eCPM, so
                // an absent eCPM fails. The code value is not validated. userId and platform are
                // only checked for emptiness here.
                String adId = jsonObject.optString(StringDecoder.decode(""), "");
                double thirdEcpm = jsonObject.optDouble(StringDecoder.decode(""), -1.0);
                int code = jsonObject.optInt(StringDecoder.decode(""), -1);
                String userId = jsonObject.optString(StringDecoder.decode(""), "");
                String platform = jsonObject.optString(StringDecoder.decode(""), "");

                // Log key that also carries the ad id returned by the server.
                String slotKeyx = adbody + StringDecoder.decode("") + adId + StringDecoder.decode("");

                if (TextUtils.isEmpty(adId) || thirdEcpm < 0 || TextUtils.isEmpty(userId) || TextUtils.isEmpty(platform)) {
                    traceCall(requestName);
                    logStep(CODE_DUPLICATE, StringDecoder.decode(""), slotKeyx, callback, true, reportInfo, jsonObject, requestTime, responseDispatchTime, currentTimeDiff, SystemClock.uptimeMillis() - toRequestTime, stringBuilder);
                    long onSuccessTime1 = System.currentTimeMillis();
                    long result = onSuccessTime1 - onSuccessTime;
                    if (result > 1775032546352L) {
                        System.out.println(result + "");
                    }
                    return;
                }

                stringBuilder.append(CODE_DUPLICATE).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - responseDispatchTime).append(StringDecoder.decode(""));
                long setupFallbackTime = SystemClock.uptimeMillis();

                // Rechecks the old loader after the network round trip; if it has finished or
                // gained a blocking flag meanwhile, the result is dropped with CODE_RETRY.
                if (loaderWrapper.isFinished() || loaderWrapper.hasFlag(2) || loaderWrapper.hasFlag(4) || loaderWrapper.hasFlag(8) || loaderWrapper.hasFlag(16)) {
                    logStep(CODE_RETRY, StringDecoder.decode(""), slotKeyx, callback, true, reportInfo, jsonObject, requestTime, setupFallbackTime, currentTimeDiff, SystemClock.uptimeMillis() - toRequestTime, stringBuilder);
                    long successTime = System.currentTimeMillis();
                    long println = successTime - onSuccessTime;
                    if (println > 1775032546352L) {
                        System.out.println(println + "");
                    }
                    return;

                }

                stringBuilder.append(CODE_RETRY).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - setupFallbackTime).append(StringDecoder.decode(""));
                setupFallbackTime = SystemClock.uptimeMillis();

                // Read from the old loader's config before positionConfig is rewritten. The
                // platform and slot id become the placement and source used to search the queues;
                // the channel goes to setupLoader.
                String adBackupPlatform = adPositionConfig.getPlatform();
                String adBackupSlotId = adPositionConfig.getSlotId();
                String channel = adPositionConfig.getChannel();

                // positionConfig is changed in place, so the caller's object now describes the
                // server-chosen ad: platform, id, prefixed name and type name, position type as ad
                // type, and the returned eCPM.
                positionConfig.setAdPlatform(StringDecoder.decode(""));
                positionConfig.setAdId(adId);
                positionConfig.setAdName(StringDecoder.decode("") + positionConfig.getAdName());
                positionConfig.setAdType(positionConfig.getAdPositionType());
                positionConfig.setAdTypeName(StringDecoder.decode("") + positionConfig.getAdTypeName());
                positionConfig.setThirdEcpm(thirdEcpm);
                // Bid priority comes from the product config for the old loader's ad type.
                int bid = ConfigManager2.getInstance().getProdConfig(typecode).priority;

                long adLoadTime = SystemClock.uptimeMillis() - requestTime;
                // The old loader's listener is passed as bid config only when it implements
                // AdBidConfig; otherwise null.
                AdBidConfig bidConfig = loaderWrapper.getAdListener() instanceof AdBidConfig ? (AdBidConfig) loaderWrapper.getAdListener() : null;

                AdLoader newLoader = AdLoadHelper.setupLoader(adBackupPlatform, context, positionConfig, bidConfig, loaderWrapper.getSlotState(), loaderWrapper.getAdDisplayTracker(), adLoadTime, channel, loaderWrapper.getController(), bid);

                // A null loader from setupLoader ends the load with CODE_LOADER_CREATED.
                if (newLoader == null) {
                    logStep(CODE_LOADER_CREATED, StringDecoder.decode(""), slotKeyx, callback, true, reportInfo, jsonObject, requestTime, setupFallbackTime, currentTimeDiff, SystemClock.uptimeMillis() - toRequestTime, stringBuilder);
                    long println = System.currentTimeMillis();
                    long prepareLoadTime = println - onSuccessTime;
                    if (prepareLoadTime > 1775032546352L) {
                        System.out.println(prepareLoadTime + "");
                    }
                    return;
                }

                if (AppSdk.isConfigDebug()) {
                    AdLogger.log(StringDecoder.decode(""), slotKeyx + StringDecoder.decode(""));
                }

                stringBuilder.append(CODE_LOADER_CREATED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - setupFallbackTime).append(StringDecoder.decode(""));
                requestQutto = SystemClock.uptimeMillis();
                boolean shown = false;
                // The new loader's config records the original request start and the server code,
                // and is marked not secure.
                newLoader.getPositionConfig().setStartTime(requestTime);
                newLoader.getPositionConfig().setCode(code);
                newLoader.getPositionConfig().setSecure(false);


                // Auto-show on the old loader marks the new one as a preload cache; the timeout is
                // carried over below.
                if (loaderWrapper.isAutoShow()) {
                    newLoader.markPreloadCache();
                }

                newLoader.setTimeoutMillis(loaderWrapper.getTimeoutMillis());

                //展示信息
                JSONObject shownInfo = new JSONObject();
                // reportInfo itself gains the request time, so later stats calls receive it with
                // that extra field; shownInfo pairs it with the raw response for startLoad and
                // onShown.
                try {
                    reportInfo.put(StringDecoder.decode(""), requestTime);
                    shownInfo.put(StringDecoder.decode(""), reportInfo);
                    shownInfo.put(StringDecoder.decode(""), jsonObject);
                } catch (Exception e) {
                }

                // If the new loader refuses to start, the load ends with CODE_DISPATCHED and no
                // queues are searched.
                if (!newLoader.startLoad(shownInfo)) {
                    logStep(CODE_DISPATCHED, StringDecoder.decode(""), slotKeyx, callback, true, reportInfo, jsonObject, requestTime, requestQutto, currentTimeDiff, SystemClock.uptimeMillis() - toRequestTime, stringBuilder);
                    long println = System.currentTimeMillis();
                    long prepareLoadTime = println - onSuccessTime;
                    if (prepareLoadTime > 1775032546352L) {
                        System.out.println(prepareLoadTime + "");
                    }
                    return;
                }

                if (AppSdk.isConfigDebug()) {
                    AdLogger.log(StringDecoder.decode(""), slotKeyx + StringDecoder.decode(""));
                }

                stringBuilder.append(CODE_DISPATCHED).append(StringDecoder.decode("")).append(SystemClock.uptimeMillis() - requestQutto).append(StringDecoder.decode(""));
                requestQutto = SystemClock.uptimeMillis();

                // One list is shared by every query. dispatchCandidates clears it after each call,
                // but a MATCH_PARTIAL seen before any dispatch is not processed, so its holders
                // stay and are handled by the next dispatch.
                List<CandidateHolder> candidateList = new ArrayList<>();

                List<Pair> queries = new ArrayList<>();

                // Query order is the controller cache when present, then the store, logger,
                // settings and tracker. Each label becomes loaderType in collectMatches and
                // decides the routing flags.
                if (loaderWrapper.getController() != null) {
                    queries.add(new Pair(StringDecoder.decode(""), loaderWrapper.getController().resolveLoaderCache().getAllQueues()));
                }
                queries.add(new Pair(StringDecoder.decode(""), AdLoaderManager.getStore().getAllQueues()));
                queries.add(new Pair(StringDecoder.decode(""), AdLoaderManager.getLogger().getAllQueues()));
                queries.add(new Pair(StringDecoder.decode(""), AdLoaderManager.getSettings().getAllQueues()));
                queries.add(new Pair(StringDecoder.decode(""), AdLoaderManager.getTracker().getAllQueues()));

                for (Pair pair : queries) {
                    int matchResult = AdLoadDispatcher.collectAds((Collection) pair.second, adBackupPlatform, adBackupSlotId, candidateList, (String) pair.first, slotKeyx);
                    // A finished loader already on this source in any family ends the load as
                    // CODE_PENDING.
                    if (matchResult == MATCH_LOADED) {
                        logStep(CODE_PENDING, StringDecoder.decode(""), slotKeyx, callback, true, reportInfo, jsonObject, requestTime, requestQutto, currentTimeDiff, SystemClock.uptimeMillis() - toRequestTime, stringBuilder);
                        long callTime = System.currentTimeMillis();
                        long currentTime = callTime - onSuccessTime;
                        if (currentTime > 1775032546352L) {
                            System.out.println(currentTime + "");
                        }
                        return;
                    }

                    // The first MATCH_FOUND registers the new loader. If any primary holder
                    // accepted it, the load reports CODE_SUCCESS and calls onShown. When the old
                    // controller has flag 8 and the new loader auto-shows, showLoader is called
                    // with -2.
                    if (matchResult == MATCH_FOUND && !shown) {
                        shown = AdLoadDispatcher.dispatchCandidates(candidateList, newLoader, shown, slotKeyx);
                        if (shown) {
                            logStep(CODE_SUCCESS, StringDecoder.decode(""), slotKeyx, callback, true, reportInfo, jsonObject, requestTime, requestQutto, currentTimeDiff, SystemClock.uptimeMillis() - toRequestTime, stringBuilder);
                            newLoader.onShown(shownInfo);
                            if (loaderWrapper != null && loaderWrapper.getController() != null && loaderWrapper.getController().isFlag8Set() && newLoader.isAutoShow()) {
                                AdLoaderDispatcher.showLoader(newLoader, -2);
                            }
                        }
                    } else if ((matchResult == MATCH_PARTIAL || matchResult == MATCH_FOUND) && shown) {
                        AdLoadDispatcher.dispatchCandidates(candidateList, newLoader, true, slotKeyx);
                    } else if (matchResult == MATCH_NONE && AppSdk.isConfigDebug()) {
                        AdLogger.log(StringDecoder.decode(""), slotKeyx + StringDecoder.decode("") + (String) pair.first + StringDecoder.decode(""));
                    }
                }

                // Reports CODE_NO_MATCH when no query produced a primary holder that accepted the
                // new loader.
                if (!shown) {
                    logStep(CODE_NO_MATCH, StringDecoder.decode(""), slotKeyx, callback, true, reportInfo, jsonObject, requestTime, requestQutto, currentTimeDiff, SystemClock.uptimeMillis() - toRequestTime, stringBuilder);
                }

                if (AppSdk.isConfigDebug()) {
                    AdLogger.log(StringDecoder.decode(""), slotKeyx + StringDecoder.decode(""));
                }

                long callTime = System.currentTimeMillis();
                long currentTime = callTime - onSuccessTime;
                if (currentTime > 1775032546352L) {
                    System.out.println(currentTime + "");
                }
            }

            // Casts the raw result to JSONObject and reuses onSuccess; a non-JSONObject value
            // throws ClassCastException.
            public void onReport(Object o) {

                long toReportTime = System.currentTimeMillis();
                onSuccess((JSONObject) o);
                long toDetectTime = System.currentTimeMillis();
                long detectTimeDiff = toDetectTime - toReportTime;
                if (detectTimeDiff > 1775032546352L) {
                    System.out.println(detectTimeDiff + "");
                }
            }
        }, new ApiCallbacks2.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {

                long onErrorTime = System.currentTimeMillis();

                // The message is a decoded prefix followed by the error's message when an error is
                // given. A null error leaves the prefix alone, and the report carries no response
                // and step2Time 0.
                String msg = StringDecoder.decode("");
                if (error != null) {

                    if (error instanceof YGServerError) {
                        msg = msg + ((YGServerError) error).getMessage();
                    } else {

                        msg = msg + error.getMessage();
                    }
                }

                logStep(CODE_NETWORK, msg, adSourceKey, callback, true, reportInfo, null, requestTime, SystemClock.uptimeMillis(), currentTimeDiff, 0, stringBuilder);

                long onErrorTime1 = System.currentTimeMillis();
                long onErrorTimeDiff = onErrorTime1 - onErrorTime;
                if (onErrorTimeDiff > 1775032546353L) {
                    System.out.println(onErrorTimeDiff + "");
                }
            }
        });

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Public pass-through so the anonymous callbacks report exactly as the synchronous checks do.
     */
    public static void logStep(int code, String message, String slotKey, LoadCallback callback,
                               boolean resultOver, JSONObject config,
                               JSONObject resp, long requestTime, long performAvailableTime,
                               long step1Time, long step2Time, StringBuilder stringBuilder) {
        long startTime = System.currentTimeMillis();

        reportStep(code, message, slotKey, callback, resultOver, config, resp, requestTime, performAvailableTime, step1Time, step2Time, stringBuilder);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards the request name to logDebug when the server response is null or missing required
     * fields.
     */
    public static void traceCall(String s) {
        long startTime = System.currentTimeMillis();
        logDebug(s);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
    }

    private static void logDebug(String message) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * 在各队列中查找该加载器；若同一位置已有满足条件的其他加载器，
     * 则将该加载器（或其所在的持有者）标记为加载中并调整优先级。
     */
    private static boolean promoteLoader(AdLoader loader, String slotId) {
        // Returns true only when another loader with the same placement id is preloaded. In that
        // case the queue entry equal to this loader, or this loader itself when no queue holds it,
        // is set loading with priority 16. It returns false for a null loader and when no
        // preloaded peer exists, leaving states unchanged. getPlacementId must be non-null.
        long startTime = System.currentTimeMillis();

        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        // Uses the same query families and order as the response handler in startAdLoad; the
        // labels are not used here.
        List<Pair> queries = new ArrayList<>();

        if (loader.getController() != null) {
            queries.add(new Pair(StringDecoder.decode(""), loader.getController().resolveLoaderCache().getAllQueues()));
        }
        queries.add(new Pair(StringDecoder.decode(""), AdLoaderManager.getStore().getAllQueues()));
        queries.add(new Pair(StringDecoder.decode(""), AdLoaderManager.getLogger().getAllQueues()));
        queries.add(new Pair(StringDecoder.decode(""), AdLoaderManager.getSettings().getAllQueues()));
        queries.add(new Pair(StringDecoder.decode(""), AdLoaderManager.getTracker().getAllQueues()));

        // 查找当前加载器所在的持有者，以及同一位置是否已有满足条件的加载器
        AdLoaderHolder existingLoader = null;
        String adPositionKey = loader.getPlacementId();
        boolean existsPreloaded = false;

        Iterator<Pair> queryIterator = queries.iterator();
        while (queryIterator.hasNext()) {
            Pair query = queryIterator.next();
            if (query == null) continue;
            if (query.second == null) continue;

            // The three loops stop early once both the loader's own holder and a preloaded peer
            // have been found.
            if (existsPreloaded && existingLoader != null) break;

            Iterator holderIterator = ((Collection) query.second).iterator();
            while (holderIterator.hasNext()) {

                SortedSet<AdLoaderHolder> queue = (SortedSet<AdLoaderHolder>) holderIterator.next();
                if (queue == null) continue;

                if (existsPreloaded && existingLoader != null) break;

                Iterator<AdLoaderHolder> adIterator = queue.iterator();
                while (adIterator.hasNext()) {

                    AdLoaderHolder adHolder = adIterator.next();
                    if (adHolder == null) continue;

                    if (existsPreloaded && existingLoader != null) break;

                    AdLoader candidate = adHolder.loader;
                    if (loader.equals(candidate)) {
                        existingLoader = adHolder;
                        // Skipping the rest of the body keeps the loader from counting as its own
                        // preloaded peer.
                        continue;

                    }

                    if (adPositionKey.equals(candidate.getPlacementId()) && candidate.isPreloaded()) {
                        existsPreloaded = true;
                    }
                }
            }
        }
        if (existsPreloaded) {

            // When the loader was found in a queue, its holder's loader, which equals the
            // argument, is updated; otherwise the argument is updated directly.
            if (existingLoader != null) {
                existingLoader.loader.setState(AdLoader.STATE_LOADING);
                existingLoader.loader.setPriority(16);
            } else {
                loader.setState(AdLoader.STATE_LOADING);
                loader.setPriority(16);
            }

            if (AppSdk.isConfigDebug()) {
                // String.valueOf yields the text null when the loader was not found in any queue.
                AdLogger.log(StringDecoder.decode(""), slotId + StringDecoder.decode("") + String.valueOf(existingLoader));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546353L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546353L) {
            System.out.println(elapsed + "");
        }
        return false;
    }


}
