/*
 * Adapts a UnifiedInterstitialAD full-screen ad to the RewardVideoBidAd lifecycle used by the rest
 * of the ad code. requestAd builds the SDK listener, creates the ad for the current activity,
 * applies muted video options and starts the load. SDK callbacks then flow into the inherited
 * state and listener: price and extras on receive, failure handling on no-ad, and exposure, click,
 * close and video-end events forwarded. Bidding results return to the SDK through onBidReady and
 * onBidFailed, and showAd displays the ad once it exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class InterstitialAdAdapter extends RewardVideoBidAd {
    /**
     * Null until requestAd creates it; the showAd, bid, video-option and destroy paths check for
     * null, so calling them before a request does nothing.
     */
    private UnifiedInterstitialAD interstitialAd;

    public InterstitialAdAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item, AdListener2 adListener, AdSlotState slotState, String extra) {
        super(context, adRequest,
                item,
                adListener,
                slotState, extra);
    }

    @Override
    public boolean isLoadSupported() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // A show call before requestAd has created the ad is silently ignored, with no failure
        // callback.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    /**
     * Passes the current SDK object, which is null before requestAd, to the inherited
     * parseBidJson; getAdInfo returns this result.
     */
    public JSONObject toJson() throws Throwable {
        return parseBidJson(interstitialAd);
    }

    @Override
    public void requestAd() {
        // The SDK constructor needs an activity, so without one the request fails at once through
        // handleNoAd and notifyLoadFailed, and the toast appears only when the debug config is on.
        if (getActivity() == null) {
            String msg = StringDecoder.decodeText("");
            AdLogger.logInfo(tag, msg);
            handleNoAd();
            notifyLoadFailed(msg);
            if (AppSdk.isConfigDebug()) {
                Toast.makeText(context, StringDecoder.decodeText("") + logTag + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The callbacks read the interstitialAd field rather than a local, and that field is
        // assigned before loadFullScreenAD, so it is set by the time the SDK reports back.
        UnifiedInterstitialADListener apiAdListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                AdLogger.logInfo(null, StringDecoder.decodeText(""));
                // Price and extras are recorded before loaded is set and onAdLoaded fires, so the
                // listener already sees the bid price when told of the load.
                onPriceReceived(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setExtras(interstitialAd.getExtraInfo());
                InterstitialAdAdapter.this.loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                // The media listener is attached only after the ad is received, so video events
                // are observed from then on.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        AdLogger.logInfo(null, StringDecoder.decodeText(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AdLogger.logInfo(null, StringDecoder.decodeText(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        AdLogger.logInfo(null, StringDecoder.decodeText("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        AdLogger.logInfo(null, StringDecoder.decodeText(""));
                    }

                    @Override
                    public void onVideoPause() {
                        AdLogger.logInfo(null, StringDecoder.decodeText(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        // Of the video callbacks, only completion reaches the adapter's listener,
                        // as onVideoEnd; the others only log.
                        AdLogger.logInfo(null, StringDecoder.decodeText(""));
                        if (null != listener)
                            listener.onVideoEnd();
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // The error details are added to the log only when adError is not null.
                        AdLogger.logInfo(null, StringDecoder.decodeText("") + (null != adError ? StringDecoder.decodeText("") + adError.getErrorMsg() + StringDecoder.decodeText("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        AdLogger.logInfo(null, StringDecoder.decodeText(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        AdLogger.logInfo(null, StringDecoder.decodeText(""));
                    }
                });
            }

			@Override
			public void onRenderSuccess() {
				
			}

			@Override
			public void onRenderFail() {
				
			}

            @Override
            public void onNoAD(AdError adError) {
                reportLoss("", 0, 3);
                AdLogger.logInfo(null, StringDecoder.decodeText("") + adError.getErrorMsg());
                handleNoAd();
                // The failure message passed on joins the SDK error code and error message.
                notifyLoadFailed(adError.getErrorCode() + StringDecoder.decodeText("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                AdLogger.logInfo(null, StringDecoder.decodeText(""));
            }

            @Override
            public void onADExposure() {
                AdLogger.logInfo(null, StringDecoder.decodeText(""));
                if (null != listener) {
                    listener.onAdExposed();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.logInfo(null, StringDecoder.decodeText(""));
                if (null != listener) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
                
            }

            @Override
            public void onADClosed() {
                AdLogger.logInfo(null, StringDecoder.decodeText(""));
                if (null != listener) {
                    // prepareClose is always called before onAdClosed on the same listener.
                    listener.prepareClose();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onVideoCached() {
                
                AdLogger.logInfo(null, StringDecoder.decodeText(""));
                
            }
        };
        Activity activity = getActivity();
        // An empty or null bidTemplate selects the plain constructor; otherwise the five-argument
        // form passes null and the template.
        if (TextUtils.isEmpty(bidTemplate)) {
            interstitialAd = new UnifiedInterstitialAD(activity, adId, apiAdListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, adId, apiAdListener, null, bidTemplate);
        }
        // Video options are applied before loadFullScreenAD so the load starts with the muted
        // settings.
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public void onBidFailed(String winNurl, int curPrice) {
        if (interstitialAd != null) {
            AdLogger.logWarn(tag, StringDecoder.decodeText("") + getSlotState().getContainer() + StringDecoder.decodeText("") + adId + StringDecoder.decodeText("") + winNurl + StringDecoder.decodeText("") + curPrice);
            // The SDK receives the competing price, the constant reason argument 1 and the winning
            // URL; nothing is sent if no ad was created.
            interstitialAd.sendLossNotification(curPrice, 1, winNurl);
        }
    }

        public boolean supportsBidding() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return toJson();
    }

    @Override
    public void onBidReady() {
        if (interstitialAd != null) {
            // The muted options are set again on the same ad object before the win price from
            // getWinPriceFen is reported to the SDK.
            applyVideoOption();
            interstitialAd.sendWinNotification(getWinPriceFen());
        }
    }

    /**
     * Builds a new VideoOption on each call with both autoplay and the detail page muted; it does
     * nothing before the ad exists.
     */
    private void applyVideoOption() {
        if (interstitialAd != null) {
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true) 
                    .setDetailPageMuted(true) 
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    @Override
    public void destroy() {
        // Inherited cleanup runs first, then the SDK ad is destroyed if one was created.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
