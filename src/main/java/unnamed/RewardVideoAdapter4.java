/*
 * Requests a rewarded video ad through the TTAdNative SDK, keeps the returned ad, and passes each
 * SDK event on to the AdListener2 callback and to the logging, tracking and position-config
 * helpers. loadAd handles the load result. On success it stores the ad, applies its media extras,
 * attaches a download listener, and builds, stores and attaches one interaction listener before
 * reporting onAdLoaded. showAd attaches that stored listener again, reports cacheKey with
 * eventTags, and plays the ad. The listener callbacks share state with the rest of the class:
 * rewarded is set when the ad shows and read on video error, and rewardHandled lets only one
 * onReward through per instance. The numbered static helpers each read or write one field of the
 * given instance, and the anonymous listeners reach the adapter's state only through them. For
 * bidding, getBidInfo asks the SDK ad manager for a token and getAdInfo returns the loaded ad as
 * JSON.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 激励视频广告平台适配器
 */
public class RewardVideoAdapter4 extends TtBidAdLoader {

    /**
     * Ad handed over by onRewardVideoAdLoad. It stays null until a load succeeds, and showAd does
     * nothing while it is null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Interaction listener built once per successful load. It is attached right after the load and
     * attached again in showAd just before the video plays.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;
    /**
     * Per-instance key built in the constructor. showAd passes it to reportEvent, and onAdShow and
     * onVideoError pass it to checkCache.
     */
    private String cacheKey;
    /**
     * Tag list with a single entry. showAd passes it to reportEvent together with cacheKey on
     * every show.
     */
    private ArrayList<String> eventTags;

