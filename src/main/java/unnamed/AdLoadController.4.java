package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controls ad loading for a single ad position.
 */
public class AdLoadController {

    private static final int FLAG_128 = 0x80;
    private static final int FLAG_32 = 0x20;

    private final String adPosKey;

    private String adUnitId;
    private final AdSlotController adRepository;
    private AdSlotState adConfig;
    private Context context;
    private AdDisplayTracker displayTracker;
    public String platformName;

    private AdLoaderGroup adListener;
    private boolean inLoading;
    private final AtomicBoolean destroyedFlag;
    private String adPositionTypeName;
    private long lastCheckTime;
    private final String extraTag;
    private final Handler mainHandler;
    private AdListener loadListener;
    private static final AdLogHelper SHARED_REGISTRY = new AdLogHelper();
    private String logTag;
    private AdLoadSession loadSession;
    private final Map<String, AdRecord> keyRecords = new ConcurrentHashMap<>();

    private void prepareAndDispatch(String sceneId, PositionConfigBean bean, Runnable timeoutToker) {
        long classNum = System.currentTimeMillis();
        if (bean.getAdConfig() == null && !bean.isBidStrategy()) {
            long classNum2 = System.currentTimeMillis() - classNum;
            if (classNum2 > 1775032546409L) {
                System.out.println(classNum2 + "");
            }
            return;
        }
        // 如果已有runner，停止runner
        if (adListener != null) {
            if (AppSdk.isConfigDebug()) {
                AdLoader sourceLoader = getLoader();
                if (sourceLoader != null && !sourceLoader.isBusy() && !inLoading) {
                    AdLogger.logDebug(logTag, StringDecoder.decode(""));
                    AdLogger.logDebug(logTag, StringDecoder.decode(""));
                    ToastUtils.showShort(StringDecoder.decode(""));
                }
            }
            inLoading = false;
            adListener.destroy();
        }
        long passedTime = SystemClock.uptimeMillis() - lastCheckTime;
        boolean biddingEnabled = isClosed() || isLoaded() || isDismissed() || isPaused() || isFlag1024Set();
        AdLoadRequest.LoadParams loadParams = new AdLoadRequest.LoadParams();
        loadParams.sceneId = sceneId;
        loadParams.extraTag = extraTag;
        loadParams.biddingEnabled = biddingEnabled;
        loadParams.context = context;
        loadParams.request = this;
        loadParams.positionConfig = bean;
        loadParams.callback = displayTracker;
        loadParams.timeoutMillis = passedTime;
        Runnable dispatchTask = () -> dispatchLoad(loadParams, timeoutToker);
        if (AppSdk.getSdkConfig().isAsync()) {
            TaskExecutor.post(dispatchTask);
        } else {
            dispatchTask.run();
        }
        long classNum4 = System.currentTimeMillis() - classNum;
        if (classNum4 > 1775032546409L) {
            System.out.println(classNum4 + "");
        }
    }

    /**
     * 记录报告事件
     */
    public static void logEvent(String adPosKey, int eventType) {
        long classNum = System.currentTimeMillis();
        SHARED_REGISTRY.record(adPosKey, eventType);
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
    }

    private void postError(AdLoadError error) {
        long classNum = System.currentTimeMillis();
        ThreadHelper.execute(() -> reportFailure(error));
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
    }

    /**
     * Shows the ad through the current runner unless this controller is destroyed.
     *
     * @param activity       current activity
     * @param placementIndex index passed on to the runner
     */
    private void showAd(Activity activity, int placementIndex) {
        long classNum = System.currentTimeMillis();
        if (isDestroyed() || adListener == null) {
            long classNum2 = System.currentTimeMillis() - classNum;
            if (classNum2 > 1775032546409L) {
                System.out.println(classNum2 + "");
            }
            return;
        }
        adRepository.markRequestTime(this, adPosKey, adListener.getPlacementId());
        AdReporter.reportPair(adPosKey, adListener.getPlacementId());
        adListener.showAd(activity, placementIndex);
        long classNum3 = System.currentTimeMillis() - classNum;
        if (classNum3 > 1775032546409L) {
            System.out.println(classNum3 + "");
        }
    }

    /**
     * Handler for loader completion; reports an error if the controller was flagged meanwhile.
     *
     * @param loader the completing loader
     */
    private void onLoaderDone(AdLoader loader) {
        long classNum = System.currentTimeMillis();
        adRepository.loadAd(this);
        if (destroyedFlag.get()) {
            postError(new AdLoadError(500, StringDecoder.decode("")));
        }
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
    }

    public static Handler getMainHandler(AdLoadController controller) {
        long classNum = System.currentTimeMillis();
        Handler handler = controller.mainHandler;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return handler;
    }

    /**
     * Select best two loaders for ad request.
     *
     * @return array of two loaders
     */
    private AdLoader[] fetchLoaderPair() {
        long classNum = System.currentTimeMillis();
        AdLoader[] bestLoaders = LoaderSelector.selectLoaders(adPosKey, this, null, true, false);

        if (bestLoaders != null && bestLoaders[0] != null) {
            AdLogger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + bestLoaders[0].getPlatformName() +
                    StringDecoder.decode("") + bestLoaders[0].getAdUnitId() +
                    StringDecoder.decode("") + bestLoaders[0].getPlacementId() +
                    StringDecoder.decode("") + bestLoaders[0].getAdType() +
                    StringDecoder.decode("") + bestLoaders[0].getPrice() +
                    StringDecoder.decode("") + bestLoaders[0].getLoaderKey() +
                    StringDecoder.decode("") + bestLoaders[0].getLoaderState() +
                    StringDecoder.decode("") + adUnitId);
        }

