/*
 * Counts qualifying ad revenue reports and keeps the running total in an MMKV store so that it
 * survives restarts. The constructor opens the store and seeds the count from it. reportRevenue is
 * the only method that changes state: it filters by loader status, then, under a write lock, bumps
 * the count, logs, hands the new total to the caller's RevenueData and writes it back. getPriority
 * returns a fixed 5, and onAdEvent does nothing with its data.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdCacheStore implements AdStatsListener {

    private static final String logTag = StringDecoder.decode("");
    private static final String cacheKey = StringDecoder.decode("");
    private static final String storeKey = StringDecoder.decode("");

    /**
     * The write lock keeps each increment, callback and store write together, so concurrent
     * reports on one instance cannot lose a count.
     */
    private final ReadWriteLock lock;

    /**
     * Running total, seeded from the store in the constructor and defaulting to 0 when nothing is
     * stored.
     */
    private int count;
    private final MMKV store;

    public AdCacheStore() {
        lock = new ReentrantReadWriteLock();
        store = MmkvStore.open(StringDecoder.decode(""));
        count = store.getInt(StringDecoder.decode(""), 0);
    }

    @Override
    public int getPriority() {
        long start = System.currentTimeMillis();
        
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1775032546418L) {
            System.out.println(cost + "");
        }
        
        return 5;
    }

    @Override
    public void onAdEvent(AdStatsListener.RevenueData statsData) {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1775032546418L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Counts only when loader is non-null and its status is 4 or 6. Example: with a stored count
     * of 3, a status-6 report makes it 4, passes "4" to statsData.onRevenue and stores 4. A null
     * statsData throws inside the try, and finally still releases the lock.
     */
    @Override
    public void reportRevenue(AdLoader loader, AdStatsListener.RevenueData statsData) {
        long start = System.currentTimeMillis();
        if (loader == null) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1775032546418L) {
                System.out.println(cost + "");
            }
            return;
        }
        int status = loader.getStatus();
        if (status != 6 && status != 4) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1775032546418L) {
                System.out.println(cost + "");
            }
            return;
        }
        lock.writeLock().lock();
        try {
            count++;
            String adKey = loader.getAdKey();
            String log1 = StringDecoder.decode("") + adKey;
            String log2 = StringDecoder.decode("") + count;
            AdLogger.log(logTag, log1);
            AdLogger.log(logTag, log2);
            statsData.onRevenue(String.valueOf(count));
            store.encode(storeKey, count);
        } finally {
            lock.writeLock().unlock();
        }
        
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1775032546418L) {
            System.out.println(cost + "");
        }
    }
}
