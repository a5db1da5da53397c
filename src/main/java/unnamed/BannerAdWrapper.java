/*
 * Wraps one banner from the com.qq.e ad library for the bidding flow of its base class. requestAd
 * builds a UnifiedBannerView with a listener and starts loading. A received ad reports its price
 * and extras and then tells the listener it loaded, while a failed load marks the slot as having
 * no ad. The base class's bidding flow then calls onBidReady or onBidFailed, showAd puts the view
 * into the slot's container, and release destroys it. All of these depend on the bannerView field
 * that requestAd sets, so they do nothing until requestAd has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BannerAdWrapper extends RewardVideoBidAd {

    private UnifiedBannerView bannerView;
    private final AtomicInteger exposureCount = new AtomicInteger(0);
    private final AtomicInteger receiveCount = new AtomicInteger(0);
    private boolean fallbackUsed;

    public BannerAdWrapper(Context context, AdRequest mAdRequest, PositionConfigBean.PositionConfigItem mPositionConfigItem, AdListener2 listener, AdSlotState slotState, String tagId) {
        super(context, mAdRequest, mPositionConfigItem, listener, slotState, tagId);
    }

        /**
         * Returns true in every case, so this ad is always offered for bidding.
         */
        public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // The parent check stops a second showAd from adding the same view again, which Android
        // rejects because a View can have only one parent.
        if (bannerView != null && slotState != null && slotState.getContainer() != null) {
            if (bannerView.getParent() == null) {
                slotState.getContainer().addView(bannerView);
                // Passes release as the callback, tying the banner's cleanup to the container
                // through ViewAttachHelper.
                ViewAttachHelper.attach(slotState.getContainer(), bannerView, this::release);
            }
        }
    }

    @Override
    public void requestAd() {
        // The banner needs an Activity, so without one the request fails at once: the slot is
        // marked as having no ad, the failure is reported, and a toast appears only under the
        // debug config.
        if (getActivity() == null) {
            String errorMsg = StringDecoder.decode("");
            AdLogger.log(tag, errorMsg);
            handleNoAd();
            notifyLoadFailed(errorMsg);
            if (AppSdk.isConfigDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + logTag + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedBannerADListener adListener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // Counts receive callbacks so that every one after the first is only logged.
                int count = exposureCount.incrementAndGet();
                AdLogger.log(tag, StringDecoder.decode("") + count + StringDecoder.decode("") + bannerView.getECPM() + StringDecoder.decode("") + bannerView.getECPMLevel());
                // only the first callback is handled
                if (count > 1) return;

                // Price and extras are stored before onAdLoaded, so the listener can already read
                // them when it is told the ad has loaded.
                onPriceReceived(bannerView.getECPM(), bannerView.getECPMLevel());
                setExtras(bannerView.getExtraInfo());
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                // Counts exposure callbacks separately from receive callbacks.
                int count = receiveCount.incrementAndGet();
                AdLogger.log(tag, StringDecoder.decode("") + count);

                // only the first callback is handled
                if (count > 1) return;
                if (listener != null) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onADClosed() {
                AdLogger.log(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }

            }

            @Override
            public void onADClicked() {
                AdLogger.log(tag, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError error) {
                AdLogger.log(tag, StringDecoder.decode("") + error.getErrorCode());
                // The flag lets only the first onNoAD report a loss (price 0, reason 3), mark no
                // ad and notify the failure.
                if (!fallbackUsed) {
                    reportLoss("", 0, 3);
                    handleNoAd();
                    notifyLoadFailed(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                    fallbackUsed = true;
                }
            }
        };

        Activity activity = getActivity();
        // A null or empty bidTemplate selects the plain constructor; otherwise the template is
        // passed, with null as the fourth argument.
        if (TextUtils.isEmpty(bidTemplate)) {
            bannerView = new UnifiedBannerView(activity, adId, adListener);
        } else {
            bannerView = new UnifiedBannerView(activity, adId, adListener, null, bidTemplate);
        }

        if (AppSdk.getSdkConfig() != null) {
            int refreshRate = AppSdk.getSdkConfig().getRefreshInterval();
            AdLogger.log(tag, StringDecoder.decode("") + refreshRate);
            // Negative intervals are clamped, so -5 becomes 0, and a missing config also gives 0.
            bannerView.setRefresh(Math.max(refreshRate, 0));
        } else {
            bannerView.setRefresh(0);
        }

        bannerView.loadAD();
    }

    @Override
    public void onBidFailed(String ad_id, int winPrice) {
        if (bannerView != null) {
            AdLogger.logInfo(tag, StringDecoder.decode("") + getSlotState().getContainer() + StringDecoder.decode("") + adId + StringDecoder.decode("") + ad_id + StringDecoder.decode("") + winPrice);
            // Sends the winning price, reason 1 and the winner's ad_id.
            bannerView.sendLossNotification(winPrice, 1, ad_id);
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Any reflection failure propagates out as a Throwable.
        return getAdInfoJson();
    }

    @Override
    public void onBidReady() {
        if (bannerView != null) {
            // Reports the win with the price from getWinPriceFen.
            bannerView.sendWinNotification(getWinPriceFen());
        }
    }

    @Override
    public void release() {
        super.release();
        AdLogger.log(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    // Reads the ad's JSON info by reflecting through the banner view's internal fields
    public JSONObject getAdInfoJson() throws Throwable {

        // Follows four private fields, taking only the first element of the view array; a null at
        // any level returns null, and a missing field makes ReflectUtils throw.
        ReflectUtils viewsField = ReflectUtils.reflect(bannerView).field(StringDecoder.decode(""));
        View[] views = viewsField.get();
        if (views == null || views.length == 0) return null;
        View viewWrapper = views[0];
        if (viewWrapper == null) return null;

        ReflectUtils innerField = ReflectUtils.reflect(viewWrapper).field(StringDecoder.decode(""));
        Object inner = innerField.get();
        if (inner ==null) return null;

        ReflectUtils nestedField = ReflectUtils.reflect(inner).field(StringDecoder.decode(""));
        Object nested = nestedField.get();
        if (nested ==null) return null;

        ReflectUtils jsonField = ReflectUtils.reflect(nested).field(StringDecoder.decode(""));
        JSONObject json = jsonField.get();
        return json;

    }
}
