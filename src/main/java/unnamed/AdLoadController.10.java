package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    @Deprecated
    public static final String EMPTY_TEXT = StringDecoder.decode("");

    public static long DEFAULT_TIMEOUT_MILLIS = 5 * 1000;

    // 位标记
    private static final int FLAG_ENABLED = 1 << 0;
    private static final int FLAG_2 = 1 << 1;
    private static final int FLAG_4 = 1 << 2;
    private static final int FLAG_8 = 1 << 3;
    private static final int FLAG_16 = 1 << 4;
    private static final int FLAG_32 = 1 << 5;
    private static final int FLAG_64 = 1 << 6;
    private static final int FLAG_128 = 1 << 7;
    private static final int FLAG_256 = 1 << 8;
    private static final int FLAG_512 = 1 << 9;
    private static final int FLAG_2048 = 1 << 11;
    private static final AdLogHelper SHARED_REGISTRY = new AdLogHelper();

    private final String adPosKey;

    private int adPositionType;

    private AdLoaderGroup adListener;

    private List<AdListener2> adTasks = new CopyOnWriteArrayList<>();

    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    private long lastLoadTime;
    public volatile boolean isRunning;

    //加载广告来源
    public String loadedFrom;

    private long lastEventTime;
    private Context context;

    private long lastCheckTime;

    public static class AdPositionRequest implements AdCallback {
        private final AdLoadController owner;
        private final String sourceTag;

        AdPositionRequest(AdLoadController owner, String sourceTag) {
            this.owner = owner;
            this.sourceTag = sourceTag;
        }

        @Override
        public void requestAd(PositionConfigBean configBean) {

            long start = System.currentTimeMillis();
            // 生命周期检查：对象已被销毁
            if (owner == null || owner.isReleased()) {
                long end = System.currentTimeMillis();
                if (end - start > 1775032546408L) {
                    System.out.println((end - start) +"");
                }
                return;
            }
            // 触发请求发起回调
            if (getResultCallback(owner) != null) {
                getResultCallback(owner).requestAd(configBean);
            }
            setAdId(owner, configBean.getVAdPosId());
            setLoadState(owner, configBean.getAdPositionType());
            setTraceId(owner, configBean.getAdPositionTypeName());
            // 记录配置信息到统计上报器
            AdSlotController reporter = getStatsReporter(owner);
            reporter.applyConfig(configBean, sourceTag);

            // 记录加载来源
            if (!owner.isPaused() && !owner.isFlag1024Set()) {
                owner.loadedFrom = owner.getLoadSource();
            } else {
                owner.loadedFrom = String.valueOf(configBean.getAdPositionType());
            }
            // 处理自动策略和竞价策略
            if (configBean.isAutoStrategy() || configBean.isBidStrategy()) {
                AdLogger.info(AdReporter.TAG, owner.getPositionKey() + StringDecoder.decode(""));
                AdConfigManager.getInstance().markDirty();
            }

            if (owner.isFlag1Set()) {
                if (!TextUtils.isEmpty(getAdPlatformName(owner))) {
                    boolean reuse = AdLoadManager.getInstance().enqueue(getAdPlatformName(owner), owner);
                    if (reuse) {
                        AdLogger.warn(getLogTag(owner), StringDecoder.decode("") + getAdPosition(owner) + StringDecoder.decode("") + getAdPlatformName(owner) + StringDecoder.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1775032546408L) {
                            System.out.println((end - start) +"");
                        }
                        return;
                    } else {
                        AdLogger.warn(getLogTag(owner), StringDecoder.decode("") + getAdPosition(owner) + StringDecoder.decode("") + getAdPlatformName(owner) + StringDecoder.decode(""));
                    }
                }
                // 获取广告加载器
                AdLoader loader = AdLoadController.fetchAd(owner, configBean, false);
                if (loader != null) {
                    invokeLoad(owner, configBean, loader, sourceTag);
                    long end = System.currentTimeMillis();
                    if (end - start > 1775032546408L) {
                        System.out.println((end - start) +"");
                    }
                    return;
                }
            }

            // 复用已有加载器
            if (owner.isFlag8Set() && getAdLoader(owner) != null) {
                attachLoader(owner, configBean, getAdLoader(owner));
                AdLogger.warn(getLogTag(owner),  getAdPosition(owner) + " " + getAdPlatformName(owner) + StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                if (end - start > 1775032546408L) {
                    System.out.println((end - start) +"");
                }
                return;
            }

            if (owner.isFlag128Set()) {
                AdLoader loader = AdLoadController.fetchAd(owner, configBean, true);
                if (loader != null) {
                    AdLogger.debug(getLogTag(owner),  getAdPosition(owner) + " " + getAdPlatformName(owner) + StringDecoder.decode(""));

                    AdSlotController statsReporter = getStatsReporter(owner);
                    statsReporter.applyDefaultStrategy(configBean);

                    if (getListener(owner) != null) {
                        getListener(owner).onAdLoaded();
                    }
                    long end = System.currentTimeMillis();
                    if (end - start > 1775032546408L) {
                        System.out.println((end - start) +"");
                    }

                    return;
                }
            }

            AdSlotController statsReporter = getStatsReporter(owner);
            statsReporter.applyAutoStrategy(configBean);
            int vAdPositionType = configBean.getAdPositionType();
            AdConfig prodConfig = AdConfigManager.getInstance().getProdConfig(vAdPositionType);
            int sceneType = prodConfig.sceneType;

            AdBidEntry keyRecord = owner.getKeyRecord(sourceTag);
            long startUptime = keyRecord.getCreateTime();

            if (configBean.isEmpty() && !TextUtils.isEmpty(configBean.getStgId())) {
                AdPositionConfig adPositionConfig = AdPositionConfig.fromBean(configBean);
                adPositionConfig.setMode(owner.hashCode());
                AdReporter.applyPositionConfig(adPositionConfig, configBean);
                adPositionConfig.setSourceTag(sourceTag);
                adPositionConfig.setAdPosition(getAdPosition(owner));
                adPositionConfig.setStartTime(SystemClock.uptimeMillis());
                if (owner.isLoaded()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.isPaused()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.isFlag1024Set()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.isCompleted()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.isSkipped()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else if (owner.isFailed()) {
                    adPositionConfig.setFooter(StringDecoder.decode(""));
                } else {
                    adPositionConfig.setFooter(configBean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }
                adPositionConfig.setLocked(configBean.isConfigFromCache());
                if (owner.isPaused()) {
                    adPositionConfig.setTimeout(getLastRequestTime(owner));
                } else {
                    adPositionConfig.setTimeout(SystemClock.uptimeMillis());
                }
                adPositionConfig.setPriority(0);
                adPositionConfig.setDeadline(sceneType);
                adPositionConfig.setFlagsBinary(owner.getFlagsBinary());
                if (getSlotState(owner) != null) {
                    adPositionConfig.setExtras(getSlotState(owner).getExtras());
                }
                AdReporter.reportAdExtra(adPositionConfig);
                AdLogger.warn(getLogTag(owner),  getAdPosition(owner) + " " + getAdPlatformName(owner) + StringDecoder.decode(""));
                ThreadUtils2.execute(() -> {
                    owner.applyBeanConfig(configBean);
                });
                long end = System.currentTimeMillis();
                if (end - start > 1775032546408L) {
                    System.out.println((end - start) +"");
                }
                return;
            }
            long requestUptime = SystemClock.uptimeMillis();
            keyRecord.setStartUptime(requestUptime);

            // 添加日志信息并加载广告
            AdPositionConfig adPositionConfig = AdPositionConfig.fromBean(configBean);
            adPositionConfig.setSourceTag(sourceTag);
            adPositionConfig.setAdPosition(getAdPosition(owner));
            adPositionConfig.setLimit(configBean.getFillAdTargetNum());
            adPositionConfig.setStartTime(requestUptime);
            if (owner.isLoaded()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.isPaused()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.isFlag1024Set()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.isCompleted()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.isSkipped()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else if (owner.isFailed()) {
                adPositionConfig.setFooter(StringDecoder.decode(""));
            } else {
                adPositionConfig.setFooter(configBean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            adPositionConfig.setDeadline(sceneType);
            adPositionConfig.setLocked(configBean.isConfigFromCache());
            adPositionConfig.setEnabled(configBean.isUsePresetCache());
            adPositionConfig.setLabel(configBean.getUseLocalStgReason());
            adPositionConfig.setFlagsBinary(owner.getFlagsBinary());
            if (getSlotState(owner) != null) {
                adPositionConfig.setExtras(getSlotState(owner).getExtras());
            }
            adPositionConfig.setRatio(owner.getRatio());
            AdReporter.applyPositionConfig(adPositionConfig, configBean);
            keyRecord.addConfig(adPositionConfig);

            AdPositionConfig adPositionConfig1 = AdPositionConfig.fromBean(configBean);
            AdReporter.applyPositionConfig(adPositionConfig1, configBean);
            adPositionConfig1.setSourceTag(sourceTag);
            adPositionConfig1.setMode(owner.hashCode());
            adPositionConfig1.setAdPosition(getAdPosition(owner));
            adPositionConfig1.setStartTime(startUptime);
            if (owner.isLoaded()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.isPaused()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.isFlag1024Set()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.isCompleted()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.isSkipped()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else if (owner.isFailed()) {
                adPositionConfig1.setFooter(StringDecoder.decode(""));
            } else {
                adPositionConfig1.setFooter(configBean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            adPositionConfig1.setLocked(configBean.isConfigFromCache());
            adPositionConfig1.setLabel(configBean.getUseLocalStgReason());
            if (owner.isPaused()) {
                adPositionConfig1.setTimeout(getLastRequestTime(owner));
            } else {
                adPositionConfig1.setTimeout(SystemClock.uptimeMillis());
            }
            adPositionConfig1.setPriority(0);
            adPositionConfig1.setDeadline(sceneType);
            adPositionConfig1.setFlagsBinary(owner.getFlagsBinary());
            if (getSlotState(owner) != null) {
                adPositionConfig1.setExtras(getSlotState(owner).getExtras());
            }
            AdReporter.reportAdExtra(adPositionConfig1);

            // 记录关键信息
            owner.appendLog(StringDecoder.decode("") + getRequestId(owner));
            owner.appendLog(StringDecoder.decode("") + getAdPosition(owner));
            owner.appendLog(StringDecoder.decode("") + configBean.getCpAdPosId());
            owner.appendLog(StringDecoder.decode("") + configBean.getVAdPosId());
            owner.appendLog(StringDecoder.decode("") + configBean.getAdPosName());
            owner.appendLog(StringDecoder.decode("") + configBean.getStgId());
            AdLogger.debug(getLogTag(owner),StringDecoder.decode("") + getRequestId(owner) + StringDecoder.decode("") + getAdPosition(owner) + StringDecoder.decode("") + configBean.getVAdPosId());
            AdLoadController.loadAd(owner, sourceTag, configBean, () -> {
                owner.onRequestDone();
            });
            long end = System.currentTimeMillis();
            if (end - start > 1775032546408L) {
                System.out.println((end - start) +"");
            }
        }
    }
}
