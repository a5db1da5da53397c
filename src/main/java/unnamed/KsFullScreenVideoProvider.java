/*
 * Wraps a full-screen video ad from the Ks ad SDK as a bid-capable ad slot for the surrounding ad
 * framework. requestAd leads to loadFullScreenAd, whose load listener keeps the first returned ad
 * in fullScreenAd and sends onAdLoaded, or else resets the load state and reports an error. showAd
 * then plays that stored ad in portrait and relays SDK playback events to the shared adCallback.
 * The static accessors let the anonymous listeners reach base-class state such as adCallback and
 * slotId, and showAd does nothing until fullScreenAd has been set by a successful load or by
 * setFullScreenAd.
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

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenVideoProvider extends KsBidRewardAd {
    /**
     * Holds the first ad from the last successful load and stays null until then; a failed load
     * leaves any earlier value in place.
     */
    private KsFullScreenVideoAd fullScreenAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsFullScreenVideoProvider(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosition, AdListener2 adCallback, AdSlotState adSlotState, String placementId) {
        super(context, adRequest, adPosition, adCallback, adSlotState, placementId);
    }

    // Walks up the class hierarchy looking for a declared field with the given name
    private Field findDeclaredField(Class<?> clazz, String name) throws Throwable {
        Class<?> current = clazz;
        while(current != null) {
            try {
                // getDeclaredField sees fields of any visibility but only on that exact class, so
                // the loop climbs superclasses; after Object, getSuperclass returns null and the
                // loop ends.
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }

        // Reached only when no class in the chain declares the name; the message carries both the
        // field name and the name of the starting class.
        throw new NoSuchFieldException(StringDecoder.decode("") + name + StringDecoder.decode("") + clazz.getName());
    }

    @Override
    public boolean isBiddingReady() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when no ad is loaded, when the SDK says the ad is no longer enabled, or
        // when activity is null; adCallback hears nothing in that case.
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && null != activity) {
            // showLandscape(false) requests portrait playback.
            KsVideoPlayConfig config = (new KsVideoPlayConfig.Builder()).showLandscape(false).build();
            AdLogger.logShow(slotId, StringDecoder.decode("") + adPosition);
            // The listener is installed on each show call, before showFullScreenVideoAd, so it is
            // in place when this playback starts; every handler logs first and calls adCallback
            // only when it is non-null.
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogger.logEvent(getSlotIdSafe(KsFullScreenVideoProvider.this), StringDecoder.decode(""));
                    if (getAdCallbackWrapper(KsFullScreenVideoProvider.this) != null) {
                        getAdCallbackSafe(KsFullScreenVideoProvider.this).onAdClicked();
                    }

                }

                @Override
                public void onPageDismiss() {
                    AdLogger.logEvent(getSlotId(KsFullScreenVideoProvider.this), StringDecoder.decode(""));
                    if (getAdCallbackTarget(KsFullScreenVideoProvider.this) != null) {
                        // onPageDismissed is sent before onAdClosed, so a receiver sees the
                        // dismissal before the close.
                        getAdCallbackHolder(KsFullScreenVideoProvider.this).onPageDismissed();
                        getAdCallbackRef(KsFullScreenVideoProvider.this).onAdClosed();
                    }

                }

                @Override
                public void onSkippedVideo() {
                    AdLogger.logEvent(getSlotIdRef(KsFullScreenVideoProvider.this), StringDecoder.decode(""));
                    if (getAdCallbackBackup(KsFullScreenVideoProvider.this) != null) {
                        getAdCallbackCached(KsFullScreenVideoProvider.this).onSkippedVideo();
                    }

                }

                @Override
                public void onVideoPlayEnd() {
                    AdLogger.logEvent(getSlotIdLink(KsFullScreenVideoProvider.this), StringDecoder.decode(""));
                    if (getAdCallbackLink(KsFullScreenVideoProvider.this) != null) {
                        getAdCallback(KsFullScreenVideoProvider.this).onVideoFinish();
                    }

                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Playback errors are only logged with code and extra; adCallback is not told,
                    // so this path sends no finish or close event.
                    AdLogger.logEvent(getSlotIdCopy(KsFullScreenVideoProvider.this), StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                }

                @Override
                public void onVideoPlayStart() {
                    AdLogger.logEvent(getSlotIdCached(KsFullScreenVideoProvider.this), StringDecoder.decode(""));
                    if (getAdCallbackSource(KsFullScreenVideoProvider.this) != null) {
                        // The start of playback, not the showAd call itself, is what the framework
                        // receives as onAdShowed.
                        getAdCallbackProxy(KsFullScreenVideoProvider.this).onAdShowed();
                    }

                }
            });
            fullScreenAd.showFullScreenVideoAd(activity, config);
        }
    }

    @Override
    public void requestAd() {
        // Loading is handed to the base class's runIfSdkReady rather than started directly.
        runIfSdkReady(this::loadFullScreenAd);
    }

    private void loadFullScreenAd() {
        // The scene from buildScene describes this slot to the SDK; the outcome arrives in the
        // listener below as onError or onFullScreenVideoAdLoad.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(this.buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logLoad(getSlotIdSource(KsFullScreenVideoProvider.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // Load state is reset before the error is reported, and the reported message joins
                // the SDK code and text into one string.
                resetAdState(KsFullScreenVideoProvider.this);
                reportLoadErrorCopy(KsFullScreenVideoProvider.this, code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                AdLogger.logLoad(getSlotIdHolder(KsFullScreenVideoProvider.this), StringDecoder.decode(""));
                // Only index 0 is used, so with three ads returned the other two are dropped. A
                // null list, an empty list and a null first entry all end in resetLoadState
                // followed by onLoadError.
                if (adList != null && adList.size() > 0) {
                    if (adList.get(0) != null) {
                        fullScreenAd = adList.get(0);
                        // Media extra info is saved before onAdLoaded fires.
                        saveExtras(fullScreenAd.getMediaExtraInfo());
                        if (getAdCallbackCopy(KsFullScreenVideoProvider.this) != null) {
                            getAdCallbackView(KsFullScreenVideoProvider.this).onAdLoaded();
                        }

                        // Returning here keeps the failure steps below from running after a
                        // successful load.
                        return;
                    }

                    resetAdStateCopy(KsFullScreenVideoProvider.this);
                    reportLoadError(KsFullScreenVideoProvider.this, StringDecoder.decode(""));
                    return;
                }

                resetAdStateCopy(KsFullScreenVideoProvider.this);
                reportLoadError(KsFullScreenVideoProvider.this, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public boolean isLoadSupported() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads a non-public field of the SDK ad object by name through ReflectUtils and casts it
        // to AdTemplate; any reflection failure propagates as a Throwable.
        AdTemplate mAdTemplate = (AdTemplate)ReflectUtils.reflect(this.fullScreenAd).field(StringDecoder.decode("")).get();
        // Yields the first adInfoList entry, or null when the template is null or its list is
        // empty.
        return mAdTemplate != null && mAdTemplate.adInfoList.size() > 0 ? mAdTemplate.adInfoList.get(0) : null;
    }

    /**
     * Each getAdCallback accessor below returns provider.adCallback as is, so a null check through
     * one and a call through another read the same field.
     */
    public static AdListener2 getAdCallbackHolder(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackBackup(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackLink(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackTarget(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackRef(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackCopy(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackSafe(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackView(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackCached(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackSource(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackWrapper(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallbackProxy(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    public static AdListener2 getAdCallback(KsFullScreenVideoProvider provider) {
        AdListener2 callback = provider.adCallback;
        return callback;
    }

    /**
     * Each getSlotId accessor below returns provider.slotId unchanged; the listeners use them to
     * tag every log line with this slot.
     */
    public static String getSlotIdRef(KsFullScreenVideoProvider provider) {
        String id = provider.slotId;
        return id;
    }

    public static String getSlotIdSource(KsFullScreenVideoProvider provider) {
        String id = provider.slotId;
        return id;
    }

    public static String getSlotId(KsFullScreenVideoProvider provider) {
        String id = provider.slotId;
        return id;
    }

    public static String getSlotIdLink(KsFullScreenVideoProvider provider) {
        String id = provider.slotId;
        return id;
    }

    public static String getSlotIdHolder(KsFullScreenVideoProvider provider) {
        String id = provider.slotId;
        return id;
    }

    public static String getSlotIdCopy(KsFullScreenVideoProvider provider) {
        String id = provider.slotId;
        return id;
    }

    public static String getSlotIdSafe(KsFullScreenVideoProvider provider) {
        String id = provider.slotId;
        return id;
    }

    public static String getSlotIdCached(KsFullScreenVideoProvider provider) {
        String id = provider.slotId;
        return id;
    }

    /**
     * Both reset helpers call resetLoadState on the provider; every load failure path calls one
     * before reporting the error.
     */
    public static void resetAdState(KsFullScreenVideoProvider provider) {
        provider.resetLoadState();
    }

    public static void resetAdStateCopy(KsFullScreenVideoProvider provider) {
        provider.resetLoadState();
    }

    /**
     * Both report helpers pass the message to onLoadError unchanged.
     */
    public static void reportLoadError(KsFullScreenVideoProvider provider, String message) {
        provider.onLoadError(message);
    }

    public static void reportLoadErrorCopy(KsFullScreenVideoProvider provider, String message) {
        provider.onLoadError(message);
    }

    /**
     * Replaces the stored ad without checks and returns the same ad, so a null argument makes
     * showAd do nothing until the next successful load.
     */
    public static KsFullScreenVideoAd setFullScreenAd(KsFullScreenVideoProvider provider, KsFullScreenVideoAd ad) {
        provider.fullScreenAd = ad;
        return ad;
    }

    public static KsFullScreenVideoAd getFullScreenAd(KsFullScreenVideoProvider provider) {
        return provider.fullScreenAd;
    }
}
