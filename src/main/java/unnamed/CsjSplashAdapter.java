/*
 * Loads, shows and tracks one splash ad through the ad SDK, with an optional floating "click-eye"
 * view that keeps the ad visible after the splash closes. loadAd builds a slot sized to the host
 * container and requests the ad. The render-success callback stores the ad, reports it loaded and
 * maps SDK show, click and close events onto the AdListener2. showAd then draws the stored ad into
 * the slot's container and, when icon mode is on, hands the splash view to the process-wide
 * SplashClickEyeManager. That manager singleton is shared state: bound on show, dismissed on load
 * or render failure and after some closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * Adapter between the bidding loader base class and the SDK's splash API; one instance serves one
 * ad request.
 */
public class CsjSplashAdapter extends TtBidAdLoader {

    /**
     * Icon (click-eye) mode flag, read once from the position config in the constructor and never
     * re-read.
     */
    private final boolean useIcon;
    /**
     * Stays null until rendering succeeds, so showAd, getAdExtra and getBidJson see null before
     * then.
     */
    private CSJSplashAd splashAd;
    /**
     * Both click-eye fields are set only by showClickEyeView, so they stay null unless an
     * icon-mode ad has been shown.
     */
    private ClickEyeListenerImpl clickEyeListener;
    private SplashClickEyeManager clickEyeManager;

    public CsjSplashAdapter(Context context, AdRequest adRequest,
                            PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener,
                            AdSlotState slotState, String adId) {
        super(context, adRequest, positionConfigItem, adListener, slotState, adId);
        this.useIcon = positionConfigItem.isUseIcon();
    }


