/*
 * Wraps the Baidu express interstitial SDK as a bidding loader. loadAd creates the SDK ad for
 * positionId, attaches a listener and starts the request. The SDK callbacks then log by slotId,
 * report the price and forward loaded, click, exposure and close events to the inherited
 * adListener. Load errors call setError and then the no-argument notifyLoadFailed, while show and
 * exposure failures use the two-argument notifyLoadFailed with code -100. The static accessors let
 * the anonymous listener reach the loader's fields and methods through the enclosing instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduInterstitialAd extends BiddingAdLoader {

    /**
     * Null until loadAd runs and replaced on every loadAd call; showAd, getAdObject and
     * loadAdObject all read the most recent instance.
     */
    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialAd(Context context,
                               AdRequest adRequest,
                               PositionConfigBean.PositionConfigItem itemConf,
                               AdListener2 adListener,
                               AdSlotState adSlotState,
                               String adRequestKey) {
        super(context, adRequest, itemConf, adListener, adSlotState, adRequestKey);
    }

    /**
     * Each static helper returns one field or forwards one call for the given loader. Several
     * return the same slotId or adListener field under different names, so a ForCheck getter and
     * the getter used right after it always see the same listener.
     */
    public static String getSlotIdOnExposed(BaiduInterstitialAd loader) {
        return loader.slotId;
    }

    public static String getSlotIdOnAdFailed(BaiduInterstitialAd loader) {
        return loader.slotId;
    }

    public static String getSlotIdOnCacheFailed(BaiduInterstitialAd loader) {
        return loader.slotId;
    }

    public static String getSlotIdOnNoAd(BaiduInterstitialAd loader) {
        return loader.slotId;
    }

    public static ExpressInterstitialAd getInterstitialAd(BaiduInterstitialAd loader) {
        return loader.interstitialAd;
    }

    public static AdListener2 getClickListenerForCheck(BaiduInterstitialAd loader) {
        return loader.adListener;
    }

    public static AdListener2 getCacheSuccessListenerForCheck(BaiduInterstitialAd loader) {
        return loader.adListener;
    }

    public static AdListener2 getExposureListenerForCheck(BaiduInterstitialAd loader) {
        return loader.adListener;
    }

    public static String getSlotIdOnClick(BaiduInterstitialAd loader) {
        return loader.slotId;
    }

    public static AdListener2 getCloseListenerForCheck(BaiduInterstitialAd loader) {
        return loader.adListener;
    }

    public static String getSlotIdOnCacheSuccess(BaiduInterstitialAd loader) {
        return loader.slotId;
    }

    public static AdListener2 getCloseListener(BaiduInterstitialAd loader) {
        return loader.adListener;
    }

    /**
     * Both dispatch helpers store the SDK code and message on the loader. The callbacks then call
     * the matching invokeLoadNext helper, so the error is recorded before the no-argument failure
     * notice is sent.
     */
    public static void invokeDispatchErrorOnAdFailed(BaiduInterstitialAd loader, int errorCode, String message) {
        loader.setError(errorCode, message);
    }

    public static AdListener2 getClickListener(BaiduInterstitialAd loader) {
        return loader.adListener;
    }

    public static String getSlotIdOnLpClosed(BaiduInterstitialAd loader) {
        return loader.slotId;
    }

    public static String getSlotIdOnClose(BaiduInterstitialAd loader) {
        return loader.slotId;
    }

    public static String getSlotIdOnLoaded(BaiduInterstitialAd loader) {
        return loader.slotId;
    }

    public static void invokeDispatchErrorOnNoAd(BaiduInterstitialAd loader, int errorCode, String message) {
        loader.setError(errorCode, message);
    }

    public static AdListener2 getLoadedListener(BaiduInterstitialAd loader) {
        return loader.adListener;
    }

    public static AdListener2 getExposureListener(BaiduInterstitialAd loader) {
        return loader.adListener;
    }

    public static void invokeLoadNextOnAdFailed(BaiduInterstitialAd loader) {
        loader.notifyLoadFailed();
    }

    public static void invokeLoadNextOnNoAd(BaiduInterstitialAd loader) {
        loader.notifyLoadFailed();
    }


    /**
     * Returns the SDK wrapper as is, which is null before the first loadAd.
     */
    @Override
    public Object getAdObject() {
        return interstitialAd;
    }


    @Override
    public void showAd(Activity act) {
        // isReady is only queried once the object exists, so calling showAd before loadAd, or
        // before the ad is ready, reports failure with code -100 instead of throwing.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(act);
        } else {
            notifyLoadFailed(-100, StringDecoder.decode(""));
        }
    }


    @Override
    public boolean isSupportBidding() {
        return super.isSupportBidding();
    }


    /**
     * Reads a field from the SDK wrapper, then a second field from that value, each named by a
     * decoded string. Any reflection error propagates under the declared throws Throwable.
     */
    @Override
    public Object loadAdObject() throws Throwable {
        // 通过反射取出 SDK 内部持有的原始广告对象
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(interstitialAd)
                .field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();
    }

    @Override
    public void loadAd() {

        // A new SDK object is built for each load. The app id from the global SDK config is set
        // before the request is sent.
        interstitialAd = new ExpressInterstitialAd(context, positionId);
        interstitialAd.setAppSid(AppSdk.getSdkConfig().getAppSid());

        // The listener is attached before load() so that no early callback from the SDK goes
        // unhandled.
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {

            // 广告已经下载成功
            @Override
            public void onADLoaded() {
                // Only logs here; the loaded event reaches adListener from onAdCacheSuccess
                // instead.
                AdLogger.log(getSlotIdOnLoaded(BaiduInterstitialAd.this), StringDecoder.decode(""));
            }

            // 请求广告成功 广告数据下载成功时回调
            @Override
            public void onAdCacheSuccess() {
                // The price and level are reported before the listener check, so a bid result is
                // sent even when no listener is attached.
                reportBidResult(getInterstitialAd(BaiduInterstitialAd.this).getPECPM(), getInterstitialAd(BaiduInterstitialAd.this).getECPMLevel());

                // Only the log and the onAdLoaded call depend on a listener being present.
                if (getCacheSuccessListenerForCheck(BaiduInterstitialAd.this) != null) {
                    AdLogger.log(getSlotIdOnCacheSuccess(BaiduInterstitialAd.this), StringDecoder.decode(""));
                    getLoadedListener(BaiduInterstitialAd.this).onAdLoaded();
                }
            }

            // 请求广告失败 广告数据下载失败时回调
            @Override
            public void onAdCacheFailed() {
                AdLogger.log(getSlotIdOnCacheFailed(BaiduInterstitialAd.this), StringDecoder.decode(""));
            }

            // 广告点击回调
            @Override
            public void onAdClick() {
                AdLogger.log(getSlotIdOnClick(BaiduInterstitialAd.this), StringDecoder.decode(""));
                // Click, exposure and close each forward one event and do nothing more when
                // adListener is null.
                if (getClickListenerForCheck(BaiduInterstitialAd.this) != null) {
                    getClickListener(BaiduInterstitialAd.this).onAdClicked();
                }

            }

            // 广告暴露回调
            @Override
            public void onADExposed() {
                AdLogger.log(getSlotIdOnExposed(BaiduInterstitialAd.this), StringDecoder.decode(""));
                if (getExposureListenerForCheck(BaiduInterstitialAd.this) != null) {
                    getExposureListener(BaiduInterstitialAd.this).onAdExposure();
                }

            }

            // 广告曝光失败回调
            @Override
            public void onADExposureFailed() {
                // Uses the same -100 failure path as showAd and records no SDK error first, since
                // this callback carries no code or message.
                notifyLoadFailed(-100, StringDecoder.decode(""));

            }

            // 广告点击浮层或全屏关闭回调
            @Override
            public void onLpClosed() {
                AdLogger.log(getSlotIdOnLpClosed(BaiduInterstitialAd.this), StringDecoder.decode(""));
            }

            // 广告关闭回调
            @Override
            public void onAdClose() {
                AdLogger.log(getSlotIdOnClose(BaiduInterstitialAd.this), StringDecoder.decode(""));
                if (getCloseListenerForCheck(BaiduInterstitialAd.this) != null) {
                    getCloseListener(BaiduInterstitialAd.this).onAdClosed();
                }

            }

            // 广告播放失败回调
            @Override
            public void onAdFailed(int errorCode, String message) {
                // Logs the failure, stores the SDK code and message, then signals failure through
                // the no-argument notifyLoadFailed.
                AdLogger.log(getSlotIdOnAdFailed(BaiduInterstitialAd.this), StringDecoder.decode(""));
                invokeDispatchErrorOnAdFailed(BaiduInterstitialAd.this, errorCode, message);
                invokeLoadNextOnAdFailed(BaiduInterstitialAd.this);

            }

            // 无广告请求回调
            @Override
            public void onNoAd(int errorCode, String message) {
                // Follows the same order as onAdFailed: record the error first, then signal the
                // failure.
                AdLogger.log(getSlotIdOnNoAd(BaiduInterstitialAd.this), StringDecoder.decode(""));
                invokeDispatchErrorOnNoAd(BaiduInterstitialAd.this, errorCode, message);
                invokeLoadNextOnNoAd(BaiduInterstitialAd.this);

            }
        });
        // 设置请求广告的额外参数
        interstitialAd.setRequestParameters(buildRequestParameters().build());

        // 加载广告
        interstitialAd.load();
    }


    /**
     * 广告平台类型
     */
    @Override
    public AdSourceType getAdSourceType() {
        // Returns the INTERACTION constant, whatever state the loader is in.
        return AdSourceType.INTERACTION;
    }
}
