package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告加载控制器
 */
public class AdLoadController {
    /**
     * 广告状态位
     */
    private int adType;
    private LoaderCache loadCache2;
    private boolean adShowingState;
    /**
     * 加载成功的广告加载器
     */
    private AdLoader curLoader;
    private long loadStartTime;
    private String logSource;
    private AdSource adSource;
    /**
     * 广告监听器
     */
    private AdListener adListener;
    private AdState adState;
    private boolean runningFlag;
    private AdStatusInfo statusInfo;
    /**
     * 唯一标识
     */
    private String adLogId;
    private StringBuilder logBuilder;
    /**
     * 记录不同广告请求id
     */
    private final Map<String, AdLoadRecord> adRecords = new ConcurrentHashMap<>();
    private boolean adRunning = false;
    private AdLoader pendingLoader = null;
    private final String adKey;
    private AdCallback adCallback;
    private String posLog;
    /**
     * 广告仓库
     */
    private final AdStoreManager adStoreManager;
    public volatile boolean showRequested;

    public boolean isAdRequestSuccess() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = isType(4);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public void onLoaderSucceed(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        resetType();
        addType(8);
        curLoader = loader;
        gotLoader();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public boolean isShow() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = isType(16);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public AdLoader getCurrentLoader() {
        long currentTimeMillis = System.currentTimeMillis();
        LoaderCache w = loadCache2;
        AdLoader loader;
        if (w != null) {
            loader = w.getHeadLoader();
        } else {
            loader = null;
        }
        // 缓存中没有可用的加载器时，改用备用加载器
        if (adRunning && (loader == null || loader.isExpired())) {
            loader = loadFallbackLoader();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return loader;
    }

    public void ExpiredAd() {
        long currentTimeMillis = System.currentTimeMillis();
        resetType();
        addType(512);
        addType(32);
        gotLoader();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public boolean isAllLoaderFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = isType(2048);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public void setCallback(AdState adState) {
        long currentTimeMillis = System.currentTimeMillis();
        resetType();
        this.adState = adState;
        addType(1024);
        gotLoader();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public AdInfo getCurrentAdInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            AdInfo g = loader.getAdInfo();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return g;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return null;
    }

    public void setAllLoaderFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        resetType();
        addType(2048);
        addType(2);
        gotLoader();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public AdCallback getAdCallback() {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback jd = adCallback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return jd;
    }

    public boolean isRecordEnabled(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = getAdLoadRecord(key).isEnabled();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public boolean adClickState() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = isType(4);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public String getKey() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = String.valueOf(adType);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public boolean isAdAlive() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = runningFlag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public String getStateString() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = String.valueOf(adType);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void addShowState() {
        long currentTimeMillis = System.currentTimeMillis();
        addType(16);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public void isAdEndState() {
        long currentTimeMillis = System.currentTimeMillis();
        resetType();
        addType(256);
        addType(32);
        gotLoader();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public AdLoadRecord getAdLoadRecord(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoadRecord record;
        if (adRecords.containsKey(key)) {
            record = adRecords.get(key);
        } else {
            record = new AdLoadRecord();
            record.setPositionConfig(StorageCache.getInstance()
                    .getPosConfigFor(adKey));
            adRecords.put(key, record);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return record;
    }

    public int getAdRequestState() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = adType;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return i;
    }

    public boolean preparedAd() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = isType(32);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public int getAdPriority(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        int i = getAdLoadRecord(key).getPriority();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return i;
    }

    public boolean isStartState() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = isType(64);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public AdStoreInfo getStoreInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        AdStoreInfo info = adStoreManager.getStoreInfo();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return info;
    }

    public void recycleCurrentLoader() {
        long currentTimeMillis = System.currentTimeMillis();
        recycleLoader(getCurrentLoader());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * 竞价加载器的 ecpm 是否低于广告位配置的竞价底价
     */
    public boolean isBelowBidLimit(PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = false;
        if (loader != null && loader.isBidding()) {
            if (bean == null) {
                bean = PositionConfigCache.getConfig(adKey);
            }
            double d = -1.0;
            if (bean != null) {
                d = bean.getBidEcpmLimit();
            }
            LogUtils.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + adKey
                    + StringDecoder.decode("") + loader.getPositionId()
                    + StringDecoder.decode("") + loader.getEcpm()
                    + StringDecoder.decode("") + d);
            if (loader.getEcpm() < d) {
                z = true;
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return z;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return false;
    }

    public String getRecordDescription(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        String s1 = getAdLoadRecord(key).getDescription();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s1;
    }

    public void showAd(Activity activity, AdCallback adCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        显示广告(activity, -1, adCallback);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public void showAd(Activity activity, int index) {
        long currentTimeMillis = System.currentTimeMillis();
        显示广告(activity, index, null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    /**
     * 调试模式下累积日志并返回全部内容
     */
    public String appendLog(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!DebugConfig.isDebug()) {
            String s1 = StringDecoder.decode("");
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return s1;
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(s);
        logBuilder.append("\n");
        String s1 = logBuilder.toString();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s1;
    }

    public String obtainPosLog() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = posLog;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public String getLogId() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = adLogId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public boolean isAdExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = isType(512);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public void registerLoaderGroup(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoaderGroup t = getLoaderGroup();
        if (isStartState()) {
            AdLoaderManager.getLogger().registerCache(key, t);
        } else if (isCacheScene()) {
            AdLoaderManager.getTracker().registerCache(key, t);
        } else {
            AdLoaderManager.getStore().registerCache(key, t);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public boolean isHeadLoader(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        LoaderCache w = loadCache2;
        if (w != null) {
            boolean z = w.isHeadLoader(loader);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032546409L) {
                System.out.println(l + "");
            }
            return z;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return false;
    }

    public boolean canShow() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = isType(256);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public AdLoader findLoader(String s, String s1, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = getLoaderGroup().findLoader(s, s1, i);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return loader;
    }

    public LoaderCache getLoaderCache() {
        long currentTimeMillis = System.currentTimeMillis();
        LoaderCache w = loadCache2;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return w;
    }

    public void setStatusInfo(AdStatusInfo info) {
        long currentTimeMillis = System.currentTimeMillis();
        resetType();
        addType(4);
        statusInfo = info;
        gotLoader();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public void resetAdShown() {
        long currentTimeMillis = System.currentTimeMillis();
        resetType();
        addType(2);
        addType(128);
        gotLoader();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public String getAdTypeString() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = String.valueOf(adType);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return s;
    }

    public boolean isAdStatus() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = isType(2);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return z;
    }

    public IAdListener getadListener() {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public void 显示广告(Activity activity, int index, AdCallback adCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adCallback != null) {
            this.adCallback = adCallback;
        }
        ThreadUtils2.execute(() -> doShowAd(activity, index));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }

    public void closeAd() {
        long currentTimeMillis = System.currentTimeMillis();
        resetType();
        addType(32);
        gotLoader();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032546409L) {
            System.out.println(l + "");
        }
    }
}
