/*
 * Handles a loader group as a waterfall, reacting to AdLoadCallback events through the shared
 * AdLoaderManager2. A failure is logged and ends the loading. The reload task force-finishes every
 * loader in the chain that has not finished yet. startBidding only schedules the next step once
 * every loader has a result, and prepareAd then either keeps the best loader or clears the chain.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 加载组的瀑布流策略（AdLoadHelper 在没有竞价策略时选它）：组里的加载器都有结果（或超时）后，
 * 再按价格选出赢家；没有赢家时结束本次加载。
 */
public class SequentialStrategy implements AdLoadCallback {

    protected final AdLoaderManager2 manager;

    public SequentialStrategy(AdLoaderManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void reportFailure(int code, String reason) {
        AdLogger.logInfo(manager.logTag, manager.logPrefix + code + " " + reason);
        tryShow();
    }

    /** 超时：还没结果的加载器按超时结束 */
    @Override
    public Runnable getReloadTask() {
        return () -> {
            // Walks the linked list from headLoader through getNextLoader. Loaders that have
            // already finished are left alone.
            for (AdLoader loader = manager.headLoader; loader != null; loader = loader.getNextLoader()) {
                if (!loader.finished) {
                    manager.forceFinishLoader(loader);
                }
            }
        };
    }

    /** 组里都有结果了：有可展示的就选它，没有就清空链 */
    @Override
    public void prepareAd() {
        AdLoader best = manager.findBestLoader();
        // isStarted records whether a winner exists. scheduleNextLoad runs in both cases.
        manager.isStarted = best != null;
        if (!manager.isStarted) {
            manager.clearChain(true);
        }
        manager.scheduleNextLoad();
    }

    /** 组里全部失败：结束本次加载（没有加载器时通知失败） */
    @Override
    public void tryShow() {
        manager.finishLoading();
    }

    /** 有了第一个结果：瀑布流等组里全部有结果再选 */
    @Override
    public void startBidding() {
        if (manager.isAllReady()) {
            manager.scheduleNextLoad();
        }
    }

    @Override
    public boolean checkAvailable() {
        if (manager.isChainEmpty()) {
            tryShow();
            return false;
        }
        return true;
    }
}
