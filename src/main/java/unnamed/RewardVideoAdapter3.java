/*
 * Adapts the com.qq.e RewardVideoAD SDK object to the RewardVideoBidAd base class. requestAd
 * builds the SDK ad with an anonymous RewardVideoADListener and starts loadAD, and the SDK then
 * drives the flow through that listener's callbacks. Those callbacks record price and extras,
 * update the shared AdPositionConfig and forward events to the AdListener2 held by the base class.
 * showAd calls showAD at most once per instance, guarded by the showing flag and the SDK's
 * hasShown, and bid results go back to the SDK through onBidReady and onBidFailed. requestAd must
 * run first, because until it does rewardVideoAd is null and showAd and both bid notifications do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * A bidding-capable reward video ad whose own state is the SDK object, two flags, and the cache
 * key and report keys handed to AdManager3 when the ad is shown.
 */
public class RewardVideoAdapter3 extends RewardVideoBidAd {

    /**
     * Created anew by every requestAd call and null before the first one. The methods of this
     * class null-check it, but the listener callbacks read it through getRewardVideoAd without a
     * check.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Code in this class only ever sets it to true, in the first onADLoad. It makes later onADLoad
     * calls return early and decides which branch onError takes.
     */
    private boolean loaded = false;
    /**
     * Private and assigned only in showAd, to true, just before showAD is called; nothing clears
     * it, so every later showAd call only logs a warning, and isAdShown reads it as well.
     */
    private boolean showing = false;
    /**
     * Built once in the constructor and identical for the life of the instance; showAd submits
     * reports under it and onADShow and onError query AdManager3 with it, so all three refer to
     * the same entry.
     */
    private String cacheKey;
    /**
     * Holds the four decoded strings added in the constructor; the whole list is submitted
     * together with cacheKey in showAd.
     */
    private ArrayList<String> reportKeys;

    /**
     * Passes every argument to the base class and then sets up the state this adapter adds; the
     * SDK object is not created here but in requestAd.
     */
    public RewardVideoAdapter3(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2, AdSlotState adSlotState, String str) {
        super(context, adRequest, positionConfigItem, adListener2, adSlotState, str);
        // Replaces the inherited positionConfig with a fresh AdPositionConfig, which onADShow,
        // onADClick and onADClose then fill in through the statsFor accessors.
        this.positionConfig = new AdPositionConfig();
        // The key joins a decoded prefix, the position type and this object's hashCode, in that
        // order, so two adapters for the same position type get different keys unless their hash
        // codes are equal.
        this.cacheKey = StringDecoder.decode("") + positionConfigItem.getAdPositionType() + hashCode();
        this.reportKeys = new ArrayList<>();
        // The four adds fix the order in which submitReport receives these entries.
        this.reportKeys.add(StringDecoder.decode(""));
        this.reportKeys.add(StringDecoder.decode(""));
        this.reportKeys.add(StringDecoder.decode(""));
        this.reportKeys.add(StringDecoder.decode(""));
    }

    // Accessors used by the reward video listener in loadAd4()

