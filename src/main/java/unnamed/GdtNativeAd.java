/*
 * Loads one unified native ad from the Tencent GDT SDK and takes part in bidding with it.
 * requestAd registers a listener and starts the load. When an ad arrives, the listener stores it,
 * reports its price and extras to the base class, and builds a NativeAdResult for display. Later
 * calls all work on the stored ad: bid win and loss notices, showing, bid info, destroy and
 * resume.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇原生广告实现，支持竞价模式
 */
public class GdtNativeAd extends RewardVideoBidAd {

    /** 原生广告实例 */
    private NativeUnifiedADData nativeAd;

    /** 取到的广告交给展示方的结果 */
    private NativeAdResult nativeResult;

    public GdtNativeAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                       AdListener2 listener, AdSlotState adSlotState, String adId) {
        super(context, adRequest, positionConfig, listener, adSlotState, adId);
    }

    @Override
    public void requestAd() {
        // The SDK calls these methods after loadData runs. They fill nativeAd and nativeResult,
        // which the other methods read later.
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                // An empty or null list only resets the load state. notifyLoadFailed is not called
                // on this path, unlike in onNoAD.
                if (adList == null || adList.isEmpty()) {
                    resetLoadState();
                    return;
                }
                // Only the first item is used, which matches the single ad asked for in
                // loadData(1).
                nativeAd = adList.get(0);
                // The price and extras go to the base class before loaded is set, so they are in
                // place before the ad counts as loaded.
                onPriceReceived(nativeAd.getECPM(), nativeAd.getECPMLevel());
                setExtras(nativeAd.getExtraInfo());
                VideoOption videoOption = null;
                // 配置视频广告属性
                if (soundMode != 0) {
                    // If soundMode is 0, videoOption stays null and the SDK uses its own defaults.
                    // If it is 1, autoplay and the detail page are both muted. Any other value,
                    // such as 2, unmutes both.
                    boolean isMuted = soundMode == 1;
                    videoOption = new VideoOption.Builder()
                            .setAutoPlayMuted(isMuted)
                            .setDetailPageMuted(isMuted)
                            .build();
                }
                nativeResult = new NativeAdResult(nativeAd, videoOption, bidSlot,
                        slotId, adId, adCallback);
                // The flag is set before the callback fires, so the callback already sees the ad
                // as loaded.
                loaded = true;
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportLoss("", 0, 3);
                AdLogger.logError(logTag,
                        StringDecoder.decode("") + adError.getErrorCode()
                        + StringDecoder.decode("") + adError.getErrorMsg());
                resetLoadState();
                notifyLoadFailed(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };

        // The bidTemplate constructor is used only when the template is non-empty.
        NativeUnifiedAD nativeUnifiedAD = TextUtils.isEmpty(bidTemplate) ?
                new NativeUnifiedAD(context, adId, listener) :
                new NativeUnifiedAD(context, adId, listener, bidTemplate);

        nativeUnifiedAD.loadData(1);
    }

    @Override
    public void onBidFailed(String bidSlot, int lossReason) {
        // With no loaded ad, the loss is only skipped; nothing is logged or sent.
        if (nativeAd != null) {
            AdLogger.logInfo(logTag, StringDecoder.decode("") + slotId
                    + StringDecoder.decode("") + adId
                    + StringDecoder.decode("") + bidSlot
                    + StringDecoder.decode("") + lossReason);

            // 上报竞价失败
            nativeAd.sendLossNotification(lossReason, 1, bidSlot);
        }
    }

    @Override
    public void onBidReady() {
        if (nativeAd != null) {
            // The win notice sends the price from getWinPriceFen in the base class.
            nativeAd.sendWinNotification(getWinPriceFen());
        }
    }

        public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public boolean hasCachedActivity() {
        return true;
    }

    /**
     * 显示广告
     * @param activity Activity 上下文
     */
    @Override
    public void showAd(Activity activity) {
        // Without a result no listener is bound, but performShow still runs.
        if (nativeResult != null) {
            nativeResult.bindListener(new AdListener(adCallback, null) {
                @Override
                public void onCallBack2() {
                    super.onCallBack2();
                }
            });
        }

        performShow();

    }


    @Override
    public Object getAdInfo() throws Throwable {
        return buildBidResponse();
    }

    public JSONObject buildBidResponse() throws Throwable {
        // Reads the ad stored by onADLoaded.
        return parseBidJson(nativeAd);
    }

    @Override
    public void destroy() {
        // The base class cleans up first, then the SDK ad is destroyed.
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }
}
