package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    private String logTag;

    private static final int FLAG_ENABLED = 1;
    private static final int FLAG_2 = 2;
    private static final int FLAG_4 = 4;
    private static final int FLAG_32 = 32;
    private static final int FLAG_256 = 256;
    @Deprecated
    public static final String LEGACY_TAG = StringCodec.decode("");
    // 最近一次选中的广告缓存 key
    public String lastCacheKey;
    public static long timeoutMillis = 5000L;
    private String adId;
    private String adUnitId;
    private int adPositionType;
    private String adPositionTypeName;
    private int flags = 0;
    private AdLoadListener adListener2;
    private final AdRequestRecorder adRepository;
    private final String adPosKey;
    private AdLoaderGroup adListener;
    private AdSlotState adConfig;
    private final AtomicBoolean destroyedFlag;
    private boolean autoLoad;
    private boolean adShown2;
    private boolean adShown = false;
    public volatile boolean isRunning;
    private AdLoader adLoader;
    private AdLoader currentLoader = null;

    private void startLoad() {
        long mx = System.currentTimeMillis();
        // 初始化未完成
        if (!AppSdk.isInited()) {
            if (adListener2 != null) {
                adListener2.onAdFailed(StringCodec.decode(""));
            }
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        // 已经销毁了
        if (isReleased()) {
            AdLogger.warn(logTag, StringCodec.decode(""));
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        isRunning = false;
        adShown = false;
        // 广告位在停用列表中时不进行广告请求
        AdConfig wonConfig = ConfigProvider.loadShowConfig();
        List<String> blockedPosIds = wonConfig != null ? wonConfig.blockedPosIds : null;
        if (blockedPosIds != null && blockedPosIds.size() > 0) {
            if (blockedPosIds.contains(adPosKey)) {
                StringCodec.decode("");
                AdLogger.info(logTag, StringCodec.decode(""));

                if (adListener2 != null) {
                    adListener2.onAdFailed(StringCodec.decode(""));
                }
                long diff = System.currentTimeMillis() - mx;
                if (diff > 1775032546409L) System.out.println(diff + "");
                return;
            }
        }

        adRepository.resetState();

        if (isPaused()) {
            AdLogger.error(logTag, StringCodec.decode("") + adPosKey);
            TaskRunner.getInstance().post(this::notifyLoadResultAsync);
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        if (isFlag1024Set()) {
            AdLogger.error(logTag, StringCodec.decode("") + adPosKey);
            TaskRunner.getInstance().post(this::dispatchRequest);
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        TaskRunner.submit(this::loadConfigInBackground);
        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
    }

    private void tryLoadAd(Activity activity, int third, PositionConfigBean positionConfigBean) {
        long mx = System.currentTimeMillis();
        AdLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adPosKey + StringCodec.decode("") + (adListener != null)
                + StringCodec.decode("") + autoLoad + StringCodec.decode("") + this);

        if (isReleased() || flags == 0 || positionConfigBean == null) {
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        // 已有可用的 loader 时直接展示
        AdLoader adLoader2 = getLoader();
        if (autoLoad && adLoader2 != null) {
            adShown = true;
            currentLoader = adLoader2;
            showAdAt(activity, third);
            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");
            return;
        }

        adId = positionConfigBean.getVAdPosId();
        adPositionType = positionConfigBean.getAdPositionType();
        adPositionTypeName = positionConfigBean.getAdPositionTypeName();

        AdLoader[] loaders = getCandidateLoaders();
        AdLoader adLoader = loaders[0];

        AdLogger.debug(StringCodec.decode(""), StringCodec.decode("") + adLoader);

        if (adLoader != null && !adLoader.isDisabled() && !checkBidPrice(positionConfigBean, adLoader)) {
            AdLogger.debug(StringCodec.decode(""), StringCodec.decode("")
                    + adLoader.getAdType() + StringCodec.decode("")
                    + adLoader.getAdSourceId() + StringCodec.decode("")
                    + adLoader.getSourceName() + StringCodec.decode("")
                    + adLoader.isBidding() + StringCodec.decode("")
                    + adLoader.getBidPrice() + StringCodec.decode("")
                    + adLoader.getPlatform() + StringCodec.decode("")
                    + adLoader.getLoadMode() + StringCodec.decode("")
                    + adUnitId);
            // 竞价 loader 需要另行创建
            if (adLoader.isBidding()) {
                adLoader = adLoader.createBiddingLoader(activity, this, adConfig, adUnitId, adListener2);
                if (adLoader != null && adListener != null) {
                    adLoader.setLoaderGroup(adListener);
                }
            }

            if (adLoader != null) {
                // 标记请求时间
                adRepository.markRequestTime(this, adPosKey, adUnitId);

                adShown = true;
                currentLoader = adLoader;

                String adCachTag = adListener != null ? adListener.getPlacementId() : getSourceKey();
                AdReporter.reportPair(adPosKey, adCachTag);

                if (adLoader.getSourceConfig() != null && StringCodec.decode("").equals(adLoader.getSourceConfig().getBidType())) {
                    LoaderLinker.link(adLoader, adLoader, loaders[1]);
                }

                adLoader.show(activity, third, true);
                AdBidEntry spContainer = getKeyRecord(adCachTag);
                if (spContainer != null && spContainer.hasBid()) {
                    showAd(positionConfigBean);
                }

                long diff = System.currentTimeMillis() - mx;
                if (diff > 1775032546409L) System.out.println(diff + "");
                return;
            }
        }

        reportAdEvent(positionConfigBean, third);

        if (adListener2 != null) {
            AdError2 adError2 = new AdError2();
            adError2.setCode(701);
            adError2.setMessage(StringCodec.decode(""));
            adListener2.onAdFailed(adError2);
        }

        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");

    }

    public static AdLoader fetchAd(AdLoadController adLoadController, PositionConfigBean adPosConfigBean, boolean isEnableDefault) {
        long mx = System.currentTimeMillis();
        AdLoader ret = adLoadController.requestLoader(adPosConfigBean, isEnableDefault);
        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
        return ret;
    }

    /**
     * 从各个来源中挑选 loader
     *
     * @param shouldCheckForBid 为 false 时将选中的 loader 标记为已使用
     */
    private AdLoader requestLoader(PositionConfigBean adPosConfigBean, boolean shouldCheckForBid) {
        long mx = System.currentTimeMillis();
        String adCacheId = getStoreKey();
        String adCacheTag = getStatusDesc();
        String adCacheTag2 = getStatusLabel();

        AdLoader k2wAdLoader = null;
        boolean removed = getAdListener() != null && getAdListener().isLocked();
        if (!removed && AdPositionLoader.getInstance().shouldLoad(adPosKey, adPosConfigBean)) {

            AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);
            k2wAdLoader = AdLoaderManager.getLogger().findLoader(adCacheTag, false);
            if (k2wAdLoader != null) {
                AdLogger.debug(logTag, StringCodec.decode("") + k2wAdLoader.getAdSourceId());
                AdLogger.debug(logTag, StringCodec.decode("") + k2wAdLoader.getBidPrice());

            } else {
                AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);
                AdPositionLoader.getInstance().loadPositionIfReady(adCacheTag);
            }
        } else {
            if (removed)
                AdLogger.debug(logTag, StringCodec.decode(""));
            else
                AdLogger.debug(logTag, StringCodec.decode(""));
        }

        AdLoader loaders = AdLoaderManager.getSettings().pickLoader(adCacheTag2, getPositionKey(), getKeyPriority(), false);
        boolean hasMatch = AdLoaderManager.getSettings().hasMatchingPair(adCacheId, adCacheTag2);

        if (loaders != null) {
            AdLogger.debug(logTag, StringCodec.decode("") + loaders.getAdSourceId());
            AdLogger.debug(logTag, StringCodec.decode("") + loaders.getBidPrice());
        } else
            AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);

        AdLoader adPlatformId = null;
        if (adPosConfigBean.isEnableCache()) {
            AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);
            adPlatformId = AdLoaderManager.getStore().getLoaderById(adCacheId);

            if (adPlatformId != null) {
                AdLogger.debug(logTag, StringCodec.decode("") + adPlatformId.getAdSourceId());
                AdLogger.debug(logTag, StringCodec.decode("") + adPlatformId.getBidPrice());
            } else
                AdLogger.logWithLevel(logTag, StringCodec.decode(""), 2);

        } else {
            AdLogger.debug(logTag, StringCodec.decode(""));
        }

        AdLoader adLoader = chooseBetterLoader(adPlatformId, chooseBetterLoader(k2wAdLoader, loaders));
        if (k2wAdLoader == null && adPlatformId == null && !hasMatch) {
            AdLogger.error(logTag, StringCodec.decode(""));
            adLoader = null;
        }

        if (adLoader != null) {
            // 未被选中时记录双方的价格
            if (k2wAdLoader != null && adLoader != k2wAdLoader) {
                k2wAdLoader.getBidStats().setOwnPrice(k2wAdLoader.getBidPrice());
                double bid = adLoader.getBidPrice();
                k2wAdLoader.getBidStats().setWinPrice(bid);
            }

            AdLogger.debug(logTag, StringCodec.decode("") + adLoader.getAdSourceId());

            if (!shouldCheckForBid) adLoader.markUsed();

            if (adLoader.isPreloaded())
                lastCacheKey = adCacheTag;
            if (adLoader.isShared())
                lastCacheKey = adCacheTag2;

            lastCacheKey = adCacheId;


            long diff = System.currentTimeMillis() - mx;
            if (diff > 1775032546409L) System.out.println(diff + "");

            return adLoader;
        }

        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
        return null;
    }

    private void addFlag(int flag) {
        long mx = System.currentTimeMillis();
        flags |= flag;
        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
    }

    private void removeFlag(int flag) {
        long mx = System.currentTimeMillis();
        flags &= ~flag;
        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
    }

    private void finishLoad() {
        long mx = System.currentTimeMillis();
        destroyedFlag.compareAndSet(true, false);
        if (!autoLoad)
            AdLoadManager.getInstance().cancel(this);

        long diff = System.currentTimeMillis() - mx;
        if (diff > 1775032546409L) System.out.println(diff + "");
    }
}
