package unnamed;
import android.content.Context;
import android.os.Handler;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告控制器，负责广告的加载、展示等流程控制。
 */
public class AdLoadController {
    public static long DEFAULT_TIMEOUT_MILLIS = 5000L;

    private static final int FLAG_4 = 4;
    private static final int FLAG_8 = 8;
    private static final int FLAG_32 = 32;
    private static final int FLAG_128 = 128;
    private static final int FLAG_512 = 512;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_TIMEOUT = 2048;
    private static final int FLAG_2 = 2;
    private static final int FLAG_ENABLED = 1;
    @Deprecated
    public static final String DEPRECATED_VALUE = StringDecoder.decode("");
    private static final AdLogHelper SHARED_REGISTRY = new AdLogHelper();
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    public volatile boolean isRunning;
    public String loadedFrom;
    private final AtomicBoolean destroyedFlag;
    private boolean autoLoad;
    private String adId;
    private String requestTag;
    private final Map<String, AdBidEntry> adResultsByKey = new ConcurrentHashMap<>();
    private AdSlotState adConfig;
    private AdLoader currentLoader = null;
    private AdLoader adLoader;
    private AdLoaderGroup adListener;
    private List<AdListener2> adTasks = new CopyOnWriteArrayList<>();
    private AdListener adListener2;
    // 广告请求上下文
    private Context context;
    private AdCallback adStrategy;
    private final Handler mainHandler;
    private long expireTime;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private long lastCheckTime;
    private long lastEventTime;
    private boolean adShown2;
    private String logTag;
    private final String adPosKey;
    private final AdSlotController adRepository;

    public void initListener(AdListener2 adListener) {
        adListener2 = new AdListener(adListener, adTasks) {
            @Override
            public void onAdLoaded() {
                AdLoader loader = AdLoadController.this.getLoader();
                AdLoaderDispatcher.onAdResult(AdLoadController.this, loader);
                AdLogger.debug(AdLoadController.getLogTag(AdLoadController.this),
                                AdLoadController.this + StringDecoder.decode("") + (
                                        loader != null ? loader.getSlotIndex() : -1));
                if (AdLoadController.this.checkBidPrice(null, loader)) {
                    onAdFailed(StringDecoder.decode(""));
                    AdReporter.report(loader.getAdInfo(),
                                    2,
                                    StringDecoder.decode(
                                            ""));
                    return;
                }

                if (AdLoadController.this.isFlag1Set()) {
                    AdLogReporter.reportLoaded(AdLoadController.getAdPosition(AdLoadController.this),

                                    AdLoadController.this.getLoader());
                }

                AdLoadController.finishLoad(AdLoadController.this);
                super.onAdLoaded();
                if (AdLoadController.this.isRequestEnabled() && loader != null
                        && !loader.isShown()
                        && !loader.isDestroyed() && loader.getBidMode() != 0) {

                    if (AdLoadController.this.isPaused()) {
                        AdLoaderManager.getLogger()
                                .add((AdLoadController.this).loadedFrom, loader);
                    }
                    else {
                        AdLoaderManager.getStore()
                                .save((AdLoadController.this).loadedFrom, loader);
                    }
                }
            }

            @Override
            public void onAdFailed(String message) {
                AdLogger.debug(AdLoadController.getLogTag(AdLoadController.this),
                        AdLoadController.this + StringDecoder.decode("") + message);

                if (AdLoadController.this.isFlag1Set()) {
                    AdLogReporter.reportFailed(
                                    AdLoadController.getAdPosition(AdLoadController.this),
                                    message);
                }

                AdLoadController.finishLoad(AdLoadController.this);
                if (StringDecoder.decode(""
                )
                        .equals(message)) {
                    AdLoadController.this.isRunning = true;
                }
                super.onAdFailed(message);
            }

            @Override
            public void onAdError(AdError2 error) {
                AdLogReporter.reportError(AdLoadController.getAdPosition(AdLoadController.this), error);
                AdLoadController.handleError(AdLoadController.this, error);
                super.onAdError(error);
            }

            private void trackLoad() {
                AdSlotController reporter = AdLoadController.getStatsReporter(AdLoadController.this);
                reporter.startLoad(AdLoadController.this,
                        AdLoadController.this.getLoader());
            }

            @Override
            public void onAdShown() {
                AdLogReporter.reportShown(AdLoadController.getAdPosition(AdLoadController.this));
                // 统计在后台线程执行
                ThreadUtils2.execute(() -> trackLoad());
                super.onAdShown();
            }

            @Override
            public void onAdClosed() {
                AdLoadController.setDismissed(AdLoadController.this, true);
                super.onAdClosed();
            }
        };
    }

