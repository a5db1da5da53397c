/*
 * Picks, for each ad position type, one cached ad loader holder from two groups of queues and
 * hands it to callers. A chain of three filters rejects holders that are used or too old, whose
 * eCPM is below their type's configured threshold or whose type has no threshold, and whose loader
 * has expired. Each source scans its queues and keeps the first accepted holder per queue. A
 * composite source then merges both maps, keeping the highest eCPM and breaking ties by mark flag
 * or newer cache time. loadAds collects with marking on, drops marked winners and reports the map
 * to the listener, while requestAd collects with marking off and answers a callback for one
 * position.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class AdPoolController {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Head of the filter chain, built once in the constructor; every collect call passes it down
     * to both sources.
     */
    private final AdFilter filter;
    /**
     * Composite of the backup and main sources; its collect returns the merged map that both
     * public entry points read.
     */
    private final AdSource source;
    private final PoolListener listener;

    /**
     * Each filter asks its next filter first and runs its own check only if that passed.
     * Availability wraps Threshold, which wraps Timeout, so the checks run timeout, then
     * threshold, then expiry. A failed earlier check skips the later ones and their logging.
     */
    public AdPoolController(PoolListener listener) {
        /** 广告超时 */
        AdFilter baseFilter = new TimeoutFilter(null);
        /** 均价阈值 */
        baseFilter = new ThresholdFilter(baseFilter);
        /** 广告可用 */
        baseFilter = new AvailabilityFilter(baseFilter);

        this.filter = baseFilter;
        AdSource backupAdSource = new BackupPoolSource();
        AdSource adSource = new PoolSource();

        // The backup source is listed first, so when marking is off and eCPMs are equal, a
        // main-pool holder replaces the backup one only if its cache time is strictly later.
        this.source = new CompositeSource(backupAdSource, adSource);

        // May be null, in which case loadAds still collects and logs but reports nothing.
        this.listener = listener;
    }

    /**
     * 打印信息
     */
    public static void reportPools(HashMap<Integer, AdLoaderHolder> mCallerMap) {
        final long start = System.currentTimeMillis();
        // CompositeSource.collect also calls this on every merged map, so each collection logs its
        // final selection.
        logPools(mCallerMap);
        final long nanos = System.currentTimeMillis() - start;
        if (nanos > 1775032546295L) {
            System.out.println(nanos + "");
        }
    }

    /**
     * 打印信息
     */
    private static void logPools(HashMap<Integer, AdLoaderHolder> resultMap) {

        long start = System.currentTimeMillis();

        // Logs one line per entry with a non-null loader, giving its loading state, position key,
        // platform, name and eCPM; an empty map logs a single line instead.
        if (resultMap.size() > 0) {
            for (Integer integer : resultMap.keySet()) {
                AdLoaderHolder candidate = resultMap.get(integer);
                AdLoader loader = candidate == null ? null : candidate.loader;
                if (loader != null) {
                    // Loading is tested before loaded, so a loader that reports both is logged
                    // with the loading state.
                    String state = StringDecoder.decode(loader.isLoading() ? "" : loader.isLoaded() ? "" : "");
                    AdLogger.log(TAG, StringDecoder.decode("") + state + StringDecoder.decode("") + integer + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getEcpm());
                }
            }
        } else {
            AdLogger.log(TAG, StringDecoder.decode(""));
        }

        final long nanos = System.currentTimeMillis() - start;
        if (nanos > 1775032546295L) {
            System.out.println(nanos + "");
        }
    }

    public static final int DEFAULT_LIMIT = 10;

    /**
     * 60 * 1000 gives 60000 milliseconds, one minute.
     */
    public static final int TIMEOUT_MS = 60 * 1000;

    public static final int SECOND_MS = 1000;

    /**
     * Scans queues, runs filters and loads config on the calling thread, so it is marked for
     * worker threads only. With marking on, the composite removes every position whose winning
     * holder is marked before the listener sees the map.
     */
    @WorkerThread
    public void loadAds() {

        long start = System.currentTimeMillis();

        HashMap<Integer, AdLoaderHolder> resultMap = this.source.collect(this.filter, true);

        if (this.listener != null) {
            // Guarantees the listener a non-null map, empty when no holder passed.
            resultMap = resultMap == null ? new HashMap<>() : resultMap;
            this.listener.onReport(resultMap);
        }

        final long nanos = System.currentTimeMillis() - start;
        if (nanos > 1775032546295L) {
            System.out.println(nanos + "");
        }
    }

    /**
     * positionId is looked up against the map's keys, which are loader ad position types. Marking
     * is off, so marked holders stay eligible and no position is removed for being marked.
     */
    @WorkerThread
    public void requestAd(int positionId, final LoaderListener<AdResult> callback) {
        long start = System.currentTimeMillis();

        HashMap<Integer, AdLoaderHolder> resultMap = this.source.collect(this.filter, false);
        final AdLoaderHolder candidate = resultMap.get(positionId);

        // Both outcomes are handed to ThreadUtils2.execute rather than invoking the callback
        // inline.
        if (candidate == null) {
            AdLogger.log(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            ThreadUtils2.execute(() -> {

                long start1 = System.currentTimeMillis();

                // A null result means no holder for this position type passed the filter chain.
                callback.onResult(null);

                final long nanos = System.currentTimeMillis() - start1;
                if (nanos > 1775032546295L) {
                    System.out.println(nanos + "");
                }
            });
        } else {
            ThreadUtils2.execute(() -> {

                long start1 = System.currentTimeMillis();
                // The holder is captured, and its loader is read when the task runs, so platform,
                // eCPM and weight reflect the loader at that moment rather than at lookup.
                callback.onResult(new AdResult(
                        candidate.loader.getAdPlatform(),
                        candidate.loader.getEcpm(),
                        candidate.loader.getWeight()));

                final long nanos = System.currentTimeMillis() - start1;
                if (nanos > 1775032546295L) {
                    System.out.println(nanos + "");
                }
            });
        }

        final long nanos = System.currentTimeMillis() - start;
        if (nanos > 1775032546295L) {
            System.out.println(nanos + "");
        }
    }

    /**
     * Returns true to keep a holder; every implementation here dereferences the holder and its
     * loader, so both must be non-null.
     */
    public interface AdFilter {
        boolean accept(AdLoaderHolder candidate);
    }


    /**
     * Returns a map from ad position type to the chosen holder; mark lets a marked holder take its
     * type's slot during the scan.
     */
    public interface AdSource {
        HashMap<Integer, AdLoaderHolder> collect(AdFilter filter, boolean mark);
    }


    public static abstract class BaseFilter implements AdFilter {

        /**
         * Consulted before this filter's own check; null ends the chain and counts as acceptance.
         */
        public AdFilter next;

        public BaseFilter(AdFilter next) {
            this.next = next;
        }

        public AdConfig.SourceConfig getConfig() {
            long start = System.currentTimeMillis();

            // Loads the show config twice, once for the null test and once to read the field, and
            // returns null when none is available so subclasses fall back to their defaults.
            AdConfig.SourceConfig sourceConfig = AdConfigManager.loadShowConfig() != null ? AdConfigManager.loadShowConfig().sourceConfig : null;

            final long nanos = System.currentTimeMillis() - start;
            if (nanos > 1775032546294L) {
                System.out.println(nanos + "");
            }
            return sourceConfig;
        }
    }

    public static final class AvailabilityFilter extends AdPoolController.BaseFilter {

        public AvailabilityFilter(AdFilter next) {
            super(next);
        }

        @Override
        public boolean accept(AdLoaderHolder candidate) {

            long start = System.currentTimeMillis();

            // Starts true so a filter at the end of the chain behaves as if the rest had accepted.
            boolean result = true;
            AdFilter next = this.next;
            if (next != null) {
                result = next.accept(candidate);
            }
            if (result) {
                // Rejects expired loaders; the log line records platform, name and the expiry flag
                // with the verdict.
                result = !candidate.loader.isExpired();
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + candidate.loader.getAdPlatform() + StringDecoder.decode("") + candidate.loader.getLoaderName() + StringDecoder.decode("") + candidate.loader.isExpired() + StringDecoder.decode("") + StringDecoder.decode(result ? "" : ""));
            }

            final long nanos = System.currentTimeMillis() - start;
            if (nanos > 1775032546294L) {
                System.out.println(nanos + "");
            }

            return result;
        }
    }

    public static final class TimeoutFilter extends AdPoolController.BaseFilter {

        public TimeoutFilter(AdFilter next) {
            super(next);
        }

        @Override
        public boolean accept(AdLoaderHolder candidate) {


            long start = System.currentTimeMillis();

            boolean result = true;
            AdFilter next = this.next;
            if (next != null) {
                result = next.accept(candidate);
            }
            if (result) {
                // Falls back to 10 minutes when no config is loaded.
                final int minutes = getConfig() != null ? getConfig().timeoutMinutes : 10;
                final long tsLoadedAt = candidate.getCacheTime();
                // Age in milliseconds since caching, valid only if getCacheTime uses the same
                // elapsedRealtime clock, which keeps counting during deep sleep.
                final long tsLiveAt = SystemClock.elapsedRealtime() - tsLoadedAt;

                int type = candidate.loader.getAdPosType();
                String name = candidate.loader.getLoaderName();

                // A used holder is rejected whatever its age; the log shows its age in whole
                // seconds.
                if (candidate.isUsed()) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + type + StringDecoder.decode("") + name + StringDecoder.decode("") + tsLiveAt / 1000 + StringDecoder.decode(""));
                    result = false;
                } else {
                    // The 1000L makes the last multiplication long. With 10 minutes the limit is
                    // 600000 ms, so an age of 599999 passes and 600000 fails.
                    result = tsLiveAt < minutes * 60 * 1000L;
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + type + StringDecoder.decode("") + name + StringDecoder.decode("") + tsLiveAt / 1000 + StringDecoder.decode("") + minutes + StringDecoder.decode("") + StringDecoder.decode(result ? "" : ""));
                }
            }

            final long nanos = System.currentTimeMillis() - start;
            if (nanos > 1775032546294L) {
                System.out.println(nanos + "");
            }
            return result;
        }
    }

    public static final class ThresholdFilter extends AdPoolController.BaseFilter {

        public ThresholdFilter(AdFilter next) {
            super(next);
        }

        @Override
        public boolean accept(AdLoaderHolder candidate) {

            long start = System.currentTimeMillis();

            boolean result = true;
            AdFilter next = this.next;
            if (next != null) {
                result = next.accept(candidate);
            }

            if (result) {
                int type = candidate.loader.getAdPosType();
                double expect = candidate.loader.getEcpm();

                // Stays false unless a matching entry is found, so a type with no threshold entry,
                // or a missing config, is rejected.
                boolean flag = false;
                boolean found = false;
                List<AdConfig.ThresholdEntry> thresholdEntries = getConfig() != null ? getConfig().thresholds : null;
                if (thresholdEntries != null) {
                    // Only the first entry whose type matches is used; any later duplicates for
                    // the same type are ignored.
                    for (AdConfig.ThresholdEntry thresholdEntry : thresholdEntries) {
                        if (type == thresholdEntry.type) {
                            // Inclusive comparison: with threshold 5.0, an eCPM of 5.0 passes and
                            // 4.99 fails.
                            flag = expect >= thresholdEntry.threshold;
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + type + StringDecoder.decode("") + candidate.loader.getLoaderName() + StringDecoder.decode("") + expect + StringDecoder.decode("") + thresholdEntry.threshold + StringDecoder.decode("") + StringDecoder.decode(flag ? "" : ""));
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + type + StringDecoder.decode("") + candidate.loader.getLoaderName() + StringDecoder.decode("") + expect + StringDecoder.decode(""));
                }

                // Replaces the chain result, which was already true here, with the threshold
                // verdict.
                result = flag;
            }

            final long nanos = System.currentTimeMillis() - start;
            if (nanos > 1775032546293L) {
                System.out.println(nanos + "");
            }
            return result;
        }
    }

    public static final class PoolSource implements AdSource {

        /**
         * Private, so only AdPoolController creates it, in its constructor.
         */
        private PoolSource() {}

        @Override
        public HashMap<Integer, AdLoaderHolder> collect(AdFilter filter, boolean mark) {

            long start = System.currentTimeMillis();

            // Reads every queue held by the loader manager's settings; each queue is a SortedSet,
            // so holders are visited in its sort order.
            final Collection<? extends SortedSet<AdLoaderHolder>> pools = AdLoaderManager.getSettings().getAllQueues();
            if (pools.size() == 0) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, AdLoaderHolder> mCallerMap = new HashMap<>();
            for (SortedSet<AdLoaderHolder> pool : pools) {
                // Holders are offered to the filter until one accepts; rejected holders are still
                // logged by the filters.
                for (AdLoaderHolder candidate : pool) {
                    if (filter.accept(candidate)) {
                        int type = candidate.loader.getAdPosType();
                        // With marking on, a marked accepted holder overwrites whatever an earlier
                        // queue put for its type.
                        if (mark && candidate.isMarked()) {
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + candidate.loader.getAdPlatform() + StringDecoder.decode("") + candidate.loader.getLoaderName() + StringDecoder.decode("") + candidate.loader.getEcpm() + StringDecoder.decode(""));
                            mCallerMap.put(type, candidate);
                            break;
                        }
                        // Otherwise the first queue to supply a type keeps it, and later queues of
                        // the same type do not replace it.
                        if (mCallerMap.get(type) == null) {
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + candidate.loader.getAdPlatform() + StringDecoder.decode("") + candidate.loader.getLoaderName() + StringDecoder.decode("") + candidate.loader.getEcpm());
                            mCallerMap.put(type, candidate);
                        }
                        // Only the first accepted holder of each queue counts, whether or not it
                        // was put, so at most one entry per queue reaches the map.
                        break;
                    }
                }
            }


            // Logs each chosen type with loader name and eCPM, or a single line when nothing was
            // chosen.
            if (mCallerMap.size() > 0) {
                for (Integer integer : mCallerMap.keySet()) {
                    AdLoaderHolder candidate = mCallerMap.get(integer);
                    AdLoader loader = candidate == null ? null : candidate.loader;
                    if (loader != null) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + integer + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getEcpm());
                    }
                }
            } else {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            final long nanos = System.currentTimeMillis() - start;
            if (nanos > 1775032546294L) {
                System.out.println(nanos + "");
            }

            return mCallerMap;
        }
    }

    /**
     * Same scan and selection as PoolSource; only the queue supplier differs.
     */
    public static final class BackupPoolSource implements AdSource {

        private BackupPoolSource() {}

        @Override
        public HashMap<Integer, AdLoaderHolder> collect(AdFilter filter, boolean mark) {
            long start = System.currentTimeMillis();

            // Queues come from the loader manager's getLogger() object rather than getSettings().
            final Collection<? extends SortedSet<AdLoaderHolder>> pools = AdLoaderManager.getLogger().getAllQueues();
            if (pools.size() == 0) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, AdLoaderHolder> mCallerMap = new HashMap<>();
            for (SortedSet<AdLoaderHolder> pool : pools) {
                for (AdLoaderHolder candidate : pool) {
                    if (filter.accept(candidate)) {
                        int type = candidate.loader.getAdPosType();
                        if (mark && candidate.isMarked()) {
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + candidate.loader.getAdPlatform() + StringDecoder.decode("") + candidate.loader.getLoaderName() + StringDecoder.decode("") + candidate.loader.getEcpm() + StringDecoder.decode(""));
                            mCallerMap.put(type, candidate);
                            break;
                        }
                        if (mCallerMap.get(type) == null) {
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + candidate.loader.getAdPlatform() + StringDecoder.decode("") + candidate.loader.getLoaderName() + StringDecoder.decode("") + candidate.loader.getEcpm());
                            mCallerMap.put(type, candidate);
                        }
                        break;
                    }
                }
            }


            if (mCallerMap.size() > 0) {
                for (Integer integer : mCallerMap.keySet()) {
                    AdLoaderHolder candidate = mCallerMap.get(integer);
                    AdLoader loader = candidate == null ? null : candidate.loader;
                    if (loader != null) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + integer + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getEcpm());
                    }
                }
            } else {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            final long nanos = System.currentTimeMillis() - start;
            if (nanos > 1775032546294L) {
                System.out.println(nanos + "");
            }

            return mCallerMap;
        }
    }

    public static final class CompositeSource implements AdSource {

        private final List<AdSource> sources;

        private CompositeSource(AdSource... sources) {
            // Arrays.asList keeps the constructor's order, which fixes which source's holders are
            // merged first.
            this.sources = Arrays.asList(sources);
        }

        /**
         * Strips every merged entry whose holder is marked; the map is changed in place.
         */
        private void removeFailed(HashMap<Integer, AdLoaderHolder> map) {
            long start = System.currentTimeMillis();

            if (map != null) {
                if (map.size() > 0) {
                    // Keys are gathered first and removed afterwards because removing from a
                    // HashMap while iterating its entrySet throws ConcurrentModificationException.
                    List<Integer> removed = new ArrayList<>();
                    for (Map.Entry<Integer, AdLoaderHolder> entry : map.entrySet()) {
                        if (entry.getValue().isMarked()) {
                            removed.add(entry.getKey());
                        }
                    }
                    if (removed.size() > 0) {
                        for (Integer key : removed) {
                            AdLoaderHolder candidate = map.remove(key);
                            if (candidate != null) {
                                final AdLoader loader = candidate.loader;
                                String state = StringDecoder.decode(loader.isLoading() ? "" : loader.isLoaded() ? "" : "");
                                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + state + StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                            }
                        }
                    }
                }
            }

            final long nanos = System.currentTimeMillis() - start;
            if (nanos > 1775032546294L) {
                System.out.println(nanos + "");
            }
        }

        /**
         * Keeps the better of the stored and incoming holder for a key. Example: stored eCPM 3.0
         * and incoming 3.5 replace; incoming 2.0 is dropped; incoming 3.0 falls through to the tie
         * rules.
         */
        private void putBest(HashMap<Integer, AdLoaderHolder> map, Integer key, AdLoaderHolder value, boolean markFirst) {
            long start = System.currentTimeMillis();

            if (!map.containsKey(key)) {
                map.put(key, value);
            } else {
                AdLoaderHolder current = map.get(key);
                // A stored holder with no loader counts as eCPM 0, so any positive incoming eCPM
                // wins.
                double best = 0;
                if (current != null) {
                    if (current.loader != null) {
                        best = current.loader.getEcpm();
                    }
                }
                int result = Double.compare(value.loader.getEcpm(), best);
                if (result > 0) {
                    map.put(key, value);
                } else if (result == 0) {
                    // With marking on, a tie keeps the stored holder but marks it if either side
                    // is marked, so removeFailed later drops the position.
                    if (markFirst) {
                        if (current.isMarked() || value.isMarked()) {
                            current.setMarked(true);
                        }
                    } else {
                        // With marking off, a tie goes to the later cache time; equal times keep
                        // the stored holder.
                        if (current.getCacheTime() < value.getCacheTime()) {
                            map.put(key, value);
                        }
                    }
                }
            }

            final long nanos = System.currentTimeMillis() - start;
            if (nanos > 1775032546294L) {
                System.out.println(nanos + "");
            }
        }

        @Override
        public HashMap<Integer, AdLoaderHolder> collect(AdFilter filter, boolean wantMark) {
            long start = System.currentTimeMillis();

            HashMap<Integer, AdLoaderHolder> map = new HashMap<>();
            // Each source filters and picks independently; only its per-type winners are merged
            // here.
            for (AdSource source : this.sources) {
                HashMap<Integer, AdLoaderHolder> resultMap = source.collect(filter, wantMark);
                if (resultMap != null) {
                    for (Map.Entry<Integer, AdLoaderHolder> entry : resultMap.entrySet()) {
                        putBest(map, entry.getKey(), entry.getValue(), wantMark);
                    }
                }
            }
            // Removal runs only after all sources are merged, so a marked holder from one source
            // can still mark and remove a tied holder from another.
            if (wantMark) {
                removeFailed(map);
            }
            // Logs the final map before returning it, which also happens for every requestAd call.
            reportPools(map);

            final long nanos = System.currentTimeMillis() - start;
            if (nanos > 1775032546294L) {
                System.out.println(nanos + "");
            }

            return map;
        }
    }
}
