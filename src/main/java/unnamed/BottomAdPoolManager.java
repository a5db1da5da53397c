/*
 * Keeps a bottom ad pool configuration and tops up the cached ads for each position type it lists,
 * until each type reaches its configured minimum. loadAds flattens the configured items into one
 * linked list and walks it one item at a time: processPoolItems takes the head, and loadFirstItem
 * either skips it and recurses, or registers an in-flight load whose success or failure callback
 * resumes the walk with the rest of the list. When the list runs out, checkAndRetryLoad compares
 * cached counts with the minimums and either clears the failure count or enters a 30 second
 * cooldown that ends by calling refreshConfig and so loadAds again. The pending flag, the cooldown
 * flag and the per-type in-flight counts are shared across these calls and block overlapping
 * rounds.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 底部广告池管理器 (单例)
 * 功能：
 * 1. 管理广告池配置
 * 2. 按需加载广告到各个缓存池
 * 3. 提供广告补充机制
 */
public class BottomAdPoolManager {
    private static final String TAG = StringDecoder.decode("");
    /**
     * LOG_DEBUG is given this same level, so debug and info calls through AdLogger.log use level
     * 2.
     */
    private static final int LOG_INFO = 2;

    public static final int LOG_DEBUG = LOG_INFO;
    /**
     * Passed to startCooldown when a refill round ends short of the minimums.
     */
    private static final int RETRY_INTERVAL_MS = 30000; // 30秒

    // 单例实例
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();
    /**
     * Null until updateConfig or applyHighEcpmConfig runs; loadAds does nothing while it is null.
     */
    private BottomAdPoolConfig poolConfig;

    // 冷却机制字段
    private boolean coolingDown = false;
    /**
     * Counts consecutive refill rounds that ended short; retryOrReset compares it with
     * retryThreshold and clears it when the threshold is reached.
     */
    private final AtomicInteger failureCount = new AtomicInteger(0);

    // 线程安全锁
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /**
     * Filled only from the success items, so checkAndRetryLoad never checks types that appear only
     * in the error list.
     */
    private final Set<Integer> positionTypes = new HashSet<>(); // 配置中的广告位类型

    // 补充重试次数上限
    private int retryThreshold = 2;

    // 各广告位类型正在加载中的数量
    private final Map<String, Integer> cachedCounts = new HashMap<>();
    // 是否正处于加载中
    private final AtomicBoolean pendingFlag = new AtomicBoolean(false);

    // 私有构造函数
    private BottomAdPoolManager() {
    }