    /**
     * Has three outcomes. With icon mode and a bound manager, it logs whether the click-eye is
     * showing and toasts that message in debug config when it is not. With icon mode but no bound
     * manager, it does nothing. Without icon mode, it only logs.
     */
    private void reportClickEyeStatus() {
        if (useIcon && clickEyeManager != null) {
            boolean status = clickEyeManager.isShowing();
            final String msg = StringDecoder.decode("") + status;
            AdLogger.logDebug(null, msg);
            if (AppSdk.isConfigDebug() && !status) {
                Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            AdLogger.logInfo(null, StringDecoder.decode(""));
        }
    }


    /**
     * Returns silently on a null ad or view, leaving no listener registered and the manager
     * unbound.
     */
    private void showClickEyeView(Activity targetActivity, CSJSplashAd splashAd, View clickEyeView) {
        if (splashAd == null || clickEyeView == null) {
            return;
        }
        // The last argument becomes the listener's enable flag, so the click-eye appears only when
        // slotState reports the slot hidden.
        this.clickEyeListener = new ClickEyeListenerImpl(
                targetActivity, splashAd, this.slotState.getContainer(), clickEyeView, this.slotState.isHidden());
        splashAd.setSplashClickEyeListener(this.clickEyeListener);

        // Binding to the activity's decor view places the floating view over the whole window, not
        // just the ad container.
        this.clickEyeManager = SplashClickEyeManager.getInstance();
        this.clickEyeManager.bind(splashAd, clickEyeView, targetActivity.getWindow().getDecorView());
    }

    /**
     * Clears any click-eye left in the shared singleton, even one belonging to another adapter.
     */
    private void resetClickEye() {
        SplashClickEyeManager.getInstance().dismiss();
    }

    /**
     * Example: a laid-out 720x1280 container requests 720x1280. A 0x0 container, not yet measured,
     * falls back to the app screen size. A null slotState or container keeps the 1080x1920
     * default.
     */
    private AdSlot buildAdSlot4() {
        if (!this.useIcon) {
            return buildAdSlot();
        }
        //构建AdSlot
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(adId)
                .setImageAcceptedSize(1080, 1920);
        if (this.slotState != null) {
            ViewGroup container = this.slotState.getContainer();
            if (container != null) {
                int width = container.getWidth();
                int height = container.getHeight();
                if (width > 0 && height > 0) {
                    adSlotBuilder.setImageAcceptedSize(width, height);
                } else {
                    adSlotBuilder.setImageAcceptedSize(
                            ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
        }

        //竞价网盟流程设置
        if (!TextUtils.isEmpty(this.bidAdm)) {
            // Only a non-empty bid payload switches the request onto the bidding path.
            adSlotBuilder.withBid(this.bidAdm);
        }
        // Applied last so it sees the size and bid settings already on the builder.
        applyPrimeRit(adSlotBuilder);
        return adSlotBuilder.build();
    }

    @Override
    public void showAd(Activity targetActivity) {
        // A no-op until onSplashRenderSuccess has stored an ad and the slot has a container.
        if (this.splashAd == null || this.slotState == null || this.slotState.getContainer() == null) {
            return;
        }
        splashAd.showSplashView(slotState.getContainer());
        if (this.useIcon) {
            AdLogger.logDebug(this.logTag, StringDecoder.decode(""));
            // The view passed on is the splash view just placed in the container, so the click-eye
            // reuses the rendered ad.
            showClickEyeView(targetActivity, splashAd, splashAd.getSplashView());
        } else {
            AdLogger.logEvent(this.logTag, StringDecoder.decode(""));
        }
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot4();
        // 5000 is the load timeout argument. Load success is ignored; the ad is kept and reported
        // only once rendering succeeds.
        createAdNative2().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {}

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Resets the shared click-eye before reporting, so a failed request does not leave
                // an earlier floating view behind.
                resetClickEye();
                String error = String.valueOf(csjAdError.getCode()) + StringDecoder.decode("") + csjAdError.getMsg();
                reportError(error);
                AdLogger.logEvent(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                AdLogger.logEvent(logTag, StringDecoder.decode(""));
                CsjSplashAdapter.this.splashAd = splashAd;
                // Extras are applied before onAdLoaded fires.
                applyExtras(splashAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // Only interaction type 4 gets a download listener; every other type runs without
                // one.
                if (splashAd.getInteractionType() == 4) {
                    splashAd.setDownloadListener(new AdDownloadListener(CsjSplashAdapter.this));
                }

                //设置SplashAd的交互监听器
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        AdLogger.logEvent(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        AdLogger.logEvent(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        AdLogger.logEvent(logTag, StringDecoder.decode("") + closeType);

                        // Runs before the listener callbacks, so the logged state reflects the
                        // click-eye as it was at close time.
                        reportClickEyeStatus();
                        // Every branch calls onAdClosed exactly once. Types 2 and 4 also call
                        // onSkip first, and an unlisted type such as 7 only closes.
                        switch (closeType) {
                            case 1:
                                AdLogger.logEvent(logTag, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                            case 2:
                            case 4:
                                AdLogger.logEvent(logTag, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onSkip();
                                    adListener.onAdClosed();
                                }
                                break;
                            case 3:
                                AdLogger.logEvent(logTag, StringDecoder.decode(""));
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                            default:
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                                break;
                        }
                        boolean clickEyeStatus = SplashClickEyeManager.getInstance().isShowing();
                        // In icon mode, a click-eye that is not showing at close is dismissed so
                        // the singleton holds no stale binding.
                        if (useIcon && !clickEyeStatus) {
                            SplashClickEyeManager.getInstance().dismiss();
                        }
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError csjAdError) {
                resetClickEye();
                String error = String.valueOf(csjAdError.getCode()) + StringDecoder.decode("") + csjAdError.getMsg();
                reportError(error);
                AdLogger.logEvent(logTag, StringDecoder.decode(""));
            }
        }, 5000);
    }


    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    /**
     * Exposes the raw SDK ad object, or null before rendering succeeds.
     */
    @Override
    public Object getAdExtra() {
        return splashAd;
    }


    @Override
    public String getBidInfo() {
        // Builds a fresh slot on every call, so the token reflects the container size and bid
        // payload at that moment.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot4(), true, 3);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return getBidJson();
    }

    /**
     * Serialises whatever splashAd holds at call time, including null before rendering succeeds.
     */
    public JSONObject getBidJson() throws Throwable {
        return toJsonObject(this.splashAd);
    }

    /**
     * SDK callback target for the click-eye phase, created per shown ad by showClickEyeView.
     */
    public static class ClickEyeListenerImpl implements CSJSplashAd.SplashClickEyeListener {

        private final static String TAG = StringDecoder.decode("");

        /**
         * A soft reference lets the activity be reclaimed; each use re-reads it and gives up when
         * it is cleared.
         */
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View clickEyeView;
        private boolean clickEyeEnabled = false;

        public ClickEyeListenerImpl(
                Activity activity, CSJSplashAd splashAd, ViewGroup container, View clickEyeView, boolean clickEyeEnabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.clickEyeView = clickEyeView;
            this.clickEyeEnabled = clickEyeEnabled;
        }

        private void showClickEye(CSJSplashAd ad) {
            // Aborts when the activity was reclaimed or when the ad or container was null at
            // construction.
            boolean isActivated = activityRef.get() == null || splashAd == null || container == null;
            if (isActivated) {
                return;
            }
            if (!this.clickEyeEnabled) {
                return;
            }
            // The manager animates the floating view. Only once it reports onShow does the SDK
            // draw its click-eye into the container, after which the manager's own view is
            // dismissed.
            SplashClickEyeManager.getInstance().showClickEye(this.clickEyeView, container, new SplashClickEyeManager.ClickEyeShowCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onShow() {
                    ad.showSplashClickEyeView(container);
                    SplashClickEyeManager.getInstance().dismiss();
                }
            });
        }

        /**
         * Does nothing once the soft reference has been cleared.
         */
        private void finishActivity() {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().finish();
        }

        @Override
        public void onSplashClickEyeClick() {
            AdLogger.logInfo(TAG, StringDecoder.decode(""));
        }

        @Override
        public void onSplashClickEyeClose() {
            AdLogger.logInfo(TAG, StringDecoder.decode(""));
            // Closing the click-eye always dismisses the shared manager.
            SplashClickEyeManager instance = SplashClickEyeManager.getInstance();
            instance.isShowing();
            instance.dismiss();
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            AdLogger.logInfo(TAG, StringDecoder.decode(""));
            // The ready flag is set on the singleton before showClickEye, even when showClickEye
            // then returns early.
            SplashClickEyeManager.getInstance().setReadyToShow(true);
            showClickEye(ad);
        }
    }

}
