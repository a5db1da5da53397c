package unnamed;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 广告加载控制器
 */
public class AdLoadController {
    // 状态位
    private static final int FLAG_BIT_4 = 16;
    private static final int FLAG_BIT_2 = 4;
    private static final int FLAG_BIT_6 = 64;
    private static final int FLAG_BIT_11 = 2048;
    private static final int FLAG_BIT_8 = 256;
    private static final int FLAG_BIT_10 = 1024;
    private static final int FLAG_BIT_1 = 2;
    private static final int FLAG_BIT_7 = 128;
    private static final int FLAG_BIT_5 = 32;
    private static final int FLAG_BIT_0 = 1;
    private static final int FLAG_BIT_3 = 8;
    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");
    public static long defaultTimeoutMillis = 5000L;
    private static final AdLogHelper SHARED_REGISTRY = new AdLogHelper();

    private final String adPositionKey;
    private final String adPosKey;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private final Handler mainHandler;
    private final AdSlotController adRepository;
    private final AtomicBoolean destroyedFlag;
    private AdConfig adConfig2;
    private String adId;
    private int adPositionType;
    private String adPositionTypeName;
    private AdLoaderGroup adListener;
    private Context context;
    private long lastCheckTime;
    public String loadedFrom;
    private String logTag;
    private AdSlotState adConfig;
    private long lastEventTime;
    private boolean autoLoad;
    private List<AdListener2> adTasks = new CopyOnWriteArrayList<>();
    public volatile boolean isRunning;

