package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {
    private static final int FLAG_16 = 16;
    private static final int FLAG_4 = 4;
    private static final int FLAG_64 = 64;
    private static final int FLAG_TIMEOUT = 2048;
    private static final int FLAG_256 = 256;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_2 = 2;
    private static final int FLAG_128 = 128;
    private static final int FLAG_32 = 32;
    private static final int FLAG_ENABLED = 1;
    private static final int FLAG_8 = 8;
    private static final int FLAG_512 = 512;
    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decode("");
    public static long DEFAULT_TIMEOUT_MILLIS = 5000L;
    private static final AdLogHelper SHARED_REGISTRY = new AdLogHelper();
    private int loadMode;
    private long lastCheckTime;
    private AdBidState bidController;
    private long lastLoadTime;
    private AdTask pendingTask;
    private boolean inLoading;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private boolean autoLoad;
    private AdLoader adLoader;
    private long lastEventTime;
    public String loadedFrom;
    private String adId;
    private String adUnitId;
    private AdCallback adStrategy;
    private long expireTime;
    private AdListener adListener;
    private AdSlotState adConfig;
    private boolean adShown;
    private AdLoaderCache adPolicy;
    private String sourceId;
    private StringBuilder logBuffer;
    private List<AdListener2> adTasks = new CopyOnWriteArrayList<>();
    private final AtomicBoolean destroyed = new AtomicBoolean();
    private int flags = 0;
    private final Map<String, AdBidEntry> adResultsByKey = new ConcurrentHashMap<>();
    private boolean adShown2 = false;
    private AdLoader cachedLoader = null;
    private Context context;
    private final Handler mainHandler;
    private final String adPosKey;
    private final String adPositionKey;
    private AdSlotController adRepository;
    private AdDisplayTracker adConfig2;
    private String logTag;
    private final AtomicBoolean finished;
    private final AdLoadScheduler scheduler;
    public volatile boolean isRunning;

    public AdLoadController(Context context, @NonNull AdDisplayTracker adConfig) {
        this(context, adConfig, null, null);
    }

    public static void callTryLoadAd(AdLoadController controller, Activity activity, int i, PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.tryLoadAd(activity, i, bean);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static String getLogTag(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = controller.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static int setLoadMode(AdLoadController controller, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.loadMode = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return i;
    }

    private void destroyLoader(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loader == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return;
        }
        loader.destroy();
        loader.release();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static String getSourceId(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = controller.sourceId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    private void loadHighEcpmFromSlotAsync() {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadUtils2.runAsync(() -> loadHighEcpmFromSlot());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static String setAdUnitId(AdLoadController controller, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.adUnitId = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static void callPrepareAndLoad(AdLoadController controller, PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.prepareAndLoad(bean, loader);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static AdLoadController copyOf(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = controller.context;
        Context context1 = context == null ? SdkContext.getContext() : context;
        AdSlotController repository = controller.adRepository;
        AdSlotController repositoryCopy = repository != null ? repository.copy() : null;
        AdLoadController copy = new AdLoadController(context1, controller.adConfig2, repositoryCopy);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return copy;
    }

    public static AdCallback getAdStrategy(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback t = controller.adStrategy;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return t;
    }

    public static AdLoadScheduler getScheduler(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoadScheduler dd = controller.scheduler;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return dd;
    }

    private void postTask(Runnable runnable, AdTask w) {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadUtils2.runOnUiThread(() -> runTask(w, runnable), false);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static void callFillReportAndShow(AdLoadController controller, PositionConfigBean bean, AdLoader loader, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.fillReportAndShow(bean, loader, s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    private void clearFlags() {
        long currentTimeMillis = System.currentTimeMillis();
        flags = 0;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static void setPositionSwitch(String s, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        SHARED_REGISTRY.put(s, z);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static long getLastEventTime(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        long l = controller.lastEventTime;
        long l1 = System.currentTimeMillis() - currentTimeMillis;
        if (l1 > 1775032546409L) {
            System.out.println(l1 + "");
        }
        return l;
    }

    private void loadHighEcpmItem() {
        long currentTimeMillis = System.currentTimeMillis();
        appendLog(StringDecoder.decode("")
                + adPositionKey);
        if (highEcpmItem != null) {
            String s = AdReporter.getCachedValue();
            getBidEntry(s).setStartTime(lastLoadTime);
            if (highEcpmItem.isSuccess()) {
                new AdPositionRequest(this, s).onHighEcpmLoaded(highEcpmItem);
            } else {
                new AdPositionRequest(this, s).onHighEcpmFailed(-1, highEcpmItem.errorMsg);
            }
        } else {
            AdListener w = adListener;
            if (w != null) {
                w.onAdFailed(StringDecoder.decode(""));
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static void callCheckLoadState(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.checkLoadState();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    private void loadWithConfigAsync() {
        long currentTimeMillis = System.currentTimeMillis();
        PositionConfigBean bean = PositionConfigCache.getPositionConfig(adPositionKey);
        String s = AdReporter.getCachedValue();
        ThreadUtils2.runAsync(() -> onConfigLoaded(bean, s));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    private void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.info(logTag,
                this + StringDecoder.decode(""));
        destroyed.set(true);
        AdListener w = adListener;
        if (w != null) {
            w.onAdDestroyed(null);
        }
        AdLoader loader = getLoadedAdLoader();
        if (loader != null) {
            if (!AdControllerRegistry.getInstance().contains(this)) {
                AdLogger.logWithLevel(logTag,
                        this
                        + StringDecoder.decode(""),
                        2);
            } else if (loader.canDestroy()) {
                AdLogger.logWithLevel(logTag,
                        this + StringDecoder.decode("") + loader, 2);
                destroyLoader(loader);
            }
        }
        context = null;
        adRepository = null;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    private void loadHighEcpmFromSlot() {
        long currentTimeMillis = System.currentTimeMillis();
        appendLog(StringDecoder.decode("")
                + adPositionKey);
        AdSlotState qd = adConfig;
        if (qd != null && qd.getHighEcpmItem() != null) {
            String s = AdReporter.getCachedValue();
            getBidEntry(s).setStartTime(SystemClock.uptimeMillis());
            if (adConfig.getHighEcpmItem().isSuccess()) {
                new AdPositionRequest(this, s)
                        .onHighEcpmLoaded(adConfig.getHighEcpmItem());
            } else {
                new AdPositionRequest(this, s)
                        .onHighEcpmFailed(-1,
                        adConfig.getHighEcpmItem().errorMsg);
            }
        } else {
            AdListener w = adListener;
            if (w != null) {
                w.onAdFailed(StringDecoder.decode(""));
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    private void loadHighEcpmItemAsync() {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadUtils2.runAsync(() -> loadHighEcpmItem());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    private void reportLoadEvent(PositionConfigBean bean, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        AdReportBean tb = new AdReportBean();
        AdSlotController jd = adRepository;
        if (jd != null) {
            tb.setSceneId(jd.getSceneId());
            tb.setPositionKey(adPositionKey);
            tb.setEntranceId(adRepository.getSceneId());
            tb.setSceneName(adRepository.getSceneName());
        }
        if (bean == null) {
            bean = PositionConfigCache.getPositionConfig(adPositionKey);
        }
        if (bean != null) {
            tb.setCpAdPosId(bean.getCpAdPosId());
            tb.setVAdPosId(bean.getVAdPosId());
            tb.setVadPosName(bean.getVadPosName());
            tb.setAdPosName(bean.getAdPosName());
            tb.setAdPositionType(bean.getAdPositionType());
            tb.setAdPositionTypeName(bean.getAdPositionTypeName());
            tb.setStep(StringDecoder.decode(""));
            tb.setLoadMode(String.valueOf(i));
            tb.setMessage(StringDecoder.decode(""));
            tb.setStgId(bean.getStgId());
            tb.setStgName(bean.getStgName());
            tb.setCrowdId(bean.getCrowdId());
            tb.setModuleId(bean.getModuleId());
            tb.setModuleName(bean.getModuleName());
            tb.setEcpmLimit(bean.getEcpmLimit());
            tb.setAdId(adId);
        }
        AdReporter.reportEvent(tb, getStatInfo(), 701,
                StringDecoder.decode(""));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public static boolean isInLoading(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = controller.inLoading;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    // True when every bit of the given mask is set.
    private boolean hasFlag(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = (flags & i) == i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }
}
