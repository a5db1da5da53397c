/*
 * Keeps the ad layer's configuration and show counters in MMKV stores, with fastjson turning beans
 * to and from JSON strings. Calls for the whole config go straight to AdConfigRepository. The show
 * config, the high-eCPM config and the per-position configs sit behind static caches that are
 * filled on the first successful read and replaced on save. Show counts by position, type and
 * source are returned as mutable beans whose maps are never null, and their save methods write
 * them back on TaskExecutor. Parse failures are reported through AdReporter with the raw string
 * attached, and the instance getters read their switch values out of the cached show config.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AdConfigManager — 广告配置管理器
 *
 * 通过 MMKV 持久化广告配置数据，提供配置加载、保存、展示次数统计等功能。
 *
 * 核心功能：
 * 1. 广告配置读取与保存
 * 2. 展示次数统计（按广告位、按类型、按来源）
 * 3. 黑名单管理（屏蔽指定广告位）
 * 4. 广告位配置缓存（内存、LRU 与持久化存储）
 * 5. 高价广告位配置管理（读取、保存）
 */
public class AdConfigManager {
    // 广告位配置存储名。
    private static final String positionStoreName = StringDecoder.decode("");
    // 主存储名。
    private static final String mainStoreName = StringDecoder.decode("");
    // 广告展示配置键。
    private static final String showConfigKey = StringDecoder.decode("");
    // 上次更新时间键。
    private static final String lastUpdateTimeKey = StringDecoder.decode("");
    // 字符串映射存储名称（同时用作键）。
    private static final String stringMapStoreName = StringDecoder.decode("");

    // 广告源列表键。
    private static final String adSourceListKey = StringDecoder.decode("");
    // 高价广告位配置键。
    private static final String highEcpmKey = StringDecoder.decode("");
    // 位置展示次数键。
    private static final String positionShowCountKey = StringDecoder.decode("");
    // 类型展示次数键。
    private static final String typeShowCountKey = StringDecoder.decode("");
    // 源展示次数键。
    private static final String sourceShowCountKey = StringDecoder.decode("");

    public static final String configVersionKey = StringDecoder.decode("");

    // ==================== 内存缓存 ====================

    // 被屏蔽的广告位 ID 集合。
    private static final Set<String> positionIdSet = new HashSet<>();
    // 广告位配置内存缓存。
    private static final Map<String, PositionConfigBean> memoryPositionConfigs = new HashMap<>();
    // 广告显示配置缓存。
    private static volatile AdConfigResponse cachedShowConfig = null;
    // 高价广告配置缓存。
    private static volatile HighEcpmPositionConfigBean cachedHighEcpmConfig = null;
    // 位置广告配置 LRU 缓存（最大 20 条）。
    private static volatile LruCache<String, PositionConfigBean> positionConfigLruCache = new LruCache<>(20);

    // UUID 缓存。
    private static String cachedUuid;

    // ==================== 广告配置持久化与读取 ====================

