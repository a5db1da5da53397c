package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载控制器。
 */
public class AdLoadController {

    private static final int FLAG_16 = 16;
    private static final int FLAG_4 = 4;
    private static final int FLAG_64 = 64;
    private static final int FLAG_2048 = 2048;
    private static final int FLAG_256 = 256;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_2 = 2;
    private static final int FLAG_128 = 128;
    private static final int FLAG_32 = 32;
    private static final int FLAG_1 = 1;
    private static final int FLAG_8 = 8;
    private static final int FLAG_512 = 512;

    @Deprecated
    public static final String LEGACY_TEXT = StringDecoder.decode("");

    /**
     * 默认超时时间（毫秒）。
     */
    public static long DEFAULT_TIMEOUT_MILLIS = 5_000L;

    private static final AdLogHelper SHARED_REGISTRY = new AdLogHelper();

    private final AdSlotController adRepository;

    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    private final AtomicBoolean destroyedFlag;

    // 广告唯一标识。
    private String adId;

    private final String adKey;

    private final String adSlotId;

    // 广告位类型。
    private int adPositionType;

    // 广告位类型名称。
    private String adPositionTypeName;

    // 广告单元 ID。
    private String adUnitId;

    private AdListener adListener2;

    private boolean adShown2;

    private Context context;

    private AdSlotState adConfig;

    private AdBidState bidController;

    /**
     * 日志标签。
     */
    private String logTag;

    private long lastCheckTime;

    private long expireTime;

    private long lastEventTime;

    private AdDisplayTracker adConfig2;

    // 高 eCPM 配置项。
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private AdLoader adLoader;

    /**
     * 加载来源标识。
     */
    public String loadedFrom;

    private AdLoaderGroup adListener;

    /**
     * 请求加载广告。
     *
     * @param adInfo   广告信息配置
     * @param unitId   广告单元 ID
     */
    private void requestAd(@Nullable PositionConfigBean adInfo, String unitId) {
        long t_rq = System.currentTimeMillis();
        lastCheckTime = SystemClock.uptimeMillis();
        int bidStrategy = adInfo != null ? adInfo.getBidStrategyType() : 0;

        AdLogger.log(logTag, StringDecoder.decode("") + getAdName()
                + StringDecoder.decode("")
                + AdRequest3.getStrategyName(bidStrategy), 2);

        adUnitId = unitId;

        if (isAdRequesting()) {
            // 广告请求上报
            AdPositionConfig cfg = new AdPositionConfig();
            cfg.setAdKey(adKey);
            cfg.setUnitId(unitId);
            AdReporter.reportAdRequest(cfg);

            if (adInfo != null) {
                adId = adInfo.getVAdPosId();
                adPositionType = adInfo.getAdPositionType();
                adPositionTypeName = adInfo.getAdPositionTypeName();
                adRepository.applyConfig(adInfo, unitId);
                loadedFrom = getLoadSource();
                if (!TextUtils.isEmpty(adId)) {
                    if (AdLoadManager.getInstance().enqueue(adId, this)) {
                        AdLogger.info(logTag, adKey + " " + adId + StringDecoder.decode(""));
                        if (System.currentTimeMillis() - t_rq > 1775032546409L)
                            System.out.println(System.currentTimeMillis() - t_rq + "");
                        return;
                    }
                    AdLogger.info(logTag, adKey + " " + adId + StringDecoder.decode(""));
                }
            }

            if (!destroyedFlag.compareAndSet(false, true)) {
                AdLogger.debug(logTag, StringDecoder.decode(""));
                if (System.currentTimeMillis() - t_rq > 1775032546409L)
                    System.out.println(System.currentTimeMillis() - t_rq + "");
                return;
            }

            if (!allChainStepsPass()) {
                AdLoader loader = getLoader();
                if (loader != null && !loader.isUsed() && !checkBidPrice(adInfo, loader)
                        && !AdLoaderHolder.isInvalid(loader)) {
                    AdLogger.debug(logTag, StringDecoder.decode(""));
                    if (adListener2 != null) adListener2.onAdLoaded();
                    if (System.currentTimeMillis() - t_rq > 1775032546409L)
                        System.out.println(System.currentTimeMillis() - t_rq + "");
                    return;
                }
            }

            String label = getAdListener() != null ? getAdListener().getLabel() : null;
            adRepository.setLabel(label);

            if (adInfo != null) {
                adId = adInfo.getVAdPosId();
                adPositionType = adInfo.getAdPositionType();
                adPositionTypeName = adInfo.getAdPositionTypeName();

                AdLoader localLoader = requestLoader(adInfo, false);
                if (localLoader != null && !checkBidPrice(adInfo, localLoader)) {
                    fillReportAndShow(adInfo, localLoader, unitId);
                    if (!AdRequest3.isBiddingStrategy(bidStrategy)) {
                        AdRequest3 req = AdRequest3.builder()
                                .slotId(adSlotId)
                                .adKey(adKey)
                                .positionType(adPositionType)
                                .unitId(unitId)
                                .positionKey(getPositionKey())
                                .adState(getAdState())
                                .bidStrategyType(bidStrategy)
                                .build();
                        AdDispatcher.getInstance(context).dispatch(req);
                    }
                    if (System.currentTimeMillis() - t_rq > 1775032546409L)
                        System.out.println(System.currentTimeMillis() - t_rq + "");
                    return;
                }
            }
        }

        if (isFlag8Set() && adInfo != null) {
            adId = adInfo.getVAdPosId();
            adPositionType = adInfo.getAdPositionType();
            adPositionTypeName = adInfo.getAdPositionTypeName();
            loadedFrom = getLoadSource();

            AdLoader cachedLoader = adLoader;
            if (cachedLoader != null) {
                prepareAndLoad(adInfo, cachedLoader);
                AdLogger.info(logTag, adKey + " " + adId + StringDecoder.decode(""));
            }
            if (System.currentTimeMillis() - t_rq > 1775032546409L)
                System.out.println(System.currentTimeMillis() - t_rq + "");
            return;
        }

        if (isFlag128Set() && adInfo != null) {
            adId = adInfo.getVAdPosId();

            AdLoader prefetchLoader = requestLoader(adInfo, true);
            if (prefetchLoader != null && !checkBidPrice(adInfo, prefetchLoader)) {
                AdLogger.warn(logTag, adKey + " " + adId + StringDecoder.decode(""));
                adRepository.onPositionLoad(adInfo);
                if (adListener2 != null) adListener2.onAdLoaded();
                if (System.currentTimeMillis() - t_rq > 1775032546409L)
                    System.out.println(System.currentTimeMillis() - t_rq + "");
                return;
            }
        }

        // 发起新的加载请求
        AdLogger.info(logTag,
                StringDecoder.decode("") + adKey + StringDecoder.decode(""));
        getRequestRecord(unitId).setStartTime(SystemClock.uptimeMillis());

        adPositionType = adInfo != null ? adInfo.getAdPositionType() : 0;

        AdRequest3.AdRequestBuilder builder = AdRequest3.builder()
                .slotId(adSlotId)
                .adKey(adKey)
                .positionType(adPositionType)
                .unitId(unitId)
                .positionKey(getPositionKey())
                .adState(getAdState())
                .bidStrategyType(bidStrategy)
                .callback(new AdPositionRequest(this, unitId));

        boolean muted = adConfig != null && adConfig.isMuted();
        AdRequest3 req = builder.muted(muted).build();

        AdDispatcher.getInstance(context).dispatch(req);
        if (System.currentTimeMillis() - t_rq > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_rq + "");
    }