    public static String logTagForExpose(RewardVideoAdapter3 rewardVideoAdapter3) {
        // Returns the inherited logTag unchanged; every logTagFor accessor below does the same, so
        // all listener log lines share one tag.
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns slotId; adInfoForShow, adInfoForError, adInfoForLoad and adInfoForExpose all read
     * this same field for the matching listener log lines.
     */
    public static String adInfoForShow(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the inherited listener field; every listenerFor accessor reads this same field, so
     * each null check in the listener and the call that follows it look at the same reference.
     */
    public static AdListener2 listenerForCloseStart(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    public static AdListener2 listenerForShowCallback(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    public static AdListener2 listenerForCloseCallback(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    public static String logTagForReward(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String logTagForClick(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Forwards the message to the base notifyLoadFailed; onError uses it only in the branch for an
     * ad that never loaded.
     */
    public static void callReportLog(RewardVideoAdapter3 rewardVideoAdapter3, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter3.notifyLoadFailed(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public static AdListener2 listenerForShowCheck(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns adId, the value requestAd passes to createRewardVideoAd; all four placementIdFor
     * accessors read this same field.
     */
    public static String placementIdForExpose(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static AdListener2 listenerForRewardCallback(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns positionConfig; onADShow stores the cache-check result through this accessor.
     */
    public static AdPositionConfig statsForShowPinned(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter3.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    /**
     * Returns the current SDK object; onADLoad reads ECPM, ECPM level and extra info through it.
     */
    public static RewardVideoAD getRewardVideoAd(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        RewardVideoAD rewardVideoAD = rewardVideoAdapter3.rewardVideoAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return rewardVideoAD;
    }

    /**
     * Writes loaded and returns the value written; it has the same effect as setLoaded, and
     * onADLoad calls both with true.
     */
    public static boolean setReady(RewardVideoAdapter3 rewardVideoAdapter3, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter3.loaded = z;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    public static AdListener2 listenerForRewardCheck(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    public static AdListener2 listenerForLoadCheck(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    public static String placementIdForError(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns the per-instance key from the constructor for the checkCache calls in onADShow and
     * onError.
     */
    public static String getCacheKey(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.cacheKey;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static AdListener2 listenerForLoadCallback(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Logs the text as an error under logTag; onError calls it only when the ad had already
     * loaded.
     */
    public static void callRecordErrorText(RewardVideoAdapter3 rewardVideoAdapter3, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.logError(rewardVideoAdapter3.logTag, str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns loaded, which onADLoad uses to ignore repeats and onError uses to choose between
     * error handling and load-failure handling.
     */
    public static boolean isLoaded(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = rewardVideoAdapter3.loaded;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    public static String placementIdForLoad(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String logTagForError(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Calls the base handleNoAd; onError calls it last in the not-loaded branch, after the loss
     * report and notifyLoadFailed.
     */
    public static void callNotifyCached(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter3.handleNoAd();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public static String logTagForShow(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String logTagForVideoCached(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String logTagForClose(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String adInfoForError(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns positionConfig; onADShow reads its footer through this accessor to build the flag
     * query.
     */
    public static AdPositionConfig statsForShowFooter(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter3.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    public static String logTagForLoad(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns positionConfig; onADShow stores the flag-query result through this accessor.
     */
    public static AdPositionConfig statsForShowFlag(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter3.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    public static AdListener2 listenerForVideoCompleteCheck(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    public static String placementIdForShow(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static AdListener2 listenerForCloseCheck(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Same effect as setReady; onADLoad calls it to mark the load before it reads the price data.
     */
    public static boolean setLoaded(RewardVideoAdapter3 rewardVideoAdapter3, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter3.loaded = z;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    public static String logTagForVideoComplete(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String adInfoForLoad(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static AdListener2 listenerForClickCheck(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    /**
     * Returns positionConfig; onADClick records the cache flag through it.
     */
    public static AdPositionConfig statsForClick(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter3.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    public static AdListener2 listenerForClickCallback(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

    public static String adInfoForExpose(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String logTagForRewardValue(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter3.logTag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns positionConfig; onADClose records the cache flag through it between onAdStart and
     * onAdClosed.
     */
    public static AdPositionConfig statsForClose(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter3.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    public static AdListener2 listenerForVideoCompleteCallback(RewardVideoAdapter3 rewardVideoAdapter3) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = rewardVideoAdapter3.listener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2;
    }

        /**
         * Reports bidding support unconditionally; isBiddingEnabled answers true as well.
         */
        public boolean supportsBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = true;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    /**
     * Answers true whatever the load or show state is.
     */
    @Override
    public boolean hasCachedActivity() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = true;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    /**
     * Plays the ad at most once. A call after the first play only warns, a missing SDK object
     * makes the call a no-op, and an ad the SDK already reports as shown only warns.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Because showing stays true after the first play, this check rejects every later call,
        // not just calls that overlap the first.
        if (this.showing) {
            AdLogger.warn(null, StringDecoder.decode(""));
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1775032547333L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        RewardVideoAD rewardVideoAD = this.rewardVideoAd;
        // Null before requestAd; in that case nothing is shown and no warning is logged.
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // The flag is set before showAD, so isAdShown already answers true and repeat
                // calls are already rejected while the SDK starts playback.
                this.showing = true;
                // Submitted before showAD, so the report precedes any onADShow this call triggers,
                // and that callback later passes the same cacheKey to checkCache.
                AdManager3.getInstance().submitReport(this.cacheKey, this.reportKeys);
                this.rewardVideoAd.showAD();
            } else {
                AdLogger.warn(null, StringDecoder.decode(""));
            }
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1775032547333L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Builds the listener first because createRewardVideoAd takes it as an argument, then creates
     * and loads the ad. Each call replaces rewardVideoAd but leaves loaded unchanged, so once an
     * earlier load has succeeded, a later onADLoad returns early.
     */
    @Override
    public void requestAd() {
        long currentTimeMillis = System.currentTimeMillis();
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {

            // Handles only the first load per instance. It marks loaded, hands ECPM and ECPM level
            // to onPriceReceived and stores the SDK extra info, and only then tells the listener,
            // so price and extras are already recorded when onAdLoaded runs.
            @Override // com.qq.e.ads.rewardvideo.RewardVideoADListener
            public void onADLoad() {
                long currentTimeMillis = System.currentTimeMillis();
                boolean z = true;
                AdLogger.log(RewardVideoAdapter3.logTagForLoad(RewardVideoAdapter3.this), RewardVideoAdapter3.this.toString() + StringDecoder.decode("") + RewardVideoAdapter3.adInfoForLoad(RewardVideoAdapter3.this) + StringDecoder.decode("") + RewardVideoAdapter3.placementIdForLoad(RewardVideoAdapter3.this));
                // On a repeated load callback z becomes false and the method takes the early
                // return below, so price, extras and onAdLoaded are not reported twice.
                if (RewardVideoAdapter3.isLoaded(RewardVideoAdapter3.this)) {
                    z = false;
                }
                if (!z) {
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis2 > 1775032547333L) {
                        System.out.println(currentTimeMillis2 + "");
                        return;
                    }
                    return;
                }
                RewardVideoAdapter3.setLoaded(RewardVideoAdapter3.this, true);
                // Both price values and the extras come from whatever SDK object rewardVideoAd
                // holds now, which is the most recent one created by requestAd.
                RewardVideoAdapter3.this.onPriceReceived(RewardVideoAdapter3.getRewardVideoAd(RewardVideoAdapter3.this).getECPM(), RewardVideoAdapter3.getRewardVideoAd(RewardVideoAdapter3.this).getECPMLevel());
                RewardVideoAdapter3.this.setExtras(RewardVideoAdapter3.getRewardVideoAd(RewardVideoAdapter3.this).getExtraInfo());
                RewardVideoAdapter3.setReady(RewardVideoAdapter3.this, true);
                // With no listener the load is still recorded in loaded, price and extras, but it
                // is not announced.
                if (RewardVideoAdapter3.listenerForLoadCheck(RewardVideoAdapter3.this) != null) {
                    RewardVideoAdapter3.listenerForLoadCallback(RewardVideoAdapter3.this).onAdLoaded();
                }
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis3 > 1775032547333L) {
                    System.out.println(currentTimeMillis3 + "");
                }
            }

            // Only logs; exposure triggers no listener event and no positionConfig update.
            @Override // com.qq.e.ads.rewardvideo.RewardVideoADListener
            public void onADExpose() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdapter3.logTagForExpose(RewardVideoAdapter3.this), RewardVideoAdapter3.this.toString() + StringDecoder.decode("") + RewardVideoAdapter3.adInfoForExpose(RewardVideoAdapter3.this) + StringDecoder.decode("") + RewardVideoAdapter3.placementIdForExpose(RewardVideoAdapter3.this));
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032547333L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Only logs; the load is announced from onADLoad, not from this callback.
            @Override // com.qq.e.ads.rewardvideo.RewardVideoADListener
            public void onVideoCached() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdapter3.logTagForVideoCached(RewardVideoAdapter3.this), RewardVideoAdapter3.this.toString() + StringDecoder.decode(""));
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032547333L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Records two values in positionConfig before the listener hears onAdShow: whether
            // AdManager3 reports a cache for this instance's key, and the result of a flag query
            // built from a decoded name and the config's footer.
            @Override // com.qq.e.ads.rewardvideo.RewardVideoADListener
            public void onADShow() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdapter3.logTagForShow(RewardVideoAdapter3.this), RewardVideoAdapter3.this.toString() + StringDecoder.decode("") + RewardVideoAdapter3.adInfoForShow(RewardVideoAdapter3.this) + StringDecoder.decode("") + RewardVideoAdapter3.placementIdForShow(RewardVideoAdapter3.this));
                // checkCache receives the same key that showAd passed to submitReport.
                boolean checkCache = AdManager3.getInstance().checkCache(RewardVideoAdapter3.getCacheKey(RewardVideoAdapter3.this));
                RewardVideoAdapter3.statsForShowPinned(RewardVideoAdapter3.this).setPinned(checkCache);
                // The footer is read from the same positionConfig object that the next line writes
                // the query result into.
                boolean queryFlag = AdManager3.getInstance().queryFlag(StringDecoder.decode(""), RewardVideoAdapter3.statsForShowFooter(RewardVideoAdapter3.this).getFooter());
                RewardVideoAdapter3.statsForShowFlag(RewardVideoAdapter3.this).setFlagValue(queryFlag);
                if (RewardVideoAdapter3.listenerForShowCheck(RewardVideoAdapter3.this) != null) {
                    RewardVideoAdapter3.listenerForShowCallback(RewardVideoAdapter3.this).onAdShow();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032547333L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Logs the reward, then logs one value looked up in the SDK's map by a decoded key,
            // and then forwards onAdReward. The looked-up value is only logged, and an absent key
            // logs as null through string concatenation.
            @Override // com.qq.e.ads.rewardvideo.RewardVideoADListener
            public void onReward(Map<String, Object> map) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdapter3.logTagForReward(RewardVideoAdapter3.this), RewardVideoAdapter3.this.toString() + StringDecoder.decode(""));
                Object obj = map.get(StringDecoder.decode(""));
                AdLogger.log(RewardVideoAdapter3.logTagForRewardValue(RewardVideoAdapter3.this), RewardVideoAdapter3.this.toString() + obj);
                if (RewardVideoAdapter3.listenerForRewardCheck(RewardVideoAdapter3.this) != null) {
                    RewardVideoAdapter3.listenerForRewardCallback(RewardVideoAdapter3.this).onAdReward();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032547333L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // The cache flag is copied into positionConfig only when a listener is set, just
            // before onAdClicked.
            @Override // com.qq.e.ads.rewardvideo.RewardVideoADListener
            public void onADClick() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdapter3.logTagForClick(RewardVideoAdapter3.this), StringDecoder.decode(""));
                if (RewardVideoAdapter3.listenerForClickCheck(RewardVideoAdapter3.this) != null) {
                    RewardVideoAdapter3.statsForClick(RewardVideoAdapter3.this).setCacheEnabled(AdManager3.getInstance().getCacheFlag());
                    RewardVideoAdapter3.listenerForClickCallback(RewardVideoAdapter3.this).onAdClicked();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032547333L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Forwards onVideoComplete when a listener is set and touches neither loaded, showing
            // nor positionConfig.
            @Override // com.qq.e.ads.rewardvideo.RewardVideoADListener
            public void onVideoComplete() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdapter3.logTagForVideoComplete(RewardVideoAdapter3.this), RewardVideoAdapter3.this.toString() + StringDecoder.decode(""));
                if (RewardVideoAdapter3.listenerForVideoCompleteCheck(RewardVideoAdapter3.this) != null) {
                    RewardVideoAdapter3.listenerForVideoCompleteCallback(RewardVideoAdapter3.this).onVideoComplete();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032547333L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // With a listener set, the order is onAdStart, then the cache flag copied into
            // positionConfig, then onAdClosed. Without a listener the close is only logged, and
            // showing stays true in both cases.
            @Override // com.qq.e.ads.rewardvideo.RewardVideoADListener
            public void onADClose() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.log(RewardVideoAdapter3.logTagForClose(RewardVideoAdapter3.this), RewardVideoAdapter3.this.toString() + StringDecoder.decode(""));
                if (RewardVideoAdapter3.listenerForCloseCheck(RewardVideoAdapter3.this) != null) {
                    RewardVideoAdapter3.listenerForCloseStart(RewardVideoAdapter3.this).onAdStart();
                    RewardVideoAdapter3.statsForClose(RewardVideoAdapter3.this).setCacheEnabled(AdManager3.getInstance().getCacheFlag());
                    RewardVideoAdapter3.listenerForCloseCallback(RewardVideoAdapter3.this).onAdClosed();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032547333L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Splits on loaded. After a load, the error goes to notifyError with the SDK code and
            // message. Before a load, it becomes a reported loss, a load failure and then
            // handleNoAd.
            @Override // com.qq.e.ads.rewardvideo.RewardVideoADListener
            public void onError(AdError adError) {
                long currentTimeMillis = System.currentTimeMillis();
                // The 500 and empty-message defaults are taken only when adError is null, and in
                // that case the branch below is skipped, so a null error is logged and nothing
                // else happens.
                int i = adError != null ? adError.getErrorCode() : 500;
                String errorMsg = adError != null ? adError.getErrorMsg() : "";
                AdLogger.log(RewardVideoAdapter3.logTagForError(RewardVideoAdapter3.this), new StringBuilder().append(RewardVideoAdapter3.this.toString()).append(StringDecoder.decode("")).append(RewardVideoAdapter3.adInfoForError(RewardVideoAdapter3.this)).append(StringDecoder.decode("")).append(RewardVideoAdapter3.placementIdForError(RewardVideoAdapter3.this)).append(StringDecoder.decode("")).append(adError != null ? adError.getErrorMsg() : "").toString());
                if (adError != null) {
                    // For example, if onADLoad already ran, loaded is true and the error takes
                    // this branch; if the load itself failed, loaded is still false and the else
                    // branch runs.
                    if (RewardVideoAdapter3.isLoaded(RewardVideoAdapter3.this)) {
                        AdManager3.getInstance().checkCache(RewardVideoAdapter3.getCacheKey(RewardVideoAdapter3.this));
                        // The logged text joins code and message with a decoded separator, while
                        // notifyError on the next line receives the two values separately.
                        RewardVideoAdapter3.callRecordErrorText(RewardVideoAdapter3.this, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        RewardVideoAdapter3.this.notifyError(i, errorMsg);
                    } else {
                        // The loss is reported first, then notifyLoadFailed, then handleNoAd, in
                        // that order.
                        RewardVideoAdapter3.this.reportLoss("", 0, 3);
                        RewardVideoAdapter3.callReportLog(RewardVideoAdapter3.this, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        RewardVideoAdapter3.callNotifyCached(RewardVideoAdapter3.this);
                    }
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032547333L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        };
        // The SDK object is created from the adapter's context, adId, the listener above and
        // getUserId(), and loading starts at once; results arrive only through the listener.
        this.rewardVideoAd = createRewardVideoAd(this.context, this.adId, rewardVideoADListener, getUserId());
        this.rewardVideoAd.loadAD();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Logs the position type, adId and both arguments, then passes i, the constant 1 and str to
     * sendLossNotification. Before requestAd it does nothing at all, not even log.
     */
    @Override
    public void onBidFailed(String str, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.rewardVideoAd != null) {
            AdLogger.log(this.logTag, StringDecoder.decode("") + getPositionConfigItem().getAdPositionType() + StringDecoder.decode("") + this.adId + StringDecoder.decode("") + str + StringDecoder.decode("") + i);
            // Arguments go to the SDK in the order i, 1, str, which differs from the order this
            // method receives them in.
            this.rewardVideoAd.sendLossNotification(i, 1, str);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

        /**
         * Answers true unconditionally, matching supportsBidding.
         */
        public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return true;
    }

    /**
     * Delegates to buildBidExtra and lets any Throwable from it propagate to the caller.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject buildBidExtra = buildBidExtra();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return buildBidExtra;
    }

    /**
     * Sends the SDK a win notification carrying getWinPriceFen(), calling it through the object's
     * LiteAbstractAD supertype.
     */
    @Override
    public void onBidReady() {
        long currentTimeMillis = System.currentTimeMillis();
        LiteAbstractAD liteAbstractAD = this.rewardVideoAd;
        // Skipped before requestAd, so a win reported before any load request reaches nothing.
        if (liteAbstractAD != null) {
            liteAbstractAD.sendWinNotification(getWinPriceFen());
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Passes the current SDK object, which is null before requestAd, to parseBidJson and returns
     * the resulting JSON.
     */
    public JSONObject buildBidExtra() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject parseBidJson = parseBidJson(this.rewardVideoAd);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return parseBidJson;
    }

        /**
         * Answers true once showAd has started playback or when the SDK itself reports the ad as
         * shown, and false when there is no SDK object and showAd has not played it.
         */
        public boolean isAdShown() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = true;
        // showing is checked first, so the SDK is not consulted once showAd has run.
        if (!this.showing) {
            RewardVideoAD rewardVideoAD = this.rewardVideoAd;
            if (rewardVideoAD == null || !rewardVideoAD.hasShown()) {
                z = false;
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032547333L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }
}
