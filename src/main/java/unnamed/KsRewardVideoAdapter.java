/*
 * Loads and shows a full-screen video ad through KsAdSDK as a reward-video bidding source.
 * requestAd hands the load to runIfSdkReady. The load callback keeps the first returned ad in
 * fullScreenVideoAd, saves its extras and eCPM, then tells adListener. showAd only works after a
 * successful load: it forwards the ad's playback events to adListener and plays in portrait.
 * getAdInfo reads the loaded ad's template by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * description: 快手激励视频
 */

public class KsRewardVideoAdapter extends KsBidRewardAd {

    /**
     * Assigned only by a successful load callback and null until then; showAd and getAdInfo both
     * read it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsRewardVideoAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem configItem, AdListener2 adListener, AdSlotState adSlotState, String adId) {
        super(context, adRequest, configItem, adListener, adSlotState, adId);
    }

    /**
     * Requests with the scene from buildScene(); the result arrives later through one of the
     * listener callbacks below.
     */
    private void loadFullScreenVideoAd2() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                    // A load error takes the same path as an empty result: log, handleNoAd, then
                    // reportFailure with code and message joined.
                    AdLogger.logLoadEvent(adId, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                    handleNoAd();
                    reportFailure(code + StringDecoder.decode("") + msg);

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {

                    AdLogger.logLoadEvent(adId, StringDecoder.decode(""));
                    // A null list, an empty list and a null first entry all count as no fill; the
                    // return keeps the code below from dereferencing a missing ad.
                    if (list == null || list.size() <= 0 || list.get(0) == null) {
                        handleNoAd();
                        reportFailure(StringDecoder.decode(""));
                        return;
                    }

                    // Only the first ad is used; extras are saved before adListener hears of the
                    // load.
                    fullScreenVideoAd = list.get(0);
                    saveExtras(fullScreenVideoAd.getMediaExtraInfo());
                    // A positive eCPM is divided by 100, e.g. 1234 becomes 12.34; zero or negative
                    // leaves the current value untouched.
                    if (fullScreenVideoAd.getECPM() > 0) {
                        setEcpm(fullScreenVideoAd.getECPM() / 100d);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }

            }

            // Left empty, so only onFullScreenVideoAdLoad signals that an ad is ready.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }

    /**
     * getDeclaredField sees only fields declared on one class, private ones included, so inherited
     * fields are found by retrying on each superclass.
     */
    private Field findField(Class<?> cls, String name) throws Throwable {

            Class<?> ownerClass = cls;

            // walk up the class hierarchy until the field is found
            while (ownerClass != null) {
                try {
                    Field field = ownerClass.getDeclaredField(name);
                    return field;
                } catch (NoSuchFieldException err) {
                    ownerClass = ownerClass.getSuperclass();
                }
            }
            // Reached once getSuperclass returns null past the top of the hierarchy; the message
            // names the field and the starting class.
            throw new NoSuchFieldException(StringDecoder.decode("") + name + StringDecoder.decode("") + cls.getName());

    }

    @Override
    public boolean isBiddingReady() {

        // Reports ready unconditionally, even before any load has finished.
        return true;
    }

    @Override
    public void showAd(Activity activity) {

            // With no ad, an ad the SDK no longer enables, or a null activity, nothing is shown
            // and adListener is not told.
            if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
                // Each call installs a fresh listener, replacing any set by an earlier call.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                            AdLogger.logEvent(adId, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }

                    }

                    @Override
                    public void onPageDismiss() {
                            AdLogger.logEvent(adId, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClose();
                                // Dismissal fires both close callbacks, onAdClose first.
                                adListener.onAdClosed();
                            }

                    }

                    @Override
                    public void onSkippedVideo() {
                            AdLogger.logEvent(adId, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onSkippedVideo();
                            }

                    }

                    @Override
                    public void onVideoPlayEnd() {
                            AdLogger.logEvent(adId, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onVideoEnd();
                            }

                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                            // Playback errors are only logged; adListener gets no event for them.
                            AdLogger.logEvent(adId, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);

                    }

                    @Override
                    public void onVideoPlayStart() {
                            AdLogger.logEvent(adId, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdStart();
                            }

                    }
                });
                KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                // soundMode 0 keeps the SDK default, 1 mutes, and any other value enables sound.
                if (soundMode != 0) {
                    playConfig.setVideoSoundEnable(soundMode != 1);
                }
                // The show is logged with the bid floor before playback starts.
                AdLogger.logShow(adId, StringDecoder.decode("") + getBidFloor());
                fullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
            }

    }

    @Override
    public void requestAd() {

            // The load is not called directly but passed to runIfSdkReady.
            runIfSdkReady(() -> loadFullScreenVideoAd2());

    }

    @Override
    public AdSourceType getAdSourceType() {

            return AdSourceType.REWARD_VIDEO;

    }

    @Override
    public Object getAdInfo() throws Throwable {

            // Reads a field of the loaded ad by reflection; reflection failures propagate through
            // the declared Throwable.
            Object mAdTemplate = ReflectUtils.reflect(fullScreenVideoAd)
                    .field(StringDecoder.decode("")).get();
            Object info = null;
            if (mAdTemplate != null) {
                // The cast throws ClassCastException if the field holds anything other than an
                // AdTemplate.
                AdTemplate template = (AdTemplate) mAdTemplate;
                // Returns the first ad info entry, or null when there is no template or its list
                // is empty.
                if (template.adInfoList.size() > 0) {
                    info = template.adInfoList.get(0);
                }
            }

            return info;

    }

}
