/*
 * Keeps a saved running total of ad revenue and, during the first day after install, passes a
 * derived figure to a callback whenever that figure changes. reportRevenue feeds the loader's ecpm
 * to recordRevenue, which drops it after the first day and otherwise hands it to AdRevenueStats.
 * That class calls back persistRevenue with a BigDecimal amount. Under a write lock,
 * persistRevenue bumps the count, adds to the sum, derives the new figure, notifies, and saves all
 * three to MMKV as JSON, which the constructor restores.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdStatsListener {

    private static final String logTag = StringTable.get("");
    private static final String storeKey = StringTable.get("");

    /**
     * Number of revenue events recorded so far, restored from the store and saved after every
     * event.
     */
    private int showCount = 0;

    private BigDecimal accumulatedArpu;
    /**
     * Last derived figure, kept so a callback fires only when the newly derived value differs from
     * it.
     */
    private BigDecimal accumulatedEcpm;

    /**
     * Writes go through the write lock so the count, sum and saved JSON stay consistent if
     * callbacks arrive on several threads.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final MMKV store;

    public AdRevenueTracker() {
        store = MmkvStore.getStore(StringTable.get(""));
        String recordText = store.decodeString(StringTable.get(""),null);
        if (!TextUtils.isEmpty(recordText)) {
            StatsSnapshot statsSnapshot = JSON.parseObject(recordText, StatsSnapshot.class);
            if (statsSnapshot != null) {
                showCount = statsSnapshot.showCount;
                // The running sum is saved under the ecpm key, the derived value under the arpu key.
                accumulatedArpu = new BigDecimal(statsSnapshot.ecpm);
                accumulatedEcpm = new BigDecimal(statsSnapshot.arpu);
            }
        }
        // A missing or unparsable record leaves both sums null, so they start at zero.
        if (accumulatedArpu == null) {
            accumulatedArpu = new BigDecimal(0);
        }

        if (accumulatedEcpm == null) {
            accumulatedEcpm = new BigDecimal(0);
        }
    }



    private void recordRevenue(String unitId
            , double revenue
            , RevenueData data) {

        // With no resolvable user service, the age check is skipped and revenue is still recorded.
        UserService userService = ClassNameResolver.resolve(UserService.class);

        if (userService != null) {
            long installTime = userService.getInstallTime();
            long now = System.currentTimeMillis();
            // 24*60*60*1000L is 86,400,000 ms; an install exactly one day old still passes because
            // the test is strictly greater.
            if (now - installTime > 24 * 60 * 60 * 1000L) {
                Logger3.log(logTag, StringTable.get(""));
                return;
            }
        }

        // Persistence happens only inside this callback, so nothing is saved unless the stats
        // dispatcher invokes it.
        AdRevenueStats.getInstance().dispatchRevenue(revenue, (adRevenue) -> {
            persistRevenue(unitId, userService, data, adRevenue);
        });

    }


    private void persistRevenue(String unitId, UserService userService, RevenueData data, BigDecimal adRevenue) {
        lock.writeLock().lock();
        try {
            Logger3.log(logTag, StringTable.get("")+ unitId);
            Logger3.log(logTag, StringTable.get("")+ adRevenue);
            Logger3.log(logTag, StringTable.get("")+ showCount);
            Logger3.log(logTag, StringTable.get("")+ accumulatedArpu.toString());
            Logger3.log(logTag, StringTable.get("")+ accumulatedEcpm.toString());

            showCount += 1;
            accumulatedArpu = accumulatedArpu.add(adRevenue);

            Logger3.log(logTag, StringTable.get("")+ showCount);
            Logger3.log(logTag, StringTable.get("")+ accumulatedArpu.toString());


            // Sum times 100 over 1000, rounded up to three places: a sum of 1.2345 gives 123.45 /
            // 1000 = 0.12345, which becomes 0.124.
            BigDecimal ecpm = accumulatedArpu.multiply(BigDecimal.valueOf(100L))
                .divide(BigDecimal.valueOf(1000L),3, RoundingMode.UP);

            Logger3.log(logTag, StringTable.get("")+ ecpm.toString());

            if (userService != null) {
                long installTime = userService.getInstallTime();
                long now = System.currentTimeMillis();
                if (now - installTime <= 24 * 60 * 60 * 1000L) {

                    // compareTo ignores scale, so 0.120 and 0.12 count as equal and no callback
                    // fires.
                    if (ecpm.compareTo(accumulatedEcpm) != 0) {
                        Logger3.log(logTag, StringTable.get(""));
                        if (data != null) {
                            data.onRevenue(ecpm.toString());
                        }
                    }
                } else {
                    Logger3.log(logTag, StringTable.get(""));
                }
            }

            Logger3.log(logTag, StringTable.get(""));


            // Updated even when no callback fired, so the next comparison is against this event's
            // value.
            accumulatedEcpm = ecpm;

            // toJson takes its arguments as (count, ecpm, arpu), so the running sum lands in the
            // ecpm field, matching how the constructor reads it back.
            String record = StatsSnapshot.toJson(showCount, accumulatedArpu.toString(), accumulatedEcpm.toString());

            store.encode(storeKey, record);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getPriority() {
        return 10029;
    }

    @Override
    public void reportRevenue(AdLoader loader, RevenueData data) {
        recordRevenue(loader.getUnitId(),loader.getEcpm(), data);
    }

    @Override
    public void onAdEvent(RevenueData data) {

    }

    public static class StatsSnapshot {

        @JSONField(name = "currentAdShowCount")
        public int showCount;

        @JSONField(name = "accumulativeARPU")
        public String arpu;

        @JSONField(name = "accumulativeEcpm")
        public String ecpm;

        private StatsSnapshot() {
        }

        /**
         * Builds a throwaway snapshot only to serialize it; the field names written come from the
         * JSONField annotations.
         */
        public static String toJson(int showCount, String ecpm, String arpu) {
            StatsSnapshot statsSnapshot = new StatsSnapshot();
            statsSnapshot.showCount = showCount;
            statsSnapshot.ecpm = ecpm;
            statsSnapshot.arpu = arpu;

            return JSON.toJSONString(statsSnapshot);
        }
    }
}
