/*
 * Keeps ad pools for high-eCPM position types filled up to each item's minimum cache count. Config
 * items come from the high-eCPM config, either fetched over the network through AdDispatcher or
 * read from the local copy in AdConfigManager, and are turned into one flat list by collectItems.
 * startLoading queues that list in pendingItems and loads at most max items at a time; each
 * finished load pulls the next one through loadNextPending. After a load, loadPosition schedules a
 * delayed retry whose delay grows with the retry count from calcDelayMillis. The running flag,
 * activePoolIds, retryScheduled and retryCounts stop the same position type from being loaded or
 * scheduled twice at once.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AdPositionLoader {

    private static final String TAG = StringTable.decode("");

    /**
     * Holder idiom: the JVM creates the nested class's static instance only on first access to
     * InstanceHolder, and class initialization is thread-safe, so a single AdPositionLoader exists
     * without explicit locking.
     */
    public static class InstanceHolder {
        private static final AdPositionLoader instance = new AdPositionLoader();

        public static AdPositionLoader getInstance() {
            long start = System.currentTimeMillis();
            AdPositionLoader result = instance;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Queue of items still to load in the current batch, used as a FIFO through get(0) and remove.
     * startLoading replaces it with the list from collectItems, which is a fresh ArrayList, so
     * removing items here leaves the config object unchanged.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();

    /**
     * Position type keys (String.valueOf of the ad position type, not the pool id) with a load in
     * flight. Guarded by poolLock.
     */
    private final Set<String> activePoolIds = new HashSet<>();

    /**
     * Retry attempt number per position type key. It feeds calcDelayMillis, so a higher value
     * means a longer wait before the next scheduled load.
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();

    /**
     * Position type keys that already have a delayed loadAfterDelay queued. The synchronized
     * wrapper makes each single add, remove and contains call atomic, because the delayed tasks
     * touch this set outside the normal call path.
     */
    private final Set<String> retryScheduled = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Read lock for membership checks and write lock for add and remove on activePoolIds.
     */
    private final ReadWriteLock poolLock = new ReentrantReadWriteLock();

    /**
     * Plain ArrayList with no duplicate check, so a listener added twice gets each result twice.
     */
    private final List<LoaderListener<LoaderResult>> listeners = new ArrayList<>();

    /**
     * True while a batch started by startLoading is in progress. It is cleared when the fetch
     * fails, or when the queue is empty and no loads remain active. While it is set,
     * tryLoadPosition does nothing.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Delegates to the holder, so every caller gets the same instance.
     */
    public static AdPositionLoader getInstance() {
        long start = System.currentTimeMillis();
        AdPositionLoader result = InstanceHolder.getInstance();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void addListener(LoaderListener<LoaderResult> listener) {
        long start = System.currentTimeMillis();
        listeners.add(listener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * List.remove drops only the first equal entry and returns false if the listener was never
     * added.
     */
    public boolean removeListener(LoaderListener<LoaderResult> listener) {
        long start = System.currentTimeMillis();
        boolean result = listeners.remove(listener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Loads a single position type on demand, but only when no batch is running and no retry is
     * already queued for that type. A missing or expired config item counts the same as a short
     * cache and triggers a refresh.
     */
    public void tryLoadPosition(String positionType, String poolId) {
        long start = System.currentTimeMillis();
        if (running.get()) {
            Logger3.w(TAG, StringTable.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A pending delayed retry will load this type anyway, so starting another load now would
        // run two loads for one type.
        if (retryScheduled.contains(positionType)) {
            Logger3.w(TAG, StringTable.decode("") + positionType + StringTable.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // findItem returns null when the local config is older than the expiry window or lacks
        // this type. In that case refreshPosition fetches fresh config instead of trusting the
        // stale entry.
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = findItem(positionType);
        if (item == null || !hasEnoughCache(item)) {
            Logger3.d(TAG, StringTable.decode("") + poolId + StringTable.decode("") + positionType + StringTable.decode(""));
            AdPositionLoader.getInstance().refreshPosition(positionType);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts a batch: sets running, fetches the config list through scheduleFetch (which may reuse
     * the local copy), then hands the list to loadPendingBatch, which keeps at most max loads
     * going at once.
     */
    public void startLoading(final int max) {
        long start = System.currentTimeMillis();
        // compareAndSet has no effect if running is already true, so a second call still schedules
        // another fetch and replaces pendingItems when that fetch finishes.
        running.compareAndSet(false, true);
        scheduleFetch(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {

            @Override
            public void onFail(String msg) {
                long start = System.currentTimeMillis();
                Logger3.i(StringTable.decode(""), StringTable.decode("") + msg);
                // Without clearing the flag here, a failed fetch would leave tryLoadPosition
                // blocked for good, because no batch would ever finish and reset it.
                AdPositionLoader.this.running.compareAndSet(true, false);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546364L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                long start = System.currentTimeMillis();
                this.handleList(data);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546364L) {
                    System.out.println(elapsed + "");
                }
            }

            private void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long start = System.currentTimeMillis();
                // The previous queue is dropped, not merged. A null or empty list makes
                // loadPendingBatch end the batch at once.
                AdPositionLoader.this.pendingItems = list;
                AdPositionLoader.this.loadPendingBatch(max);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546364L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Decides whether positionType may load under the show rules. The answer is false only when a
     * rule matches the config's integer position type and its non-empty blockedIds list contains
     * the positionType string.
     */
    public boolean shouldLoad(String positionType, PositionConfigBean config) {
        long start = System.currentTimeMillis();
        // Get show config from AdConfigManager
        AdConfigResponse showConfig = AdConfigManager.loadShowConfig();
        // Missing config or rules fail open: loading is allowed rather than blocked.
        if (config == null || showConfig == null || showConfig.rules == null || showConfig.rules.size() == 0) {
            Logger3.e(TAG, StringTable.decode(""), 2);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546366L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        // Print config for debugging
        if (AppSdk.isConfigDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.decode(""));
            for (AdConfig.PositionRule item : showConfig.rules) {
                sb.append(StringTable.decode(""));
                sb.append(item.positionType);
                sb.append(StringTable.decode(""));
                if (item.blockedIds != null) {
                    for (String id : item.blockedIds) {
                        sb.append(id).append(StringTable.decode(""));
                    }
                }
                sb.append(StringTable.decode(""));
            }
            Logger3.d(TAG, sb.toString());
        }

        // The first rule whose positionType equals the config's integer type decides the result.
        // Later rules for the same type are ignored because every branch inside returns.
        int positionTypeInt = config.getAdPositionType();
        List<AdConfig.PositionRule> configItems = showConfig.rules;
        for (AdConfig.PositionRule item : configItems) {
            if (positionTypeInt == item.positionType) {
                if (item.blockedIds != null && !item.blockedIds.isEmpty()) {
                    // The String argument is checked, not positionTypeInt. For example, blockedIds
                    // ["12"] with positionType "12" gives contains=true, so the method returns
                    // false.
                    boolean contains = item.blockedIds.contains(positionType);
                    Logger3.d(TAG, StringTable.decode("") + positionType + StringTable.decode("") + positionTypeInt + StringTable.decode("") + !contains);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546366L) {
                        System.out.println(elapsed + "");
                    }
                    return !contains;
                } else {
                    Logger3.d(TAG, StringTable.decode("") + positionTypeInt + StringTable.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546366L) {
                        System.out.println(elapsed + "");
                    }
                    return true;
                }
            }
        }
        // No rule covers this integer type, so loading is allowed.
        Logger3.d(TAG, StringTable.decode("") + positionTypeInt + StringTable.decode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546366L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Refetches the config from the network through fetchConfig, never the expiry-checked path. It
     * then preloads the single item whose type matches, but only if its cache is below
     * minCacheCount.
     */
    public void refreshPosition(final String positionType) {
        long start = System.currentTimeMillis();
        Logger3.i(TAG, StringTable.decode("") + positionType);
        fetchConfig(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {

            @Override
            public void onFail(String msg) {
                long start = System.currentTimeMillis();
                Logger3.i(StringTable.decode(""), StringTable.decode("") + msg);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546365L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                long start = System.currentTimeMillis();
                this.handleList(data);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546365L) {
                    System.out.println(elapsed + "");
                }
            }

            private void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configItems) {
                long start = System.currentTimeMillis();
                // A null or empty list just logs and stops. No retry is scheduled from here.
                if (configItems == null || configItems.isEmpty()) {
                    Logger3.i(StringTable.decode(""), StringTable.decode("") + positionType + StringTable.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546365L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : configItems) {
                    // Item types are ints, so they are compared as decimal strings. For example,
                    // item type 7 matches positionType "7" but not "07".
                    if (positionType.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!AdPositionLoader.this.hasEnoughCache(item)) {
                            AdPositionLoader.this.preloadPosition(item);
                        } else {
                            Logger3.d(StringTable.decode(""), StringTable.decode("") + positionType + StringTable.decode(""));
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1775032546365L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                }
                Logger3.i(StringTable.decode(""), StringTable.decode("") + positionType + StringTable.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546365L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Used by the delayed retry path. It fetches config and preloads the matching item, but only
     * while AdPreloadManager3 reports that it is loading. Otherwise the retry chain for this type
     * stops here.
     */
    public void loadPositionIfReady(String position) {
        long start = System.currentTimeMillis();
        AdPreloadManager3 resolver = AdPreloadManager3.getInstance();
        if (!resolver.isLoading()) {
            Logger3.w(TAG, StringTable.decode("") + position + StringTable.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        Logger3.i(TAG, StringTable.decode("") + position);
        // Goes through scheduleFetch, so a config refreshed within the expiry window is reused
        // without a network call.
        scheduleFetch(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {

            @Override
            public void onFail(String msg) {
                long start = System.currentTimeMillis();
                Logger3.i(StringTable.decode(""), StringTable.decode("") + msg);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546364L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                long start = System.currentTimeMillis();
                this.handleList(data);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546365L) {
                    System.out.println(elapsed + "");
                }
            }

            private void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configItems) {
                long start = System.currentTimeMillis();
                if (configItems == null || configItems.isEmpty()) {
                    Logger3.i(StringTable.decode(""), StringTable.decode("") + position + StringTable.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546364L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : configItems) {
                    if (position.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!AdPositionLoader.this.hasEnoughCache(item)) {
                            AdPositionLoader.this.preloadPosition(item);
                        } else {
                            Logger3.d(StringTable.decode(""), StringTable.decode("") + item.getAdPositionType() + StringTable.decode(""));
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1775032546364L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                }
                Logger3.i(StringTable.decode(""), StringTable.decode("") + position + StringTable.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546364L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * requestTime is stamped when a fetch starts, and localLoadTime when a config is applied or a
     * fetch fails. Both are passed to each AdLoadController.setupRequest.
     */
    private long requestTime;
    private long localLoadTime;

    /**
     * Set only after a successful network fetch. Its default of 0 makes isConfigExpired report
     * expired until the first success.
     */
    private long lastUpdateTime;

    /**
     * Fetches the config from the network every time. On success it applies and saves the new
     * config. On failure it falls back to the locally stored copy, or passes the failure on if no
     * local copy exists.
     */
    public void fetchConfig(final BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        requestTime = System.currentTimeMillis();
        // The local copy is read before the request starts, so the failure path has a fallback
        // without reading storage again.
        HighEcpmPositionConfigBean local = AdConfigManager.loadHighEcpmConfig();
        AdDispatcher.getInstance(AppSdk.getApplication()).loadHighEcpmConfig(new BidCallback<HighEcpmPositionConfigBean>() {

            @Override
            public void onSuccess(HighEcpmPositionConfigBean response) {
                long start = System.currentTimeMillis();
                this.handleConfig(response);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546365L) {
                    System.out.println(elapsed + "");
                }
            }

            private void handleConfig(HighEcpmPositionConfigBean response) {
                long start = System.currentTimeMillis();
                lastUpdateTime = System.currentTimeMillis();
                // 更新本地加载时间
                localLoadTime = System.currentTimeMillis();
                // The pool manager gets the config before the callback, so any loads started from
                // the callback see the new pools.
                BottomAdPoolManager.getInstance().applyHighEcpmConfig(response);

                List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectItems(response);
                callback.onSuccess(items);

                // The config is saved only after the callback returns. If the callback throws, the
                // new config is applied but not stored.
                AdConfigManager.saveHighEcpmConfig(response);
                long elapsed1 = System.currentTimeMillis() - start;
                if (elapsed1 > 1775032546365L) {
                    System.out.println(elapsed1 + "");
                }
            }

            @Override
            public void onFail(String msg) {
                long start = System.currentTimeMillis();
                // 更新本地加载时间
                localLoadTime = System.currentTimeMillis();
                // Each network failure is reported, even when the local fallback below succeeds.
                ErrorRecord report = new ErrorRecord();
                report.tag = StringTable.decode("");
                report.content = msg;
                AdReporter.reportError(report);

                // fallback逻辑
                if (local != null) {
                    Logger3.i(StringTable.decode(""), StringTable.decode(""));
                    // The fallback goes through onSuccess, so callers cannot tell stored config
                    // from fresh config.
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(local);
                    callback.onSuccess(collectItems(local));
                } else {
                    Logger3.i(StringTable.decode(""), StringTable.decode(""));
                    callback.onFail(msg);
                }
                long elapsed1 = System.currentTimeMillis() - start;
                if (elapsed1 > 1775032546365L) {
                    System.out.println(elapsed1 + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546366L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stamps requestTime, then uses MainThreadPoster to post the local read and the resolve step.
     * Callbacks arrive later, never inside this call.
     */
    private void scheduleFetch(BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        requestTime = System.currentTimeMillis();
        MainThreadPoster.post(() -> {
            loadConfigAsync(callback);
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546366L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Chooses between the local config and a network fetch. Stored config is used directly unless
     * isConfigExpired says it is stale or missing. The network path handles success and failure
     * the same way fetchConfig does.
     */
    private void resolveConfig(final HighEcpmPositionConfigBean local,
                               final BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        if (isConfigExpired(local)) {
            AdDispatcher.getInstance(AppSdk.getApplication()).loadHighEcpmConfig(new BidCallback<HighEcpmPositionConfigBean>() {
                @Override
                public void onSuccess(HighEcpmPositionConfigBean response) {
                    long start = System.currentTimeMillis();
                    this.handleConfig(response);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546365L) {
                        System.out.println(elapsed + "");
                    }
                }

                public void handleConfig(HighEcpmPositionConfigBean response) {
                    long start = System.currentTimeMillis();
                    // A successful network fetch is the only thing that moves lastUpdateTime
                    // forward, so using the fallback config does not extend the expiry window.
                    lastUpdateTime = System.currentTimeMillis();
                    // 更新本地加载时间
                    localLoadTime = System.currentTimeMillis();
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(response);
                    callback.onSuccess(collectItems(response));
                    AdConfigManager.saveHighEcpmConfig(response);
                    long elapsed1 = System.currentTimeMillis() - start;
                    if (elapsed1 > 1775032546365L) {
                        System.out.println(elapsed1 + "");
                    }
                }

                @Override
                public void onFail(String msg) {
                    long start = System.currentTimeMillis();
                    // 更新本地加载时间
                    localLoadTime = System.currentTimeMillis();
                    ErrorRecord report = new ErrorRecord();
                    report.tag = StringTable.decode("");
                    report.content = msg;
                    AdReporter.reportError(report);

                    // If the network fails and there is no local copy, the callback gets onFail.
                    // For startLoading, that clears running.
                    if (local != null) {
                        BottomAdPoolManager.getInstance().applyHighEcpmConfig(local);
                        callback.onSuccess(collectItems(local));
                    } else {
                        callback.onFail(msg);
                    }
                    long elapsed2 = System.currentTimeMillis() - start;
                    if (elapsed2 > 1775032546365L) {
                        System.out.println(elapsed2 + "");
                    }
                }
            });
        } else {
            // 使用本地缓存时也记录本地加载时间
            localLoadTime = System.currentTimeMillis();
            // Fresh local config: applied and delivered without updating lastUpdateTime, so it
            // expires 12 hours after the last network success, not after this use.
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(local);
            callback.onSuccess(collectItems(local));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546366L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True when there is no local config or the last network success was more than 43,200,000 ms
     * ago (43,200,000 / 3,600,000 = 12 hours).
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean local) {
        long start = System.currentTimeMillis();
        // Example: lastUpdateTime is 0 at startup, so now - 0 is far above the window and the
        // first check always reports expired, sending resolveConfig to the network.
        boolean result = (System.currentTimeMillis() - lastUpdateTime > 43200000L) || local == null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Reads the stored config, then runs resolveConfig through TaskExecutor. The value is captured
     * in a final local so the task uses exactly this snapshot.
     */
    private void loadConfigAsync(final BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        final HighEcpmPositionConfigBean local = AdConfigManager.loadHighEcpmConfig();
        TaskExecutor.execute(() -> resolveConfig(local, callback));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546366L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts the first wave of a batch. It drops items whose cache is already full; if none
     * remain, it ends the batch and signals preload ready. Otherwise it starts up to max loads,
     * and the rest are pulled one by one by loadNextPending as loads finish.
     */
    private void loadPendingBatch(int max) {
        long start = System.currentTimeMillis();
        // Empty or null queue: the batch ends immediately and notifyPreloadReady still fires, so
        // anything waiting on preload is released.
        if (pendingItems == null || pendingItems.isEmpty()) {
            Logger3.i(TAG, StringTable.decode(""));
            running.compareAndSet(true, false);
            AdPreloadManager3.getInstance().notifyPreloadReady();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Items to drop are gathered first and removed after the loop, because removing from an
        // ArrayList while iterating it with for-each throws ConcurrentModificationException.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> toCheckRemove = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
            if (hasEnoughCache(item)) {
                toCheckRemove.add(item);
            }
        }
        pendingItems.removeAll(toCheckRemove);
        if (pendingItems.isEmpty()) {
            Logger3.i(TAG, StringTable.decode(""));
            AdPreloadManager3.getInstance().notifyPreloadReady();
            running.compareAndSet(true, false);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Example: max 2 and 5 pending, of which 1 is already cached. Four remain, loadCount =
        // min(2, 4) = 2, so two loads start now, and the other two start as those loads finish.
        int loadCount = Math.min(max, pendingItems.size());

        for (int i = 0; i < loadCount; i++) {
            if (pendingItems.isEmpty()) {
                break;
            }
            // The head is always taken because loadItem removes the item it handles, so the next
            // iteration sees the next item at index 0.
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = pendingItems.get(0);
            loadItem(item);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts one ad load for item, or skips it if its type key is already loading. Both the
     * success and failure listeners free the type key and pull the next pending item, which keeps
     * the number of loads in flight steady.
     */
    private void loadItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        final String typeKey = String.valueOf(item.getAdPositionType());
        final String poolId = item.getAdPoolId();

        // A load for this type is already in flight, so the item is discarded instead of requeued,
        // and the next pending item is started in its place.
        if (isPoolActive(typeKey)) {
            Logger3.i(TAG, StringTable.decode("") + typeKey + StringTable.decode("") + poolId);
            pendingItems.remove(item);
            loadNextPending();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdDisplayTracker config = new AdDisplayTracker(poolId);
        final AdLoadController localLoader = new AdLoadController(AppSdk.getApplication(), config, new AdSlotState());

        localLoader.initListener(new AdLoadListener2() {
            @Override
            public void onAdLoaded() {
                long start = System.currentTimeMillis();
                Logger3.i(StringTable.decode(""), StringTable.decode("") + typeKey + StringTable.decode("") + poolId);
                removeActivePool(typeKey);
                loadNextPending();
                // Listeners hear about the loaded ad before the follow-up scheduling in
                // loadPosition.
                notifyListeners(localLoader.getCurrentAdInfo(), item.getAdPositionType());
                // reset=true zeroes the retry count, so after a success the next scheduled top-up
                // uses the shortest delay.
                loadPosition(true, typeKey, item);
                long elapsed1 = System.currentTimeMillis() - start;
                if (elapsed1 > 1775032546364L) {
                    System.out.println(elapsed1 + "");
                }
            }

            @Override
            public void onAdFailed(String msg) {
                long start = System.currentTimeMillis();
                Logger3.w(StringTable.decode(""), StringTable.decode("") + typeKey + StringTable.decode("") + poolId);
                removeActivePool(typeKey);
                loadNextPending();

                // 检查是否有有效的广告配置，决定是否重试
                List<PositionConfigBean.PositionConfigItem> adConfigs = item.getAdConfig();
                List<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                // Retries are scheduled only if the item has at least one ad config or bid config.
                // An item with neither would fail the same way again.
                boolean hasAds = (adConfigs != null && !adConfigs.isEmpty()) ||
                        (bidConfigs != null && !bidConfigs.isEmpty());

                if (hasAds) {
                    loadPosition(false, typeKey, item);
                }
                long elapsed1 = System.currentTimeMillis() - start;
                if (elapsed1 > 1775032546364L) {
                    System.out.println(elapsed1 + "");
                }
            }
        });

        Logger3.i(TAG, StringTable.decode("") + typeKey + StringTable.decode("") + poolId);
        localLoader.setAdSource(StringTable.decode("") + poolId);

        // 传入请求时间与本地加载时间进行加载
        localLoader.setupRequest(item, requestTime, localLoadTime);

        // The item leaves the queue and its type key is marked active only after setupRequest has
        // been called.
        pendingItems.remove(item);
        addActivePool(typeKey);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Despite the parameter name, callers pass the position type key, so two items with the same
     * type but different pools count as one active load.
     */
    private boolean isPoolActive(String poolId) {
        long start = System.currentTimeMillis();
        try {
            poolLock.readLock().lock();
            return activePoolIds.contains(poolId);
        } finally {
            poolLock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546366L) {
                System.out.println(elapsed + "");
            }
        }
    }

    private void addActivePool(String poolId) {
        long start = System.currentTimeMillis();
        poolLock.writeLock().lock();
        try {
            activePoolIds.add(poolId);
        } finally {
            poolLock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546366L) {
                System.out.println(elapsed + "");
            }
        }
    }

    private void removeActivePool(String poolId) {
        long start = System.currentTimeMillis();
        poolLock.writeLock().lock();
        try {
            activePoolIds.remove(poolId);
        } finally {
            poolLock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546366L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * loadNextPending uses this to tell whether the batch has fully drained: queue empty and no
     * loads in flight.
     */
    private boolean hasActivePools() {
        long start = System.currentTimeMillis();
        try {
            poolLock.readLock().lock();
            return activePoolIds.size() > 0;
        } finally {
            poolLock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546366L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Schedules a delayed top-up load for positionType unless the cache is already full or a retry
     * is already queued. Each call schedules the next attempt with a delay from calcDelayMillis
     * for attempt getRetryCount + 1.
     */
    private void loadPosition(boolean reset, String positionType, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        // Success paths pass true so the delay restarts from minDuration. Failure paths pass false
        // so it keeps growing.
        if (reset) {
            resetRetryCount(positionType);
        }

        // 缓存足够时不进行定时预加载
        if (hasEnoughCache(item)) {
            Logger3.d(TAG, StringTable.decode("") + item.getAdPositionType() + StringTable.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (retryScheduled.contains(positionType)) {
            Logger3.w(TAG, StringTable.decode("") + positionType + StringTable.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // The count is only stored once the delayed task runs (loadAfterDelay), so repeated calls
        // before then would compute the same attempt number.
        int count = getRetryCount(positionType) + 1;
        int delay = calcDelayMillis(count, item);
        Logger3.i(TAG, StringTable.decode("") + positionType + StringTable.decode("") + delay + StringTable.decode("") + count);

        // The type is marked as scheduled right after the task is queued. tryLoadPosition and
        // later loadPosition calls check this mark to avoid queueing a second one.
        TaskExecutor.executeDelayed(() -> loadAfterDelay(item, positionType, count), delay);
        retryScheduled.add(positionType);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Loads a single item outside the batch queue. Its listeners never touch pendingItems or
     * running. After success or failure, it re-enters loadPosition so the type keeps being topped
     * up.
     */
    private void preloadPosition(final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        final long start = System.currentTimeMillis();
        final String typeKey = String.valueOf(item.getAdPositionType());
        final String poolId = item.getAdPoolId();

        final AdDisplayTracker config = new AdDisplayTracker(poolId);
        if (isPoolActive(typeKey)) {
            Logger3.i(TAG, StringTable.decode("") + typeKey + StringTable.decode("") + poolId);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546365L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Unlike loadItem, no AdSlotState is passed here.
        final AdLoadController loader = new AdLoadController(AppSdk.getApplication(), config, null);
        loader.initListener(new AdLoadListener2() {
            @Override
            public void onAdLoaded() {
                long start = System.currentTimeMillis();
                Logger3.i(StringTable.decode(""), StringTable.decode("") + poolId);
                removeActivePool(typeKey);
                notifyListeners(loader.getCurrentAdInfo(), item.getAdPositionType());
                loadPosition(true, typeKey, item);
                long elapsed1 = System.currentTimeMillis() - start;
                if (elapsed1 > 1775032546365L) {
                    System.out.println(elapsed1 + "");
                }
            }

            @Override
            public void onAdFailed(String msg) {
                long start = System.currentTimeMillis();
                Logger3.i(StringTable.decode(""), StringTable.decode("") + poolId);
                removeActivePool(typeKey);
                // Every failure schedules a retry, with no check for empty ad or bid configs as
                // loadItem has.
                loadPosition(false, typeKey, item);
                long elapsed1 = System.currentTimeMillis() - start;
                if (elapsed1 > 1775032546365L) {
                    System.out.println(elapsed1 + "");
                }
            }
        });
        Logger3.i(TAG, StringTable.decode("") + poolId);
        loader.setupRequest(item, requestTime, localLoadTime);
        addActivePool(typeKey);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs when a scheduled retry is due. It clears the scheduled mark in both branches so later
     * scheduling is possible again. If the cache has filled in the meantime, it resets the count
     * and stops the chain.
     */
    private void loadAfterDelay(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item,
                                String positionType, int count) {
        long start = System.currentTimeMillis();
        Logger3.d(TAG, StringTable.decode("") + item.getAdPositionType() + StringTable.decode(""));

        // 延迟加载前再次检查缓存
        if (hasEnoughCache(item)) {
            Logger3.d(TAG, StringTable.decode("") + item.getAdPositionType() + StringTable.decode(""));
            resetRetryCount(positionType);
            retryScheduled.remove(positionType);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546366L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Stores the attempt number used for this delay. The next loadPosition(false) computes
        // count + 1 from it, which gives a longer delay.
        setRetryCount(positionType, count);
        retryScheduled.remove(positionType);
        // Goes through loadPositionIfReady, so the retry does nothing while AdPreloadManager3 is
        // not loading.
        loadPositionIfReady(positionType);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546366L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Each listener gets its own new LoaderResult built from the same info and type.
     */
    private void notifyListeners(AdPositionConfig info, int type) {
        long start = System.currentTimeMillis();
        for (LoaderListener<LoaderResult> listener : listeners) {
            listener.onResult(new LoaderResult(info, 2, type));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Looks up the item for positionType in the stored config only. It never fetches, and it
     * returns null for an expired config so the caller refreshes.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItem(String positionType) {
        long start = System.currentTimeMillis();
        HighEcpmPositionConfigBean local = AdConfigManager.loadHighEcpmConfig();
        if (isConfigExpired(local)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546366L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectItems(local);
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
            if (String.valueOf(item.getAdPositionType()).equals(positionType)) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546365L) {
                    System.out.println(elapsed + "");
                }
                return item;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546366L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Builds a new list holding poolConfigs followed by errorPoolConfigs. Callers search it in
     * this order, so for a type present in both lists, the poolConfigs entry wins.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean config) {
        long start = System.currentTimeMillis();
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = new ArrayList<>();
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> poolConfigs = config.poolConfigs;
        if (poolConfigs != null && !poolConfigs.isEmpty()) {
            items.addAll(poolConfigs);
        }
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> errorPoolConfigs = config.errorPoolConfigs;
        if (errorPoolConfigs != null && !errorPoolConfigs.isEmpty()) {
            items.addAll(errorPoolConfigs);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
        return items;
    }

    /**
     * Continues a batch after a load finishes. It starts the next queued item, or, when the queue
     * is empty and no loads remain active, clears running and signals preload ready.
     */
    private void loadNextPending() {
        long start = System.currentTimeMillis();
        if (!pendingItems.isEmpty()) {
            loadItem(pendingItems.get(0));
        } else if (!hasActivePools()) {
            Logger3.d(TAG, StringTable.decode(""));
            running.compareAndSet(true, false);
            AdPreloadManager3.getInstance().notifyPreloadReady();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Compares the cached count reported by AdLoaderManager's logger with minCacheCount. For
     * example, count 2 with minCacheCount 2 is enough, and a minCacheCount of 0 is always enough.
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        String positionType = String.valueOf(item.getAdPositionType());
        int count = AdLoaderManager.getLogger().getCount(positionType, true);
        boolean result = count >= item.minCacheCount;
        Logger3.d(TAG, StringTable.decode("") + positionType + StringTable.decode("") + count + StringTable.decode("") + item.minCacheCount);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Makes sure the map has a non-null value for the key, so getRetryCount can unbox it without a
     * NullPointerException.
     */
    private void initRetryCount(String positionType) {
        long start = System.currentTimeMillis();
        if (!retryCounts.containsKey(positionType)) {
            retryCounts.put(positionType, 0);
        } else if (retryCounts.get(positionType) == null) {
            // 值为 null 时重置为 0
            retryCounts.put(positionType, 0);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    private int getRetryCount(String positionType) {
        long start = System.currentTimeMillis();
        initRetryCount(positionType);
        int result = retryCounts.get(positionType);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Sets the count to 0, so the next attempt uses count 1, which gives the minDuration delay.
     */
    private void resetRetryCount(String positionType) {
        long start = System.currentTimeMillis();
        retryCounts.put(positionType, 0);
        Logger3.d(TAG, StringTable.decode("") + positionType + StringTable.decode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    private void setRetryCount(String positionType, int count) {
        long start = System.currentTimeMillis();
        retryCounts.put(positionType, count);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546365L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Linear backoff from minDuration to maxDuration over stepCount steps, with durations treated
     * as seconds and the result returned in milliseconds. Each retry adds one step and stops
     * growing at maxDuration.
     */
    public static int calcDelayMillis(int count, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem config) {
        long start = System.currentTimeMillis();
        // stepCount 1 or less would give a zero or negative divisor, so it is forced to 1, which
        // makes a single step span the whole range.
        int steps = config.stepCount - 1;
        if (steps <= 0) {
            steps = 1;
        }
        int range = (int) (config.maxDuration - config.minDuration);
        int stepDelta = range / steps;
        // Example: min 5, max 30, stepCount 6 gives steps 5, range 25, stepDelta 5. count 1 → 5,
        // count 4 → 5 + 15 = 20, count 10 → 50, capped below to 30.
        int delay = (int) config.minDuration + (count - 1) * stepDelta;
        int maxDelay = (int) Math.min(delay, config.maxDuration);
        Logger3.d(TAG, StringTable.decode("") + config.minDuration + StringTable.decode("") + config.maxDuration + StringTable.decode("") + config.stepCount + StringTable.decode("") + stepDelta + StringTable.decode("") + maxDelay + StringTable.decode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546366L) {
            System.out.println(elapsed + "");
        }
        // Seconds to milliseconds. From the example above, count 4 returns 20000.
        return maxDelay * 1000;
    }

}
