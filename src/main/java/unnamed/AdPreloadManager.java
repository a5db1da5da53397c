/*
 * Keeps one process-wide cache of preloaded ad loaders keyed by ad key, with a load time per key
 * that decides expiry. A request goes through preloadRequest. It is skipped when the key has a
 * fresh cached loader or an in-flight request. It is queued when five loads are active. Otherwise
 * an AdLoadController is started, and its callbacks store the result, release the key, pull the
 * next queued request and may refresh expired entries. Callers take a loader out with popLoader or
 * peek with getLoader, and both treat an expired entry as absent.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理器
 */
public class AdPreloadManager {

    private static final String logTag = StringDecoder.decode("");

    // 单例实例
    private static volatile AdPreloadManager INSTANCE;

    // 存储广告Key与Loader的映射
    private ConcurrentMap<String, AdLoader> loaders = new ConcurrentHashMap<>();

    // 存储广告Key与加载时间的映射
    private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();

    // 广告过期时间，默认45分钟
    private static long expireMillis = TimeUnit.MINUTES.toMillis(45);

    // 广告加载请求队列
    private Queue<AdDisplayTracker> waitingQueue = new LinkedBlockingQueue<>();

    // 最大并发加载数
    private static final int MAX_QUEUE_SIZE = 5;

    // 上次检查时间
    private volatile long lastCheckTime;

    // 读写锁，用于保护请求集合
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    // 当前活跃的加载请求集合
    private volatile Set<AdDisplayTracker> activeRequests = new HashSet<>();

    private AdPreloadManager() {
        // 私有构造函数，防止外部实例化
    }