    /**
     * 保存广告配置。
     *
     * @param config 广告配置
     */
    public static void updateAdConfig(Library config) {
        final long tStart = System.currentTimeMillis();
        // The whole config is handed to AdConfigRepository and no copy is kept in this class, so
        // loadCurrentConfig below asks the repository again on every call.
        AdConfigRepository.saveAdConfig(config);
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    /**
     * 加载当前广告配置。
     *
     * @return 广告配置
     */
    public static Library loadCurrentConfig() {
        final long tStart = System.currentTimeMillis();
        // Returns whatever the repository holds; no cache in this class stands between the caller
        // and that result.
        Library tResult = AdConfigRepository.loadAdConfig();
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return tResult;
    }

    /**
     * 检查是否已有广告配置。
     *
     * @return true 表示有广告配置
     */
    public static boolean hasAdConfig() {
        final long tStart = System.currentTimeMillis();
        // Answers from the repository alone; it does not look at the show config cached by
        // loadShowConfig, so this and isAdEnabled can disagree.
        boolean tResult = AdConfigRepository.hasAdConfig();
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return tResult;
    }

    /**
     * 保存广告配置快照。
     *
     * @param data 广告配置快照
     */
    public static void saveAdConfigSnapshot(Library.Chapter data) {
        final long tStart = System.currentTimeMillis();
        // Goes through AdConfigRepository.saveSnapshot, while setAdConfigSnapshot uses
        // setSnapshot; how the two treat the snapshot is decided in the repository.
        AdConfigRepository.saveSnapshot(data);
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    /**
     * 设置广告配置快照引用。
     *
     * @param data 广告配置快照
     */
    public static void setAdConfigSnapshot(Library.Chapter data) {
        final long tStart = System.currentTimeMillis();
        AdConfigRepository.setSnapshot(data);
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    // ==================== 展示次数统计 ====================

    /**
     * 按广告位的展示次数统计数据。
     */
    public static class PositionShowCountData {
        /** 创建时间。 */
        @JSONField(name = "creationTime")
        public long creationTime;

        /** 广告位展示次数 Map。 */
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionShowCountMap;
    }

    /**
     * 从持久化存储中取值按广告位展示次数统计数据。
     *
     * @return 带时间戳的广告位展示次数统计数据，包含创建时间与广告位到展示次数的映射
     */
    @NonNull
    public static PositionShowCountData loadPositionShowCounts() {
        final long tStart = System.currentTimeMillis();
        PositionShowCountData counts = null;
        String jsonPosStr = null;
        try {
            // An empty or missing string skips parsing, so counts stays null and a fresh bean is
            // built below.
            jsonPosStr = MmkvLoader.openMmkv(mainStoreName).decodeString(positionShowCountKey);
            if (!TextUtils.isEmpty(jsonPosStr)) {
                counts = JSON.parseObject(jsonPosStr, PositionShowCountData.class);
            }
        }catch (Exception e){
            // A malformed string is reported with its raw content and then handled like a missing
            // one: the fresh bean below takes its place, and the next save overwrites the bad
            // value.
            ErrorRecord errror = new ErrorRecord();
            errror.content = jsonPosStr;
            errror.tag = StringDecoder.decode("");
            AdReporter.reportError(errror);
        }

        // creationTime is stamped only for a new bean, so a bean loaded from storage keeps its
        // stored creation time across restarts.
        if (counts == null) {
            counts = new PositionShowCountData();
            counts.creationTime = System.currentTimeMillis();
            counts.adPositionShowCountMap = new ConcurrentHashMap<>();
        }

        // Stored JSON can lack the map field, e.g. {"creationTime":5} parses with a null map;
        // filling it here means callers can put into the map without a null check.
        if (counts.adPositionShowCountMap == null) {
            counts.adPositionShowCountMap = new ConcurrentHashMap<>();
        }

        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return counts;
    }

    /**
     * 将按广告位取值展示次数统计数据保存到持久化存储。
     *
     * @param counts 按广告位取值展示次数统计数据
     */
    public static void savePositionShowCounts(PositionShowCountData counts) {
        final long tStart = System.currentTimeMillis();
        // Serialization and the write both run on TaskExecutor, so this returns before anything is
        // stored. The lambda captures the same bean, so changes made to it after this call but
        // before the task runs are written too.
        TaskExecutor.execute(()->{
            final long tStart1 = System.currentTimeMillis();
            try {
                // A failed write is swallowed, and the previously stored value stays in place.
                MmkvLoader.openMmkv(mainStoreName).encode(positionShowCountKey, JSON.toJSONString(counts));
            } catch (Exception e) {
            }
            long tCostTime1 = System.currentTimeMillis() - tStart1;
            if(tCostTime1 > 1775032546386L){
                System.out.println(tCostTime1 + "");
            }
        });
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    /**
     * 按类型的展示次数统计数据。
     */
    public static class TypeShowCountData {
        /** 创建时间。 */
        @JSONField(name = "creationTime")
        public long creationTime;

        /** 总类型展示次数 Map。 */
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;

        /** 今日类型展示次数 Map。 */
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;

        /** 今日类型展示次数 Map（排除指定来源）。 */
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountExcludingBingomobi;
    }

    /**
     * 从持久化存储中取值按类型展示次数统计数据。
     *
     * @return 带时间戳的按类型展示次数统计数据，包含创建时间与广告类型到展示次数的映射
     */
    public static TypeShowCountData loadTypeShowCounts() {
        final long tStart = System.currentTimeMillis();
        TypeShowCountData counts = null;

        String jsonTypeStr = null;
        try {
            jsonTypeStr = MmkvLoader.openMmkv(mainStoreName).decodeString(typeShowCountKey);
            // The string goes to the parser without an emptiness check. A null result falls
            // through to the fresh bean below, and a thrown exception is reported first.
            counts = JSON.parseObject(jsonTypeStr, TypeShowCountData.class);
        }catch (Exception e){
            ErrorRecord errror = new ErrorRecord();
            errror.content = jsonTypeStr;
            errror.tag = StringDecoder.decode("");
            AdReporter.reportError(errror);
        }

        // All three maps are created together for a new bean, each keyed by an Integer ad type.
        if (counts == null) {
            counts = new TypeShowCountData();
            counts.creationTime = System.currentTimeMillis();
            counts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            counts.totalTypeShowCountMap = new ConcurrentHashMap<>();
            counts.todayTypeShowCountExcludingBingomobi = new ConcurrentHashMap<>();
        }

        // Each map is checked on its own, because stored JSON can carry only some of the three
        // fields.
        if (counts.todayTypeShowCountMap == null) {
            counts.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (counts.totalTypeShowCountMap == null) {
            counts.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        // This field is read and written under the JSON name in its @JSONField annotation, not
        // under its Java name. Renaming the field keeps stored counts, but changing the annotation
        // would leave them unread.
        if (counts.todayTypeShowCountExcludingBingomobi == null) {
            counts.todayTypeShowCountExcludingBingomobi = new ConcurrentHashMap<>();
        }

        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return counts;
    }

    /**
     * 将按类型展示次数统计数据保存到持久化存储。
     *
     * @param counts 按类型展示次数统计数据
     */
    public static void saveTypeShowCounts(TypeShowCountData counts) {
        final long tStart = System.currentTimeMillis();
        // Same background write as savePositionShowCounts. The three counter kinds share one store
        // under separate keys, so saving one never touches the others.
        TaskExecutor.execute(()->{
            final long tStart1 = System.currentTimeMillis();
            try {
                MmkvLoader.openMmkv(mainStoreName).encode(typeShowCountKey, JSON.toJSONString(counts));
            } catch (Exception e) {
            }
            long tCostTime1 = System.currentTimeMillis() - tStart1;
            if(tCostTime1 > 1775032546386L){
                System.out.println(tCostTime1 + "");
            }
        });
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    /**
     * 按来源的展示次数统计数据。
     */
    public static class SourceShowCountData {
        /** 创建时间。 */
        @JSONField(name = "creationTime")
        public long creationTime;

        /** 来源展示次数 Map。 */
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> sourceShowCountMap;
    }

    /**
     * 从持久化存储中取值按来源展示次数统计数据。
     *
     * @return 带时间戳的按来源展示次数统计数据，包含创建时间与来源到展示次数的映射
     */
    public static SourceShowCountData loadSourceShowCounts() {
        final long tStart = System.currentTimeMillis();
        SourceShowCountData counts = null;

        String jsonSourceStr = null;
        try {
            jsonSourceStr = MmkvLoader.openMmkv(mainStoreName).decodeString(sourceShowCountKey);
            // The source map is read from the JSON name todaySourcesShowCountMap, keyed by source
            // name.
            counts = JSON.parseObject(jsonSourceStr, SourceShowCountData.class);
        }catch (Exception e){
            ErrorRecord errror = new ErrorRecord();
            errror.content = jsonSourceStr;
            errror.tag = StringDecoder.decode("");
            AdReporter.reportError(errror);
        }

        // As with the other counters, a missing or unreadable value gives a fresh bean stamped
        // with the current time and an empty map.
        if (counts == null) {
            counts = new SourceShowCountData();
            counts.creationTime = System.currentTimeMillis();
            counts.sourceShowCountMap = new ConcurrentHashMap<>();
        }

        if (counts.sourceShowCountMap == null) {
            counts.sourceShowCountMap = new ConcurrentHashMap<>();
        }

        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return counts;
    }

    /**
     * 将按来源展示次数统计数据保存到持久化存储。
     *
     * @param counts 按来源展示次数统计数据
     */
    public static void saveSourceShowCounts(SourceShowCountData counts) {
        final long tStart = System.currentTimeMillis();
        // Written asynchronously like the other counters, so a load right after this call can
        // still read the previous value.
        TaskExecutor.execute(()->{
            final long tStart1 = System.currentTimeMillis();
            try {
                MmkvLoader.openMmkv(mainStoreName).encode(sourceShowCountKey, JSON.toJSONString(counts));
            } catch (Exception e) {
            }
            long tCostTime1 = System.currentTimeMillis() - tStart1;
            if(tCostTime1 > 1775032546386L){
                System.out.println(tCostTime1 + "");
            }
        });
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    // ==================== 加载展示配置与高价配置 ====================

    /**
     * 从持久化存储中取值广告展示配置（不写入缓存）。
     *
     * @return 广告展示配置，如果不存在或解析失败则返回 null
     */
    public static AdConfig parseShowConfig() {
        final long tStart = System.currentTimeMillis();
        AdConfig showConfig = null;

        // A cached show config is returned as it is. Otherwise the stored JSON is parsed into
        // AdConfig on each call and the result is not cached, so every call parses the string
        // again until loadShowConfig or saveShowConfig fills the cache.
        if(cachedShowConfig != null){
            showConfig = cachedShowConfig;
        } else{
            try {
                // decodeString with a null default yields null for an absent key, and parsing that
                // gives the null that is returned.
                showConfig = JSON.parseObject(MmkvLoader.openMmkv(mainStoreName).decodeString(showConfigKey, null), AdConfig.class);
            } catch (Exception e) {
                // Parse errors are printed and logged only when debug logging is on; unlike the
                // other loaders, nothing is sent to AdReporter.
                if (AdLogger.isDebugEnabled()) {
                    e.printStackTrace();
                    AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                }
            }
        }

        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return showConfig;
    }

    /**
     * 加载广告显示配置。
     * 先查内存缓存，再读持久化存储，解析失败则返回 null。
     *
     * @return 广告显示配置
     */
    /** 广告总开关：服务端下发的展示配置已存下时为开 */
    public static boolean isAdEnabled() {
        // Needs only a parsed show config. loadShowConfig keeps the first non-null result and the
        // cache is only ever replaced by a non-null value, so once this is true it stays true for
        // the life of the process.
        return loadShowConfig() != null;
    }

    public static AdConfigResponse loadShowConfig() {
        final long tStart = System.currentTimeMillis();
        AdConfigResponse tResult;
        // Once the cache holds a config, storage is never read again; only saveShowConfig replaces
        // the cached value.
        if(cachedShowConfig != null){
            tResult = cachedShowConfig;
        } else {
            String tJson = null;
            AdConfigResponse config = null;
            try {
                // A missing key gives null JSON and a null config. Caching that null leaves the
                // cache empty, so the next call reads storage again.
                tJson = MmkvLoader.openMmkv(mainStoreName).decodeString(showConfigKey, null);
                config = JSON.parseObject(tJson, AdConfigResponse.class);
                cachedShowConfig = config;
            } catch (Exception e) {
                // On a parse error the cache is left alone and null is returned, so a corrupt
                // value is reported again on every call until saveShowConfig replaces it.
                ErrorRecord errror = new ErrorRecord();
                errror.content = tJson;
                errror.tag = StringDecoder.decode("");
                AdReporter.reportError(errror);
            }
            tResult = config;
        }
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return tResult;
    }

    /**
     * 将广告展示配置保存到持久化存储。
     *
     * @param showConfig 广告展示配置
     */
    public static void saveShowConfig(AdConfigResponse showConfig) {
        final long tStart = System.currentTimeMillis();
        // A config with no show rules is ignored entirely: neither the cache nor the stored copy
        // changes, so an empty config can never replace the last accepted one.
        if (showConfig == null || showConfig.showRules == null || showConfig.showRules.isEmpty()) {
            long tCostTime = System.currentTimeMillis() - tStart;
            if(tCostTime > 1775032546386L){
                System.out.println(tCostTime + "");
            }
            return;
        }

        try {
            MMKV tMmkv = MmkvLoader.openMmkv(mainStoreName);
            String tJsonStr = JSON.toJSONString(showConfig);
            // The cache is set before the writes, so readers see the new config even if encode
            // throws; in that case the stored copy and the update time stay old until the next
            // save.
            cachedShowConfig = showConfig;
            tMmkv.encode(showConfigKey, tJsonStr);
            // The timestamp is written only after the config encode has returned without throwing,
            // so getLastUpdateTime follows the last accepted show config.
            tMmkv.encode(lastUpdateTimeKey, System.currentTimeMillis());
        } catch (Exception e) {

        }

        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    /**
     * 加载高价广告位配置（优先内存缓存）。
     *
     * @return 高价广告位配置
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        final long tStart = System.currentTimeMillis();
        HighEcpmPositionConfigBean config;
        // Follows the same cache-then-storage path as loadShowConfig. A missing key caches null,
        // so the next call reads storage again.
        if(cachedHighEcpmConfig != null){
            config = cachedHighEcpmConfig;
        } else {
            String tJson = null;
            try {
                tJson = MmkvLoader.openMmkv(mainStoreName).decodeString(highEcpmKey, null);
                config = JSON.parseObject(tJson, HighEcpmPositionConfigBean.class);
                cachedHighEcpmConfig = config;
            } catch (Exception e) {
                ErrorRecord errror = new ErrorRecord();
                errror.content = tJson;
                errror.tag = StringDecoder.decode("");
                AdReporter.reportError(errror);
                // A parse failure returns null without caching, and the failure is reported again
                // on the next call.
                config = null;
            }
        }
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return config;
    }

    /**
     * 保存高价广告位配置。
     *
     * @param config 高价广告位配置
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        final long tStart = System.currentTimeMillis();
        try {
            // The bean is serialized on TaskExecutor and the encode is posted to the main thread.
            // The stored string therefore reflects the bean as it was when the background task
            // ran, not when this method was called.
            TaskExecutor.execute(() -> {
                final long tStart2 = System.currentTimeMillis();
                String jsonStr = JSON.toJSONString(config);
                ThreadUtils2.runOnMain(() -> {
                    final long tStart1 = System.currentTimeMillis();
                    MmkvLoader.openMmkv(mainStoreName).encode(highEcpmKey, jsonStr);
                    long tCostTime1 = System.currentTimeMillis() - tStart1;
                    if(tCostTime1 > 1775032546386L){
                        System.out.println(tCostTime1 + "");
                    }
                });
                long tCostTime2 = System.currentTimeMillis() - tStart2;
                if(tCostTime2 > 1775032546386L){
                    System.out.println(tCostTime2 + "");
                }
            });
            // The cache is replaced right after scheduling, before the write has run, so
            // loadHighEcpmConfig returns the new bean at once while storage catches up. The
            // surrounding catch only covers scheduling, because both lambdas run later.
            cachedHighEcpmConfig = config;
        } catch (Exception e) {
        }

        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    // ==================== 广告源配置管理 ====================

    /**
     * 按广告位取值广告源配置。
     *
     * @param positionId 广告位 ID
     * @return 广告源配置，如果获取失败则返回 null
     */
    public static PositionConfigBean getPositionConfig(String positionId) {
        final long tStart = System.currentTimeMillis();
        // 先查 LRU 缓存与持久化存储。
        PositionConfigBean positionConfig = loadPositionConfig(positionId);
        if (positionConfig != null) {
            long tCostTime = System.currentTimeMillis() - tStart;
            if(tCostTime > 1775032546386L){
                System.out.println(tCostTime + "");
            }
            return positionConfig;
        }

        // 查内存。
        PositionConfigBean tResult = memoryPositionConfigs.get(positionId);
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return tResult;
    }

    /**
     * 按广告位取值广告源配置（优先走 LRU 缓存）。
     *
     * @param positionId 广告位 ID
     * @return 广告源配置
     */
    public static PositionConfigBean loadPositionConfig(String positionId) {
        final long tStart = System.currentTimeMillis();
        // positionId must be non-null. LruCache.get throws on a null key, and this call sits
        // outside the try block, so that exception reaches the caller.
        PositionConfigBean positionConfig = positionConfigLruCache.get(positionId);
        PositionConfigBean instance;
        String json = null;
        try {
            if(positionConfig == null){
                // On a cache miss the position store is read with the position id itself as the
                // key. An absent key returns null at once, and the LRU cache is left unchanged.
                json = MmkvLoader.openMmkv(positionStoreName).decodeString(positionId, null);
                if (json == null) {
                    long tCostTime = System.currentTimeMillis() - tStart;
                    if(tCostTime > 1775032546386L){
                        System.out.println(tCostTime + "");
                    }
                    return null;
                }
                // Parsing can still yield null, which skips the flagging and caching below so that
                // null is returned.
                instance = JSON.parseObject(json, PositionConfigBean.class);
            } else {
                instance = positionConfig;
            }
        } catch (Exception e) {
            // A parse error is reported with the position id as its key and null is returned, so
            // one bad entry does not affect lookups for other positions.
            ErrorRecord errror = new ErrorRecord();
            errror.key = positionId;
            errror.content = json;
            errror.tag = StringDecoder.decode("");
            AdReporter.reportError(errror);
            long tCostTime = System.currentTimeMillis() - tStart;
            if(tCostTime > 1775032546386L){
                System.out.println(tCostTime + "");
            }
            return null;
        }

        // Every returned bean, whether it came from the LRU cache or the store, is flagged as
        // from-cache and stamped with the id it was looked up by. Putting it back also keeps a
        // bean read from disk, so the next lookup skips parsing.
        if (instance != null) {
            instance.setConfigFromCache(true);
            instance.setAdPosId(positionId);
            positionConfigLruCache.put(positionId, instance);
        }

        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return instance;
    }

    /**
     * 保存广告源配置：写入 LRU 缓存，并异步持久化。
     *
     * @param positionConfigId 广告源配置 ID
     * @param adSourceConfig  广告源配置数据
     */
    public static void savePositionConfig(String positionConfigId, PositionConfigBean adSourceConfig) {
        final long tStart = System.currentTimeMillis();
        // The LRU cache is updated synchronously, so a loadPositionConfig right after this call
        // sees the new bean even if the disk write has not run yet.
        positionConfigLruCache.put(positionConfigId, adSourceConfig);
        TaskExecutor.execute(()->{
            final long tStart1 = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvLoader.openMmkv(positionStoreName);
                String jsonStr = JSON.toJSONString(adSourceConfig);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + jsonStr, 2);
                // The position id is the key in the position store, matching the key
                // loadPositionConfig reads with.
                mmkv.encode(positionConfigId, jsonStr);
            } catch (Exception e) {
            }
            long tCostTime1 = System.currentTimeMillis() - tStart1;
            if(tCostTime1 > 1775032546386L){
                System.out.println(tCostTime1 + "");
            }
        });
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    /**
     * 异步保存广告源配置，相比 {@link #savePositionConfig} 带有完成回调。
     *
     * @param positionConfigId 广告源配置 ID
     * @param adSourceConfig  广告源配置数据
     * @param callback        保存完成后的回调
     */
    public static void savePositionConfigAsync(String positionConfigId, PositionConfigBean adSourceConfig, Runnable callback) {
        final long tStart = System.currentTimeMillis();
        // Updates the LRU cache at once, as savePositionConfig does, but the write runs through
        // ThreadUtils2.runAsync.
        positionConfigLruCache.put(positionConfigId, adSourceConfig);
        ThreadUtils2.runAsync(()-> {
            final long tStart1 = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvLoader.openMmkv(positionStoreName);
                String jsonStr = JSON.toJSONString(adSourceConfig);
                mmkv.encode(positionConfigId, jsonStr);
            } catch (Exception e) {
            } finally {
                // The callback is posted to the main thread from finally, so it runs whether or
                // not the write succeeded, and it is given no sign of a failure.
                ThreadUtils2.runOnMain(callback);
                long tCostTime1 = System.currentTimeMillis() - tStart1;
                if(tCostTime1 > 1775032546386L){
                    System.out.println(tCostTime1 + "");
                }
            }
        });
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    /**
     * 取值广告源 ID 配置映射表。
     * 从 {@link #adSourceListKey} 读取。
     *
     * @return 广告源 ID 配置映射表（键为平台类型名称大写）
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        final long tStart = System.currentTimeMillis();
        Map<String, AdSourceIDConfig> result = new HashMap<>();
        try {
            MMKV mkResultv = MmkvLoader.openMmkv(mainStoreName);
            // The stored value is encrypted and is decrypted before fastjson parses it as a list.
            // A missing key, a failed decryption or bad JSON all end in the empty catch, which
            // returns the map built so far and never null.
            List<AdSourceIDConfig> adSourceList = JSON.parseArray(Encryptor.decrypt(mkResultv.decodeString(adSourceListKey)), AdSourceIDConfig.class);
            if (adSourceList != null) {
                for (AdSourceIDConfig adSource : adSourceList) {
                    if (adSource.platform != null) {
                        // Keys are upper-cased platform names, so lookups must use upper case.
                        // Entries without a platform are skipped, and when two entries share a
                        // platform the later one wins; e.g. platforms "abc" then "ABC" leave only
                        // the second, under "ABC".
                        result.put(adSource.platform.toUpperCase(), adSource);
                    }
                }
            }
        } catch (Exception e) {
        }

        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return result;
    }

    /**
     * 保存广告源 ID 配置列表。
     *
     * @param adSourceList 广告源 ID 配置列表
     */
    public static void saveAdSourceIdConfigs(String adSourceList) {
        final long tStart = System.currentTimeMillis();
        // Empty input is ignored, so the previously stored list survives. The string is encrypted
        // as given and not parsed here, so malformed JSON only shows up later, as an empty map
        // from loadAdSourceIdConfigs.
        if (TextUtils.isEmpty(adSourceList)) {
            long tCostTime = System.currentTimeMillis() - tStart;
            if(tCostTime > 1775032546386L){
                System.out.println(tCostTime + "");
            }
            return;
        }

        try {
            MMKV mmkv = MmkvLoader.openMmkv(mainStoreName);
            String encryptedJson = Encryptor.encrypt(adSourceList);
            mmkv.encode(adSourceListKey, encryptedJson);
        } catch (Exception e) {
        }
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    // ==================== 黑名单管理 ====================

    /**
     * 判断广告位是否被屏蔽。
     *
     * @param positionId 广告位 ID
     * @return true 表示被屏蔽
     */
    public static boolean isBlockedPosition(String positionId) {
        final long tStart = System.currentTimeMillis();
        // The block list lives only in this static set. It is empty after each process start and
        // holds only ids added since then through addBlockedPosition.
        boolean tResult = positionIdSet.contains(positionId);
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return tResult;
    }

    /**
     * 添加广告位到黑名单。
     *
     * @param positionId 广告位 ID
     */
    public static void addBlockedPosition(String positionId) {
        final long tStart = System.currentTimeMillis();
        // Adding an id that is already blocked has no effect, and there is no matching call here
        // that removes an id.
        positionIdSet.add(positionId);
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    // ==================== 最后更新时间 ====================

    /**
     * 取值最后一次广告配置更新时间。
     *
     * @return 最后一次广告配置更新时间的毫秒时间戳
     */
    public static long getLastUpdateTime() {
        final long tStart = System.currentTimeMillis();
        // MMKV returns 0 for a key that was never written, which is the case before the first
        // accepted saveShowConfig.
        long tResult = MmkvLoader.openMmkv(mainStoreName).decodeLong(lastUpdateTimeKey);
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return tResult;
    }

    // ==================== 策略 ID ====================

    /**
     * 按广告位取值策略 ID。
     * 如果广告位设置了 LimitStg，返回 null。
     *
     * @param positionId 广告位 ID
     * @return 策略 ID
     */
    public static String getStrategyId(String positionId) {
        final long tStart = System.currentTimeMillis();
        PositionConfigBean posConfig = loadPositionConfig(positionId);
        // A strategy id is returned only when the position has a config and an empty limit field.
        // E.g. stgId "s1" with limitStg "" or null yields "s1", while the same config with any
        // non-empty limitStg yields null. This uses loadPositionConfig, so the memory map is not
        // consulted.
        if (posConfig != null && TextUtils.isEmpty(posConfig.getLimitStg())) {
            String strategyId = posConfig.getStgId();
            long tCostTime = System.currentTimeMillis() - tStart;
            if(tCostTime > 1775032546386L){
                System.out.println(tCostTime + "");
            }
            return strategyId;
        }
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return null;
    }

    // ==================== UUID 管理 ====================

    /**
     * 初始化 UUID。
     * 如果内存缓存为空，从 AdReporter 取值，否则直接使用缓存。
     */
    private static void initUuid() {
        final long tStart = System.currentTimeMillis();
        // The UUID is fetched only while the cache is empty, so refreshUuid does not replace a
        // value it already holds. An empty result from AdReporter leaves the next refresh to try
        // again.
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = AdReporter.getCachedValue();
            AdLogger.logDetail(StringDecoder.decode(""), StringDecoder.decode("") + cachedUuid, 2);
        } else {
            AdLogger.logDetail(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    /**
     * 取值缓存的 UUID。
     *
     * @return UUID
     */
    public static String getUuid() {
        final long tStart = System.currentTimeMillis();
        // Returns null until refreshUuid has run and found a value; this getter never fetches one
        // itself.
        String tResult = cachedUuid;
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return tResult;
    }

    /**
     * 刷新 UUID，调用 {@link #initUuid()}。
     */
    public static void refreshUuid() {
        final long tStart = System.currentTimeMillis();
        initUuid();
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    // ==================== 字符串映射 ====================

    /**
     * 保存字符串映射到持久化存储。
     *
     * @param map 字符串映射
     */
    public static void saveStringMap(Map<String, String> map) {
        final long tStart = System.currentTimeMillis();
        try {
            // The store name is also the key inside that store, so the whole map is one JSON
            // string and each save replaces it rather than merging into it. A failed write is
            // swallowed.
            MmkvLoader.openMmkv(stringMapStoreName).encode(stringMapStoreName, JSON.toJSONString(map));
        } catch (Exception e) {
        }
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    /**
     * 从持久化存储中取值字符串映射。
     *
     * @return 字符串映射，无数据或解析失败时返回 null
     */
    public static Map<String, String> loadStringMap() {
        final long tStart = System.currentTimeMillis();
        Map<String, String> result = null;
        String jsonNonce = null;
        try {
            // The TypeReference carries the HashMap<String, String> type to fastjson. When nothing
            // is stored, the method returns null.
            jsonNonce = MmkvLoader.openMmkv(stringMapStoreName).decodeString(stringMapStoreName, null);
            result = JSON.parseObject(jsonNonce, new TypeReference<HashMap<String, String>>(){});
        } catch (Exception e) {
            ErrorRecord errror = new ErrorRecord();
            errror.content = jsonNonce;
            errror.tag = StringDecoder.decode("");
            AdReporter.reportError(errror);
        }

        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
        return result;
    }

    // ==================== 内存缓存 ====================

    /**
     * 在内存中缓存广告源配置。
     *
     * @param positionId     广告位 ID
     * @param positionConfig 广告源配置
     */
    public static void cachePositionConfigInMemory(String positionId, PositionConfigBean positionConfig) {
        final long tStart = System.currentTimeMillis();
        // Entries here are never removed, and they are read only by getPositionConfig when the LRU
        // cache and the store have nothing for the id.
        memoryPositionConfigs.put(positionId, positionConfig);
        long tCostTime = System.currentTimeMillis() - tStart;
        if(tCostTime > 1775032546386L){
            System.out.println(tCostTime + "");
        }
    }

    // --- 广点通、穿山甲适配器读的开关：服务端下发的展示配置里的 switchConfig ---
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        // The instance holds no state of its own; every getter below reads through the static
        // show-config cache.
        return INSTANCE;
    }

    private static AdConfigResponse.SwitchConfig switches() {
        // Each switch read goes through loadShowConfig, so until a show config has been stored
        // every caller gets null here and falls back to its default.
        AdConfigResponse config = loadShowConfig();
        return config == null ? null : config.switchConfig;
    }

    /** 名字在下发的屏蔽名单里 */
    public boolean isInBlockList(String name) {
        AdConfigResponse.SwitchConfig c = switches();
        // False when there is no config, no switch section or no list.
        return c != null && c.blockList != null && c.blockList.contains(name);
    }

    public boolean isLegacyFlag() {
        AdConfigResponse.SwitchConfig c = switches();
        // False whenever the show config or its switch section is missing, and the same default
        // applies to isFeatureEnabled below.
        return c != null && c.legacyFlag;
    }

    public boolean isFeatureEnabled() {
        AdConfigResponse.SwitchConfig c = switches();
        return c != null && c.featureEnabled;
    }

    /** 竞价方式（1 服务端竞价），没有下发时 0 */
    public int getBidType() {
        AdConfigResponse.SwitchConfig c = switches();
        // Returns 0 when no switch section is present, so callers treat a missing config like one
        // with no bid type set.
        return c == null ? 0 : c.bidType;
    }

    // --- for the loader chain (AdChainNode, AdLoaderRegistry, AdPreloadManager2): more of the show config ---
    /** Chains wait for the next scheduled load instead of reloading at once. */
    public boolean getConfigSnapshot() {
        AdConfigResponse.SwitchConfig c = switches();
        // Reads the switch named silent; false when no config was stored.
        return c != null && c.silent;
    }

    /** The loader registry leaves excluded loaders out of its cache queues. */
    public boolean isFilterEnabled() {
        AdConfigResponse.SwitchConfig c = switches();
        // Follows the same fallback: false unless a stored switch section has the flag on.
        return c != null && c.filterEnabled;
    }

    /** The floor (minimum eCPM) of the show config; null when none was stored. */
    public AdConfig.FloorConfig getNativeConfig() {
        AdConfigResponse config = loadShowConfig();
        // Reads floorConfig straight from the show config, not from its switch section, so it can
        // be present even when switchConfig is absent.
        return config == null ? null : config.floorConfig;
    }
}