    // 耗时超过阈值时输出
    private static void logIfSlow(long elapsed) {
        // Prints the elapsed time only when it exceeds this fixed threshold; every method below
        // measures its own run time and passes it here.
        if (elapsed > 1775032546377L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 缓存配置中的所有广告位类型
     *
     * @param config 广告池配置
     */
    private void refreshPositionTypes(BottomAdPoolConfig config) {
        long start = System.currentTimeMillis();


        List<BottomAdPoolConfig.SuccessPositionConfigItem> poolConfigs = config.poolConfigs;
        // Cleared before refilling so types dropped from a new config do not linger; a null item
        // list leaves the set empty.
        positionTypes.clear();
        if (poolConfigs != null) {
            for (var conf : poolConfigs) {
                var type = conf.getAdPositionType();
                positionTypes.add(type);
                AdLogger.log(TAG, StringDecoder.decode("") + type, LOG_INFO);
            }
        }
        logIfSlow(System.currentTimeMillis() - start);
    }

    private void decrementCount(String typeKey) {
        long start = System.currentTimeMillis();

        cacheLock.writeLock().lock();
        try {
            int count = cachedCounts.get(typeKey);
            // Clamped at zero, so an extra callback cannot push the in-flight count negative.
            count = Math.max(0, count - 1); // 防止负数
            cachedCounts.put(typeKey, count);
        } finally {
            cacheLock.writeLock().unlock();
            logIfSlow(System.currentTimeMillis() - start);
        }
    }


    /**
     * 处理补充后广告仍不足的情况
     */
    private void retryOrReset() {
        long start = System.currentTimeMillis();

        int currentFailures = failureCount.incrementAndGet();

        // Example with the default threshold of 2: the first short round gives 1, which starts a
        // cooldown and later a new round; the second gives 2, which clears the count and schedules
        // no cooldown, so no further round starts from here.
        if (currentFailures >= retryThreshold) {
            // 达到重试上限，重置计数
            AdLogger.w(TAG, StringDecoder.decode("") + retryThreshold + StringDecoder.decode(""));
            failureCount.set(0);
        } else {
            // 开始冷却
            startCooldown(RETRY_INTERVAL_MS);
            AdLogger.d(TAG, StringDecoder.decode("") + currentFailures + StringDecoder.decode("") + retryThreshold);
        }
        logIfSlow(System.currentTimeMillis() - start);
    }

    private boolean isPending() {
        long start = System.currentTimeMillis();

        var result = pendingFlag.get();
        logIfSlow(System.currentTimeMillis() - start);
        return result;
    }

    private boolean shouldUseHighEcpm() {
        long start = System.currentTimeMillis();

        // 从缓存读取配置
        var highConfig = AdConfigManager.loadHighEcpmConfig();
        // 检查配置是否过期
        boolean isExpired=AdPositionLoader.getInstance().isConfigExpired(highConfig);

        logIfSlow(System.currentTimeMillis() - start);
        // True means the stored high eCPM config is expired, and refreshConfig then fetches a new
        // one before loading.
        return isExpired;
    }

    private void incrementCount(String typeKey) {
        long start = System.currentTimeMillis();

        cacheLock.writeLock().lock();
        try {
            // A type seen for the first time starts from zero here, which is why decrementCount
            // can read the key later.
            int count = cachedCounts.get(typeKey) == null ? 0 : cachedCounts.get(typeKey);
            count++;
            cachedCounts.put(typeKey, count);
        } finally {
            cacheLock.writeLock().unlock();
            logIfSlow(System.currentTimeMillis() - start);
        }
    }

    /**
     * 获取冷却状态
     */
    private boolean isCoolingDown() {
        long start = System.currentTimeMillis();

        var result = coolingDown;
        logIfSlow(System.currentTimeMillis() - start);
        return result;
    }


    /**
     * 获取缓存中的广告数量
     */
    private int getCachedCount(int adType) {
        long start = System.currentTimeMillis();

        // Reads the loaded count from the shared tracker, keyed by the type as a decimal string,
        // which is the same key form as cachedCounts.
        var count = AdLoaderManager.getTracker().getLoadedCount(String.valueOf(adType), false);

        logIfSlow(System.currentTimeMillis() - start);
        return count;


    }




    /**
     * 获取最小缓存数量
     */
    private int getMinCacheCount(int adType) {
        long start = System.currentTimeMillis();

        // 检查成功配置项
        if (poolConfig != null && poolConfig.poolConfigs != null) {
            for (var item : poolConfig.poolConfigs) {
                if (adType == item.getAdPositionType()) {
                    int minCount = item.minCacheCount;
                    AdLogger.log(TAG, StringDecoder.decode("") + adType + StringDecoder.decode("") + minCount, LOG_DEBUG);

                    logIfSlow(System.currentTimeMillis() - start);
                    return minCount;
                }
            }
        }

        // 检查错误配置项
        if (poolConfig != null && poolConfig.errorPoolConfigs != null) {
            for (var item : poolConfig.errorPoolConfigs) {
                if (adType == item.getAdPositionType()) {
                    AdLogger.w(TAG, StringDecoder.decode("") + item.getAdPoolId() + StringDecoder.decode("") + item.errorMsg + StringDecoder.decode(""));

                    logIfSlow(System.currentTimeMillis() - start);
                    // A type configured only as an error item has minimum 0, so needsLoad is false
                    // for it and loadFirstItem skips it.
                    return 0;
                }
            }
        }

        // 未找到配置时使用默认值
        AdLogger.d(TAG, StringDecoder.decode("") + adType + StringDecoder.decode(""));

        logIfSlow(System.currentTimeMillis() - start);
        // Unknown types also get 0, which keeps them from ever being loaded.
        return 0;
    }

    /**
     * 获取单例
     */
    public static BottomAdPoolManager getInstance() {
        long start = System.currentTimeMillis();

        var result = INSTANCE;
        logIfSlow(System.currentTimeMillis() - start);
        return result;
    }

    private boolean isCountReached(String typeKey, int adType) {
        long start = System.currentTimeMillis();

        cacheLock.readLock().lock();
        try {
            int currentCount = cachedCounts.getOrDefault(typeKey, 0);
            int minCount = getMinCacheCount(adType);

            // Compares loads already in flight for the type with its minimum; for example, a
            // minimum of 2 with 2 loads running blocks a third.
            return currentCount >= minCount;
        } finally {
            cacheLock.readLock().unlock();
            logIfSlow(System.currentTimeMillis() - start);
        }
    }

    private boolean needsLoad(int adType) {
        long start = System.currentTimeMillis();

        int cached = getCachedCount(adType);
        int required = getMinCacheCount(adType);

        // Example: 1 cached ad against a minimum of 3 gives true; with a minimum of 0 the result
        // is always false.
        var result = cached < required;
        AdLogger.d(TAG, StringDecoder.decode("") + adType + StringDecoder.decode("") + cached + StringDecoder.decode("") + required + StringDecoder.decode("") + result);
        logIfSlow(System.currentTimeMillis() - start);
        return result;
    }

    private void loadFirstItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long start = System.currentTimeMillis();

        // Callers guarantee a non-empty list; processPoolItems checks this before calling.
        BottomAdPoolConfig.BottomAdPoolConfigItem firstItem = items.get(0);
        int adType = firstItem.getAdPositionType();
        String adPoolId = firstItem.getAdPoolId();

        AdLogger.d(TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adType);

        final String typeKey = String.valueOf(adType);
        boolean needsLoad = needsLoad(adType);

        // Starts a load only when the cache is below the minimum and the in-flight count has not
        // yet reached it, so one round cannot overshoot by issuing more loads than the minimum.
        if (needsLoad && !isCountReached(typeKey, adType)) {
            // 增加计数
            incrementCount(typeKey);

            // 创建加载跟踪器
            AdDisplayTracker tracker = new AdDisplayTracker(adPoolId);

            // 创建加载配置实例
            AdLoadController adLoadController2 = new AdLoadController(AppSdk.getApplication(), tracker, new AdSlotState(), new AdLoadListener2() {
                @Override
                public void onAdFailed(final String errorCode) {
                    long start = System.currentTimeMillis();

                    // Whether the ad failed or loaded, the in-flight count is released first and
                    // then the walk continues with the remaining items, so results arrive one item
                    // at a time.
                    super.onAdFailed(errorCode);
                    // 递减计数
                    decrementCount(typeKey);
                    AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adType);

                    // 递归处理下一个广告池项
                    processPoolItems(items);

                    logIfSlow(System.currentTimeMillis() - start);
                }

                @Override
                public void onAdLoaded() {
                    long start = System.currentTimeMillis();

                    super.onAdLoaded();
                    // 递减计数
                    decrementCount(typeKey);
                    AdLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adType);
                    processPoolItems(items);

                    logIfSlow(System.currentTimeMillis() - start);
                }
            });

            // 获取状态追踪实例
            AdBidState bidState = new AdBidState(firstItem);
            // Attaches a bid state built from the current item as the controller's tracking sink.
            adLoadController2.setTrackingSink(bidState);


            // 从列表中移除已处理项
            items.remove(firstItem);

            AdLogger.i(TAG, StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adType);
        } else {
            // 跳过当前项
            var result = StringDecoder.decode(!needsLoad ? "" : "");
            AdLogger.i(TAG, StringDecoder.decode("") + result + StringDecoder.decode("") + adPoolId + StringDecoder.decode("") + adType);
            items.remove(firstItem);
            // Skipped items recurse synchronously, so a long run of skips deepens the call stack
            // by one level per item.
            processPoolItems(items);
        }

