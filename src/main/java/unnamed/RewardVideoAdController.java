/*
 * Wraps one Kuaishou SDK rewarded video ad for one ad position: it loads the ad, shows it on an
 * Activity, and relays the SDK's playback callbacks to the shared AdListener2 held by the base
 * class. loadAd passes loadRewardAd to runIfSdkReady; a successful load stores the first returned
 * ad in rewardVideoAd, and showAd needs that field to be set. showAd attaches an interaction
 * listener before playback starts, so every later SDK event goes through it. The callbacks log
 * under tag, update the statistics object from AdManager3 cache and permission checks, and then
 * call the listener. The static accessors at the end read or write private and inherited state for
 * the anonymous listener classes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class declares only eventLog, cacheKey, statistics and rewardVideoAd. The listener, tag,
 * positionKey, soundMode, buildScene, runIfSdkReady, saveExtras, clearAdState, notifyError and
 * notifyLoadError used below all come from KsBidRewardAd.
 */
public class RewardVideoAdController extends KsBidRewardAd {
    /**
     * Gets one entry in the constructor, and showAd passes it to AdManager3.trackEvent on each
     * show. The code here never changes it after that.
     */
    private java.util.ArrayList<String> eventLog;
    /**
     * Identifies this instance to AdManager3. trackEvent in showAd and checkCache in the play
     * callbacks both use it, so it has to stay the same for the life of the object.
     */
    private String cacheKey;
    /** 本次激励视频的展示统计（是否用缓存、是否允许等） */
    private final AdPositionConfig statistics = new AdPositionConfig();
    /**
     * Null until a load succeeds, and replaced by each later successful load. showAd does nothing
     * while it is null or while the SDK reports the ad as not enabled.
     */
    private KsRewardVideoAd rewardVideoAd;

    public RewardVideoAdController(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener2 listener, AdSlotState slotState, String tag) {
        super(context, request, item, listener, slotState, tag);
        // Joins a decoded prefix, the position type and this object's hashCode(). Two controllers
        // for the same position type therefore normally get different keys.
        cacheKey = StringDecoder.decode("") + item.getAdPositionType() + hashCode();
        eventLog = new java.util.ArrayList<>();
        // Seeded before any show, so the list already holds this entry the first time trackEvent
        // receives it.
        eventLog.add(StringDecoder.decode(""));
    }