    /**
     * 构造函数
     * @param context 上下文
     * @param configData 三方配置
     * @param config2 广告配置
     * @param listener 监听器
     */
    public AdLoadController(Context context, @NonNull AdConfig configData, AdSlotState config2, AdListener2 listener) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        if (AdConfigManager.getInstance().hasPosition(configData.getPositionKey())) {
            adPositionKey = configData.getPositionKey();
            adPosKey = AdConfigManager.getInstance().getPosId(adPositionKey);
        } else {
            adPositionKey = null;
            adPosKey = configData.getPositionKey();
        }
        this.adConfig = config2;
        initListener(listener);
        this.adConfig2 = configData;
        logTag = StringDecoder.decode("") + adPosKey;
        this.destroyedFlag = new AtomicBoolean(false);
        adRepository = new AdSlotController(adPosKey);
        isRunning = false;
    }

    /**
     * 广告加载的辅助上报类
     */
    public static final class BidReporter {
        private final AdLoadController controller;

        public BidReporter(AdLoadController controller) {
            this.controller = controller;
        }

        public static Map<String, String> getFields() {
            long m1 = System.currentTimeMillis();
            Map<String, String> result = getLogHelper().collectFields();
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
            return result;
        }

        public static void putExtras(JSONObject json) {
            long m1 = System.currentTimeMillis();
            getLogHelper().putExtras(json);
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        public static boolean isEnabled() {
            long m1 = System.currentTimeMillis();
            boolean enabled = getLogHelper().isEnabled();
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
            return enabled;
        }

        public void reportLoadSuccess() {
            long m1 = System.currentTimeMillis();
            getStatsReporter(controller).markLoadSuccess();
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        public void updateRecord(double bidPrice, String source, String keyword) {
            long m1 = System.currentTimeMillis();
            AdPositionConfig config = controller.getKeyRecord(keyword).getConfig();
            if (config != null) {
                config.setScore2(bidPrice);
                config.setRate(bidPrice);
                config.setKeyword2(source);
                config.setSignature(source);
            }
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        public void reportFailure() {
            long m1 = System.currentTimeMillis();
            getStatsReporter(controller).markLoadFailed();
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        public boolean checkAutoLoad() {
            long m1 = System.currentTimeMillis();
            boolean autoLoad = isAutoLoad(controller);
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
            return autoLoad;
        }

        public void updateStrategy(RegionLookup.Zone strategy) {
            long m1 = System.currentTimeMillis();
            getStatsReporter(controller).updateStrategyId(strategy);
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }
    }

    /**
     * 广告位请求实现类
     */
    public static class AdPositionRequest implements AdCallback {
        private final String sourceTag;
        private final AdLoadController owner;

        public AdPositionRequest(AdLoadController owner, String sourceTag) {
            this.sourceTag = sourceTag;
            this.owner = owner;
        }

        /**
         * 启动定时任务
         */
        private void scheduleRetry() {
            long m1 = System.currentTimeMillis();
            if (getAdTask(owner) == null) {
                AdLogger.error(getLogTag(owner), StringDecoder.decode("") + getRequestId(owner) + StringDecoder.decode("")
                        + getAdPosition(owner) + StringDecoder.decode(""));
                ThreadUtils2.execute(() -> notifyFailure());
                long total = System.currentTimeMillis() - m1;
                if (total > 1775032546408L) {
                    System.out.println(total + "");
                }
                return;
            }
            reportError(owner, sourceTag);
            AdLogger.debug(getLogTag(owner), StringDecoder.decode("") + getAdPosition(owner));
            setReleased(owner, false);
            getAdTask(owner).onStart();
            int size = owner.getChainLength();
            getMainHandler(owner).removeCallbacksAndMessages(null);
            getMainHandler(owner).postDelayed(() -> {
                long startMillis = System.currentTimeMillis();
                release(owner);
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1775032546408L) {
                    System.out.println(elapsed + "");
                }
            }, getAdTask(owner).getExpireTime() * size);
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        /**
         * 通知加载失败
         */
        private void notifyFailure() {
            long m1 = System.currentTimeMillis();
            if (owner.isLoaded()) {
                AdLogger.info(getLogTag(owner), StringDecoder.decode(""));
                owner.requestAd(sourceTag);
            }
            if (getAdListener(owner) != null) {
                getAdListener(owner).onAdFailed(StringDecoder.decode("") + getRequestId(owner) + StringDecoder.decode("")
                        + getAdPosition(owner) + StringDecoder.decode(""));
            }
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        private void failWithMessage(String detail) {
            long m1 = System.currentTimeMillis();
            owner.appendLog(detail);
            if (getAdListener(owner) != null) {
                getAdListener(owner).onAdFailed(detail);
            }
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        private void failWithBean(PositionConfigBean bean) {
            long m1 = System.currentTimeMillis();
            owner.appendLog(bean.getAdPosName());
            if (getAdListener(owner) != null) {
                getAdListener(owner).onAdFailed(bean.getAdPosName() + StringDecoder.decode(""));
            }
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }

        @Override
        public void reportResult(int code, String content) {
            long m1 = System.currentTimeMillis();
            if (owner == null || owner.isDestroyed()) {
                long total = System.currentTimeMillis() - m1;
                if (total > 1775032546408L) {
                    System.out.println(total + "");
                }
                return;
            }
            if (getResultCallback(owner) != null) {
                getResultCallback(owner).reportResult(code, content);
            }
            long l = owner.getKeyRecord(sourceTag).getStartTime();
            if (code == -2) {
                AdLogger.error(null, StringDecoder.decode(""));
                AdLogger.error(null, StringDecoder.decode("") + getAdPosition(owner) + StringDecoder.decode("") + code + " " + content + StringDecoder.decode(""));
                AdLogger.error(null, StringDecoder.decode(""));
                AdLogger.error(null, StringDecoder.decode(""));
                AdLogger.error(null, StringDecoder.decode(""));
                AdLogger.error(null, StringDecoder.decode(""));
            } else {
                AdLogger.error(null, getAdPosition(owner) + StringDecoder.decode("") + code + " " + content);
            }
            final long uptimeMillis = SystemClock.uptimeMillis();
            final long l1 = uptimeMillis - l;
            AdLogger.info(null, StringDecoder.decode("") + getAdPosition(owner) + StringDecoder.decode("") + l1);
            AdPositionConfig info = new AdPositionConfig();
            info.setMode(owner.hashCode());
            info.setSourceTag(sourceTag);
            info.setAdPosition(getAdPosition(owner));
            info.setStartTime(l);
            if (owner.isPaused()) {
                info.setTimeout(getLastRequestTime(owner));
            } else {
                info.setTimeout(SystemClock.uptimeMillis());
            }
            if (owner.isLoaded()) {
                info.setFooter(StringDecoder.decode(""));
            } else if (owner.isPaused()) {
                info.setFooter(StringDecoder.decode(""));
            } else if (owner.isFlag1024Set()) {
                info.setFooter(StringDecoder.decode(""));
            } else if (owner.isCompleted()) {
                info.setFooter(StringDecoder.decode(""));
            } else if (owner.isSkipped()) {
                info.setFooter(StringDecoder.decode(""));
            } else if (owner.isFailed()) {
                info.setFooter(StringDecoder.decode(""));
            } else {
                info.setFooter(StringDecoder.decode(""));
            }
            info.setPriority(code);
            info.setName2(content);
            info.setTitle(owner.getFlagsBinary());
            if (getAdSlotState(owner) != null) {
                info.setExtras(getAdSlotState(owner).getExtras());
            }
            AdReporter.reportAdExtra(info);
            EventReporter2.getInstance(getContext(owner)).reportAdEvent(3, getAdPosition(owner), "", "", content);
            ThreadUtils2.execute(() -> failWithMessage(content));
            long total = System.currentTimeMillis() - m1;
            if (total > 1775032546408L) {
                System.out.println(total + "");
            }
        }
    }
}
