/*
 * Keeps daily and all-time ad show counters, grouped by integer ad type, by source string and by
 * position string, each held in a record that AdConfigManager loads lazily and saves again after
 * every increment. One shared instance is reached through getInstance, which goes through the
 * nested holder. Each private accessor loads its record on first use, then checks the stored
 * creation time with SyncHelper and, on a new day, stamps the current time and swaps in empty
 * daily maps, so reads and writes must go through an accessor to see that reset. recordLoad feeds
 * the type and source counts, incrementStringCount feeds the position counts, and every getter
 * returns 0 for an absent key.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告统计计数器
 */
public class AdStatsCounter {

    /**
     * Per-source counts plus an aggregate entry; null until getStringStats first loads it.
     */
    private AdConfigManager.SourceShowCountData 字符串统计数据;

    /**
     * Per-position counts; null until getStringCounts loads it, and incrementStringCount saves
     * this same object after changing its map.
     */
    private AdConfigManager.PositionShowCountData 字符串计数数据 = null;
    /**
     * Daily and all-time per-type counts; null until getIntStats loads it.
     */
    private AdConfigManager.TypeShowCountData 整型统计数据;

    /**
     * Private, so the holder's static field is the only instance.
     */
    private AdStatsCounter() {
    }

    /**
     * The JVM initialises this class on first access, so the instance is created once, with no
     * explicit locking.
     */
    public static class InstanceHolder {
        /**
         * 单例实例
         */
        private static final AdStatsCounter instance = new AdStatsCounter();

        /**
         * 获取单例实例
         */
        public static AdStatsCounter getInstance() {
            // The clock is read before and after, and the gap is printed only past a fixed
            // threshold; the returned instance does not depend on it.
            long 间隔时间 = System.currentTimeMillis();
            AdStatsCounter 广告位控制器 = InstanceHolder.instance;
            long 当前时间 = System.currentTimeMillis();
            if (当前时间 - 间隔时间 > 1775032546374L) {
                System.out.println(当前时间 - 间隔时间+"");
            }
            return 广告位控制器;
        }

        private InstanceHolder() {

        }
    }

