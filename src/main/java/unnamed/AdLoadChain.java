/*
 * Loads ads for one ad position by turning the loaders linked from headLoader into queue items and
 * handing them to a strategy built on AdQueueManager. onStart first has the strategy log and
 * report its status and has the queue describe its loaders. Then, unless the chain is cancelled or
 * needs preload, it asks loadQueue for items. ChainLoadQueue builds these at once and passes them
 * to handleLoadedAds, which stores them, updates the strategy and runs prepareLoad. The strategy
 * is told about load-finish and attach events both before and after the superclass handles them.
 * Readiness checks walk the chain and fall back to parentRunner, and subclasses decide
 * auto-refresh and preload.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载任务调度类
 */
public abstract class AdLoadChain extends AbstractAdLoaderChain {

    /**
     * Shared value that getLogTag returns for every instance that does not override it.
     */
    public static final String EMPTY = StringTable.get("");

    /**
     * Created once in the constructor with this chain as its owner. Retry, expiry, priority and
     * result handling below are passed to it, and destroy tears it down.
     */
    public final AdLoadStrategy loadController;

    /**
     * Items from the latest onLoadsReady callback. It is null until handleLoadedAds runs and again
     * after destroy, and isChainEmpty treats null or an empty list as an empty chain.
     */
    public List<QueueItem> queueItems;

    /**
     * Position id from the config, or null when no config was given. prepareLoad appends it to
     * logBuffer and onStart logs it.
     */
    public String positionId;

    /**
     * Source of the queue items; the constructor installs a ChainLoadQueue that reads this chain's
     * own loaders.
     */
    public LoadQueue loadQueue;

    /**
     * A null adPositionInfo is accepted and only leaves positionId null; the strategy is created
     * before positionId and loadQueue are assigned.
     */
    public AdLoadChain(Bookmark loaderConfig, PositionConfigBean adPositionInfo) {
        super(loaderConfig);
        isAttached = true;
        loadController = new AdQueueManager(this);
        positionId = adPositionInfo == null ? null : adPositionInfo.getAdPosId();
        loadQueue = new ChainLoadQueue();
    }

