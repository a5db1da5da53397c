package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    private static final int FLAG_ENABLED = 1;
    private static final int FLAG_2 = 1 << 1;
    private static final int FLAG_4 = 1 << 2;
    private static final int FLAG_32 = 1 << 5;

    private final String adPosKey;
    private final AdSlotController adRepository;
    private String sourceKey;
    private AdSlotState adConfig;
    private AdDisplayTracker adConfig2;
    private AdCallback adStrategy;
    private Context context;
    private int adPositionType;
    private AdBidState bidController;
    private BiddingInfo callbackSink;
    private AdListener adListener2;
    private String logTag;
    private boolean autoLoad;
    private int flags = 0;
    private boolean adShown = false;
    private AdLoaderCache adPolicy;
    private StringBuilder logBuffer;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private String adId;
    private List<AdListener2> adTasks = new CopyOnWriteArrayList<>();
    public String adUnitId;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private AdLoader adLoader;

    public void incrementRequestCount(String sourceKey) {
        long _startTime = System.currentTimeMillis();
        AdBidEntry e = getKeyRecord(sourceKey);
        e.setRequestCount(e.getRequestCount() + 1);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void incrementAttemptCount(String sourceKey) {
        long _startTime = System.currentTimeMillis();
        AdBidEntry e = getKeyRecord(sourceKey);
        e.setAttemptCount(e.getAttemptCount() + 1);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    @Deprecated
    public void showToastAndReport() {
        long _startTime = System.currentTimeMillis();
        if (AppSdk.isConfigDebug()) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        AdSlotController controller = adRepository;
        AdSlotState slotState = adConfig;
        controller.report(slotState != null ? slotState.getLabel() : null);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void applyZone(String sourceKey, RegionLookup.Zone zone) {
        long _startTime = System.currentTimeMillis();
        if (zone == null) {
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return;
        }
        AdPositionConfig p = getKeyRecord(sourceKey).getPositionConfig();
        if (p != null) {
            p.setLabel(zone.label);
            p.setCategory(zone.category);
            p.setGroup(zone.group);
            p.setSource(zone.source);
            p.setChannel(zone.channel);
            p.setMode(2);
            // 有预设模式时用预设模式，否则回落到 2
            if (p.getConfiguredMode() > 0) {
                p.setMode(p.getConfiguredMode());
            } else {
                p.setMode(2);
            }
            Library.Layout layout = zone.layout;
            if (layout != null) {
                p.setLayoutId(layout.getId());
                p.setLayoutValues(layout.getPrimaryValue(), layout.getSecondaryValue());
            }
        }
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public AdLoader pickLoader(boolean fromBottomPool, boolean saveSuccess) {
        long _startTime = System.currentTimeMillis();
        String adKeyString = getResolvedAdId();
        String keyDesc = getStatusDesc();
        String keyStr = getStatusLabel();
        String keyStr2 = getStatusString();
        List<AdLoader> lds = new ArrayList<>();
        if (fromBottomPool) {
            lds.add(AdLoaderManager.getLogger().pollLoader(keyDesc, saveSuccess));
        }
        lds.add(AdLoaderManager.getSettings().pollBiddingLoader(keyStr, getPositionKey(), getLogTag(), saveSuccess));
        lds.add(AdLoaderManager.getStore().pollCachedLoader(adKeyString, saveSuccess));
        PositionConfigBean p = AdPositionConfigCache.getPositionConfig(adPosKey);
        if (BottomAdPoolManager.getInstance().isAvailable(adPosKey, p)) {
            lds.add(AdLoaderManager.getTracker().pollTrackedLoader(keyStr2));
        }
        // 按优先级排序，取第一个
        Collections.sort(lds, new LoaderPriorityComparator2());
        AdLoader _chooseAdLoader = lds.get(0);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _chooseAdLoader;
    }

    public void addAdListener(AdListener2 task) {
        long _startTime = System.currentTimeMillis();
        adTasks.add(task);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void requestAdIfIdle(final Activity activity, final int actionType) {
        long _startTime = System.currentTimeMillis();
        if (!isLoading() && flags != 0) {
            PositionConfigBean p = AdPositionConfigCache.getPositionConfig(adPosKey);
            if (p == null) {
                adStrategy = new AdCallback() {
                    @Override
                    public void onFailed(int codeInt, String msg) {
                        long _startTime = System.currentTimeMillis();
                        if (getAdListener(AdLoadController.this) != null) {
                            AdError2 err = new AdError2();
                            err.setCode(codeInt);
                            err.setMessage(msg);
                            getAdListener(AdLoadController.this).onAdFailed(err);
                        }
                        long _time = System.currentTimeMillis() - _startTime;
                        if (_time > 1775032546407L) {
                            System.out.println(_time + "");
                        }
                    }

                    @Override
                    public void onConfigLoaded(PositionConfigBean positionConfigBean) {
                        long _startTime = System.currentTimeMillis();
                        AdLoadController.requestAdForActivity(AdLoadController.this, activity, actionType, positionConfigBean);
                        long _time = System.currentTimeMillis() - _startTime;
                        if (_time > 1775032546407L) {
                            System.out.println(_time + "");
                        }
                    }
                };
                if (autoLoad) {
                    AdLogger.log(logTag, StringDecoder.decode("") + adPosKey);
                    adStrategy.onFailed(701, StringDecoder.decode(""));
                } else {
                    AdLogger.log(logTag, StringDecoder.decode("") + adPosKey);
                }
            } else {
                AdLogger.log(logTag, StringDecoder.decode("") + adPosKey);
                tryLoadAd(activity, actionType, p);
            }
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return;
        }
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void restartLoad() {
        long _startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(FLAG_2);
        startLoad();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void resetAndLoad() {
        long _startTime = System.currentTimeMillis();
        resetFlags();
        addFlag(512);
        addFlag(FLAG_2);
        startLoad();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public String getResolvedAdId() {
        long _startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(adId)) {
            String _retval = adPosKey;
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return _retval;
        }
        String _retval2 = adId;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval2;
    }

    public Double getBidLimitEcpm() {
        long _startTime = System.currentTimeMillis();
        if (highEcpmItem == null) {
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return null;
        }
        Double _retval = highEcpmItem.bidLimitEcpm;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public void forwardLoaderStats(String sourceKey, AdLoader adSDKBase) {
        long _startTime = System.currentTimeMillis();
        resolveLoaderCache().record(sourceKey, adSDKBase);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void copyLoaderStats(String sourceKey, AdLoader loader) {
        long _startTime = System.currentTimeMillis();
        AdBidEntry e = getKeyRecord(sourceKey);
        AdPositionConfig source = loader.getPositionConfig();
        AdPositionConfig target = e.getPositionConfig();
        if (target != null) {
            target.setShowCount(source.getShowCount());
            target.setClickCount(source.getClickCount());
            target.setLoadCount(source.getLoadCount());
            target.setFillCount(source.getFillCount());
            target.setLastLoadTime(source.getLastLoadTime());
            target.setCurrentMode(source.getCurrentMode());
            target.setLastShowTime(source.getLastShowTime());
        }
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public String getSourceKey() {
        long _startTime = System.currentTimeMillis();
        String _retval = sourceKey;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public AdLoaderCache resolveLoaderCache() {
        long _startTime = System.currentTimeMillis();
        AdLoaderCache cache = adPolicy;
        if (cache != null) {
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return cache;
        }
        if (isPaused()) {
            adPolicy = AdLoaderManager.newPausedCache(adUnitId);
        } else if (isFlag1024Set()) {
            adPolicy = AdLoaderManager.newTracker(adUnitId);
        } else {
            adPolicy = AdLoaderManager.newStore(adUnitId);
        }
        AdLoaderCache _retval = adPolicy;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public boolean isLoading() {
        long _startTime = System.currentTimeMillis();
        boolean _retval = loadingFlag.get();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public String getAdUnitId() {
        long _startTime = System.currentTimeMillis();
        String _retval = adUnitId;
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public void logAndRestart() {
        long _startTime = System.currentTimeMillis();
        AdLogger.log(logTag, this + StringDecoder.decode(""));
        resetFlags();
        addFlag(FLAG_ENABLED);
        startLoad();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public boolean hasReadyLoader() {
        long _startTime = System.currentTimeMillis();
        boolean _retval = getLoader() != null && getLoader().isReady();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public void updateEntryFlag(String sourceKey, boolean enable) {
        long _startTime = System.currentTimeMillis();
        getKeyRecord(sourceKey).getPositionConfig().setEnabled(enable);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public boolean isEntryEnabled(String sourceKey) {
        long _startTime = System.currentTimeMillis();
        boolean _retval = getKeyRecord(sourceKey).isEnabled();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public Double getPriceValue() {
        long _startTime = System.currentTimeMillis();
        if (callbackSink == null) {
            long _time = System.currentTimeMillis() - _startTime;
            if (_time > 1775032546409L) {
                System.out.println(_time + "");
            }
            return null;
        }
        Double _retval = callbackSink.getPrice();
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
        return _retval;
    }

    public void handleAdClosed() {
        long _startTime = System.currentTimeMillis();
        if (adListener2 != null) {
            adListener2.onAdClosed();
        }
        AdLoader loader = getLoader();
        if (loader != null && loader.isReleasable()) {
            releaseLoader(loader);
        }
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    public void showAd(Activity activity) {
        long _startTime = System.currentTimeMillis();
        doShow(activity, -1, null);
        long _time = System.currentTimeMillis() - _startTime;
        if (_time > 1775032546409L) {
            System.out.println(_time + "");
        }
    }

    @Deprecated
    public static final String LEGACY_TEXT = StringDecoder.decode("");

    public AdLoadController(Context context, @NonNull AdDisplayTracker tracker, AdSlotState slotState) {
        this(context, tracker, slotState, null);
    }
}
