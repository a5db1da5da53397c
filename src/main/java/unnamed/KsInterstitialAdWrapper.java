/*
 * Loads one interstitial ad through the KsAdSDK load manager, keeps the first ad returned, and
 * later shows it in an Activity while passing its show, click, skip and dismiss events to the
 * inherited adListener. loadAd hands the request to runIfSdkReady. The load callback stores the ad
 * and a newly built interaction listener in the two private fields, then reports onAdLoaded, so
 * showAd only acts once a successful load has filled interstitialAd. Load errors and empty results
 * call handleNoAd and then reportError. The static helpers read or write instance fields for the
 * anonymous callbacks, and several of them return the same field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Interstitial variant of KsBidRewardAd: it reuses the base class's listener, scene value, sound
 * mode and error reporting, and overrides only loading, showing, ad info, source type and bidding
 * readiness.
 */
public class KsInterstitialAdWrapper extends KsBidRewardAd {

    /**
     * Prefix for every log message written by the load callback and the interaction callbacks;
     * showAd's debug log does not use it.
     */
    public String logPrefix = StringDecoder.decode("");

    /**
     * First ad from the most recent non-empty load result; null until such a load, and showAd does
     * nothing while it is null.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Created anew on each non-empty load and attached to the ad both in the load callback and
     * again in showAd, so the shown ad reports to this wrapper's callbacks.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    /**
     * Passes every argument unchanged to KsBidRewardAd; nothing is loaded until loadAd is called.
     */
    public KsInterstitialAdWrapper(Context context, AdRequest adRequest,
                               PositionConfigBean.PositionConfigItem adConfig, AdListener2 adListenerWrapper,
                               AdSlotState adSlotState, String adId) {
        super(context, adRequest, adConfig, adListenerWrapper, adSlotState, adId);
    }