    /**
     * Delegates to the holder, so both entry points return the same object.
     */
    public static AdStatsCounter getInstance() {
        long 间隔时间 = System.currentTimeMillis();
        AdStatsCounter 广告位控制器 = InstanceHolder.getInstance();
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间+"");
        }
        return 广告位控制器;
    }
    /**
     * Never returns null: it falls back to a new empty map, and returns the record's live map, so
     * a caller's puts change the data that savePositionShowCounts later writes.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts() {
        long 间隔时间 = System.currentTimeMillis();
        if (字符串计数数据 == null) {
            字符串计数数据 = AdConfigManager.loadPositionShowCounts();
        }
        // 跨天后重置当日计数
        if (!SyncHelper.isSameDay(System.currentTimeMillis(), 字符串计数数据.creationTime)) {
            字符串计数数据.creationTime = System.currentTimeMillis();
            字符串计数数据.adPositionShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // The loaded record may carry a null map even on the same day, so it is filled here before
        // callers use it.
        if (字符串计数数据.adPositionShowCountMap == null) {
            字符串计数数据.adPositionShowCountMap = new ConcurrentHashMap<>();
        }
        ConcurrentHashMap<String, Integer> 转字符串计数 = 字符串计数数据.adPositionShowCountMap;
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间+"");

        }
        return 转字符串计数;
    }

    /**
     * On a new day only the two daily maps are replaced; totalTypeShowCountMap is kept, which
     * makes it an all-time counter.
     */
    private AdConfigManager.TypeShowCountData getIntStats() {
        long 间隔时间 = System.currentTimeMillis();
        if (整型统计数据 == null) {
            整型统计数据 = AdConfigManager.loadTypeShowCounts();
        }
        if (!SyncHelper.isSameDay(System.currentTimeMillis(), 整型统计数据.creationTime)) {
            整型统计数据.creationTime = System.currentTimeMillis();
            整型统计数据.todayTypeShowCountMap = new ConcurrentHashMap<>();
            整型统计数据.todayTypeShowCountExcludingBingomobi = new ConcurrentHashMap<>();
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        AdConfigManager.TypeShowCountData 转字符串计数 = 整型统计数据;
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间+"");
        }
        return 转字符串计数;
    }

    /**
     * Same lazy load and day reset as the other accessors; the whole sourceShowCountMap, including
     * its aggregate entry, starts again each day.
     */
    private AdConfigManager.SourceShowCountData getStringStats() {
        long 间隔时间 = System.currentTimeMillis();
        if (字符串统计数据 == null) {
            字符串统计数据 = AdConfigManager.loadSourceShowCounts();
        }

        if (!SyncHelper.isSameDay(System.currentTimeMillis(), 字符串统计数据.creationTime)) {
            字符串统计数据.creationTime = System.currentTimeMillis();
            字符串统计数据.sourceShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        AdConfigManager.SourceShowCountData 转字符串计数 = 字符串统计数据;
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间+"");
        }
        return 转字符串计数;
    }

    /**
     * 记录广告加载（包含展示计数、数据存储）
     */
    public void recordLoad(AdLoader loader) {
        long 间隔时间 = System.currentTimeMillis();
        // The ad type keys the daily, the second daily and the all-time type maps.
        int 广告ID = loader.getAdType();

        AdConfigManager.TypeShowCountData integerIntegerData = getIntStats();
        ConcurrentHashMap<Integer, Integer> 当日类型展示数据 = integerIntegerData.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> 当日类型展示数据不含bi = integerIntegerData.todayTypeShowCountExcludingBingomobi;

        // 日类型
        int 当日计数 = 1;
        // Absent key or null value gives 1, otherwise old plus one; for example today's map {3=4}
        // and type 3 gives 5.
        if (!当日类型展示数据.isEmpty() && 当日类型展示数据.containsKey(广告ID)) {
            Integer 原计数 = 当日类型展示数据.get(广告ID);
            if (原计数 != null) {
                当日计数 = 原计数 + 1;
            }

        }
        当日类型展示数据.put(广告ID, 当日计数);

        // The second daily map is skipped when the request's source equals one decoded constant,
        // so getLoadCount reports daily counts without that source; a loader with no request is
        // always counted.
        if (loader.getAdRequest() == null || !StringDecoder.decode("").equals(loader.getAdRequest().getSource())) {
            int 当日计数不含bi = 1;
            if (!当日类型展示数据不含bi.isEmpty() && 当日类型展示数据不含bi.containsKey(广告ID)) {
                Integer 原计数不含bi = 当日类型展示数据不含bi.get(广告ID);
                if (原计数不含bi != null) {
                    当日计数不含bi = 原计数不含bi + 1;
                }
            }
            当日类型展示数据不含bi.put(广告ID, 当日计数不含bi);
        }


        // 总类型
        ConcurrentHashMap<Integer, Integer> 总类型展示数据 = integerIntegerData.totalTypeShowCountMap;
        // This map is not cleared by the day reset, so the count keeps growing across days.
        int 总计数 = 1;
        if (!总类型展示数据.isEmpty() && 总类型展示数据.containsKey(广告ID)) {
            Integer 原计数1 = 总类型展示数据.get(广告ID);
            if (原计数1 != null) {
                总计数 = 原计数1 + 1;
            }
        }
        总类型展示数据.put(广告ID, 总计数);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + 广告ID + StringDecoder.decode("") + 当日计数);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + 广告ID + StringDecoder.decode("") + 总计数);
        // Saved once, after all three type maps have changed.
        AdConfigManager.saveTypeShowCounts(integerIntegerData);
        // 增加广告展示计数
        AdRequest request = loader.getAdRequest();
        // Without a request there is no source, so the source counts are left alone.
        if(request != null){
            String 广告类型 = request.getSource();
            AdConfigManager.SourceShowCountData stringStats = getStringStats();
            ConcurrentHashMap<String, Integer> 字符串统计map = stringStats.sourceShowCountMap;
            int 当前广告加载数量 = 1;
            int 总加载数量 = 1;
            // The map holds one entry per source plus one aggregate entry under a decoded key, and
            // both go up by one per load; for example {A=2, aggregate=5} with source A becomes
            // {A=3, aggregate=6}.
            if (!字符串统计map.isEmpty()) {
                if (字符串统计map.containsKey(广告类型)) {
                    Integer 当前广告统计数量 = 字符串统计map.get(广告类型);
                    if (当前广告统计数量 != null) {
                        当前广告加载数量 = 当前广告统计数量 + 1;
                    }
                }
                if (字符串统计map.containsKey(StringDecoder.decode(""))) {
                    Integer 总加载数量1 = 字符串统计map.get(StringDecoder.decode(""));
                    if (总加载数量1 != null) {
                        总加载数量 = 总加载数量1 + 1;
                    }
                }
            }
            字符串统计map.put(StringDecoder.decode(""), 总加载数量);
            字符串统计map.put(广告类型, 当前广告加载数量);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + 总加载数量);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + 广告类型 + StringDecoder.decode("") + 当前广告加载数量);
            AdConfigManager.saveSourceShowCounts(stringStats);
        }


        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间+"");
        }
    }

    /**
     * 获取广告类型当日展示次数（不含特定来源）
     */
    public int getLoadCount(int adPosition) {
        // Reads the second daily map, the one recordLoad skips for that one source.
        long 间隔时间 = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> 当日类型展示数据 = getIntStats().todayTypeShowCountExcludingBingomobi;
        if (!当日类型展示数据.isEmpty() && 当日类型展示数据.containsKey(adPosition)) {
            Integer 广告数量 = 当日类型展示数据.get(adPosition);
            if (广告数量 != null) {
                int 数量 = 广告数量;
                long 当前时间 = System.currentTimeMillis();
                if (当前时间 - 间隔时间 > 1775032546374L) {
                    System.out.println(当前时间 - 间隔时间 + "");
                }
                return 数量;
            }
        }
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间 + "");
        }
        return 0;
    }

    /**
     * 获取广告位展示次数
     */
    public int getStatCount(String statType) {
        // Goes through getStringCounts, so a call on a new day returns 0 after clearing the
        // position map.
        long 间隔时间 = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> 字符串计数 = getStringCounts();
        if (!字符串计数.isEmpty() && 字符串计数.containsKey(statType)) {
            Integer 广告数量 = 字符串计数.get(statType);
            if (广告数量 != null) {
                int 数量 = 广告数量;
                long 当前时间 = System.currentTimeMillis();
                if (当前时间 - 间隔时间 > 1775032546374L) {
                    System.out.println(当前时间 - 间隔时间 + "");
                }
                return 数量;
            }
        }
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间 + "");
        }
        return 0;
    }

    /**
     * 获取广告来源展示次数
     */
    public int getStatCountByKey(String statType) {
        // Reads per-source counts from today's sourceShowCountMap; getTotalCount passes the
        // aggregate key here.
        long 间隔时间 = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> 字符串计数 = getStringStats().sourceShowCountMap;
        if (!字符串计数.isEmpty() && 字符串计数.containsKey(statType)) {
            Integer 广告数量 = 字符串计数.get(statType);
            if (广告数量 != null) {
                int 数量 = 广告数量;
                long 当前时间 = System.currentTimeMillis();
                if (当前时间 - 间隔时间 > 1775032546374L) {
                    System.out.println(当前时间 - 间隔时间 + "");
                }
                return 数量;
            }
        }
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间 + "");
        }
        return 0;
    }

    /**
     * 获取所有广告位展示计数
     */
    public String dumpCounts() {
        long 间隔时间 = System.currentTimeMillis();
        // Each entry becomes key, decoded separator, count and two newlines; the order follows
        // ConcurrentHashMap iteration, and an empty map gives an empty string.
        StringBuilder 广告数量StringBuilder = new StringBuilder();
        ConcurrentHashMap<String, Integer> 字符串计数 = getStringCounts();
        for (String key : 字符串计数.keySet()) {
            Integer 广告数量 = 字符串计数.get(key);
            if (广告数量 != null) {
                广告数量StringBuilder.append(key)
                        .append(StringDecoder.decode(""))
                        .append(广告数量)
                        .append("\n")
                        .append("\n");
            }
        }
        String 结果 = 广告数量StringBuilder.toString();
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间 + "");
        }
        return 结果;
    }

    /**
     * 获取广告总加载数
     */
    public int getTotalCount() {
        long 间隔时间 = System.currentTimeMillis();
        // Returns the aggregate entry that recordLoad keeps in the source map, so it counts only
        // loads that had a request.
        int 总数 = getStatCountByKey(StringDecoder.decode(""));
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间 + "");
        }
        return 总数;
    }

    /**
     * 获取广告类型当日展示次数
     */
    public int getSlotCount(int adPosition) {
        // Reads today's type map, which counts loads from every source.
        long 间隔时间 = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> 当日类型展示数据 = getIntStats().todayTypeShowCountMap;
        if (!当日类型展示数据.isEmpty() && 当日类型展示数据.containsKey(adPosition)) {
            Integer 广告数量 = 当日类型展示数据.get(adPosition);
            if (广告数量 != null) {
                int 数量 = 广告数量;
                long 当前时间 = System.currentTimeMillis();
                if (当前时间 - 间隔时间 > 1775032546374L) {
                    System.out.println(当前时间 - 间隔时间 + "");
                }
                return 数量;
            }
        }
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间 + "");
        }
        return 0;
    }

    /**
     * 增加字符串类型计数（带校验）
     *
     * @param type 统计类型
     */
    public void incrementStringCount(String type) {
        long 间隔时间 = System.currentTimeMillis();
        // ConcurrentHashMap rejects null keys, so a null type returns early and changes nothing.
        if (type == null) {
            long 当前时间 = System.currentTimeMillis();
            if (当前时间 - 间隔时间 > 1775032546374L) {
                System.out.println(当前时间 - 间隔时间 + "");
            }
            return;
        }

        // This call must come first: it loads the position record into the field that the later
        // save writes.
        ConcurrentHashMap<String, Integer> 字符串计数 = getStringCounts();
        int 当前计数 = 1; // 初始计数
        if (!字符串计数.isEmpty()) {
            if (字符串计数.containsKey(type)) {
                Integer 原计数 = 字符串计数.get(type);
                if (原计数 != null) {
                    当前计数 = 原计数 + 1;
                }
            }
        }
        // Absent key gives 1, otherwise old plus one; for example {banner=2} and "banner" gives 3.
        字符串计数.put(type, 当前计数);
        AdLogger.log(StringDecoder.decode(""), type + StringDecoder.decode("") + 当前计数);
        AdConfigManager.savePositionShowCounts(字符串计数数据);
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间 + "");
        }
    }

    /**
     * 获取广告类型展示总数
     *
     * @param slotId 广告类型ID
     * @return 展示总数
     */
    public int getImpressionCount(int slotId) {
        long 间隔时间 = System.currentTimeMillis();
        // Reads the all-time type map, which the daily reset never clears.
        ConcurrentHashMap<Integer, Integer> 总类型展示数据 = getIntStats().totalTypeShowCountMap;
        if (!总类型展示数据.isEmpty() && 总类型展示数据.containsKey(slotId)) {
            Integer 广告数量 = 总类型展示数据.get(slotId);
            if (广告数量 != null) {
                int 数量 = 广告数量;
                long 当前时间 = System.currentTimeMillis();
                if (当前时间 - 间隔时间 > 1775032546374L) {
                    System.out.println(当前时间 - 间隔时间 + "");
                }
                return 数量;
            }
        }
        long 当前时间 = System.currentTimeMillis();
        if (当前时间 - 间隔时间 > 1775032546374L) {
            System.out.println(当前时间 - 间隔时间 + "");
        }
        return 0;
    }
}