    /**
     * Set to true by onAdShow. onVideoError raises the -500 error only while this is still false,
     * that is, when the video failed before it was ever shown.
     */
    private boolean rewarded = false;
    /**
     * Makes the reward one-shot. Both valid-reward branches of onRewardArrived must win
     * compareAndSet(false, true) before calling onReward. Nothing in this class resets it, so a
     * second show on the same instance reports no further reward.
     */
    private final java.util.concurrent.atomic.AtomicBoolean rewardHandled = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * Hands every argument to the base loader first, then replaces positionConfig with a fresh
     * AdPositionConfig. The show, click and close handlers later write their flags into that
     * object.
     */
    public RewardVideoAdapter4(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener2 adCallback, AdSlotState slotState, String basePath) {
        super(context, request, item, adCallback, slotState, basePath);
        this.positionConfig = new AdPositionConfig();
        // The key joins a StringDecoder result, the item's ad position type and this object's
        // hashCode. For example, position type 3 and hashCode 12345 append "312345" after the
        // prefix, so adapters for the same position type get different keys as long as their hash
        // codes differ.
        cacheKey = StringDecoder.decode("") + item.getAdPositionType() + hashCode();

        // Filled once here and never changed afterwards, so every showAd reports the same single
        // tag.
        eventTags = new ArrayList<>();
        eventTags.add(StringDecoder.decode(""));
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Builds the slot through buildAdSlot and hands the result to the anonymous listener.
        // loadAd returns without reading any outcome; success or failure arrives only through the
        // callbacks below.
        createAdNative2().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            // Load failure: logs the failure, lets the base class handle the no-ad state through
            // dismissAd, then reports the code and message as a load failure.
            @Override
            public void onError(int code, String message) {
                long currentTimeMillis = System.currentTimeMillis();
                // Log line joining the class simple name, slotId twice (getPlacementId4 and
                // getScene2 both read slotId), the SDK code and the message, tagged with adId.
                AdLogger.error(getAdCode9(RewardVideoAdapter4.this), RewardVideoAdapter4.this.getClass().getSimpleName() + StringDecoder.decode("") + getPlacementId4(RewardVideoAdapter4.this) + StringDecoder.decode("") + getScene2(RewardVideoAdapter4.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // handleNoAd runs before notifyLoadFailed, so the base class has already processed
                // the empty result when the failure reaches listeners.
                dismissAd(RewardVideoAdapter4.this);
                // The failure text is the code, a separator, then the message. For example, code
                // 40001 with message "no fill" gives "40001" followed by the separator and "no
                // fill".
                forwardMessage(RewardVideoAdapter4.this, code + StringDecoder.decode("") + message);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032546135L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Cache notification without an ad argument. Apart from its timing check it does
            // nothing, because the load is completed in onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032546135L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Load success: stores the ad, prepares it and its interaction listener, and only then
            // tells the callback that the ad is loaded.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.debug(getAdCode3(RewardVideoAdapter4.this), RewardVideoAdapter4.this.getClass().getSimpleName() + StringDecoder.decode("") + getPlacementId3(RewardVideoAdapter4.this) + StringDecoder.decode("") + getScene1(RewardVideoAdapter4.this));
                // The ad must be stored first, because the next lines read it back through
                // getRewardVideoAd and showAd later reads the field directly.
                setRewardVideoAd(RewardVideoAdapter4.this, ad);
                // Passes the ad's media extra info to the base loader's applyExtras.
                applyExtras(getRewardVideoAd(RewardVideoAdapter4.this).getMediaExtraInfo());
                // Download events from the ad go to an AdDownloadListener bound to this adapter.
                getRewardVideoAd(RewardVideoAdapter4.this).setDownloadListener(new AdDownloadListener(RewardVideoAdapter4.this));
                // The listener is kept in a field, not only attached, so that showAd can attach
                // the same object again before playing.
                setRewardListener(RewardVideoAdapter4.this, new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Exposure: records cache and config flags on positionConfig, marks the ad as
                    // shown, notifies the callback and tracks the show.
                    @Override
                    public void onAdShow() {
                        long currentTimeMillis = System.currentTimeMillis();
                        String str;
                        AdLogger.debug(getAdCode2(RewardVideoAdapter4.this), StringDecoder.decode("") + getPlacementId1(RewardVideoAdapter4.this) + StringDecoder.decode("") + getScene4(RewardVideoAdapter4.this));
                        // Checks cacheKey with AdManager3 and records the result on positionConfig
                        // through setPinned. getReporter2, getReporter1 and getReporter4 all
                        // return that same positionConfig.
                        boolean checkCache = AdManager3.getInstance().checkCache(getCacheKey(RewardVideoAdapter4.this));
                        getReporter2(RewardVideoAdapter4.this).setPinned(checkCache);

                        // The config check takes a StringDecoder key and the legacy token read
                        // from positionConfig, and its result is written back to the same
                        // positionConfig.
                        boolean checkAdConfig = AdManager3.getInstance().checkAdConfig(StringDecoder.decode(""), getReporter1(RewardVideoAdapter4.this).getLegacyToken());
                        getReporter4(RewardVideoAdapter4.this).setFlagValue(checkAdConfig);
                        // Must run before any video error arrives: once rewarded is true,
                        // onVideoError no longer sends the -500 error.
                        RewardVideoAdapter4.setRewarded(RewardVideoAdapter4.this, true);
                        // getCallback18 and getCallback14 both return adCallback, so the null
                        // check and the call refer to the same object.
                        if (getCallback18(RewardVideoAdapter4.this) != null) {
                            getCallback14(RewardVideoAdapter4.this).onAdExposed();
                        }
                        AdTracker instance = AdTracker.getInstance(getApplication3(RewardVideoAdapter4.this));
                        // The tracked id is slotState.getAdId when slotState exists, and an empty
                        // string otherwise, so trackShow always receives a non-null string.
                        if (getSlotInfo1(RewardVideoAdapter4.this) != null) {
                            str = getSlotInfo2(RewardVideoAdapter4.this).getAdId();
                        } else {
                            str = "";
                        }
                        // trackShow runs even when adCallback is null.
                        instance.trackShow(str);
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1775032546135L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }

                    // Bar click: the cache-enabled flag is recorded on positionConfig and the
                    // click forwarded, but only when a callback exists; with no callback the flag
                    // is not updated either.
                    @Override
                    public void onAdVideoBarClick() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.debug(getAdCode11(RewardVideoAdapter4.this), StringDecoder.decode(""));
                        if (getCallback3(RewardVideoAdapter4.this) != null) {
                            getReporter5(RewardVideoAdapter4.this).setCacheEnabled(AdManager3.getInstance().isCacheEnabled());
                            getCallback5(RewardVideoAdapter4.this).onAdClicked();
                        }
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1775032546135L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }

                    // Close: with a callback present, calls onAdStart, records the cache-enabled
                    // flag on positionConfig, then calls onAdClosed, in that order. Without a
                    // callback only the debug log runs.
                    @Override
                    public void onAdClose() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.debug(getAdCode4(RewardVideoAdapter4.this), RewardVideoAdapter4.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        if (getCallback16(RewardVideoAdapter4.this) != null) {
                            getCallback10(RewardVideoAdapter4.this).onAdStart();
                            getReporter3(RewardVideoAdapter4.this).setCacheEnabled(AdManager3.getInstance().isCacheEnabled());
                            getCallback6(RewardVideoAdapter4.this).onAdClosed();
                        }
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1775032546135L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }

                    // Completion goes to the callback when present. trackEvent runs in either
                    // case.
                    @Override
                    public void onVideoComplete() {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.debug(getAdCode5(RewardVideoAdapter4.this), RewardVideoAdapter4.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        if (getCallback8(RewardVideoAdapter4.this) != null) {
                            getCallback9(RewardVideoAdapter4.this).onVideoComplete();
                        }
                        AdTracker.getInstance(getApplication1(RewardVideoAdapter4.this)).trackEvent();
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1775032546135L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }

                    // Playback error: logs and tracks the error, reports a notice whose text
                    // depends on expiry, and sends an error code only if the ad never showed.
                    @Override
                    public void onVideoError() {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Calls checkCache with cacheKey and does not keep its result, unlike
                        // onAdShow, which stores it through setPinned.
                        AdManager3.getInstance().checkCache(getCacheKey(RewardVideoAdapter4.this));
                        String str;
                        AdLogger.debug(getAdCode7(RewardVideoAdapter4.this), RewardVideoAdapter4.this.getClass().getSimpleName() + StringDecoder.decode("") + getPlacementId2(RewardVideoAdapter4.this) + StringDecoder.decode("") + getScene3(RewardVideoAdapter4.this));
                        AdTracker.getInstance(getApplication2(RewardVideoAdapter4.this)).trackEvent();
                        String str2 = "";
                        // The suffix stays empty when no ad is stored or the clock has not passed
                        // the ad's expiration timestamp. For example, with expiration 5000, a time
                        // of 4999 or 5000 keeps it empty and 5001 selects the StringDecoder
                        // suffix.
                        if (getRewardVideoAd(RewardVideoAdapter4.this) == null || System.currentTimeMillis() <= getRewardVideoAd(RewardVideoAdapter4.this).getExpirationTimestamp()) {
                            str = str2;
                        } else {
                            str = StringDecoder.decode("");
                        }
                        // The notice text is a StringDecoder prefix followed by the suffix chosen
                        // above, and it goes to the base class through notifyError.
                        forwardNotice(RewardVideoAdapter4.this, StringDecoder.decode("") + str);
                        // If the error came after onAdShow, only the notice above is sent. Before
                        // exposure, dispatchError also receives code -500.
                        if (!isRewarded(RewardVideoAdapter4.this)) {
                            forwardError(RewardVideoAdapter4.this, -500, StringDecoder.decode(""));
                        }
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1775032546135L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }

                    // Reward result: wraps the extra Bundle in a RewardBundle, logs every field,
                    // then takes one of three branches. An invalid reward reports an error, type 0
                    // logs and rewards, and any other type rewards without the info log.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // RewardBundle gives named getters over extraInfo for the reward name,
                        // amount, extra info and the error code and message used below.
                        RewardBundle rewardBundle = new RewardBundle(extraInfo);
                        AdLogger.debug(getAdCode1(RewardVideoAdapter4.this), StringDecoder.decode("") + isRewardValid + StringDecoder.decode("") + rewardType + StringDecoder.decode("") + rewardBundle.getRewardName() + StringDecoder.decode("") + rewardBundle.getRewardAmount() + StringDecoder.decode("") + rewardBundle.getExtraInfo());
                        // Invalid rewards never touch rewardHandled, so a later valid arrival can
                        // still call onReward.
                        if (!isRewardValid) {
                            AdLogger.warn(getAdCode10(RewardVideoAdapter4.this), StringDecoder.decode("") + rewardBundle.getErrorCode() + StringDecoder.decode("") + rewardBundle.getErrorMessage());
                            // The cast on the next line requires adCallback to be an AdBidConfig.
                            // Any other AdListener2 type would make the cast throw a
                            // ClassCastException.
                            if (getCallback12(RewardVideoAdapter4.this) != null) {
                                ((AdBidConfig) getCallback7(RewardVideoAdapter4.this)).onRewardError(new AdError2(rewardBundle.getErrorCode(), rewardBundle.getErrorMessage()));
                            }
                        } else if (rewardType == 0) {
                            // Type 0 path: logs the reward name and amount at info level before
                            // trying to deliver the reward.
                            AdLogger.info(getAdCode8(RewardVideoAdapter4.this), StringDecoder.decode("") + rewardBundle.getRewardName() + StringDecoder.decode("") + rewardBundle.getRewardAmount());
                            // compareAndSet is checked only after the null check, so with no
                            // callback the flag stays false. Example: two valid arrivals with a
                            // callback; the first flips false to true and calls onReward, the
                            // second fails compareAndSet and is dropped.
                            if (getCallback17(RewardVideoAdapter4.this) != null && getRewardHandled(RewardVideoAdapter4.this).compareAndSet(false, true)) {
                                getCallback4(RewardVideoAdapter4.this).onReward();
                            }
                        } else if (getCallback2(RewardVideoAdapter4.this) != null && getRewardHandled(RewardVideoAdapter4.this).compareAndSet(false, true)) {
                            getCallback19(RewardVideoAdapter4.this).onReward();
                        }
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1775032546135L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }

                    // Older verify callback. It only logs rewardVerify and ignores the other
                    // arguments; rewards are delivered only through onRewardArrived.
                    @Deprecated
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLogger.info(getAdCode6(RewardVideoAdapter4.this), StringDecoder.decode("") + rewardVerify);
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1775032546135L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }

                    // Skip goes to the callback when one exists. It does not change rewarded or
                    // rewardHandled.
                    @Override
                    public void onSkippedVideo() {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (getCallback15(RewardVideoAdapter4.this) != null) {
                            getCallback1(RewardVideoAdapter4.this).onSkippedVideo();
                        }
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1775032546135L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }
                });
                // The listener is attached immediately, so events reach it even if the ad is
                // played without going through showAd.
                getRewardVideoAd(RewardVideoAdapter4.this).setRewardAdInteractionListener(getRewardListener(RewardVideoAdapter4.this));
                // onAdLoaded is sent last, after the ad is stored and its listener attached, so a
                // callback that calls showAd right away finds everything in place.
                if (getCallback13(RewardVideoAdapter4.this) != null) {
                    getCallback11(RewardVideoAdapter4.this).onAdLoaded();
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032546135L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            // Cache notification carrying the ad. Apart from its timing check it does nothing, and
            // the ad argument is not stored.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1775032546135L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns true whether or not an ad has loaded. showAd does its own null checks and does
     * nothing without an ad.
     */
    @Override
    public boolean isReady() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return true;
    }

    /**
     * Plays the stored ad. Nothing happens when no ad has loaded or the activity is null; in that
     * case neither the event report nor the show runs.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (rewardVideoAd != null && activity != null) {
            // Attaches the stored listener again so that the listener built during the load is the
            // one receiving this show's events.
            rewardVideoAd.setRewardAdInteractionListener(rewardListener);
            // Reports cacheKey and eventTags through AdManager3 before playback starts, once for
            // each successful call.
            AdManager3.getInstance().reportEvent(cacheKey, eventTags);
            rewardVideoAd.showRewardVideoAd(activity);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Static bridge to notifyLoadFailed, used by onError.
     */
    public static void forwardMessage(RewardVideoAdapter4 rewardVideoAdapter4, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter4.notifyLoadFailed(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Assigns the listener and returns the same value, like an assignment expression.
     * onRewardVideoAdLoad ignores the return value.
     */
    public static TTRewardVideoAd.RewardAdInteractionListener setRewardListener(RewardVideoAdapter4 rewardVideoAdapter4, TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter4.rewardListener = rewardAdInteractionListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return rewardAdInteractionListener;
    }

    /**
     * Like every getCallbackN, returns adCallback unchanged. onVideoComplete calls onVideoComplete
     * on this result after checking getCallback8 for null.
     */
    public static AdListener2 getCallback9(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Returns adCallback. onAdShow uses it for the null check before calling onAdExposed.
     */
    public static AdListener2 getCallback18(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Ignores its argument and returns AppSdk.getApplication(). onVideoError uses it to get the
     * AdTracker instance.
     */
    public static Application getApplication2(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        Application application = AppSdk.getApplication();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return application;
    }

    /**
     * Returns the positionConfig created in the constructor. onAdShow stores the config check
     * result on it through setFlagValue.
     */
    public static AdPositionConfig getReporter4(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter4.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    /**
     * Returns adCallback. The invalid-reward branch checks it for null before casting it to
     * AdBidConfig.
     */
    public static AdListener2 getCallback12(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Read by onVideoError to decide whether to send the -500 error.
     */
    public static boolean isRewarded(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = rewardVideoAdapter4.rewarded;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    /**
     * Returns the field's AtomicBoolean itself, so compareAndSet in the listener acts on the
     * adapter's shared flag.
     */
    public static AtomicBoolean getRewardHandled(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AtomicBoolean atomicBoolean = rewardVideoAdapter4.rewardHandled;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return atomicBoolean;
    }

    /**
     * Returns the stored listener so that onRewardVideoAdLoad can attach it to the ad.
     */
    public static TTRewardVideoAd.RewardAdInteractionListener getRewardListener(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = rewardVideoAdapter4.rewardListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return rewardAdInteractionListener;
    }

    /**
     * Returns positionConfig. The click handler records the cache-enabled flag on it.
     */
    public static AdPositionConfig getReporter5(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter4.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    /**
     * Returns adCallback. onAdShow calls onAdExposed on it.
     */
    public static AdListener2 getCallback14(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Returns slotState. onAdShow calls it only after getSlotInfo1 has returned non-null, so
     * getAdId is never called on null there.
     */
    public static AdSlotState getSlotInfo2(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlotState adSlotState = rewardVideoAdapter4.slotState;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adSlotState;
    }

    /**
     * Returns adCallback. onAdClose checks it for null before calling onAdStart and onAdClosed.
     */
    public static AdListener2 getCallback16(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Same as getApplication2. onVideoComplete uses it to get the AdTracker instance.
     */
    public static Application getApplication1(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        Application application = AppSdk.getApplication();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return application;
    }

    /**
     * Returns adCallback, which the invalid-reward branch casts to AdBidConfig to call
     * onRewardError.
     */
    public static AdListener2 getCallback7(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Returns the stored ad, or null before a successful load. onVideoError relies on the null
     * case in its expiry check.
     */
    public static TTRewardVideoAd getRewardVideoAd(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        TTRewardVideoAd tTRewardVideoAd = rewardVideoAdapter4.rewardVideoAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return tTRewardVideoAd;
    }

    /**
     * Returns adCallback. The type 0 reward branch checks it for null before trying compareAndSet.
     */
    public static AdListener2 getCallback17(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Returns adCallback. The click handler calls onAdClicked on it.
     */
    public static AdListener2 getCallback5(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Returns adCallback. onRewardVideoAdLoad checks it for null before reporting onAdLoaded.
     */
    public static AdListener2 getCallback13(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Returns adCallback. The non-zero reward branch calls onReward on it.
     */
    public static AdListener2 getCallback19(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Assigns the ad and returns the same value. onRewardVideoAdLoad calls it before anything else
     * reads the ad.
     */
    public static TTRewardVideoAd setRewardVideoAd(RewardVideoAdapter4 rewardVideoAdapter4, TTRewardVideoAd tTRewardVideoAd) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter4.rewardVideoAd = tTRewardVideoAd;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return tTRewardVideoAd;
    }

    /**
     * Returns the key built in the constructor, which never changes for this instance.
     */
    public static String getCacheKey(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.cacheKey;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Static bridge to the base handleNoAd, used by onError before the failure is reported.
     */
    public static void dismissAd(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter4.handleNoAd();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Static bridge to the base notifyError, used by onVideoError for its notice text.
     */
    public static void forwardNotice(RewardVideoAdapter4 rewardVideoAdapter4, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter4.notifyError(str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns adCallback. The non-zero reward branch checks it for null before trying
     * compareAndSet.
     */
    public static AdListener2 getCallback2(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Sends an error to adCallback. An AdBidConfig receives an AdError2 with the code and message;
     * any other callback only receives onAdFailed, with no details; a null callback receives
     * nothing. For example, code -500 from onVideoError reaches an AdBidConfig as AdError2(-500,
     * text).
     */
    private void dispatchError(int i, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adCallback != null) {
            if (adCallback instanceof AdBidConfig) {
                ((AdBidConfig) adCallback).onError(new AdError2(i, str));
            } else {
                adCallback.onAdFailed();
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns positionConfig. onAdClose records the cache-enabled flag on it between onAdStart and
     * onAdClosed.
     */
    public static AdPositionConfig getReporter3(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter4.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    /**
     * Static bridge to the private dispatchError, so the anonymous listener can reach it.
     */
    public static void forwardError(RewardVideoAdapter4 rewardVideoAdapter4, int i, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter4.dispatchError(i, str);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Assigns rewarded and returns the value assigned. onAdShow is the only caller here and always
     * passes true.
     */
    public static boolean setRewarded(RewardVideoAdapter4 rewardVideoAdapter4, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardVideoAdapter4.rewarded = z;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    /**
     * Returns adCallback. onSkippedVideo calls onSkippedVideo on it after the getCallback15 null
     * check.
     */
    public static AdListener2 getCallback1(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Returns positionConfig. onAdShow reads the legacy token from it.
     */
    public static AdPositionConfig getReporter1(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter4.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    /**
     * Like every getAdCodeN, returns adId, which each AdLogger call takes as its first argument.
     */
    public static String getAdCode6(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns adCallback. onAdClose calls onAdClosed on it.
     */
    public static AdListener2 getCallback6(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Like every getPlacementIdN and getSceneN, returns slotId. Log lines that use one of each
     * therefore print slotId twice.
     */
    public static String getPlacementId1(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getPlacementId2(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns adId, used as the log tag in onRewardArrived.
     */
    public static String getAdCode1(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getAdCode8(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns adCallback. onRewardVideoAdLoad calls onAdLoaded on it.
     */
    public static AdListener2 getCallback11(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    public static String getAdCode9(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getPlacementId4(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns slotId even though its name differs from the placement helpers. The load-success log
     * pairs it with getPlacementId3.
     */
    public static String getScene1(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getPlacementId3(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Same as getApplication2. onAdShow uses it to get the AdTracker instance that records the
     * show.
     */
    public static Application getApplication3(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        Application application = AppSdk.getApplication();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return application;
    }

    /**
     * Returns adCallback. onAdClose calls onAdStart on it before onAdClosed.
     */
    public static AdListener2 getCallback10(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    public static AdListener2 getCallback15(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    public static String getAdCode7(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns positionConfig. onAdShow records the cache check result on it through setPinned.
     */
    public static AdPositionConfig getReporter2(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig adPositionConfig = rewardVideoAdapter4.positionConfig;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adPositionConfig;
    }

    public static String getScene4(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Returns adCallback. The click handler checks it for null before it updates any flag.
     */
    public static AdListener2 getCallback3(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    public static String getAdCode2(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static AdListener2 getCallback8(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    public static String getAdCode11(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getScene3(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getAdCode3(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getAdCode10(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getScene2(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.slotId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getAdCode4(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static String getAdCode5(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = rewardVideoAdapter4.adId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static AdListener2 getCallback4(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2E = rewardVideoAdapter4.adCallback;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adListener2E;
    }

    /**
     * Returns slotState, which may be null. onAdShow tests it before reading the ad id through
     * getSlotInfo2.
     */
    public static AdSlotState getSlotInfo1(RewardVideoAdapter4 rewardVideoAdapter4) {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlotState adSlotState = rewardVideoAdapter4.slotState;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546136L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adSlotState;
    }

    /**
     * Passes the stored ad to the base toJsonObject, which receives null before a successful load.
     * Anything thrown there passes on to the caller.
     */
    public JSONObject buildAdJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObjectBuildAdJson = toJsonObject(rewardVideoAd);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return jsonObjectBuildAdJson;
    }

    /**
     * Builds a fresh slot through buildAdSlot and asks the SDK ad manager for a bidding token with
     * the arguments true and 7. It does not depend on loadAd having run.
     */
    @Override
    public String getBidInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return biddingToken;
    }

    /**
     * Returns the JSONObject from buildAdJson, typed as Object for the overridden signature. A
     * Throwable from buildAdJson propagates unchanged.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObjectBuildAdJson = buildAdJson();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1775032546135L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return jsonObjectBuildAdJson;
    }
}
