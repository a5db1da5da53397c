/*
 * Keeps a per-day tally of ad shows and summed ecpm values, stores it as JSON in MMKV, and reports
 * a derived value to a callback when that value changes. reportRevenue takes the ad unit id and
 * ecpm from the loader, dispatchRevenue turns the ecpm into a BigDecimal, and updateStats applies
 * it under a write lock. updateStats resets the tally on a new local day, adds the amount,
 * computes the new value and writes the record back. The constructor restores the tally from a
 * stored record, and getInstance returns a single instance held in a nested class.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueStats implements AdStatsListener {
    private static final String LOG_TAG = StringDecoder.decode("");
    private static final String CACHE_KEY =  StringDecoder.decode("");
    private static final String LAST_DATE_KEY = StringDecoder.decode("");
    private static final String STATS_KEY = StringDecoder.decode("");
    /**
     * Only updateStats takes this lock, and it uses the write side; getLastEcpm reads lastEcpm
     * without it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * SimpleDateFormat is not thread-safe; every call to it runs inside updateStats while the
     * write lock is held.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    private final MMKV storage = MmkvStore.open(StringDecoder.decode(""));
    /**
     * Together with the next three fields, this is the day's tally: count is shows so far,
     * totalRevenue is the sum of ecpm values, lastEcpm is the last derived value and lastDate is
     * the formatted day of the last update.
     */
    private int count = 0;
    private BigDecimal totalRevenue;
    private BigDecimal lastEcpm;
    private String lastDate;

    private AdRevenueStats() {
        // If nothing is stored or parsing yields null, the fields keep their defaults and the
        // checks below set both amounts to zero.
        String json = storage.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(json)) {
            AdRevenueRecord record = com.alibaba.fastjson.JSON.parseObject(json, AdRevenueRecord.class);
            if (record != null) {
                count = record.showCount;
                // The amounts are stored as decimal strings, so the String constructor restores
                // them with their exact digits and scale.
                totalRevenue = new BigDecimal(record.accumulativeEcpm);
                lastEcpm = new BigDecimal(record.accumulativeARPU);
                // lastDate may stay null here; isSameDay treats that as a different day, so the
                // first update starts a fresh tally.
                lastDate = record.cacheDayARPU;
            }
        }
        if (totalRevenue == null) {
            totalRevenue = new BigDecimal(0);
        }
        if (lastEcpm == null) {
            lastEcpm = new BigDecimal(0);
        }
    }

    public static class SingletonHolder {
        /**
         * The JVM initializes the holder class on first access, so the constructor runs once, when
         * getInstance is first called.
         */
        private static final AdRevenueStats INSTANCE = new AdRevenueStats();
        private SingletonHolder() {}

        public static AdRevenueStats getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            AdRevenueStats rv = INSTANCE;
            long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

            if (currentTimeMillis1>1775032546415L){
                System.out.println(currentTimeMillis1+"");
            }

            return rv;
        }
    }

    public static AdRevenueStats getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        AdRevenueStats rv = SingletonHolder.getInstance();
        long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

        if (currentTimeMillis1>1775032546415L){
            System.out.println(currentTimeMillis1+"");
        }

        return rv;
    }

    private void recordRevenue(String adUnitId, double ecpm, AdStatsListener.RevenueData revenueData) {
        long currentTimeMillis = System.currentTimeMillis();
        // dispatchRevenue calls the listener at once on the same thread, so updateStats has
        // finished before recordRevenue returns.
        dispatchRevenue(ecpm, revenue -> {
            updateStats(adUnitId, revenueData, revenue);
        });
        long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

        if (currentTimeMillis1>1775032546415L){
            System.out.println(currentTimeMillis1+"");
        }

    }

    /**
     * 是否当日（本地日期）
     *
     * @return yes is today, false not today.
     */
    private boolean isToday() {
        long currentTimeMillis = System.currentTimeMillis();
        // This date lives under its own key, separate from lastDate, and each call moves it to
        // today's date.
        String dateStr = storage.getString(LAST_DATE_KEY, null);
        // On the very first call no date is stored, so it records today's date and counts as the
        // same day.
        if (TextUtils.isEmpty(dateStr)) {
            storage.putString(LAST_DATE_KEY, dateFormat.format(System.currentTimeMillis()));
            long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

            if (currentTimeMillis1>1775032546415L){
                System.out.println(currentTimeMillis1+"");
            }
            return true;
        }
        boolean equals = dateStr.equals(dateFormat.format(System.currentTimeMillis()));
        if (!equals) {
            // Because the stored date is moved forward here, only the first call on a new day
            // returns false; later calls that day return true.
            storage.putString(LAST_DATE_KEY, dateFormat.format(System.currentTimeMillis()));
        }
        long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

        if (currentTimeMillis1>1775032546415L){
            System.out.println(currentTimeMillis1+"");
        }
        return equals;
    }

    private void updateStats(String adUnitId, AdStatsListener.RevenueData revenueData, BigDecimal revenue) {
        long currentTimeMillis = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            AdLogger.log(LOG_TAG, StringDecoder.decode("")+adUnitId);
            AdLogger.log(LOG_TAG, StringDecoder.decode("")+revenue);

            // Example: if lastDate holds yesterday's date, count, totalRevenue and lastEcpm go
            // back to zero before this show is added.
            if (!isSameDay(lastDate)) {  // 不同日则重新计算
                count = 0;
                totalRevenue = new BigDecimal(0);
                lastEcpm = new BigDecimal(0);
            }
            AdLogger.log(LOG_TAG, StringDecoder.decode("")+count);
            AdLogger.log(LOG_TAG, StringDecoder.decode("")+totalRevenue.toString());
            AdLogger.log(LOG_TAG, StringDecoder.decode("")+lastEcpm.toString());

            // 统计
            count++;
            totalRevenue = totalRevenue.add(revenue);
            AdLogger.log(LOG_TAG, StringDecoder.decode("")+count);
            AdLogger.log(LOG_TAG, StringDecoder.decode("")+totalRevenue.toString());

            // This is the total divided by ten, kept to three decimals and rounded away from zero.
            // Example: a total of 12.3456 becomes 1234.5600, then 1.23456, which is stored as
            // 1.235.
            BigDecimal nowEcpm =  totalRevenue
                    .multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000),3, RoundingMode.UP);
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + nowEcpm.toString());
            // On the first update of a new day isToday returns false, so nothing is reported that
            // time, but the tally is still updated and saved below.
            if (isToday()) {  // 同一天
                AdLogger.log(LOG_TAG, StringDecoder.decode(""));
                // compareTo ignores scale, so 1.230 and 1.23 count as equal and do not trigger a
                // report; a null revenueData skips the callback.
                if (nowEcpm.compareTo(lastEcpm) != 0) { // 如果值不变，则不上报
                    AdLogger.log(LOG_TAG, StringDecoder.decode(""));
                    if (revenueData != null) revenueData.onRevenue(nowEcpm.toString());
                }
            } else {
                AdLogger.log(LOG_TAG, StringDecoder.decode(""));
            }
            AdLogger.log(LOG_TAG, StringDecoder.decode(""));
            // 重新缓存
            lastEcpm = nowEcpm;
            // The tally and date are written after every update, whether or not a report was sent.
            lastDate = dateFormat.format(System.currentTimeMillis());
            // The field mapping here matches the one the constructor reads back.
            final String json = AdRevenueRecord.toJson(count, totalRevenue.toString(), lastEcpm.toString(), lastDate);
            storage.putString(STATS_KEY, json);
        } finally {
            // Unlocking in finally means a failure while logging, serializing or writing does not
            // leave the lock held.
            lock.writeLock().unlock();
            long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

            if (currentTimeMillis1>1775032546415L){
                System.out.println(currentTimeMillis1+"");
            }
        }
    }

    /**
     * 判断是否同一天
     */
    private boolean isSameDay(String newDateStr) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null or empty date counts as a different day, which makes the caller reset its tally.
        if (TextUtils.isEmpty(newDateStr)) {
            long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

            if (currentTimeMillis1>1775032546415L){
                System.out.println(currentTimeMillis1+"");
            }
            return false;
        }
        boolean equals = newDateStr.equals(dateFormat.format(System.currentTimeMillis()));
        long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

        if (currentTimeMillis1>1775032546415L){
            System.out.println(currentTimeMillis1+"");
        }
        return equals;
    }

    @Override
    public int getPriority() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

        if (currentTimeMillis1>1775032546415L){
            System.out.println(currentTimeMillis1+"");
        }
        return 10;
    }

    @Override
    public void reportRevenue(AdLoader adLoader, AdStatsListener.RevenueData revenueData) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null loader is ignored and the callback is never invoked.
        if (adLoader == null) {
            long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

            if (currentTimeMillis1>1775032546415L){
                System.out.println(currentTimeMillis1+"");
            }
            return;
        }
        recordRevenue(adLoader.getAdUnitId(), adLoader.getEcpm(), revenueData);
        long currentTimeMillis1 = System.currentTimeMillis()-currentTimeMillis;

        if (currentTimeMillis1>1775032546415L){
            System.out.println(currentTimeMillis1+"");
        }
    }

    public void dispatchRevenue(double ecpm, RevenueListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        // BigDecimal.valueOf(double) goes through Double.toString, so 0.1 becomes exactly 0.1
        // rather than its long binary expansion.
        listener.onRevenue(BigDecimal.valueOf(ecpm));
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;

        if (currentTimeMillis1 > 1775032546415L) {
            System.out.println(currentTimeMillis1 + "");
        }
    }

    @Override
    public void onAdEvent(RevenueData revenueData) {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;

        if (currentTimeMillis1 > 1775032546415L) {
            System.out.println(currentTimeMillis1 + "");
        }
    }

    public BigDecimal getLastEcpm() {
        long currentTimeMillis = System.currentTimeMillis();
        // This read takes no lock; since BigDecimal is immutable, the caller gets either the old
        // value or the new one.
        BigDecimal rv = lastEcpm;
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;

        if (currentTimeMillis1 > 1775032546415L) {
            System.out.println(currentTimeMillis1 + "");
        }
        return rv;
    }

    public static class AdRevenueRecord {
        /**
         * These names decide the JSON keys that are written and read back, so changing them makes
         * records already stored unreadable into these fields.
         */
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayARPU;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeARPU;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        private AdRevenueRecord() {}

        /**
         * The arguments are copied into a new record and serialized, with the same field mapping
         * the constructor uses when it parses.
         */
        public static String toJson(int count, String totalRevenue, String lastEcpm, String lastDate) {
            long currentTimeMillis = System.currentTimeMillis();
            AdRevenueRecord record = new AdRevenueRecord();
            record.showCount = count;
            record.accumulativeEcpm = totalRevenue;
            record.accumulativeARPU = lastEcpm;
            record.cacheDayARPU = lastDate;
            String rv = com.alibaba.fastjson.JSON.toJSONString(record);
            long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;

            if (currentTimeMillis1 > 1775032546414L) {
                System.out.println(currentTimeMillis1 + "");
            }
            return rv;
        }
    }

    public interface RevenueListener {
        void onRevenue(BigDecimal revenue);
    }
}