        if (bestLoaders != null && bestLoaders[1] != null) {
            AdLogger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + bestLoaders[1].getPlatformName() +
                    StringDecoder.decode("") + bestLoaders[1].getAdUnitId() +
                    StringDecoder.decode("") + bestLoaders[1].getPlacementId() +
                    StringDecoder.decode("") + bestLoaders[1].getAdType() +
                    StringDecoder.decode("") + bestLoaders[1].getPrice() +
                    StringDecoder.decode("") + bestLoaders[1].getLoaderKey() +
                    StringDecoder.decode("") + bestLoaders[1].getLoaderState() +
                    StringDecoder.decode("") + adUnitId);
        }

        String reqKey = getRequestKey();
        AdLoader[] bidLoaders = new AdLoader[2];
        if (reqKey != null) {
            bidLoaders[0] = createLoader(reqKey, adUnitId, 0);
            if (bidLoaders[0] != null) {
                AdLogger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + bidLoaders[0].getPlatformName() +
                        StringDecoder.decode("") + bidLoaders[0].getAdUnitId() +
                        StringDecoder.decode("") + bidLoaders[0].getPlacementId() +
                        StringDecoder.decode("") + bidLoaders[0].getAdType() +
                        StringDecoder.decode("") + bidLoaders[0].getPrice() +
                        StringDecoder.decode("") + bidLoaders[0].getLoaderKey() +
                        StringDecoder.decode("") + bidLoaders[0].getLoaderState() +
                        StringDecoder.decode("") + adUnitId);
            }
            bidLoaders[1] = createLoader(reqKey, adUnitId, 1);
            if (bidLoaders[1] != null) {
                AdLogger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + bidLoaders[1].getPlatformName() +
                        StringDecoder.decode("") + bidLoaders[1].getAdUnitId() +
                        StringDecoder.decode("") + bidLoaders[1].getPlacementId() +
                        StringDecoder.decode("") + bidLoaders[1].getAdType() +
                        StringDecoder.decode("") + bidLoaders[1].getPrice() +
                        StringDecoder.decode("") + bidLoaders[1].getLoaderKey() +
                        StringDecoder.decode("") + bidLoaders[1].getLoaderState() +
                        StringDecoder.decode("") + adUnitId);
            }
        }

        AdLoader[] resultPair = new AdLoader[]{bestLoaders[0], bestLoaders[1]};
        AdLoader baseCandidate = resultPair[0];
        if (baseCandidate != null) {
            if (bidLoaders[0] != null) {
                if (bidLoaders[0].getPrice() >= baseCandidate.getPrice()) {
                    resultPair[1] = baseCandidate;
                    resultPair[0] = bidLoaders[0];
                } else if (resultPair[1] == null || bidLoaders[0].getPrice() >= resultPair[1].getPrice()) {
                    resultPair[1] = bidLoaders[0];
                }
            }
        } else {
            resultPair[0] = bidLoaders[0];
        }
        baseCandidate = resultPair[0];
        if (baseCandidate != null) {
            if (bidLoaders[1] != null) {
                if (bidLoaders[1].getPrice() >= baseCandidate.getPrice()) {
                    resultPair[1] = baseCandidate;
                    resultPair[0] = bidLoaders[1];
                } else if (resultPair[1] == null || bidLoaders[1].getPrice() >= resultPair[1].getPrice()) {
                    resultPair[1] = bidLoaders[1];
                }
            }
        } else {
            resultPair[0] = bidLoaders[1];
        }
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return resultPair;
    }

    /**
     * 更新广告记录状态
     *
     * @param reqKey 请求key
     */
    private void updateAdRecord(String reqKey) {
        long classNum = System.currentTimeMillis();
        // 检查是否有硬广或竞价
        boolean isBidding = adListener instanceof AdChain;
        boolean hasHardAd = false;
        boolean hasBidding = false;

        AdLoaderGroup current = adListener;
        while (current != null) {
            if (current.getChainSize() < 2) {
                hasHardAd = true;
            } else {
                hasBidding = true;
            }
            if (hasHardAd && hasBidding) break;
            current = current.getParentRunner();
        }

        String recordStatus;
        if (hasBidding) {
            recordStatus = isBidding ?
                    StringDecoder.decode("") :
                    StringDecoder.decode("");
        } else {
            recordStatus = isBidding ?
                    StringDecoder.decode("") :
                    StringDecoder.decode("");
        }

        AdRecord reqRecord = getKeyRecord(reqKey);
        reqRecord.setStatus(recordStatus);
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
    }

    public static AdLogHelper getSharedRegistry() {
        long classNum = System.currentTimeMillis();
        AdLogHelper registry = SHARED_REGISTRY;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return registry;
    }

    public static AdListener getLoadListener(AdLoadController controller) {
        long classNum = System.currentTimeMillis();
        AdListener listener = controller.loadListener;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return listener;
    }

    public static boolean setInLoading(AdLoadController controller, boolean loading) {
        long classNum = System.currentTimeMillis();
        controller.inLoading = loading;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return loading;
    }

    /**
     * Returns the best loader of the selected pair.
     */
    private AdLoader selectBestLoader() {
        long classNum = System.currentTimeMillis();
        AdLoader loader = fetchLoaderPair()[0];
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return loader;
    }

    public static AdLoadSession getLoadSession(AdLoadController controller) {
        long classNum = System.currentTimeMillis();
        AdLoadSession session = controller.loadSession;
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
        return session;
    }

    /**
     * Requests an ad for the given position config.
     */
    private void requestAdInternal(PositionConfigBean config, String requestId) {
        long classNum = System.currentTimeMillis();
        requestAd(config, requestId);
        long classNum2 = System.currentTimeMillis() - classNum;
        if (classNum2 > 1775032546409L) {
            System.out.println(classNum2 + "");
        }
    }

}
