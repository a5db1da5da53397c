/*
 * Wraps a com.qq.e unified interstitial ad as a bidding-capable ad slot that plays full-screen
 * video. requestAd builds the SDK ad around an anonymous listener, applies sound options and
 * starts the load. SDK callbacks record the price and extras, set the loaded flag and forward
 * load, exposure, click, completion and close events to adListener. After loading, callers can
 * show the ad, report the bid outcome through onBidFailed or onBidReady, and release it with
 * destroy. All of these share the interstitialAd field, which stays null until requestAd runs, so
 * they quietly do nothing before then.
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
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class InterstitialVideoAd extends RewardVideoBidAd{

    /**
     * Replaced with a new SDK instance on every requestAd call; the listener callbacks and the
     * show, bid and destroy methods all act on whichever instance is current.
     */
    private UnifiedInterstitialAD interstitialAd;

    public InterstitialVideoAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosItem,
                               AdListener2 adListener, AdSlotState slotState, String bidTemplate) {
        super(context, adRequest, adPosItem, adListener, slotState, bidTemplate);
    }

    /**
     * Must run after the ad is constructed and before loadFullScreenAD, or the options miss the
     * load; for example soundMode 2 gives mute false for both autoplay and the detail page.
     */
    private void applyVideoOption() {
        // 0: keep the SDK default, 1: muted, other: with sound
        if (interstitialAd != null && soundMode != 0) {
            boolean mute = soundMode == 1;
            //自动播放
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(mute)
                    .setDetailPageMuted(mute)
                    .build();
            //播放时设置视频
            interstitialAd.setVideoOption(videoOption);
        }
    }


        /**
         * Always reports preload support, with no dependence on load state.
         */
        public boolean supportsPreload(){return true;}

    @Override
    public void showAd(Activity activity) {
        // Does not check the loaded flag; showing before onADReceive is left to the SDK to handle.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }


    /**
     * Passes the current SDK instance to the inherited bid parser; it is null if requestAd has not
     * yet created one.
     */
    public JSONObject getExtraInfo2() throws Throwable {
        return parseBidJson(interstitialAd);
    }

    @Override
    public void requestAd() {
        // The SDK constructor needs an Activity, so without one the request fails at once: it is
        // marked no-ad, an error is reported, a toast appears only in debug config, and no ad
        // object is created.
        if (getActivity() == null) {
            String errorMsg = StringDecoder.decode("");
            AdLogger.log(tag, errorMsg);
            handleNoAd();
            reportError(errorMsg);
            if (AppSdk.isConfigDebug())
                Toast.makeText(context, StringDecoder.decode("") + logTag + " " + errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }

        // The listener reads the interstitialAd field rather than a captured value; the field is
        // assigned below before loading starts, so it is set by the time callbacks arrive.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdLogger.log(null, StringDecoder.decode(""));

                //初始化竞价相关参数
                //设置ECPM
                int ecpm = interstitialAd.getECPM();
                String  ecpmLevel = interstitialAd.getECPMLevel();
                // The price and extras are recorded before loaded is set and onAdLoaded fires, so
                // a listener reacting to the load already sees the bid values.
                onPriceReceived(ecpm, ecpmLevel);
                //设置其他参数信息
                setExtras(interstitialAd.getExtraInfo());

                //广告数据返回成功
                loaded = true;

                //广告数据回调
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // 设置播放回调
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        AdLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AdLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        AdLogger.log(null, StringDecoder.decode("") + l + "");
                    }

                    @Override
                    public void onVideoStart() {
                        AdLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        AdLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.log(null, StringDecoder.decode(""));

                        //广告观看完毕回调
                        if (adListener != null) {
                            adListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        String error = StringDecoder.decode("");
                        if (adError != null) {
                            // The SDK message and code are appended only when an error object is
                            // supplied.
                            error += StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode();
                        }
                        AdLogger.log(null, error);
                    }

                    @Override
                    public void onVideoPageOpen() {
                        AdLogger.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        AdLogger.log(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onADOpened() {
                AdLogger.log(null, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure() {
                AdLogger.log(null, StringDecoder.decode(""));

                //广告展示回调
                if (adListener != null) {
                    adListener.onAdExposure();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.log(null, StringDecoder.decode(""));

                //广告点击回调
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                AdLogger.log(null, StringDecoder.decode(""));

                //广告关闭回调
                if (adListener != null) {
                    // prepareClose is always called just before onAdClosed, in that order.
                    adListener.prepareClose();
                    adListener.onAdClosed();
                }
            }


            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                // A failed load is also recorded as a bid loss with an empty reason and zero price
                // before the no-ad handling.
                reportLoss("", 0, 3);

                String errorMsg = StringDecoder.decode("") + adError.getErrorMsg();
                AdLogger.log(null, errorMsg);
                handleNoAd();
                // The reported text starts with the SDK error code, followed by its message.
                reportError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onVideoCached() {
                AdLogger.log(null, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        Activity activity = getActivity();
        // A null or empty bidTemplate selects the plain constructor; otherwise the bidding
        // constructor receives the template with a null extra argument.
        if (TextUtils.isEmpty(bidTemplate) ) {
            interstitialAd = new UnifiedInterstitialAD(activity, adId, listener);
        }else {
            interstitialAd = new UnifiedInterstitialAD(activity, adId, listener,null,bidTemplate);
        }
        //设置视频播放选项
        applyVideoOption();
        //加载广告
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Reports the same source type used for reward video ads.
        return AdSourceType.REWARD_VIDEO;
    }


        /**
         * Always true, so this slot takes part in bidding.
         */
        public boolean supportsBidding() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Bid info is the parsed JSON from getExtraInfo2.
        return getExtraInfo2();
    }

    @Override
    public void onBidFailed(String reason, int winPrice) {
        if (interstitialAd != null) {
            //竞价失败通知SDK
            AdLogger.warn(tag, StringDecoder.decode("") + getPlatformName() + StringDecoder.decode("") + adId + StringDecoder.decode("") + reason + StringDecoder.decode("") + winPrice);
            // The SDK is told the winning price, a fixed reason code of 1 and the reason text;
            // nothing is sent if no ad was created.
            interstitialAd.sendLossNotification(winPrice, 1, reason);
        }
    }

    @Override
    public void onBidReady() {
        if (interstitialAd != null) {
            //竞价成功通知SDK
            interstitialAd.sendWinNotification(getWinPriceFen());
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK instance is released.
        super.destroy();
        if (interstitialAd != null) {
            //广告销毁
            interstitialAd.destroy();
        }
    }
}