    /**
     * Callback target for loadQueue.onLoadsReady. The items must be stored before updateLoaders
     * and prepareLoad run, because prepareLoad's isChainEmpty check reads queueItems. An empty
     * list makes the chain release itself instead of loading.
     */
    private void handleLoadedAds(List<QueueItem> baseQueueItems) {
        long functionStartTime = System.currentTimeMillis();
        queueItems = baseQueueItems;
        loadController.updateLoaders(baseQueueItems);
        prepareLoad();
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    public abstract boolean isAutoRefresh();

    public abstract boolean needsPreload();

    /**
     * Acts only when isAutoRefresh is true. Below retryLimit, the failure is reported to the
     * strategy with the current count; otherwise it only logs. For example, with retryLimit 3, a
     * count of 2 reports and a count of 3 logs. With retryLimit 1, a count of 0 still reports and
     * a count of 1 warns.
     */
    public void checkAndRetry(AdLoader failedLoader) {
        long functionStartTime = System.currentTimeMillis();
        if (loaderSettings.getCount() < retryLimit && isAutoRefresh()) {
            AdLogger.debug(logTag, logPrefix + StringTable.get("") + loaderSettings.getCount() + StringTable.get("") + retryLimit + StringTable.get(""));
            loadController.reportFailure(failedLoader, loaderSettings.getCount());
        } else if (isAutoRefresh() && retryLimit > 1 && loaderSettings.getCount() >= retryLimit) {
            AdLogger.debug(logTag, logPrefix + StringTable.get("") + loaderSettings.getCount() + StringTable.get("") + retryLimit + StringTable.get(""));
        } else if (isAutoRefresh() && retryLimit <= 1) {
            AdLogger.warn(logTag, logPrefix + StringTable.get(""));
        }
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    public void scheduleRetry() {
        long functionStartTime = System.currentTimeMillis();
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }


    @Override
    public void destroy() {
        long functionStartTime = System.currentTimeMillis();
        // The superclass is destroyed first, then the strategy; clearing queueItems makes
        // isChainEmpty report true afterwards.
        super.destroy();
        loadController.destroy();
        queueItems = null;
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    @Override
    public boolean isChainEmpty() {
        long functionStartTime = System.currentTimeMillis();
        // Also true before the first onLoadsReady callback, while queueItems is still null.
        boolean empty = super.isChainEmpty() || queueItems == null || queueItems.size() == 0;
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
        return empty;
    }

    @Override
    public boolean isLoaderReady(AdLoader baseAdLoader) {
        long functionStartTime = System.currentTimeMillis();
        // A loader counts as ready if the superclass accepts it or it reports itself loaded;
        // isAdReady applies this to each loader on the chain.
        boolean ready = super.isLoaderReady(baseAdLoader) || baseAdLoader.isLoaded();
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
        return ready;
    }


    /**
     * Returns the strategy's expiry verdict for the loader, where true means expired.
     */
    public boolean checkLoader(AdLoader baseAdLoader) {
        long functionStartTime = System.currentTimeMillis();
        boolean expired = loadController.isExpired(baseAdLoader);
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
        return expired;
    }

    public void onPause() {
        long functionStartTime = System.currentTimeMillis();
        // Pausing resets the strategy's state; no loader is touched here.
        loadController.reset();
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    /**
     * Does nothing after destroy. Otherwise it releases the chain when there are no items. If
     * items exist, it records positionId in logBuffer, cancels any load the strategy has in flight
     * and points loaderSlot at currentLoader.
     */
    public void prepareLoad() {
        long functionStartTime = System.currentTimeMillis();
        if (destroyed) {
            long functionDuration = System.currentTimeMillis() - functionStartTime;
            if (functionDuration > 1775032546364L) {
                System.out.println(functionDuration + "");
            }
            return;
        }
        // Cleared before the emptiness check, so even an empty chain leaves loaderList empty.
        loaderList.clear();
        if (isChainEmpty()) {
            AdLogger.info(logTag, logPrefix + StringTable.get(""));
            onRelease();
            long functionDuration = System.currentTimeMillis() - functionStartTime;
            if (functionDuration > 1775032546364L) {
                System.out.println(functionDuration + "");
            }
            return;
        }
        logBuffer.append(positionId).append(StringTable.get(""));
        loadController.cancelLoad();
        loaderSlot.currentLoaderRef = currentLoader;
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    @Override
    public void loadAd() {
        long functionStartTime = System.currentTimeMillis();
        // isLoading reports only whether AdLogger is enabled, so this block is diagnostic only. It
        // logs each loader from currentLoader along getNextLoader with its strategy key, then the
        // failure reason of the current loader.
        if (isLoading()) {
            AdLogger.info(getLogTag(), logPrefix + StringTable.get(""));
            AdLoader baseAdLoader = currentLoader;
            while (baseAdLoader != null) {
                String loaderKey = loadController.getLoaderKey(baseAdLoader);
                AdLogger.info(getLogTag(), logPrefix + StringTable.get("") + baseAdLoader.getPositionId() + StringTable.get("") + baseAdLoader.getDescription() + StringTable.get("") + loaderKey);
                baseAdLoader = baseAdLoader.getNextLoader();
            }
            if (currentLoader != null) {
                AdLogger.warn(getLogTag(), logPrefix + StringTable.get("") + currentLoader.getPositionId() + StringTable.get("") + currentLoader.getDescription() + StringTable.get("") + currentLoader.getFailureReason() + StringTable.get(""));
            }
            AdLogger.info(getLogTag(), logPrefix + StringTable.get(""));
        }
        // The superclass load runs whether or not the diagnostics above were logged.
        super.loadAd();
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    public boolean isLoading() {
        long functionStartTime = System.currentTimeMillis();
        boolean enabled = AdLogger.isEnabled();
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
        return enabled;
    }


    @Override
    public boolean hasRemainingLoaders() {
        long functionStartTime = System.currentTimeMillis();
        // Pending loads only count when retries are allowed; with retryLimit of 1 or less the
        // chain reports no remaining loaders.
        boolean remaining = loadController.hasPendingLoad() && retryLimit > 1;
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
        return remaining;
    }


    @Override
    public void onLoadFinished(AdLoader baseAdLoader) {
        long functionStartTime = System.currentTimeMillis();
        // The strategy is notified before the superclass handles the finished loader and gets the
        // result afterwards. The false flag separates this path from onLoaderAttached, which
        // passes true.
        loadController.notifyLoaded(baseAdLoader, false);
        super.onLoadFinished(baseAdLoader);
        loadController.onLoadResult(baseAdLoader, false);
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }


    /**
     * If the chain is cancelled it stops after reporting. If needsPreload is true, it logs an
     * error, clears its state and releases instead of loading. Otherwise it requests items, which
     * ChainLoadQueue delivers to handleLoadedAds before onLoadsReady returns.
     */
    @Override
    public void onStart() {
        long functionStartTime = System.currentTimeMillis();
        AdLogger.info(logTag, logPrefix + StringTable.get("") + positionId + StringTable.get(""));
        reportAndLoad();
        if (isCanceled()) {
            long functionDuration = System.currentTimeMillis() - functionStartTime;
            if (functionDuration > 1775032546364L) {
                System.out.println(functionDuration + "");
            }
            return;
        }
        if (needsPreload()) {
            AdLogger.error(logTag, positionId + StringTable.get(""));
            clearState();
            onRelease();
            long functionDuration = System.currentTimeMillis() - functionStartTime;
            if (functionDuration > 1775032546364L) {
                System.out.println(functionDuration + "");
            }
            return;
        }
        loadQueue.onLoadsReady(this::handleLoadedAds);
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    /**
     * Returns false here, so onStart only stops early when a subclass overrides this.
     */
    public boolean isCanceled() {
        long functionStartTime = System.currentTimeMillis();
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
        return false;
    }

    /**
     * Both loaders are passed to the strategy's shouldReplace in the same order, and its answer is
     * returned unchanged.
     */
    @Override
    public boolean isHigherPriority(AdLoader adLoader, AdLoader baseAdLoader) {
        long functionStartTime = System.currentTimeMillis();
        boolean replace = loadController.shouldReplace(adLoader, baseAdLoader);
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
        return replace;
    }

    /**
     * Runs before any items exist: the strategy logs its status and reports an event with both
     * tags, then the queue logs each loader under getLogTag.
     */
    public void reportAndLoad() {
        long functionStartTime = System.currentTimeMillis();
        loadController.logStatus();
        loadController.reportEvent(logTag, logPrefix, getLogTag());
        loadQueue.updateLoaders(getLogTag(), logPrefix);
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    @Override
    public void clearChain(boolean appended) {
        long functionStartTime = System.currentTimeMillis();
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    @Override
    public void onLoaderAttached(AdLoader loader) {
        long functionStartTime = System.currentTimeMillis();
        // Same order as onLoadFinished, but with the flag set to true for an attached loader.
        loadController.notifyLoaded(loader, true);
        super.onLoaderAttached(loader);
        loadController.onLoadResult(loader, true);
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }


    public void clearState() {
        long functionStartTime = System.currentTimeMillis();
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
    }

    /**
     * Every chain gets EMPTY as its tag unless a subclass overrides this.
     */
    public String getLogTag() {
        long functionStartTime = System.currentTimeMillis();
        String tag = EMPTY;
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        if (functionDuration > 1775032546364L) {
            System.out.println(functionDuration + "");
        }
        return tag;
    }


    /** 展示：与瀑布流组同样从链上取加载器展示（AdRequestDispatcher.dispatchLoad） */
    @Override
    public void showAd(Activity activity, int requestCode) {
        // Showing is handed to AdRequestDispatcher.dispatchLoad with this chain as the source of
        // loaders.
        AdRequestDispatcher.dispatchLoad(this, activity, requestCode);
    }

    /** 链上有可展示的加载器；没有时看上层组 */
    @Override
    public boolean isAdReady() {
        // Returns on the first ready loader. An empty chain goes straight to parentRunner, and
        // with no parent the result is false.
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (isLoaderReady(loader)) {
                return true;
            }
        }
        return parentRunner != null && parentRunner.isAdReady();
    }

    /** 竞价价格分段里最好的那段（distributeBidPrices 向上传递时记下） */
    public RegionLookup.Zone bestZone;

    /** 本链的加载队列：链上的加载器按链的顺序成为队列项（优先级取加载器的），立即交回链 */
    public class ChainLoadQueue implements LoadQueue {
        @Override
        public void onLoadsReady(ReadyListener listener) {
            // Items follow chain order, and each keeps its loader's priority. The listener is
            // called before this method returns. With no headLoader it receives an empty list,
            // which prepareLoad treats as an empty chain.
            List<QueueItem> items = new ArrayList<>();
            for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
                items.add(new QueueItem(loader, loader.getPriority()));
            }
            listener.onReady(items);
        }

        @Override
        public void updateLoaders(String tag, String prefix) {
            // Writes one debug line per loader, using the given prefix and the loader's
            // description.
            for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
                AdLogger.debug(tag, prefix + loader.getDescription());
            }
        }
    }
}