    /**
     * Sends one rewarded video request to the SDK. The result arrives later through the anonymous
     * listener, not as a return value, so callers learn the outcome only through the AdListener2
     * callbacks or notifyError.
     */
    private void loadRewardAd() {
        long __start = System.currentTimeMillis();
        // The scene comes from the inherited buildScene() builder and is built fresh for every
        // request.
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                long __start = System.currentTimeMillis();
                AdLogger.logInfo(getRequestKey(RewardVideoAdController.this), StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // Clears the ad state before reporting the error, so anything reacting to the
                // error sees this controller already reset.
                resetState(RewardVideoAdController.this);
                // Reports the SDK error code and message joined into one string through
                // notifyError.
                dispatchError(RewardVideoAdController.this, i + StringDecoder.decode("") + s);
                long __d = System.currentTimeMillis() - __start;
                if (__d > 1775032543427L) System.out.println(__d + "");
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                long __start = System.currentTimeMillis();
                AdLogger.logInfo(getTagValue(RewardVideoAdController.this), StringDecoder.decode(""));
                // A null list, an empty list and a null first element all count as failure and
                // take the else branch.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    // Only the first ad is kept; any more entries in the list are ignored. Its
                    // media extra info is then passed to saveExtras.
                    setRewardVideoAd(RewardVideoAdController.this, list.get(0));
                    RewardVideoAdController controller = RewardVideoAdController.this;
                    controller.saveExtras(getRewardVideoAd(controller).getMediaExtraInfo());
                    // getSuccessListener and getAdEventListener both return the same listener
                    // field, so this null check guards exactly the object that receives
                    // onAdLoaded.
                    if (getSuccessListener(RewardVideoAdController.this) != null) {
                        getAdEventListener(RewardVideoAdController.this).onAdLoaded();
                    }
                } else {
                    // An empty result is treated like a load error: the state is cleared first and
                    // then notifyError is called.
                    handleCloseDispatch(RewardVideoAdController.this);
                    dispatchShowError(RewardVideoAdController.this, StringDecoder.decode(""));
                }
                long __d = System.currentTimeMillis() - __start;
                if (__d > 1775032543427L) System.out.println(__d + "");
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                // Takes no action; this controller handles results only in onRewardVideoAdLoad.
                long __start = System.currentTimeMillis();
                long __d = System.currentTimeMillis() - __start;
                if (__d > 1775032543427L) System.out.println(__d + "");
            }
        });
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
    }

    @Override
    public void loadAd() {
        long __start = System.currentTimeMillis();
        // Loading is deferred to the base class. Whether and when loadRewardAd runs depends on
        // runIfSdkReady, so loadAd itself reports nothing.
        runIfSdkReady(() -> loadRewardAd());
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
    }

    @Override
    public void showAd(Activity activity) {
        long __start = System.currentTimeMillis();
        // If the ad is missing, not enabled, or activity is null, showAd returns without showing
        // anything or calling any listener.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            if (activity != null) {
                // The listener is attached on each call to showAd, before showRewardVideoAd, so
                // the callbacks are already in place when playback begins. A second call replaces
                // the earlier listener.
                rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        long __start = System.currentTimeMillis();
                        AdLogger.logDebug(getMessageTag(RewardVideoAdController.this), StringDecoder.decode(""));
                        if (getAdStateListener(RewardVideoAdController.this) != null) {
                            // Copies AdManager3's current cache setting into statistics just
                            // before the click is forwarded.
                            getStatReporter(RewardVideoAdController.this).setCacheEnabled(AdManager3.getInstance().isCacheEnabled());
                            getExposureListener(RewardVideoAdController.this).onAdClicked();
                        }
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543427L) System.out.println(__d + "");
                    }

                    @Override
                    public void onExtraRewardVerify(@KsExtraRewardType int i) {
                        long __start = System.currentTimeMillis();
                        AdLogger.logDebug(getEventTag(RewardVideoAdController.this), StringDecoder.decode("") + i);
                        // Only extra reward type 1 is forwarded, and only when the listener is an
                        // AdBidConfig. Every other type is logged as a warning and dropped.
                        if (i != 1) {
                            AdLogger.logWarn(getRequestTag(RewardVideoAdController.this), StringDecoder.decode("") + i + StringDecoder.decode(""));
                        } else if (getRewardListener(RewardVideoAdController.this) != null && getStatListener(RewardVideoAdController.this) instanceof AdBidConfig) {
                            ((AdBidConfig) (getRewardStepListener(RewardVideoAdController.this))).notifyReward(new RewardVerifyEvent());
                        }
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543428L) System.out.println(__d + "");
                    }

                    @Override
                    public void onPageDismiss() {
                        long __start = System.currentTimeMillis();
                        AdLogger.logDebug(getPlacementTag(RewardVideoAdController.this), StringDecoder.decode(""));
                        if (getCloseCallback(RewardVideoAdController.this) != null) {
                            // Statistics get the cache flag first. Then the listener receives
                            // onSkip followed by onAdClosed, so a dismissal always reports a skip
                            // before the close.
                            getStatHelper(RewardVideoAdController.this).setCacheEnabled(AdManager3.getInstance().isCacheEnabled());
                            getSkipListener(RewardVideoAdController.this).onSkip();
                            getCloseListener(RewardVideoAdController.this).onAdClosed();
                        }
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543428L) System.out.println(__d + "");
                    }

                    @Override
                    public void onRewardStepVerify(int i, int i1) {
                        long __start = System.currentTimeMillis();
                        // Step rewards are ignored; only the two onRewardVerify overloads and
                        // onExtraRewardVerify deal with rewards.
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543428L) System.out.println(__d + "");
                    }

                    @Override
                    public void onRewardVerify() {
                        long __start = System.currentTimeMillis();
                        AdLogger.logDebug(getRequestId(RewardVideoAdController.this), StringDecoder.decode(""));
                        if (getVerifyListener(RewardVideoAdController.this) != null) {
                            // Forwards the no-argument reward verification directly. The Map
                            // overload below only logs and never calls the listener.
                            getRewardCallback(RewardVideoAdController.this).onRewardVerify();
                        }
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543428L) System.out.println(__d + "");
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        long __start = System.currentTimeMillis();
                        AdLogger.logDebug(getAdTagValue(RewardVideoAdController.this), StringDecoder.decode(""));
                        if (getStepListener(RewardVideoAdController.this) != null) {
                            getVideoListener(RewardVideoAdController.this).onVideoEnd();
                        }
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543428L) System.out.println(__d + "");
                    }

                    @Override
                    public void onVideoPlayError(int extraType, int extra) {
                        long __start = System.currentTimeMillis();
                        // The boolean from checkCache is not used here. The call is made with this
                        // controller's cacheKey before the error is reported.
                        AdManager3.getInstance().checkCache(getCacheKeyValue(RewardVideoAdController.this));
                        AdLogger.logDebug(getLogTag(RewardVideoAdController.this), StringDecoder.decode("") + extraType + StringDecoder.decode("") + extra);
                        // One play error goes to two paths: notifyLoadError in the base class, and
                        // notifyPlayError, which reports to the listener.
                        forwardError(RewardVideoAdController.this, extraType + StringDecoder.decode("") + extra);
                        // The code is passed separately as an int, while the extra value is turned
                        // into text behind a decoded prefix.
                        notifyPlayError(extraType, StringDecoder.decode("") + extra);
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543428L) System.out.println(__d + "");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        long __start = System.currentTimeMillis();
                        AdLogger.logDebug(getAdPositionName(RewardVideoAdController.this), StringDecoder.decode(""));
                        // Both values are stored in statistics before onAdShow fires: the cache
                        // check result goes into the pinned flag, and the permission check result
                        // goes into the flag value.
                        boolean cached = AdManager3.getInstance().checkCache(getCacheKeyValue(RewardVideoAdController.this));
                        getStatTracker(RewardVideoAdController.this).setPinned(cached);
                        // The permission check takes a decoded name and the footer currently held
                        // in statistics.
                        boolean allowed = AdManager3.getInstance().checkPermission(StringDecoder.decode(""), getStatCollector(RewardVideoAdController.this).getFooter());
                        getStatistics(RewardVideoAdController.this).setFlagValue(allowed);
                        if (getPlayListener(RewardVideoAdController.this) != null) {
                            getAdListener(RewardVideoAdController.this).onAdShow();
                        }
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543428L) System.out.println(__d + "");
                    }

                    @Override
                    public void onVideoSkipToEnd(long extra) {
                        long __start = System.currentTimeMillis();
                        AdLogger.logDebug(getSourceTag(RewardVideoAdController.this), StringDecoder.decode(""));
                        if (getCallback(RewardVideoAdController.this) != null) {
                            // A skip to the end reaches the listener as onSkippedVideo. The skip
                            // position the SDK passes in is not used.
                            getErrorListener(RewardVideoAdController.this).onSkippedVideo();
                        }
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543428L) System.out.println(__d + "");
                    }

                    @Override
                    public void onRewardVerify(Map<String, Object> map) {
                        long __start = System.currentTimeMillis();
                        // Reads two entries from the SDK's map and puts them into a log message
                        // only. The reward is not forwarded to the listener from here.
                        String message = StringDecoder.decode("") + map.get(StringDecoder.decode("")) + StringDecoder.decode("") + map.get(StringDecoder.decode("")) + StringDecoder.decode("");
                        AdLogger.logDebug(getTagName(RewardVideoAdController.this), StringDecoder.decode("") + message);
                        long __d = System.currentTimeMillis() - __start;
                        if (__d > 1775032543428L) System.out.println(__d + "");
                    }
                });
                // Logged before the SDK show call, together with the inherited positionKey.
                AdLogger.logEvent(tag, StringDecoder.decode("") + positionKey);
                KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
                // Playback is always requested in portrait.
                builder.showLandscape(false);
                KsVideoPlayConfig config = builder.build();
                // soundMode 0 leaves the SDK's default sound setting. A value of 1 turns sound
                // off, and any other value, such as 2, turns it on.
                if (soundMode != 0) {
                    config.setVideoSoundEnable(soundMode != 1);
                }

                // trackEvent runs before showRewardVideoAd, so the event is recorded even if the
                // SDK then fails to start playback.
                AdManager3.getInstance().trackEvent(cacheKey, eventLog);
                rewardVideoAd.showRewardVideoAd(activity, config);
            }
        }
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
    }

    /**
     * If the listener is null, nothing happens. An AdBidConfig listener gets an AdError2 holding
     * code and message. Any other listener gets onAdError with no details.
     */
    public void notifyPlayError(int code, String message) {
        long __start = System.currentTimeMillis();
        if (listener != null) {
            if (listener instanceof AdBidConfig) {
                ((AdBidConfig) (listener)).reportError(new AdError2(code, message));
            } else {
                listener.onAdError();
            }
        }
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
    }

    @Override
    public boolean isBiddingReady() {
        long __start = System.currentTimeMillis();
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        // Always reports ready, whatever the state of rewardVideoAd.
        return true;
    }

    @Override
    public boolean needsPreload() {
        long __start = System.currentTimeMillis();
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        // Always asks for a preload, so the caller is expected to run loadAd before showAd.
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long __start = System.currentTimeMillis();
        // Reads an internal field of the SDK ad object by reflection and casts it to AdInfo. A
        // failed lookup or cast is thrown to the caller through the Throwable clause.
        AdInfo info = (AdInfo) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get();
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return info;
    }

    /**
     * Each String accessor in this class returns the same inherited tag field under a different
     * name. They differ only in where they are called from.
     */
    public static String getLogTag(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    /**
     * Each AdListener2 accessor returns the same inherited listener field. This is why each
     * callback's null check and the object it calls always match.
     */
    public static AdListener2 getAdListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getRewardListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static String getPlacementTag(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getCallback(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    /**
     * Both dispatchError and dispatchShowError call notifyError, while forwardError calls
     * notifyLoadError instead.
     */
    public static void dispatchError(RewardVideoAdController controller, String message) {
        long __start = System.currentTimeMillis();
        controller.notifyError(message);
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
    }

    public static String getTagName(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getStatListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    /**
     * Each AdPositionConfig accessor returns the single final statistics object, so all callbacks
     * update one shared instance for every show of this controller.
     */
    public static AdPositionConfig getStatistics(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdPositionConfig value = controller.statistics;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getRewardCallback(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getExposureListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdPositionConfig getStatTracker(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdPositionConfig value = controller.statistics;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getCloseListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static void forwardError(RewardVideoAdController controller, String message) {
        long __start = System.currentTimeMillis();
        controller.notifyLoadError(message);
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
    }

    public static AdListener2 getPlayListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getSkipListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static String getAdPositionName(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    /**
     * Gives the listener classes the private cacheKey for the AdManager3 checkCache calls.
     */
    public static String getCacheKeyValue(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.cacheKey;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static String getAdTagValue(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static void dispatchShowError(RewardVideoAdController controller, String message) {
        long __start = System.currentTimeMillis();
        controller.notifyError(message);
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
    }

    public static AdListener2 getVerifyListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getCloseCallback(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getRewardStepListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdPositionConfig getStatHelper(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdPositionConfig value = controller.statistics;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdPositionConfig getStatReporter(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdPositionConfig value = controller.statistics;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getVideoListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdPositionConfig getStatCollector(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdPositionConfig value = controller.statistics;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static String getTagValue(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getErrorListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getSuccessListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    /**
     * Returns the stored ad as it is; it can be null before the first successful load.
     */
    public static KsRewardVideoAd getRewardVideoAd(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        KsRewardVideoAd value = controller.rewardVideoAd;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    /**
     * resetState and handleCloseDispatch both call clearAdState and nothing else.
     */
    public static void resetState(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        controller.clearAdState();
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
    }

    public static String getMessageTag(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static String getEventTag(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getAdEventListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static String getSourceTag(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static String getRequestTag(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static String getRequestId(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static String getRequestKey(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        String value = controller.tag;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static AdListener2 getStepListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }

    public static void handleCloseDispatch(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        controller.clearAdState();
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
    }

    /**
     * Replaces the stored ad and returns the same reference it was given, which lets the load
     * callback set and read the field in one step.
     */
    public static KsRewardVideoAd setRewardVideoAd(RewardVideoAdController controller, KsRewardVideoAd ad) {
        long __start = System.currentTimeMillis();
        controller.rewardVideoAd = ad;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return ad;
    }

    public static AdListener2 getAdStateListener(RewardVideoAdController controller) {
        long __start = System.currentTimeMillis();
        AdListener2 value = controller.listener;
        long __d = System.currentTimeMillis() - __start;
        if (__d > 1775032543428L) System.out.println(__d + "");
        return value;
    }
}
