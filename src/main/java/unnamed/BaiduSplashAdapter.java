/*
 * Loads and shows a Baidu splash ad within the BiddingAdLoader flow. loadAd builds screen-sized
 * request parameters, creates the SDK's SplashAd with a listener and starts the load, and showAd
 * later renders that ad into the slot's container. The SDK listener sends its events back through
 * the static accessors, which read TAG for logging and adListener for callbacks. A cache success
 * reports the ad's price and level for bidding before signalling onAdLoaded, while an SDK failure
 * records the message and takes the base class's load-failure path. loadAd must run before showAd,
 * loadAdObject or any cache callback, because those dereference splashAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduSplashAdapter extends BiddingAdLoader {
    /**
     * Stays null until loadAd runs, is replaced by each later loadAd call, and is released in
     * destroy.
     */
    private SplashAd splashAd;

    public BaiduSplashAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem posItem, AdListener2 adListener2, AdSlotState slotState, String positionId) {
        super(context, adRequest, posItem, adListener2, slotState, positionId);
    }

    /**
     * Every posId-style accessor in this class returns TAG, and every listener-style accessor
     * returns adListener, so the names differ while the values are the same; the anonymous
     * listener reaches the adapter's state through them.
     */
    public static String getPosId(BaiduSplashAdapter adapter) {
        return adapter.TAG;
    }

    public static AdListener2 getListener(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getCallback(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getSlotCallback(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static String getPosIdForLog(BaiduSplashAdapter adapter) {
        return adapter.TAG;
    }

    public static String getPosIdForPresent(BaiduSplashAdapter adapter) {
        return adapter.TAG;
    }

    /**
     * Stores the SDK's message with setErrorMessage; onAdFailed calls this before requestFallback,
     * so the message is already set when notifyLoadFailed runs.
     */
    public static void notifyFailure(BaiduSplashAdapter adapter, String s) {
        adapter.setErrorMessage(s);
    }

    public static AdListener2 getAdCallback(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static String getPosIdForLpClose(BaiduSplashAdapter adapter) {
        return adapter.TAG;
    }

    public static AdListener2 getAdListener(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static void requestFallback(BaiduSplashAdapter adapter) {
        adapter.notifyLoadFailed();
    }

    public static String getPosIdForDismiss(BaiduSplashAdapter adapter) {
        return adapter.TAG;
    }

    public static AdListener2 getSplashCallback(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getTargetListener(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static String getPosIdForAdCache(BaiduSplashAdapter adapter) {
        return adapter.TAG;
    }

    public static AdListener2 getDisplayCallback(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getClickCallback(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static SplashAd getSplashAd(BaiduSplashAdapter adapter) {
        return adapter.splashAd;
    }

    public static AdListener2 getCloseCallback(BaiduSplashAdapter adapter) {
        return adapter.adListener;
    }

    public static String getPosIdForClick(BaiduSplashAdapter adapter) {
        return adapter.TAG;
    }

    public static String getPosIdForExposure(BaiduSplashAdapter adapter) {
        return adapter.TAG;
    }

    /**
     * Delegates unchanged to the base class, so bidding support is decided there.
     */
    @Override
    public boolean isSupportBidding() {
        return super.isSupportBidding();
    }

    @Override
    public void showAd(Activity activity) {
        // Without a container there is nothing to show the splash in, so the adapter logs and
        // reports a failure with code -1 instead of calling show.
        if (slotState.getContainer() == null) {
            String message = StringDecoder.decode("");
            AdLogger.error(TAG, message);
            notifyLoadFailed(-1, message);
            return;
        }
        // Throws if loadAd has not run, since splashAd would still be null.
        splashAd.show(slotState.getContainer());
    }

    /**
     * Any failure from either reflected field lookup propagates to the caller through the throws
     * clause.
     */
    @Override
    public Object loadAdObject() throws Throwable {
        // Reads the SDK's internal ad object through two reflected fields
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(splashAd)
                        .field(StringDecoder.decode(""))
                        .get())
                .field(StringDecoder.decode(""))
                .get();
    }

    @Override
    public void loadAd() {
        // Width and height come from the current configuration in dp; for example, a 411 by 891 dp
        // screen requests width 411 and height 891.
        RequestParameters.Builder builder = buildRequestParameters()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // The SDK receives the application context rather than the context given to this adapter.
        // The listener built here is new for each loadAd call.
        splashAd = new SplashAd(context.getApplicationContext(), posId, builder.build(), new SplashInteractionListener() {
            @Override
            public void onAdExposed() {
                AdLogger.info(getPosIdForExposure(BaiduSplashAdapter.this), StringDecoder.decode(""));
            }

            @Override
            public void onAdClick() {
                AdLogger.info(getPosIdForClick(BaiduSplashAdapter.this), StringDecoder.decode(""));
                // The null check and the call read the same adListener field through different
                // accessors, so the check guards the call.
                if (getSlotCallback(BaiduSplashAdapter.this) != null) {
                    getClickCallback(BaiduSplashAdapter.this).onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                AdLogger.info(getPosIdForDismiss(BaiduSplashAdapter.this), StringDecoder.decode(""));
                if (getListener(BaiduSplashAdapter.this) != null) {
                    getSplashCallback(BaiduSplashAdapter.this).onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                // The logged text is a fixed prefix joined directly to the SDK's failure message.
                AdLogger.error(getPosIdForLog(BaiduSplashAdapter.this), StringDecoder.decode("") + s);
                notifyFailure(BaiduSplashAdapter.this, s);
                requestFallback(BaiduSplashAdapter.this);
            }

            @Override
            public void onAdPresent() {
                AdLogger.info(getPosIdForPresent(BaiduSplashAdapter.this), StringDecoder.decode(""));
                if (getTargetListener(BaiduSplashAdapter.this) != null) {
                    getAdListener(BaiduSplashAdapter.this).onAdShow();
                }
            }

            @Override
            public void onAdSkip() {
                AdLogger.info(getPosId(BaiduSplashAdapter.this), StringDecoder.decode(""));
                if (getAdCallback(BaiduSplashAdapter.this) != null) {
                    getCloseCallback(BaiduSplashAdapter.this).onSkippedVideo();
                }
            }

            @Override
            public void onLpClosed() {
                AdLogger.info(getPosIdForLpClose(BaiduSplashAdapter.this), StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded() {

            }

            // Each accessor used here reads splashAd, which is already assigned because the SDK
            // only calls back after load is started below.
            @Override
            public void onAdCacheSuccess() {
                AdLogger.info(getPosIdForAdCache(BaiduSplashAdapter.this), StringDecoder.decode(""));
                // The price and level are reported before onAdLoaded, so bidding data is recorded
                // before the listener learns the ad is ready.
                reportBidResult(getSplashAd(BaiduSplashAdapter.this).getPECPM(), getSplashAd(BaiduSplashAdapter.this).getECPMLevel());
                if (getCallback(BaiduSplashAdapter.this) != null) {
                    getDisplayCallback(BaiduSplashAdapter.this).onAdLoaded();
                }
            }

            @Override
            public void onAdCacheFailed() {

            }

        });
        // The app sid from the global SDK config is applied before load starts the request.
        splashAd.setAppSid(AppSdk.getSdkConfig().getAppSid());
        splashAd.load();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Identifies this loader to the base class as a splash source.
        return AdSourceType.SPLASH;
    }

    @Override
    public void destroy() {
        // The base class cleans up first, and the null check covers destroy being called before
        // any loadAd.
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public Object getAdObject() {
        // Returns the SDK object itself, or null before loadAd, whereas loadAdObject reaches
        // inside it by reflection.
        return splashAd;
    }
}
