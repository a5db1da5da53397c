/*
 * Wraps the reward video ad from the com.baidu.mobads SDK as a BiddingAdLoader, so the shared ad
 * flow can load, bid on, show and cache it. loadAd builds the SDK object with a listener that
 * turns SDK callbacks into calls on the AdListener2 and into the base class's failure path. It
 * then sets app, user and request settings and starts the load. showAd, getAdObject and
 * loadAdObject all work on the object loadAd stores, so loadAd must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdAdapter extends BiddingAdLoader {

    /**
     * Set only in loadAd; each call to loadAd replaces the previous instance.
     */
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdAdapter(Context activity, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                                AdListener2 adListener, AdSlotState adSlotState, String posId) {
        super(activity, adRequest, positionConfigItem, adListener, adSlotState, posId);
    }

    @Override
    public Object getAdObject() {
        return rewardVideoAd;
    }

    @Override
    public void showAd(Activity activity) {
        // Throws NullPointerException if loadAd has not yet run, since the field is still null.
        rewardVideoAd.show();
    }

    @Override
    public Object loadAdObject() throws Throwable {
        // Reads the SDK's internal ad object through two reflected fields
        Object innerAd = ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get();
        Object adObject = ReflectUtils.reflect(innerAd).field(StringDecoder.decode("")).get();
        return adObject;
    }

    @Override
    public void loadAd() {
        rewardVideoAd = new RewardVideoAd(context, posId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.info(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.error(TAG, StringDecoder.decode(""));
                // A video download failure takes the same failure path as onAdFailed, but with a
                // fixed message instead of a reason from the SDK.
                setErrorMessage(StringDecoder.decode(""));
                notifyLoadFailed();
            }

            @Override
            public void playCompletion() {
                AdLogger.info(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdShow() {
                AdLogger.info(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdClick() {
                AdLogger.info(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float progress) {
                AdLogger.info(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    // prepareClose runs before onAdClosed, so the listener always sees the two
                    // calls in that order on a close.
                    adListener.prepareClose();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdLoaded() {
                AdLogger.info(TAG, StringDecoder.decode(""));
                // The bid result is reported before the listener hears of the load, using the
                // price and level the SDK gives for this load.
                reportBidResult(rewardVideoAd.getPECPM(), rewardVideoAd.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                AdLogger.error(TAG, StringDecoder.decode("") + reason);
                setErrorMessage(reason);
                notifyLoadFailed();
            }

            @Override
            public void onRewardVerify(boolean success) {
                AdLogger.info(TAG, StringDecoder.decode("") + success);
                if (adListener != null) {
                    if (success) {
                        AdLogger.info(TAG, StringDecoder.decode(""));
                        adListener.onRewardVerify();
                    } else {
                        ((AdBidConfig) adListener).onRewardFailed(new AdError2(-500, StringDecoder.decode("")));
                    }
                }
            }

            @Override
            public void onAdSkip(float progress) {
                AdLogger.info(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        }, false);
        rewardVideoAd.setAppSid(AppSdk.getSdkConfig().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(getExtraInfo(true));
        // Request parameters and extra info come from base class helpers, so every ad source built
        // on them shares the same settings.
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        // The outcome arrives through the listener callbacks above, not as a return value of this
        // method.
        rewardVideoAd.load();
    }

    @Override
    public boolean isSupportBidding() {
        // Adds nothing to the inherited bidding check.
        return super.isSupportBidding();
    }

    @Override
    public boolean isCacheable() {
        // Always true, so a loaded instance may be kept and shown later.
        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }
}