    /**
     * Returns the inherited adListener; onAdClicked uses it as the null check before forwarding
     * the click through getCachedAdData, which reads the same field.
     */
    public static AdListener2 getAdData(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Returns the inherited adListener; onSkippedAd null-checks it here and then calls
     * onSkippedVideo through getAdState, which reads the same field.
     */
    public static AdListener2 getAdResult(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Returns sceneValue as the log tag for onPageDismiss; each scene getter in this class reads
     * this one field, so the tag does not depend on which getter is called.
     */
    public static String getSceneTag(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Returns sceneValue, used as the log tag in onSkippedAd.
     */
    public static String getSceneName(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Returns sceneValue, used as the log tag in onRequestResult.
     */
    public static String getSceneId(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Reads the stored ad; the load callback calls it right after setInterstitialAd, so there it
     * returns the ad that was just stored.
     */
    public static KsInterstitialAd getInterstitialAd(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        KsInterstitialAd ksInterstitialAd = ksInterstitialAdWrapper.interstitialAd;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return ksInterstitialAd;
    }

    /**
     * Returns sceneValue, used as the log tag in onVideoPlayStart.
     */
    public static String getSceneKey(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Returns the inherited adListener, which receives onAdLoaded once the load callback has
     * stored the ad and its interaction listener.
     */
    public static AdListener2 getLoadedAdData(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Calls reportError with the given message; the empty-result path calls it after
     * notifyNoAdAvailable.
     */
    public static void notifyLoadFailure(KsInterstitialAdWrapper ksInterstitialAdWrapper, String str) {
        long StringDecoder_time = System.currentTimeMillis();
        ksInterstitialAdWrapper.reportError(str);
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
    }

    /**
     * Returns sceneValue, used as the log tag in onVideoPlayError.
     */
    public static String getSceneTitle(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Returns the inherited adListener, the target of onAdClicked after the null check in
     * getAdData.
     */
    public static AdListener2 getCachedAdData(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Calls handleNoAd; used when the load succeeds but returns a null or empty list.
     */
    public static void notifyNoAdAvailable(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        ksInterstitialAdWrapper.handleNoAd();
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
    }

    /**
     * Returns the inherited adListener, which receives onAdClosed when the SDK reports
     * onPageDismiss.
     */
    public static AdListener2 getAdPayload(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Returns sceneValue, used as the log tag in onAdShow.
     */
    public static String getSceneLabel(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Returns the inherited adListener; the load callback null-checks it before calling onAdLoaded
     * through getLoadedAdData.
     */
    public static AdListener2 getAdModel(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Calls reportError; onError passes the SDK error code and message joined into one string.
     */
    public static void notifyErrorMessage(KsInterstitialAdWrapper ksInterstitialAdWrapper, String str) {
        long StringDecoder_time = System.currentTimeMillis();
        ksInterstitialAdWrapper.reportError(str);
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
    }

    /**
     * Returns the inherited adListener, which receives onAdShow after the null check in
     * getAdConfig.
     */
    public static AdListener2 getAdRecord(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Returns sceneValue, used as the log tag in onVideoPlayEnd.
     */
    public static String getSceneType(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Returns the inherited adListener; onPageDismiss null-checks it before forwarding the close
     * through getAdPayload.
     */
    public static AdListener2 getAdSnapshot(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Returns sceneValue, used as the log tag in onAdClicked.
     */
    public static String getSceneCode(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Returns sceneValue, used as the log tag in onError.
     */
    public static String getSceneDesc(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Returns sceneValue, used as the log tag in the SDK's onAdClosed callback.
     */
    public static String getSceneGroup(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Replaces any previously stored ad and returns the argument, so the call also works as an
     * expression.
     */
    public static KsInterstitialAd setInterstitialAd(KsInterstitialAdWrapper ksInterstitialAdWrapper,
                                              KsInterstitialAd ksInterstitialAd) {
        long StringDecoder_time = System.currentTimeMillis();
        ksInterstitialAdWrapper.interstitialAd = ksInterstitialAd;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return ksInterstitialAd;
    }

    /**
     * Reads the listener that the load callback has just built, so it can be attached to the
     * stored ad.
     */
    public static KsInterstitialAd.AdInteractionListener getInteractionListener(
            KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        KsInterstitialAd.AdInteractionListener adInteractionListener =
                ksInterstitialAdWrapper.interactionListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adInteractionListener;
    }

    /**
     * Replaces the stored interaction listener and returns the argument; the earlier listener
     * stays attached to the earlier ad object.
     */
    public static KsInterstitialAd.AdInteractionListener setInteractionListener(
            KsInterstitialAdWrapper ksInterstitialAdWrapper,
            KsInterstitialAd.AdInteractionListener adInteractionListener) {
        long StringDecoder_time = System.currentTimeMillis();
        ksInterstitialAdWrapper.interactionListener = adInteractionListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adInteractionListener;
    }

    /**
     * Returns the inherited adListener, the target of onSkippedVideo after the null check in
     * getAdResult.
     */
    public static AdListener2 getAdState(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Returns sceneValue, used as the log tag in onInterstitialAdLoad.
     */
    public static String getSceneRef(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        String str = ksInterstitialAdWrapper.sceneValue;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return str;
    }

    /**
     * Returns the inherited adListener; onAdShow null-checks it before forwarding through
     * getAdRecord.
     */
    public static AdListener2 getAdConfig(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        AdListener2 adListener2 = ksInterstitialAdWrapper.adListener;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adListener2;
    }

    /**
     * Calls handleNoAd, as notifyNoAdAvailable does; onError calls this one before reporting the
     * error text.
     */
    public static void notifyAdUnavailable(KsInterstitialAdWrapper ksInterstitialAdWrapper) {
        long StringDecoder_time = System.currentTimeMillis();
        ksInterstitialAdWrapper.handleNoAd();
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
    }

    /**
     * Reports ready for bidding unconditionally, whether or not an ad has been loaded.
     */
    @Override
    public boolean isBiddingReady() {
        long StringDecoder_time = System.currentTimeMillis();
        boolean boolValue = true;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return boolValue;
    }

    /**
     * Shows the stored ad in the given Activity with a default play configuration, optionally
     * overriding sound from soundMode.
     */
    @Override
    public void showAd(Activity activity) {
        long StringDecoder_time = System.currentTimeMillis();
        // With no loaded ad or no Activity the call returns without showing anything and without
        // calling the listener, so the caller gets no show or error event.
        if (this.interstitialAd == null || activity == null) {
            long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
            if (StringDecoder_timeDiff > 1775032543432L) {
                System.out.println(StringDecoder_timeDiff + "");
            }
        } else {
            AdLogger.debug(this.sceneValue, StringDecoder.decode("") + this.adId);
            // Builder defaults are kept; only the sound setting below may change them.
            KsVideoPlayConfig build = new KsVideoPlayConfig.Builder().build();
            // Attaches the current listener again before showing, so the events of this show go to
            // the wrapper's callbacks.
            this.interstitialAd.setAdInteractionListener(this.interactionListener);
            // soundMode 0 leaves the SDK's sound default alone; 1 turns video sound off; any other
            // value turns it on. Example: soundMode 2 gives 1 != 2, which is true, so sound is
            // enabled.
            int i = this.soundMode;
            if (i != 0) {
                build.setVideoSoundEnable(1 != i);
            }
            this.interstitialAd.showInterstitialAd(activity, build);
            long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
            if (StringDecoder_timeDiff > 1775032543432L) {
                System.out.println(StringDecoder_timeDiff + "");
            }
        }
    }

    /**
     * Runs loadInterstitialAd2 through runIfSdkReady, and the result arrives later in that
     * method's load callback rather than here.
     */
    @Override
    public void loadAd() {
        long StringDecoder_time = System.currentTimeMillis();
        runIfSdkReady(() -> loadInterstitialAd2());
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
    }

    /**
     * Marks this source as an INTERACTION ad for the shared ad code.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long StringDecoder_time = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.INTERACTION;
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adSourceType;
    }

    /**
     * Reads an ad template from a field of the SDK ad object by reflection, naming the field
     * through StringDecoder, and returns the template's first AdInfo.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long StringDecoder_time = System.currentTimeMillis();
        // Reflection errors leave the method as the declared Throwable; the result is only cast to
        // AdTemplate, not type-checked first.
        AdTemplate adTemplate = (AdTemplate)
                ReflectUtils.reflect(interstitialAd).field(
                        StringDecoder.decode("")).get();
        AdInfo adInfo = null;
        // A null template or an empty info list yields null instead of an AdInfo.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
        return adInfo;
    }

    /**
     * Sends one interstitial request built from buildScene() and handles the reply in the
     * anonymous listener below; the two stored fields change only on a non-empty result.
     */
    private void loadInterstitialAd2() {
        long StringDecoder_time = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadInterstitialAd(buildScene().build(),
                new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int i, String str) {
                        long StringDecoder_time = System.currentTimeMillis();
                        AdLogger.error(KsInterstitialAdWrapper.getSceneDesc(
                                        KsInterstitialAdWrapper.this),
                                logPrefix + StringDecoder.decode("") + i + StringDecoder.decode("") +
                                        str);
                        notifyAdUnavailable(KsInterstitialAdWrapper.this);
                        notifyErrorMessage(KsInterstitialAdWrapper.this, i +
                                StringDecoder.decode("") + str);
                        long StringDecoder_timeDiff =
                                System.currentTimeMillis() - StringDecoder_time;
                        if (StringDecoder_timeDiff > 1775032543432L) {
                            System.out.println(StringDecoder_timeDiff + "");
                        }
                    }

                    @Override
                    public void onRequestResult(int i) {
                        long StringDecoder_time = System.currentTimeMillis();
                        AdLogger.info(getSceneId(KsInterstitialAdWrapper.this),
                                logPrefix + StringDecoder.decode("") + i);
                        long StringDecoder_timeDiff =
                                System.currentTimeMillis() - StringDecoder_time;
                        if (StringDecoder_timeDiff > 1775032543432L) {
                            System.out.println(StringDecoder_timeDiff + "");
                        }
                    }

                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                        long StringDecoder_time = System.currentTimeMillis();
                        AdLogger.info(getSceneRef(KsInterstitialAdWrapper.this),
                                logPrefix + StringDecoder.decode("") +
                                        list);
                        // A null or empty list counts as no ad: handleNoAd runs and then
                        // reportError, and the method returns before the stored ad is touched, so
                        // an ad from an earlier load stays stored.
                        if (list == null || list.size() == 0) {
                            notifyNoAdAvailable(KsInterstitialAdWrapper.this);
                            notifyLoadFailure(KsInterstitialAdWrapper.this,
                                    StringDecoder.decode(""));
                            long StringDecoder_timeDiff =
                                    System.currentTimeMillis() - StringDecoder_time;
                            if (StringDecoder_timeDiff > 1775032543432L) {
                                System.out.println(StringDecoder_timeDiff + "");
                            }
                            return;
                        }
                        // Only the first ad is kept; any further ads in the list are ignored. Its
                        // media extra info is handed to saveExtras right away.
                        setInterstitialAd(KsInterstitialAdWrapper.this, list.get(0));
                        saveExtras(getInterstitialAd(KsInterstitialAdWrapper.this)
                                .getMediaExtraInfo());
                        // A new listener is built on every non-empty load, and each of its
                        // callbacks checks the adListener for null before forwarding.
                        setInteractionListener(KsInterstitialAdWrapper.this,
                                new KsInterstitialAd.AdInteractionListener() {
                                    @Override
                                    public void onSkippedAd() {
                                        long StringDecoder_time =
                                                System.currentTimeMillis();
                                        AdLogger.info(getSceneName(
                                                        KsInterstitialAdWrapper.this),
                                                logPrefix + StringDecoder.decode(""));
                                        // A skip is forwarded as onSkippedVideo only when an
                                        // adListener is set; otherwise it is just logged.
                                        if (getAdResult(KsInterstitialAdWrapper.this) != null) {
                                            getAdState(
                                                    KsInterstitialAdWrapper.this).onSkippedVideo();
                                        }
                                        long StringDecoder_timeDiff =
                                                System.currentTimeMillis() - StringDecoder_time;
                                        if (StringDecoder_timeDiff > 1775032543432L) {
                                            System.out.println(StringDecoder_timeDiff + "");
                                        }
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        long StringDecoder_time =
                                                System.currentTimeMillis();
                                        AdLogger.info(getSceneCode(
                                                        KsInterstitialAdWrapper.this),
                                                logPrefix + StringDecoder.decode(""));
                                        if (getAdData(KsInterstitialAdWrapper.this) != null) {
                                            getCachedAdData(
                                                    KsInterstitialAdWrapper.this).onAdClicked();
                                        }
                                        long StringDecoder_timeDiff =
                                                System.currentTimeMillis() - StringDecoder_time;
                                        if (StringDecoder_timeDiff > 1775032543432L) {
                                            System.out.println(StringDecoder_timeDiff + "");
                                        }
                                    }

                                    // The SDK's page dismissal is the event forwarded as
                                    // onAdClosed; the SDK's own onAdClosed below only logs, so the
                                    // adListener hears about the close once, from this callback.
                                    @Override
                                    public void onPageDismiss() {
                                        long StringDecoder_time =
                                                System.currentTimeMillis();
                                        AdLogger.info(getSceneTag(
                                                        KsInterstitialAdWrapper.this),
                                                logPrefix + StringDecoder.decode(""));
                                        if (getAdSnapshot(KsInterstitialAdWrapper.this) != null) {
                                            getAdPayload(KsInterstitialAdWrapper.this).onAdClosed();
                                        }
                                        long StringDecoder_timeDiff =
                                                System.currentTimeMillis() - StringDecoder_time;
                                        if (StringDecoder_timeDiff > 1775032543432L) {
                                            System.out.println(StringDecoder_timeDiff + "");
                                        }
                                    }

                                    @Override
                                    public void onVideoPlayError(int i, int i2) {
                                        long StringDecoder_time =
                                                System.currentTimeMillis();
                                        AdLogger.info(getSceneTitle(
                                                        KsInterstitialAdWrapper.this),
                                                logPrefix + StringDecoder.decode("") + i +
                                                        StringDecoder.decode("") + i2);
                                        long StringDecoder_timeDiff =
                                                System.currentTimeMillis() - StringDecoder_time;
                                        if (StringDecoder_timeDiff > 1775032543432L) {
                                            System.out.println(StringDecoder_timeDiff + "");
                                        }
                                    }

                                    @Override
                                    public void onVideoPlayStart() {
                                        long StringDecoder_time =
                                                System.currentTimeMillis();
                                        AdLogger.info(getSceneKey(
                                                        KsInterstitialAdWrapper.this),
                                                logPrefix + StringDecoder.decode(""));
                                        long StringDecoder_timeDiff =
                                                System.currentTimeMillis() - StringDecoder_time;
                                        if (StringDecoder_timeDiff > 1775032543432L) {
                                            System.out.println(StringDecoder_timeDiff + "");
                                        }
                                    }

                                    @Override
                                    public void onAdShow() {
                                        long StringDecoder_time =
                                                System.currentTimeMillis();
                                        AdLogger.info(getSceneLabel(
                                                        KsInterstitialAdWrapper.this),
                                                logPrefix + StringDecoder.decode(""));
                                        if (getAdConfig(KsInterstitialAdWrapper.this) != null) {
                                            getAdRecord(KsInterstitialAdWrapper.this).onAdShow();
                                        }
                                        long StringDecoder_timeDiff =
                                                System.currentTimeMillis() - StringDecoder_time;
                                        if (StringDecoder_timeDiff > 1775032543432L) {
                                            System.out.println(StringDecoder_timeDiff + "");
                                        }
                                    }

                                    @Override
                                    public void onVideoPlayEnd() {
                                        long StringDecoder_time =
                                                System.currentTimeMillis();
                                        AdLogger.info(getSceneType(
                                                        KsInterstitialAdWrapper.this),
                                                logPrefix + StringDecoder.decode(""));
                                        long StringDecoder_timeDiff =
                                                System.currentTimeMillis() - StringDecoder_time;
                                        if (StringDecoder_timeDiff > 1775032543432L) {
                                            System.out.println(StringDecoder_timeDiff + "");
                                        }
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        long StringDecoder_time =
                                                System.currentTimeMillis();
                                        AdLogger.info(getSceneGroup(
                                                        KsInterstitialAdWrapper.this),
                                                logPrefix + StringDecoder.decode(""));
                                        long StringDecoder_timeDiff =
                                                System.currentTimeMillis() - StringDecoder_time;
                                        if (StringDecoder_timeDiff > 1775032543432L) {
                                            System.out.println(StringDecoder_timeDiff + "");
                                        }
                                    }
                                });
                        // Attaches the listener as soon as the ad is stored, so any event the ad
                        // raises before showAd still reaches these callbacks; showAd attaches it
                        // again.
                        getInterstitialAd(KsInterstitialAdWrapper.this)
                                .setAdInteractionListener(
                                        getInteractionListener(KsInterstitialAdWrapper.this));
                        // onAdLoaded comes last, after the ad and listener are stored, so a
                        // listener that calls showAd from onAdLoaded finds both fields set.
                        if (getAdModel(KsInterstitialAdWrapper.this) != null) {
                            getLoadedAdData(KsInterstitialAdWrapper.this).onAdLoaded();
                        }
                        long StringDecoder_timeDiff =
                                System.currentTimeMillis() - StringDecoder_time;
                        if (StringDecoder_timeDiff > 1775032543432L) {
                            System.out.println(StringDecoder_timeDiff + "");
                        }
                    }
                });
        long StringDecoder_timeDiff = System.currentTimeMillis() - StringDecoder_time;
        if (StringDecoder_timeDiff > 1775032543432L) {
            System.out.println(StringDecoder_timeDiff + "");
        }
    }
}
