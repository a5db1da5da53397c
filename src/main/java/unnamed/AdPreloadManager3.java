/*
 * Coordinates ad preloading by fetching a preload configuration once, storing it in preLoadBean
 * and handing it to dispatchPreloadBean, which starts up to adLoadQueueSize position loads from
 * its list. Each finished load pulls the next entry from the same list, so that list drains one
 * replacement at a time. Once nothing from the preload path is still loading, tryPreload hands off
 * to AdPositionLoader's queue loading, which an atomic flag lets start at most once.
 * loadingPosIds, guarded by a read-write lock, is shared with loadAdForRequest so the same key is
 * never loading twice at once across both paths.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdPreloadManager3 {

    /**
     * Log tag passed to this class's logging calls.
     */
    private static final String TAG = StringDecoder.decode("");

    /**
     * 预加载请求是否被执行了
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * 队列加载是否已启动
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 是否已通知预加载完成
     */
    private final AtomicBoolean notifyReady = new AtomicBoolean(false);
    /**
     * 正在加载中的广告
     */
    private final List<PreLoadBean.AdConfigBean> loadingConfigs = new CopyOnWriteArrayList<>();
    /**
     * Keys currently loading: statkey values from the preload path and sourceName values from
     * loadAdForRequest share this set, so a key in flight on one path blocks the other. HashSet is
     * not thread-safe, so every access goes through lock.
     */
    private final Set<String> loadingPosIds = new HashSet<>();
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Last configuration from a successful fetch; null until then, in which case getVAdPosId
     * returns null.
     */
    private PreLoadBean preLoadBean;
    /**
     * Starts at 3 and is overwritten by dispatchPreloadBean; it caps how many preload loads run at
     * first and is passed to AdPositionLoader.startLoading.
     */
    private int loadQueueSize = 3;

    /**
     * Returns the single instance held by SingletonHolder.
     */
    public static AdPreloadManager3 getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 尝试启动队列加载，仅当需要立即加载且当前没有加载中的广告时执行{@link #startPreload()}
     */
    private void tryPreload(boolean quickLoad) {
        // An empty loadingConfigs means no preload entry is still running; because this is called
        // from each load callback after the next entry may have been started, queue loading begins
        // only when nothing was restarted.
        if (quickLoad && loadingConfigs.isEmpty()) {
            startPreload();
        } else if (!quickLoad) {
            AdLogger.warn(TAG, StringDecoder.decode(""));
        } else {
            AdLogger.warn(TAG, StringDecoder.decode(""));
        }

    }

    /**
     * 手动启动广告队列加载
     */
    public void preload() {
        // Skips the quickLoad and empty-list checks of tryPreload; only the loading flag still
        // prevents a second start.
        startPreload();
    }

    /**
     * 启动广告队列加载
     */
    private void startPreload() {

        // The first caller wins; nothing in this class resets loading, so later calls do nothing.
        if (loading.compareAndSet(false, true)) {
            AdLogger.debug(TAG, StringDecoder.decode(""));

            AdPositionLoader.getInstance().startLoading(loadQueueSize);
        }
    }

    /**
     * 通知预加载已完成
     */
    public void notifyPreloadReady() {
        // Guarded the same way, so the bottom ad pool is loaded at most once however often this is
        // called.
        if (notifyReady.compareAndSet(false, true)) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
            BottomAdPoolManager.getInstance().loadAds();
        }
    }

    /**
     * 绑定填充后的竞价信息
     *
     * @param adLoader 广告加载控制器
     */
    public void bindAutoBidding(AdLoadController adLoader) {
        // Builds bidding info from whichever loader currently serves the controller's position and
        // attaches it to that controller.
        if (adLoader == null) {
            return;
        }

        String positionKey = adLoader.getPositionKey();
        PositionConfigBean config = AdConfigManager.getPositionConfig(positionKey);
        if (config != null) {
            // Only positions whose config enables this option get bidding info; with no config at
            // all nothing is logged or attached.
            if (config.isCacheNotEmptyAutoBidding()) {
                // Looks up the loader through the settings first and falls back to the store by
                // resolved ad id; if both give null the method logs and stops.
                AdLoader loader = AdLoaderManager.getSettings().obtainLoader(adLoader.getAdTypeString(),
                        adLoader.getPositionKey(), adLoader.getLogTag(), false);

                if (loader == null) {
                    loader = AdLoaderManager.getStore().findLoader(adLoader.getResolvedAdId());
                }

                if (loader == null) {
                    AdLogger.warn(TAG, StringDecoder.decode(""));
                    return;
                }

                String cached = StringDecoder.decode(loader.isCached() ? "" : "");
                AdLogger.debug(StringDecoder.decode("") + positionKey,
                        StringDecoder.decode("") + cached
                                + StringDecoder.decode("") + loader.getSource()
                                + StringDecoder.decode("") + loader.getPlacementId()
                                + StringDecoder.decode("") + loader.getPrice());

                AdLoadController adConfig = adLoader;

                // Copies placement, source, price, bid price and level from the loader, then hands
                // the result to the controller as its callback sink.
                BiddingInfo biddingInfo = new BiddingInfo();
                biddingInfo.setPlacementId(loader.getPlacementId());
                biddingInfo.setSourceName(loader.getSource());
                biddingInfo.setPrice(loader.getPrice());
                biddingInfo.setRealPrice(loader.getBidPrice());
                biddingInfo.setBidLevel(loader.getLevel());
                adConfig.setCallbackSink(biddingInfo);
            } else {
                AdLogger.warn(TAG, StringDecoder.decode(""));
            }
        }
    }

    /**
     * 是否正在加载队列
     *
     * @return true 正在加载队列，false未加载队列
     */
    public boolean isLoading() {
        return loading.get();
    }

    /**
     * 根据广告位posId获取对应的vAdPosId
     *
     * @param adPosId 广告位Id
     * @return 对应的vAdPosId，找不到时为null
     */
    public String getVAdPosId(String adPosId) {
        // Linear search that returns the vAdPosId of the first entry whose adPosId matches; null
        // if no config, an empty list, an empty id or no match.
        if (preLoadBean == null || preLoadBean.positionList == null
                || preLoadBean.positionList.isEmpty() || TextUtils.isEmpty(adPosId)) {
            return null;
        }

        for (PreLoadBean.AdConfigBean adConfigBean : preLoadBean.positionList) {
            if (adPosId.equals(adConfigBean.adPosId)) {
                return adConfigBean.vAdPosId;
            }
        }

        return null;
    }

    /**
     * 请求预加载配置，完成后立即尝试启动队列加载
     */
    public void refreshConfig() {
        // Same as fetchPreloadConfig(true): queue loading may start as soon as the preload entries
        // finish.
        fetchPreloadConfig(true);
    }

    /**
     * 请求预加载配置
     */
    public void fetchPreloadConfig(boolean quickLoad) {
        // fetching is reset only on failure, so after one successful fetch every later call logs
        // an error and returns; a failed fetch allows a retry.
        if (fetching.compareAndSet(false, true)) {
            AdLogReporter.logEventPing();
            AdDispatcher.getInstance(AppSdk.getApplication()).loadPreLoad(new BidCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The config is stored before dispatch, so getVAdPosId can answer while the
                    // loads are still running.
                    PreLoadBean bean = (PreLoadBean) o;
                    preLoadBean = bean;
                    dispatchPreloadBean(bean, quickLoad);
                }

                @Override
                public void onFail(String msg) {
                    fetching.set(false);
                }
            });
        } else {
            AdLogger.error(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 预加载配置请求是否已发起
     */
    public boolean isFetching() {
        return fetching.get();
    }

    /**
     * 根据预加载配置加载广告
     *
     * @param fromInit 没有可加载的广告位时是否立即尝试启动队列加载
     */
    private void dispatchPreloadBean(PreLoadBean preLoadBean, boolean fromInit) {
        // Without SDK initialisation nothing is loaded, the config stays stored and fetching stays
        // true.
        if (!AppSdk.isInited()) {
            AdLogger.error(null, StringDecoder.decode(""));
            return;
        }
        loadQueueSize = preLoadBean.adLoadQueueSize;
        AdLogger.log(TAG, StringDecoder.decode("") + loadQueueSize, 2);
        List<PreLoadBean.AdConfigBean> positionList = preLoadBean.positionList;
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, StringDecoder.decode("") + positionList);
        }
        // 广告位列表为空时，直接尝试启动队列加载
        if (positionList == null || positionList.isEmpty()) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
            tryPreload(fromInit);
            return;
        }
        // 当前最大并发数，如果区域列表的size比它小，以它为准
        int currentMaxCount = loadQueueSize;
        if (positionList.size() < currentMaxCount) {
            currentMaxCount = positionList.size();
        }
        // 每次只取currentMaxCount个广告进行加载
        for (int i = 0; i < currentMaxCount; i++) {
            // The list can empty before the loop ends because a skipped entry makes loadAdConfig
            // move on to the next one within the same iteration.
            if (positionList.isEmpty()) {
                return;
            } else {
                // Always index 0, because loadAdConfig removes the entry it handles from
                // positionList.
                PreLoadBean.AdConfigBean adConfigBean = positionList.get(0);
                loadAdConfig(positionList, adConfigBean, fromInit);
            }
        }
    }

    /**
     * 执行单个广告位的预加载
     *
     * @param adConfigList   预加载总列表
     * @param adConfigBean   本次所要加载的广告位
     * @param loadFirstAdPos 加载结束后是否立即尝试启动队列加载
     */

    private void loadAdConfig(final List<PreLoadBean.AdConfigBean> adConfigList,
                              final PreLoadBean.AdConfigBean adConfigBean,
                              final boolean loadFirstAdPos) {
        // Either starts one load or, if the key is already loaded or loading, drops the entry and
        // recurses to the next one, so each call ends with one started load or an empty list.
        final String adPosId = adConfigBean.adPosId;
        final String vAdPosId = adConfigBean.vAdPosId;
        // vAdPosId wins when non-empty; e.g. adPosId "a" with an empty vAdPosId gives key "a".
        final String statkey = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;
        // Loaders already exist for this key, so the entry is discarded and the next one is tried
        // instead.
        if (AdLoaderManager.getStore().hasLoaders(statkey)) {
            AdLogger.debug(TAG, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            adConfigList.remove(adConfigBean);
            loadFirstPosition(adConfigList, loadFirstAdPos);
            return;
        }

        // Another load for the same key is in flight on either path; skip it the same way.
        if (isLoadingPosId(statkey)) {
            AdLogger.debug(TAG, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            adConfigList.remove(adConfigBean);
            loadFirstPosition(adConfigList, loadFirstAdPos);
            return;
        }

        // The key is claimed before the controller is built, so a concurrent check already sees it
        // as loading.
        addLoadingPosId(statkey);

        AdDisplayTracker displayTracker = new AdDisplayTracker(adPosId);
        AdSlotState slotState = new AdSlotState();

        // Success and failure run the same steps: release the key, drop the entry from
        // loadingConfigs, start the next listed entry, then try queue loading.
        AdLoadController adConfig = new AdLoadController(AppSdk.getApplication(), displayTracker, slotState, new AdLoadListener2() {
            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);

                removeLoadingPosId(statkey);
                loadingConfigs.remove(adConfigBean);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loadingConfigs.size() + StringDecoder.decode("") + loadingConfigs.toString());
                loadFirstPosition(adConfigList, loadFirstAdPos);
                tryPreload(loadFirstAdPos);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                removeLoadingPosId(statkey);
                loadingConfigs.remove(adConfigBean);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loadingConfigs.size() + StringDecoder.decode("") + loadingConfigs.toString());
                loadFirstPosition(adConfigList, loadFirstAdPos);
                tryPreload(loadFirstAdPos);
            }
        });

        // 标记当前广告已启动加载，并等待结束
        adConfigList.remove(adConfigBean);
        // Entries stay here from start until their callback fires; tryPreload waits for this list
        // to be empty.
        loadingConfigs.add(adConfigBean);
        // Entries with a vAdPosId start through isAdEndState, the others through resetState.
        if (!TextUtils.isEmpty(vAdPosId)) {
            adConfig.isAdEndState();
        } else {
            adConfig.resetState();
        }
        AdLogger.debug(TAG, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
        AdLogger.debug(TAG, StringDecoder.decode("") + loadingConfigs.size() + StringDecoder.decode("") + loadingConfigs.toString());
    }

    /**
     * Read lock lets membership checks run concurrently while excluding writers.
     */
    private boolean isLoadingPosId(String statkey) {
        lock.readLock().lock();
        try {
            return loadingPosIds.contains(statkey);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Write lock makes the add exclusive against readers and other writers.
     */
    private void addLoadingPosId(String statkey) {
        lock.writeLock().lock();
        try {
            loadingPosIds.add(statkey);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Called from both load callbacks so a key can be loaded again after its attempt finishes.
     */
    private void removeLoadingPosId(String statkey) {
        lock.writeLock().lock();
        try {
            loadingPosIds.remove(statkey);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 列表非空时加载列表中的第一个广告位
     *
     * @param adConfigList   预加载总列表
     * @param loadFirstAdPos 加载结束后是否立即尝试启动队列加载
     */
    private void loadFirstPosition(List<PreLoadBean.AdConfigBean> adConfigList, boolean loadFirstAdPos) {
        // Chains into loadAdConfig, which itself may recurse past entries it skips.
        if (!adConfigList.isEmpty()) {
            loadAdConfig(adConfigList, adConfigList.get(0), loadFirstAdPos);
        }
    }

    /**
     * 请求广告位并记录
     *
     * @param groupInfo 广告位分组信息
     */
    public void requestAd(AdChainNode groupInfo) {
        // Passes sessionCache true, so the position config and the group's request state are
        // checked before loading.
        loadAdForRequest(groupInfo, true);

    }


    /**
     * 请求广告位
     *
     * @param groupInfo    广告位分组信息
     * @param sessionCache 是否按缓存配置检查后再加载
     */
    public void loadAdForRequest(AdChainNode groupInfo, final boolean sessionCache) {
        // Loads one ad group on demand, sharing loadingPosIds with the preload path but starting
        // no follow-up entries.
        if (groupInfo == null) {
            AdLogger.error(TAG, StringDecoder.decode(""));
            return;
        }

        final String groupId = groupInfo.getGroupId();
        final String sourceName = groupInfo.sourceName;
        // With sessionCache a missing config still proceeds, but a present config must allow
        // auto-push and the group must already have been requested.
        if (sessionCache) {
            AdLogger.log(StringDecoder.decode("") + sourceName, groupInfo.logPrefix + StringDecoder.decode(""), 2);
            PositionConfigBean config = AdConfigManager.getPositionConfig(groupId);
            if (config != null) {
                if (!config.isCacheEmptyAutoPush()) {
                    AdLogger.debug(StringDecoder.decode("") + sourceName, groupInfo.logPrefix + StringDecoder.decode(""));
                    return;
                }

                if (!groupInfo.hasRequested()) {
                    AdLogger.debug(StringDecoder.decode("") + sourceName, groupInfo.logPrefix + StringDecoder.decode(""));
                    return;
                }
            } else {
                AdLogger.debug(StringDecoder.decode("") + sourceName, groupInfo.logPrefix + StringDecoder.decode(""));
            }
        } else {
            AdLogger.debug(StringDecoder.decode("") + sourceName, groupInfo.logPrefix + StringDecoder.decode(""));
        }

        // sourceName is the key here, checked against the same set as the preload statkey values.
        if (isLoadingPosId(sourceName)) {
            AdLogger.debug(StringDecoder.decode("") + sourceName, groupInfo.logPrefix + StringDecoder.decode(""));
            return;
        }

        addLoadingPosId(sourceName);
        AdLogger.debug(StringDecoder.decode("") + sourceName, groupInfo.logPrefix + StringDecoder.decode(""));

        AdLoadController originalAdLoader = groupInfo.getAdConfig();
        // The load runs on a controller made by copyOf, and the listener below is installed on
        // that copy.
        AdLoadController adConfig = AdLoadController.copyOf(originalAdLoader);

        // The callbacks only release the key; unlike the preload listener they neither chain nor
        // try queue loading.
        adConfig.initListener(new AdLoadListener2() {
            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                removeLoadingPosId(sourceName);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                removeLoadingPosId(sourceName);
            }
        });

        // The original's flag and sessionCache together pick one of four start calls on the copy.
        if (originalAdLoader.isFlag8Set()) {
            if (sessionCache) {
                adConfig.ExpiredAd();
            } else {
                adConfig.resetAndLoad();
            }
        } else {
            if (sessionCache) {
                adConfig.startLoading();
            } else {
                adConfig.restartLoad();
            }
        }
    }


    /**
     * The nested class is initialised on first use, so INSTANCE is created lazily, and JVM class
     * initialisation makes that creation happen once.
     */
    public static class SingletonHolder {
        private static final AdPreloadManager3 INSTANCE = new AdPreloadManager3();

        private SingletonHolder() {}

        public static AdPreloadManager3 getInstance() {
            return INSTANCE;
        }
    }
}