        logIfSlow(System.currentTimeMillis() - start);
    }

    private void processPoolItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long start = System.currentTimeMillis();

        // An empty or null list ends the round: the pending flag clears before the retry check so
        // a later loadAds is not blocked.
        if (items == null || items.isEmpty()) {
            pendingFlag.set(false);

            AdLogger.d(TAG, StringDecoder.decode(""));
            // 检查是否需要重试
            checkAndRetryLoad();

            logIfSlow(System.currentTimeMillis() - start);
            return;
        }

        // Set for every item handled, keeping loadAds from starting a second walk while callbacks
        // are outstanding.
        pendingFlag.set(true);
        loadFirstItem(items);

        logIfSlow(System.currentTimeMillis() - start);
    }

    /**
     * 将配置转换为平面列表
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> flattenPoolConfigs(BottomAdPoolConfig config) {
        long start = System.currentTimeMillis();

        // A linked list keeps removal of the head cheap as loadFirstItem consumes it item by item.
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = new LinkedList<>();
        // 添加成功配置
        if (config.poolConfigs != null && !config.poolConfigs.isEmpty()) {
            items.addAll(config.poolConfigs);
        }
        // 添加错误配置
        if (config.errorPoolConfigs != null && !config.errorPoolConfigs.isEmpty()) {
            // Error items come after all success items, so they are visited last in each round.
            items.addAll(config.errorPoolConfigs);
        }
        logIfSlow(System.currentTimeMillis() - start);
        return items;
    }

    /**
     * 检查并重试加载
     */
    private void checkAndRetryLoad() {
        long start = System.currentTimeMillis();

        AdLogger.d(TAG, StringDecoder.decode(""));
        boolean needsRetry = false;
        // The loop runs over every type without stopping early, so each type's needsLoad result is
        // logged even after one already needs a retry.
        for (int adType : positionTypes) {
            if (needsLoad(adType)) {
                needsRetry = true;
            }
        }
        if (needsRetry) {
            retryOrReset();
        } else {
            AdLogger.i(TAG, StringDecoder.decode(""));
            // A round that fills every type clears the failure history, so later shortfalls start
            // counting from one again.
            failureCount.set(0);
        }
        logIfSlow(System.currentTimeMillis() - start);
    }

    /**
     * 执行自动加载广告
     */
    public void loadAds() {
        long start = System.currentTimeMillis();

        // 校验配置是否存在
        if (poolConfig == null) {
            AdLogger.w(TAG, StringDecoder.decode(""));
            logIfSlow(System.currentTimeMillis() - start);
            return;
        }

        // 检查当前状态
        if (isPending()) {
            AdLogger.w(TAG, StringDecoder.decode(""));
            logIfSlow(System.currentTimeMillis() - start);
            return;
        }
        if (isCoolingDown()) {
            AdLogger.w(TAG, StringDecoder.decode(""));
            logIfSlow(System.currentTimeMillis() - start);
            return;
        }

        // 扁平化广告池配置
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = flattenPoolConfigs(poolConfig);
        // An empty list skips processPoolItems, so no retry check or cooldown follows from it.
        if (!items.isEmpty()) {
            processPoolItems(items);
        } else {
            AdLogger.w(TAG, StringDecoder.decode(""));
        }

        logIfSlow(System.currentTimeMillis() - start);
    }

    /**
     * 更新底部广告池配置
     *
     * @param poolConfig 广告池配置
     */
    public void updateConfig(BottomAdPoolConfig poolConfig) {
        long start = System.currentTimeMillis();

        // 检查配置有效性
        if (poolConfig == null) {
            logIfSlow(System.currentTimeMillis() - start);
            return;
        }

        // 设置配置
        this.poolConfig = poolConfig;
        AdLogger.d(TAG, StringDecoder.decode(""));

        refreshPositionTypes(poolConfig);

        logIfSlow(System.currentTimeMillis() - start);
    }

    /**
     * 刷新广告池配置
     * 高eCPM配置过期时先重新拉取，然后加载广告
     */
    public void refreshConfig() {
        long start = System.currentTimeMillis();

        // 检查eCPM配置是否过期
        if (shouldUseHighEcpm()) {
            AdLogger.w(TAG, StringDecoder.decode(""));

            AdPositionLoader.getInstance().fetchConfig(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {

                @Override
                public void onFail(String msg) {
                    long start = System.currentTimeMillis();

                    loadAds();

                    logIfSlow(System.currentTimeMillis() - start);
                }

                @Override
                public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configs) {
                    long start = System.currentTimeMillis();

                    // The fetched list is passed to refreshFromList, which loads ads with the
                    // config already held.
                    refreshFromList(configs);

                    logIfSlow(System.currentTimeMillis() - start);
                }

                public void refreshFromList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configs) {
                    long start = System.currentTimeMillis();

                    loadAds();

                    logIfSlow(System.currentTimeMillis() - start);
                }
            });
        } else {
            // A config that is still valid goes straight to loading.
            loadAds();
        }

        logIfSlow(System.currentTimeMillis() - start);
    }

    /**
     * 应用高eCPM配置
     *
     * @param highEcpmConfig 高eCPM广告池配置
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean highEcpmConfig) {
        long start = System.currentTimeMillis();

        // 检查配置有效性
        if (highEcpmConfig == null) {
            logIfSlow(System.currentTimeMillis() - start);
            return;
        }

        // 转换为标准配置格式
        this.poolConfig = new BottomAdPoolConfig(highEcpmConfig.bottomAdPoolConfigs, highEcpmConfig.errorBottomAdPoolConfigs);
        AdLogger.log(TAG, StringDecoder.decode(""), LOG_DEBUG);

        refreshPositionTypes(poolConfig);
        for (int adType : positionTypes) {
            // Example: the default threshold of 2 and a type whose minimum is 3 give max(2, 3 + 2)
            // = 5; the largest result across all types wins.
            int calculatedRetry = getMinCacheCount(adType) + 2;
            retryThreshold = Math.max(retryThreshold, calculatedRetry);
        }

        logIfSlow(System.currentTimeMillis() - start);
    }

    /**
     * 判断广告是否允许展示
     *
     * @param adId 广告ID
     * @param config 广告位配置
     * @return true=允许展示 false=阻断
     */
    public boolean isAllowedToShow(String adId, PositionConfigBean config) {
        long start = System.currentTimeMillis();

        // 加载黑名单配置
        AdConfig rules = AdConfigManager.loadShowConfig();
        // 检查配置有效性
        if (config != null && rules != null && rules.rules != null && rules.rules.size() != 0) {
            // The rule dump is built only in config debug mode, so normal runs skip the string
            // work.
            if (AppSdk.isConfigDebug()) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append(StringDecoder.decode(""));
                for (AdConfig.PositionRule rule : rules.rules) {
                    logBuilder.append(StringDecoder.decode("")).append(rule.positionType).append(StringDecoder.decode(""));
                    if (rule.blockedIds != null) {
                        for (String blockedId : rule.blockedIds) {
                            logBuilder.append(blockedId).append(StringDecoder.decode(""));
                        }
                    }
                    logBuilder.append(StringDecoder.decode(""));
                }
                AdLogger.d(TAG, logBuilder.toString());
            }

            // 获取当前广告位类型
            int Type = config.getAdPositionType();

            // 检查黑名单规则
            for (AdConfig.PositionRule rule : rules.rules) {
                // 匹配当前广告位
                if (Type == rule.positionType) {
                    // 检查黑名单
                    if (rule.blockedIds != null && !rule.blockedIds.isEmpty()) {
                        // 检查广告是否在黑名单中
                        boolean allowed = !rule.blockedIds.contains(adId);
                        AdLogger.d(TAG, StringDecoder.decode("") + adId + StringDecoder.decode("") + Type + StringDecoder.decode("") + allowed);

                        logIfSlow(System.currentTimeMillis() - start);
                        return allowed;
                    }
                    AdLogger.d(TAG, StringDecoder.decode("") + Type + StringDecoder.decode(""));

                    logIfSlow(System.currentTimeMillis() - start);
                    return true;
                }
            }
            // 未匹配到规则时默认允许
            AdLogger.d(TAG, StringDecoder.decode("") + Type + StringDecoder.decode(""));

            logIfSlow(System.currentTimeMillis() - start);
            return true;
        }
        AdLogger.w(TAG, StringDecoder.decode(""));

        logIfSlow(System.currentTimeMillis() - start);
        return true;
    }

    /**
     * 启动冷却
     */
    private void startCooldown(long delay) {
        long start = System.currentTimeMillis();

        // Set before the delayed task is scheduled, so loadAds refuses new rounds from this point
        // until endCooldown runs.
        coolingDown = true;
        ThreadUtils2.runDelayed(this::endCooldown, delay);

        // The delay is logged in whole seconds by integer division, for example 30000 ms logs as
        // 30.
        AdLogger.d(TAG, StringDecoder.decode("") + delay / 1000 + StringDecoder.decode(""));

        logIfSlow(System.currentTimeMillis() - start);
    }

    /**
     * 结束冷却
     */
    private void endCooldown() {
        long start = System.currentTimeMillis();

        coolingDown = false;
        AdLogger.d(TAG, StringDecoder.decode(""));
        // Ending the cooldown starts a new round through refreshConfig, which may fetch the high
        // eCPM config first if it has expired.
        refreshConfig();

        logIfSlow(System.currentTimeMillis() - start);
    }
}