    /**
     * 获取单例实例
     */
    public static AdPreloadManager getInstance() {
        // The unlocked check avoids synchronizing once the instance exists. The inner check stops
        // two threads that both saw null from each creating one. Because INSTANCE is volatile,
        // other threads see a fully built object.
        if (INSTANCE == null) {
            synchronized (AdPreloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdPreloadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 预加载多个广告Key
     *
     */
    public void preloadKeys(Activity activity, List<String> adKeys) {
        // A null or empty list does nothing. Each key gets a new tracker and goes through preload,
        // and duplicate keys are not filtered here.
        if (adKeys == null || adKeys.isEmpty()) {
            return;
        }

        for (String key : adKeys) {
            preload(activity, new AdDisplayTracker(key));
        }
    }

    /**
     * 预加载单个广告
     *
     */
    public void preload(Activity activity, AdDisplayTracker request) {
        // Passes isActive as false, so only direct callers of preloadRequest can mark the slot as
        // active.
        preloadRequest(activity, request, false);
    }

    /**
     * 执行预加载请求
     *
     */
    public void preloadRequest(Activity activity, AdDisplayTracker request, boolean isActive) {
        // 参数校验
        if (activity == null || activity.getApplicationContext() == null) {
            // Without an activity or application context the request is dropped, not queued.
            AdLogger.logError(null, StringDecoder.decode(""));
            return;
        }

        // request must be non-null, since its key is read without a check.
        String adKey = request.getAdKey();

        // 检查是否已有有效的缓存
        AdLoader existingLoader = loaders.get(adKey);
        // A cached loader counts only while its load time is younger than expireMillis. An expired
        // or untimed entry falls through and is loaded again, and a successful load replaces the
        // entry.
        if (existingLoader != null && !shouldReload(adKey)) {
            AdLogger.logDebug(logTag, StringDecoder.decode("") + adKey);
            return;
        }

        // 检查是否已在请求中
        if (containsRequest(request)) {
            // The in-flight check matches by ad key, not by tracker identity, so a second tracker
            // for a key already loading is dropped rather than queued.
            AdLogger.logDebug(logTag, StringDecoder.decode("") + adKey);
            return;
        }

        // 检查队列是否已满
        if (activeRequests.size() >= MAX_QUEUE_SIZE) {
            // With five or more active loads the request waits in the FIFO queue, where duplicates
            // are not checked. Each later completion polls one request back through preload, where
            // the cache and in-flight checks run again.
            enqueueRequest(request);
            AdLogger.logDebug(logTag, StringDecoder.decode("") + adKey);
            return;
        }

        // 开始加载广告
        AdLogger.logDebug(logTag, StringDecoder.decode("") + adKey);

        AdSlotState slotState = new AdSlotState();
        slotState.setPreload(true);
        slotState.setActive(isActive);

        AdLoadController loadController = new AdLoadController(activity, request, slotState);
        loadController.initListener(new AdLoadListener2() {

            @Override
            public void onAdLoaded() {
                // The cache stores getCacheLoader() of the controller's loader, together with the
                // current time that shouldReload later measures against.
                AdLoader loader = loadController.getLoader();
                if (loader != null) {
                    // 缓存加载完成的广告
                    loaders.put(adKey, loader.getCacheLoader());
                    loadTimes.put(adKey, System.currentTimeMillis());

                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + adKey);

                    // 移除请求并处理队列中的下一个
                    removeRequestsByKey(adKey);
                    // The key is removed before the next request is pulled, so the freed slot lets
                    // the queued request start instead of being queued again.
                    loadNextFromQueue();

                    // 触发新的预加载检查
                    triggerPreload();
                }
            }

            @Override
            public void onAdFailed(String errorMsg) {
                // On failure nothing is cached, and releasing the key lets a later preload retry
                // it.
                removeRequestsByKey(adKey);
                loadNextFromQueue();

                AdLogger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + adKey);

                // 触发新的预加载检查
                triggerPreload();
            }
        });

        addActiveRequest(request);
        // Registering before startLoading gives the callbacks' removeRequestsByKey an entry to
        // remove, and makes containsRequest reject repeat calls for this key until then.
        loadController.startLoading();
    }

    /**
     * 获取保存的广告Loader，取出后会从缓存中移除
     *
     */
    public AdLoader popLoader(String adKey) {
        // getLoader screens out missing and expired entries, and an expired loader is left in the
        // map while null is returned. A fresh loader is removed and handed over.
        if (adKey == null || getLoader(adKey) == null) {
            return null;
        }
        return loaders.remove(adKey);
    }

    /**
     * 获取保存的广告Loader（不移除）
     *
     */
    public AdLoader getLoader(String adKey) {
        AdLoader loader = loaders.get(adKey);
        if (loader == null || shouldReload(adKey)) {
            return null;
        }
        return loader;
    }

    /**
     * 移除指定Loader
     *
     */
    public void removeLoader(String adKey, AdLoader loader) {
        AdLoader cachedLoader = loaders.get(adKey);
        // The comparison is by identity, so the entry is removed only while it is still this exact
        // loader, and a caller holding an older loader cannot evict a newer one.
        if (cachedLoader == loader) {
            loaders.remove(adKey);
        }
    }

    /**
     * 设置广告过期时间（分钟）
     *
     */
    public void setExpireMinutes(int minutes) {
        // expireMillis is static, so this changes expiry for every key and also the minimum gap
        // between sweeps in triggerPreload. For example, 10 gives 600000 ms, and 0 makes every
        // cached entry count as expired.
        expireMillis = TimeUnit.MINUTES.toMillis(minutes);
    }

    /**
     * 检查广告是否需要重新加载
     */
    private boolean shouldReload(String adKey) {
        Long loadTime = loadTimes.get(adKey);
        if (loadTime == null) {
            // A key with no recorded load time counts as expired. With the default 2700000 ms, a
            // loader stored at time t is fresh at t+2699999 and expired from t+2700000.
            return true;
        }
        return (System.currentTimeMillis() - loadTime) >= expireMillis;
    }

    /**
     * 触发预加载检查
     */
    private void triggerPreload() {
        long currentTime = System.currentTimeMillis();

        // A sweep runs at most once per expireMillis, and only when nothing is active or queued.
        // lastCheckTime starts at 0, so the first idle completion normally sweeps.
        if (currentTime - lastCheckTime < expireMillis) {
            return;
        }

        if (activeRequests.size() != 0 || waitingQueue.size() != 0) {
            return;
        }

        AdLogger.logInfo(logTag, StringDecoder.decode(""));

        lastCheckTime = currentTime;

        // 检查并重新加载过期的广告
        for (String adKey : loaders.keySet()) {
            AdLoader loader = loaders.get(adKey);
            // Each expired key is requested again with the tracker held by its cached loader,
            // against the current top activity. The key is skipped when no activity is on top, and
            // the old loader stays cached until a new one replaces it.
            if (loader == null || shouldReload(adKey)) {
                Activity topActivity = AppSdk.getTopActivity();
                if (topActivity != null) {
                    AdLoader cachedLoader = loaders.get(adKey);
                    if (cachedLoader != null) {
                        preload(topActivity, cachedLoader.getAdDisplayTracker());
                    }
                }
            }
        }
    }

    /**
     * 将请求加入等待队列
     */
    private void enqueueRequest(AdDisplayTracker request) {
        waitingQueue.add(request);
    }

    /**
     * 从等待队列中取出请求并执行
     */
    private void loadNextFromQueue() {
        Activity topActivity = AppSdk.getTopActivity();
        if (topActivity != null) {
            // Polls only when there is a top activity, so queued requests wait until one exists. A
            // polled request with an empty key is discarded.
            AdDisplayTracker nextRequest = waitingQueue.poll();
            if (nextRequest != null && !TextUtils.isEmpty(nextRequest.getAdKey())) {
                preload(topActivity, nextRequest);
            }
        }
    }

    /**
     * 添加活跃的加载请求
     */
    private void addActiveRequest(AdDisplayTracker request) {
        // The write lock guards changes to the plain HashSet, while containsRequest reads under
        // the read lock.
        lock.writeLock().lock();
        try {
            activeRequests.add(request);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 移除指定广告Key的所有请求
     */
    private void removeRequestsByKey(String adKey) {
        lock.writeLock().lock();
        try {
            List<AdDisplayTracker> toRemove = new ArrayList<>();
            // Matches are collected first and removed afterwards, because removing from a HashSet
            // while iterating over it would throw ConcurrentModificationException.
            for (AdDisplayTracker request : activeRequests) {
                if (request.getAdKey().equals(adKey)) {
                    toRemove.add(request);
                }
            }
            activeRequests.removeAll(toRemove);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 检查是否已存在相同的加载请求
     */
    private boolean containsRequest(AdDisplayTracker request) {
        lock.readLock().lock();
        try {
            // Compares key strings, so every stored tracker must have a non-null key.
            for (AdDisplayTracker existing : activeRequests) {
                if (existing.getAdKey().equals(request.getAdKey())) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.readLock().unlock();
        }
    }
}
