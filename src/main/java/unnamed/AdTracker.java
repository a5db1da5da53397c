/*
 * Keeps in-memory counters in a lazily created singleton: show counts per ad id in a concurrent
 * map, plus one completion total and one event total shared by all ids. trackShow also remembers
 * the last shown id, so trackComplete can log which ad finished. recordShow, recordVideoFinish and
 * isDuplicate only delegate. The static helpers treat two loaders as duplicates when their source
 * and ad id match, and log changes in queue size.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全屏/激励视频的展示、播完与事件次数（本进程内，按广告代码位），以及加载器去重的判断。
 */
public final class AdTracker {
    private static final String TAG = "AdTracker";
    private static volatile AdTracker instance;

    private final Map<String, AtomicInteger> shows = new ConcurrentHashMap<>();
    private final AtomicInteger completes = new AtomicInteger();
    private final AtomicInteger events = new AtomicInteger();
    private volatile String lastAdId;

    private AdTracker() {
    }

    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * other threads.
     */
    public static AdTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) instance = new AdTracker();
            }
        }
        return instance;
    }

    public void trackShow(String adId) {
        // A null id is counted under the empty key, and getShowCount maps null the same way, so
        // writes and reads agree.
        String key = adId == null ? "" : adId;
        AtomicInteger n = shows.get(key);
        // If two threads race here, putIfAbsent keeps only the first counter and the re-read
        // returns that one, so no increment is lost.
        if (n == null) {
            shows.putIfAbsent(key, new AtomicInteger());
            n = shows.get(key);
        }
        n.incrementAndGet();
        lastAdId = key;
        AdLogger.logShow(TAG, "show " + key);
    }

    public void recordShow(String adId) {
        trackShow(adId);
    }

    public void trackComplete() {
        completes.incrementAndGet();
        AdLogger.log(TAG, "complete " + lastAdId);
    }

    public void recordVideoFinish() {
        trackComplete();
    }

    public void trackEvent() {
        events.incrementAndGet();
    }

    public int getShowCount(String adId) {
        AtomicInteger n = shows.get(adId == null ? "" : adId);
        return n == null ? 0 : n.get();
    }

    public int getCompleteCount() {
        return completes.get();
    }

    public int getEventCount() {
        return events.get();
    }

    /** 两个加载器是同一广告源的同一代码位 */
    public static boolean isDuplicateLoader(String tag, AdLoader a, AdLoader b) {
        if (a == null || b == null) return false;
        // The same instance counts as a duplicate without comparing fields, and a null on either
        // side never does.
        if (a == b) return true;
        boolean same = equal(a.getSource(), b.getSource()) && equal(a.getAdId(), b.getAdId());
        if (same) AdLogger.logDebug(tag, "duplicate " + a.getDescription());
        return same;
    }

    public static boolean isDuplicate(String tag, AdLoader a, AdLoader b) {
        return isDuplicateLoader(tag, a, b);
    }

    /** 加载器队列有增减 */
    public static void onQueueChanged(Collection<?> queue, boolean added) {
        AdLogger.logDebug(TAG, (added ? "added, " : "removed, ") + (queue == null ? 0 : queue.size()) + " in queue");
    }

    private static boolean equal(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