    public static String getAdSlotId(AdLoadController controller) {
        long t_as = System.currentTimeMillis();
        String slotId = controller.adSlotId;
        if (System.currentTimeMillis() - t_as > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_as + "");
        return slotId;
    }

    public static Context getContext(AdLoadController controller) {
        long t_ctx = System.currentTimeMillis();
        Context ctx = controller.context;
        if (System.currentTimeMillis() - t_ctx > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_ctx + "");
        return ctx;
    }

    /**
     * 为指定加载器构建加载参数并开始加载。
     *
     * @param bean   广告信息配置对象
     * @param al     广告加载对象
     * @param loadId 广告单元 ID
     */
    private void fillReportAndShow(PositionConfigBean bean, AdLoader al, String loadId) {
        long t_fr = System.currentTimeMillis();
        Bookmark adCfg = new Bookmark();
        adCfg.setController(this);
        adCfg.setAdKey(adKey);
        adCfg.setListener(adListener2);
        adCfg.setContext(context);
        adCfg.setSlotState(adConfig);
        adCfg.setStgId(bean.getStgId());
        adCfg.setAdPositionType(bean.getAdPositionType());
        adCfg.setUnitId(loadId);
        adCfg.setCacheFlag(al.getCacheType() == 0 ? 0 : 1);

        AdLoadController src = al.getController();
        if (src != null) {
            src.adShown2 = true;
            if (!src.isLoaded() && !src.isPaused()) {
                if (bean.isLocalCacheConfig()) {
                    al.getStatInfo().setSource(StringDecoder.decode(""));
                } else {
                    al.getStatInfo().setSource(StringDecoder.decode(""));
                }
            } else if (src.isPaused()) {
                al.getStatInfo().setModuleId(bean.getModuleId());
                al.getStatInfo().setModuleName(bean.getModuleName());
                al.getStatInfo().setAdPosName(bean.getAdPosName());
                al.getStatInfo().setAdPositionType(bean.getAdPositionType());
                al.getStatInfo().setAdPositionTypeName(bean.getAdPositionTypeName());
            }
        }

        adListener = AdLoadTask.create(adCfg, al);
        adShown2 = true;

        appendLog(StringDecoder.decode("") + al.getSource().getSourceType());
        appendLog(StringDecoder.decode("") + al.getCacheType());
        appendLog(StringDecoder.decode("") + al.getEcpm());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + al.getPositionId());

        adRepository.onPositionLoad(bean);

        adListener.startLoad();
        if (System.currentTimeMillis() - t_fr > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_fr + "");
    }

    /**
     * 根据当前状态设置上报的状态码。
     *
     * @param cfg     上报配置
     * @param content 请求信息
     */
    private void setReportStatus(AdPositionConfig cfg, AdRequestInfo content) {
        long t_rs = System.currentTimeMillis();
        cfg.setTrackId(content.getTrackId());

        if (isLoaded()) {
            cfg.setStatus(3);
        } else if (isPaused()) {
            cfg.setStatus(4);
        } else if (isClosed() || isDismissed()) {
            if (isCompleted()) {
                cfg.setStatus(1);
            } else if (isSkipped()) {
                cfg.setStatus(2);
            } else if (isFailed()) {
                cfg.setStatus(2);
            } else {
                cfg.setStatus(0);
            }
        } else {
            cfg.setStatus(0);
        }
        if (System.currentTimeMillis() - t_rs > 1775032546409L)
            System.out.println(System.currentTimeMillis() - t_rs + "");
    }

}
