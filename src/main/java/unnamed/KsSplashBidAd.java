/*
 * Wraps a KsAdSDK splash-screen ad as a bidding ad slot. loadAd hands loadSplashAd to
 * runIfSdkReady, and the load callback either reports failure through handleLoadFailed and
 * notifyLoadFailed or keeps the ad in splashAd, saves its media extras and tells the listener it
 * loaded. showAd renders only when splashAd is set and the slot callback supplies a container; it
 * adds the SDK's view and passes clicks, show start, skip and show end on to the listener.
 * getAdInfo reads the stored ad, so it depends on a load having succeeded first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class KsSplashBidAd extends KsBidRewardAd{

    /**
     * Set only by a successful load callback, so it stays null after failures; while it is null,
     * showAd renders nothing.
     */
    private KsSplashScreenAd splashAd;

    /**
     * Passes every argument to the superclass unchanged and adds no setup of its own.
     */
    public KsSplashBidAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener2 listener, AdSlotState adCallback, String slotInfo) {
        super(context, adRequest, positionConfig, listener, adCallback, slotInfo);
    }

    /**
     * Only sends the request and returns. The outcome arrives later through the listener methods
     * below, so callers must not expect splashAd to be set when this returns.
     */
    private void loadSplashAd(){


        long currentTimeMillis = System.currentTimeMillis();
        // The request is built from the inherited buildScene(), so slot-specific settings come
        // from the superclass.
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildScene().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String s) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logError(tag, StringTable.decode("")+code+StringTable.decode("")+s);
                // Runs the internal failure handling before the outward notification, and does so
                // with the same two calls used for a null ad in onSplashScreenAdLoad.
                handleLoadFailed();
                notifyLoadFailed(code + StringTable.decode("") + s);
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onRequestResult(int i) {
                long currentTimeMillis = System.currentTimeMillis();
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringTable.decode("")+ksSplashScreenAd);
                // The parameter is @Nullable, so a null ad counts as a load failure. In that case
                // splashAd keeps whatever value it had before.
                if(ksSplashScreenAd == null){
                    handleLoadFailed();
                    notifyLoadFailed(StringTable.decode(""));
                    long cost = System.currentTimeMillis() - currentTimeMillis;
                    if (cost > 1775032543431L) {
                        System.out.println(cost + "");
                    }
                    return;
                }

                // Stored before the extras are saved and before onAdLoaded fires, so a listener
                // that calls showAd from onAdLoaded already finds the ad.
                splashAd = ksSplashScreenAd;

                saveExtras(splashAd.getMediaExtraInfo());

                if (listener != null) {
                    listener.onAdLoaded();
                }
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }
        });
        long cost = System.currentTimeMillis() - currentTimeMillis;
        if (cost > 1775032543432L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Expects splashAd to be non-null; showAd checks this before calling. Both onAdShowEnd and
     * onSkippedAd map to onAdClosed, so the listener sees a single close event whichever way the
     * ad ends. onAdShowError only logs, and the listener is not told about the error.
     */
    private void renderSplashAd(Activity activity, ViewGroup container){

        long currentTimeMillis = System.currentTimeMillis();
        View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringTable.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onAdShowEnd() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringTable.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringTable.decode("")+code+StringTable.decode("")+extra);
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onAdShowStart() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringTable.decode(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                long currentTimeMillis = System.currentTimeMillis();
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                long currentTimeMillis = System.currentTimeMillis();
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                long currentTimeMillis = System.currentTimeMillis();
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onSkippedAd() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringTable.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
                long cost = System.currentTimeMillis() - currentTimeMillis;
                if (cost > 1775032543431L) {
                    System.out.println(cost + "");
                }
            }
        });
        // When the SDK returns no view, nothing is added to the container and no listener event is
        // raised from here.
        if (view != null) {
            container.addView(view);
        }
        long cost = System.currentTimeMillis() - currentTimeMillis;
        if (cost > 1775032543432L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns true every time, whether or not splashAd has been loaded.
     */
    @Override
    public boolean isBiddingReady() {
        long currentTimeMillis = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - currentTimeMillis;
        if (cost > 1775032543432L) {
            System.out.println(cost + "");
        }
        return true;
    }

    /**
     * Does nothing when the ad, the callback or its container is missing, and it reports no
     * failure to the listener in that case.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if(splashAd != null && callback != null && callback.getAdContainer() != null){
            AdLogger.logDebug(tag, StringTable.decode("")+slotInfo);
            renderSplashAd(activity, callback.getAdContainer());
        }
        long cost = System.currentTimeMillis() - currentTimeMillis;
        if (cost > 1775032543432L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The load goes through runIfSdkReady instead of calling loadSplashAd directly, so it runs on
     * that helper's terms.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        runIfSdkReady(() -> {
            loadSplashAd();
        });
        long cost = System.currentTimeMillis() - currentTimeMillis;
        if (cost > 1775032543432L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns null when the template is null or its list is empty; otherwise it returns the first
     * entry. For example, with two AdInfo items in adInfoList, the one at index 0 is returned.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads the SDK's internal ad template by reflection and returns its first AdInfo.
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(splashAd)
                .field(StringTable.decode("")).get();
        AdInfo adInfo = null;
        // Checking the size first keeps get(0) from running on an empty list.
        if(adTemplate != null && adTemplate.adInfoList.size() > 0){
            adInfo = adTemplate.adInfoList.get(0);
        }
        long cost = System.currentTimeMillis() - currentTimeMillis;
        if (cost > 1775032543432L) {
            System.out.println(cost + "");
        }
        return adInfo;
    }
}
