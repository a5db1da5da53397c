/*
 * Requests a Baidu feed ad for the configured position, sizing the request to the slot container's
 * current width. On success it keeps the first response, reports its price for bidding and wraps
 * it as either a video-style NativeAdWrapper or an ImageAd. A failure callback, a no-ad callback
 * and an empty result all set an error message and then call notifyLoadFailed. showAd relies on a
 * finished load for adContent: it binds the activity to video wrappers, swaps in a listener and
 * renders into the container.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度信息流广告加载器
 */
public class BaiduFeedLoader extends BiddingAdLoader {

    private BaiduNativeManager baiduManager;

    /**
     * Set only in onNativeLoad to the first returned response, so it stays null until a load
     * returns at least one ad.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem sourceConfig, AdListener2 adListener, AdSlotState adSlot, String appSid) {
        super(context, request, sourceConfig, adListener, adSlot, appSid);
        // The manager is built once per loader for the positionId prepared by the base constructor
        // and is reused by every loadAd call.
        baiduManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public Object getAdObject() {
        return nativeResponse;
    }

    @Override
    public boolean isSupportBidding() {
        return super.isSupportBidding();
    }

    @Override
    public void showAd(Activity activity) {
        // NativeAdWrapper 需要先绑定 Activity
        if (adContent != null) {
            // Only the video-style wrapper needs the activity; an ImageAd is used as it is.
            if (adContent instanceof NativeAdWrapper) {
                ((NativeAdWrapper) adContent).bindActivity(activity);
            }
            // Replaces the content's listener with one wrapping adListener; runExposure only
            // defers to the base behaviour.
            adContent.setAdListener(new AdListener(adListener, null) {

                @Override
                public void runExposure() {
                    super.runExposure();
                }
            });
        }

        // Called whether or not adContent exists, so a show before a successful load still reaches
        // the container rendering.
        renderInContainer();
    }

    @Override
    public Object loadAdObject() throws Throwable {
        return ReflectUtils.reflect(nativeResponse).field(EncodedStrings.decode("")).get();
    }

    @Override
    public void loadAd() {
        RequestParameters.Builder builder = buildRequestParameters();
        // Width stays 0 when the slot or container is missing or not yet laid out, and then no
        // width is sent; a 720-pixel-wide container gives setWidth(720).
        int adWidth = 0;
        AdSlotState adSlot = this.slotState;
        if (adSlot != null) {
            ViewGroup container = adSlot.getContainer();
            if (container != null) {
                adWidth = container.getWidth();
            }
        }
        if (adWidth > 0) {
            builder.setWidth(adWidth);
        }
        // The app id comes from the global SDK config at request time, not from the appSid passed
        // to the constructor.
        baiduManager.setAppSid(AppSdk.getSdkConfig().getAppSid());
        baiduManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeFail(int errorCode, String message, NativeResponse nativeResponse) {
                String info = errorCode + EncodedStrings.decode("") + message;
                AdLogger.logError(logTag, EncodedStrings.decode("") + info);
                // 更新消息
                setErrorMessage(info);
                // onNoAd below handles its case the same way, so both end in one failure path.
                notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                AdLogger.logInfo(logTag, EncodedStrings.decode(""));
                if (nativeResponses == null || nativeResponses.size() == 0) {
                    // 更新状态
                    setErrorMessage(EncodedStrings.decode(""));
                    notifyLoadFailed();
                    return;
                }
                // Only the first response is kept; its price and level are reported before the
                // content object is chosen.
                nativeResponse = nativeResponses.get(0);
                reportBidResult(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                // 样式 37 按视频广告处理
                if (nativeResponse.getStyleType() == 37) {
                    AdLogger.logInfo(logTag, EncodedStrings.decode(""));
                    adContent = new NativeAdWrapper(context, nativeResponse, adListener);
                    // 预加载视频
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    AdLogger.logInfo(logTag, EncodedStrings.decode(""));
                    adContent = new ImageAd(nativeResponse, adListener);
                }
                // A null listener means a successful load is not announced.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logInfo(logTag, EncodedStrings.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logInfo(logTag, EncodedStrings.decode(""));
            }

            @Override
            public void onLpClosed() {
                AdLogger.logInfo(logTag, EncodedStrings.decode(""));
            }

            @Override
            public void onNoAd(int errorCode, String message, NativeResponse nativeResponse) {
                String info = errorCode + EncodedStrings.decode("") + message;
                AdLogger.logError(logTag, EncodedStrings.decode("") + info);
                // 更新状态
                setErrorMessage(info);
                notifyLoadFailed();
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
