/*
 * Pairs a loader with the elapsedRealtime instant it was wrapped and gives the skip-list queues
 * their order. The static checks test a bare loader, while the instance checks tolerate a null
 * loader.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 缓存队列里的一项：一个加载器和它进缓存的时间。队列（ConcurrentSkipListSet）按 ecpm 高者在前，同价时新进的在前。
 */
public class AdLoaderHolder implements Comparable<AdLoaderHolder> {
    public final AdLoader loader;
    private final long cacheTime;

    /**
     * The cache time is taken here, so wrapping the same loader twice yields two holders with
     * different times.
     */
    private AdLoaderHolder(AdLoader loader) {
        this.loader = loader;
        this.cacheTime = SystemClock.elapsedRealtime();
    }

    public static AdLoaderHolder wrap(AdLoader loader) {
        return new AdLoaderHolder(loader);
    }

    /** 加载器不能再用：没有、已销毁或已过期 */
    public static boolean isInvalid(AdLoader loader) {
        return loader == null || loader.isDestroyed() || loader.isExpired();
    }

    /** 预加载进缓存的加载器已经拿到了广告 */
    public static boolean hasPreloadedAd(AdLoader loader) {
        return loader != null && loader.isCached() && loader.isReady() && !loader.isExpired();
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public boolean isExpired() {
        return loader == null || loader.isExpired();
    }

    public boolean isUsed() {
        return loader != null && loader.isUsed();
    }

    /**
     * Both holders need a non-null loader. Example: ecpm 3.0 sorts before 2.0. At equal ecpm,
     * cache time 200 sorts before 100. A full tie falls to identity hashes, so distinct holders of
     * one loader seldom compare equal and a set keeps both.
     */
    @Override
    public int compareTo(AdLoaderHolder other) {
        if (this == other) return 0;
        int byEcpm = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        if (byEcpm != 0) return byEcpm;
        int byTime = Long.compare(other.cacheTime, cacheTime);
        if (byTime != 0) return byTime;
        return Integer.compare(System.identityHashCode(this), System.identityHashCode(other));
    }

    @Override
    public String toString() {
        return String.valueOf(loader);
    }

    // --- Used by the pool (AdPoolController) ---

    /** 池子（AdPoolController）在同价的项里做的标记 */
    private volatile boolean marked;

    /**
     * volatile, so a mark set by one thread is seen by others without locking.
     */
    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