    private void prepareAndLoad(PositionConfigBean simplifiedPositionConfigBean, AdLoader adLoader) {
        Bookmark taskConfig = new Bookmark();
        taskConfig.setController(this);
        taskConfig.setTitle(adPosKey);
        taskConfig.setListener(adListener2);
        taskConfig.setContext(context);
        taskConfig.setConfig(adConfig);
        taskConfig.setCaption(simplifiedPositionConfigBean.getStgId());
        taskConfig.setTotal(simplifiedPositionConfigBean.getAdPositionType());
        taskConfig.setIndex(adLoader.getBidMode() == 0 ? 0 : 1);
        taskConfig.setSummary(adLoader.getTaskId());
        adListener = AdLoadTask.create(taskConfig, adLoader);

        appendLog(StringDecoder.decode("")
                + adLoader.getSourceInfo().getLabel());
        appendLog(StringDecoder.decode("")
                + adLoader.getBidMode());
        appendLog(StringDecoder.decode("")
                + adLoader.getScene());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("")
                + adLoader.getState());
        adRepository.prepare(simplifiedPositionConfigBean);
        adListener.start();
    }

    private AdLoader chooseBetterLoader(AdLoader preAdLoader, AdLoader curAdLoader) {
        if (curAdLoader == null) {
            return preAdLoader;
        } else {
            return preAdLoader == null ? curAdLoader :
                    (preAdLoader.getEcpm() >= curAdLoader.getEcpm() ? preAdLoader :
                            curAdLoader);
        }
    }

    private void dispatchLoad(AdLoadHelper.LoadParams params, Runnable callback) {
        AdLoadHelper.loadAllAds(params, w -> handleLoadGroup(callback, w));
    }

    private void runWithTask(AdLoaderGroup group, Runnable callback){
            adListener = group;
            callback.run();
    }

    private void reportFailure(AdError2 errorInfo){
        adRepository.handleLoadResult(this, getLoader(), errorInfo);
    }

    private void showAd(PositionConfigBean simplifiedPositionConfigBean){
        if (currentLoader != null && adListener != null) {
            currentLoader.setLoadTask(adListener);
            if (currentLoader.getCache() != null) {
                currentLoader.setCachedData(currentLoader.getCache().getData());
            } else {
                AdLogger.log(StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                2);
            }
        } else {
            AdLogger.log(StringDecoder.decode(""),
                            StringDecoder.decode("")
                                    + currentLoader +
                                    StringDecoder.decode("")
                                    + adListener, 2);
        }
    }

    private void resetState2() {
        mainHandler.removeCallbacksAndMessages(null);
        destroyedFlag.compareAndSet(true,
                false);
        autoLoad = true;
    }

    public static String setRequestTag(AdLoadController adLoadController, String requestTag) {
        adLoadController.requestTag = requestTag;
        return requestTag;
    }

    public static String getAdPosition(AdLoadController adLoadController) {
        return adLoadController.adPosKey;
    }

    public static void handleError(AdLoadController adLoadController, AdError2 error) {
        adLoadController.processError(error);
    }

    public static boolean setAutoLoad(AdLoadController adLoadController, boolean autoLoad) {
        adLoadController.autoLoad = autoLoad;
        return autoLoad;
    }

    public static void applyValueTo(AdLoadController adLoadController, String value) {
        adLoadController.applyValue(value);
    }

    public static void recordShared(String key, String value) {
        SHARED_REGISTRY.record(key, value);
    }

    public static AdLoaderGroup getLoaderGroup(AdLoadController adLoadController) {
        return adLoadController.adListener;
    }

    public static AdLoader getAdLoader(AdLoadController adLoadController) {
        return adLoadController.adLoader;
    }

    public static void discardShared(String key) {
        SHARED_REGISTRY.discard(key);
    }

    public static void runScheduled(AdLoadController adLoadController) {
        adLoadController.onScheduled();
    }

    public static void initTask(AdLoadController adLoadController,
            String adUnitId,
            PositionConfigBean adConfig,
            Runnable adLoaderCallback) {
        adLoadController.startTask(adUnitId, adConfig, adLoaderCallback);
    }

    public int getAdState() {
        if (isPrepared()) {
            return 2;
        } else if (isLoaded()) {
            return 3;
        } else if (isCompleted()) {
            return 4;
        } else if (isSkipped()) {
            return 5;
        } else if (isFlag1024Set()) {
            return 6;
        } else {
            return isFailed() ? 7 : -1;
        }
    }

    // 重置状态标记后开始加载
    public void setupRequest(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem,
            long cutoffMs,
            long requestTimestamp) {
        resetFlags();
        addFlag(64);
        this.highEcpmItem = highEcpmItem;
        this.expireTime = cutoffMs;
        this.lastEventTime = requestTimestamp;
        startLoad();
    }

    public void setAdSource(String logTag) {
        this.logTag = logTag;
    }
}
