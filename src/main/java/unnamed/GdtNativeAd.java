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

    public GdtNativeAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                       AdListener2 callback, AdSlotState adSlotState, String placementId) {
        super(context, adRequest, positionConfig, callback, adSlotState, placementId);
    }

    @Override
    public void loadAd2() {
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                if (adList == null || adList.isEmpty()) {
                    resetLoadState();
                    return;
                }
                nativeAd = adList.get(0);
                onPriceReceived(nativeAd.getECPM(), nativeAd.getECPMLevel());
                setExtraInfo(nativeAd.getExtraInfo());
                VideoOption videoOption = null;
                // 配置视频广告属性
                if (videoType != 0) {
                    boolean isMuted = videoType == 1;
                    videoOption = new VideoOption.Builder()
                            .setAutoPlayMuted(isMuted)
                            .setDetailPageMuted(isMuted)
                            .build();
                }
                adListener = new NativeAdResult(nativeAd, videoOption, requestId,
                        getSlotState().getSlotId(), placementId, callback);
                loaded = true;
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportLoss("", 0, 3);
                AdLogger.logError(logTag,
                        StringDecoder.decode("") + adError.getErrorCode()
                        + StringDecoder.decode("") + adError.getErrorMsg());
                resetLoadState();
                onLoadFailed(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };

        NativeUnifiedAD nativeUnifiedAD = TextUtils.isEmpty(appId) ?
                new NativeUnifiedAD(context, placementId, listener) :
                new NativeUnifiedAD(context, placementId, listener, appId);

        nativeUnifiedAD.loadData(1);
    }

    @Override
    public void onBidFailed(String requestId, int lossReason) {
        if (nativeAd != null) {
            AdLogger.logInfo(logTag, StringDecoder.decode("") + getSlotState().getSlotId()
                    + StringDecoder.decode("") + placementId
                    + StringDecoder.decode("") + requestId
                    + StringDecoder.decode("") + lossReason);

            // 上报竞价失败
            nativeAd.sendLossNotification(lossReason, 1, requestId);
        }
    }

    @Override
    public void onBidReady() {
        if (nativeAd != null) {
            nativeAd.sendWinNotification(winPrice);
        }
    }

    @Override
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
        if (adListener != null) {
            adListener.bindListener(new AdListener(callback, null) {
                @Override
                public void onCallBack2() {
                    super.onCallBack2();
                }
            });
        }

        showAdInternal(activity);

    }


    @Override
    public Object getBidResponse() throws Throwable {
        return buildBidResponse();
    }

    public JSONObject buildBidResponse() throws Throwable {
        return parseBidJson(nativeAd);
    }

    @Override
    public void destroy() {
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
