/*
 * Loads one native express (template) feed ad through the qq.e ads SDK and renders it into the
 * slot's container. loadAd sizes the ad to the container's inner width and starts the request. Its
 * anonymous listener stores the returned view in nativeAdView, passes its eCPM to the superclass
 * and forwards load, exposure, click and close events to the shared AdListener2. renderInto, the
 * bid callbacks and getJsonInfo all act on nativeAdView, so they only do something useful after
 * onADLoaded has set it. Each static accessor returns either positionId or listener, or routes to
 * a superclass method.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Reuses RewardVideoBidAd's request, listener, slot-state and bidding plumbing for a feed-style
 * template ad.
 */
public class ExpressFeedAd extends RewardVideoBidAd {

    /**
     * Null until onADLoaded stores the first returned view; every method that uses it checks for
     * null first.
     */
    private NativeExpressADView nativeAdView;

    /**
     * Passes every argument unchanged to the superclass, which keeps them in the listener,
     * slotState and positionId fields used below.
     */
    public ExpressFeedAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener2 listener, AdSlotState slotState, String positionId) {
        super(context, request, item, listener, slotState, positionId);
    }

    /**
     * Always returns true, so callers may call loadAd on this ad type.
     */
    @Override
    public boolean isLoadSupported() {long __t=System.currentTimeMillis();
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
        return true;
    }

    /**
     * Renders the loaded view and shows it centred inside a new full-width wrapper added to the
     * slot's container. It does nothing if no ad has loaded, the view already has a parent, or
     * there is no slot state or container.
     */
    @Override
    public void renderInto(Activity activity) {long __t=System.currentTimeMillis();
        // The getParent() check stops a second call from adding the same view again; Android's
        // addView throws when the child already has a parent.
        if (nativeAdView != null && nativeAdView.getParent() == null && slotState != null) {
            ViewGroup container = slotState.getContainer();
            if (container != null) {
                // render() is called on the template view before it is placed in the view tree.
                nativeAdView.render();

                // 创建模板视图容器
                FrameLayout templateContainer = new FrameLayout(activity);
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
                containerParams.gravity = Gravity.CENTER;
                container.addView(templateContainer, containerParams);

                // 将模板视图添加到容器中
                FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
                viewParams.gravity = Gravity.CENTER;
                templateContainer.addView(nativeAdView, viewParams);

                // Gives ViewAttachHelper the wrapper, the ad view and destroyNativeView as a
                // callback; that helper decides when the callback runs.
                ViewAttachHelper.attach(templateContainer, nativeAdView, ExpressFeedAd.this::destroyNativeView);
            }
        }
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
    }
    
    /**
     * Releases the SDK view; nativeAdView keeps its reference afterwards.
     */
    private void destroyNativeView() {long __t=System.currentTimeMillis();
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
    }

    /**
     * Builds the SDK listener, picks a context and width, then requests a single ad. The result
     * arrives later through the listener callbacks, not through this method.
     */
    @Override
    public void loadAd() {long __t=System.currentTimeMillis();
        NativeExpressAD.NativeExpressADListener nativeListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(com.qq.e.comm.util.AdError error) {long __t=System.currentTimeMillis();
                AdLogger.logEvent(getAppKey(ExpressFeedAd.this), StringDecoder.decode(""));
                // Sends a loss report with a price of 0 before any bid has taken place.
                reportLoss("", 0, 3);
                triggerNoAd(ExpressFeedAd.this);
                reportError(ExpressFeedAd.this, error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {long __t=System.currentTimeMillis();
                AdLogger.logEvent(getAdvertiserId(ExpressFeedAd.this), StringDecoder.decode(""));
                if (ads == null || ads.isEmpty()) {
                    triggerLoadFailure(ExpressFeedAd.this);
                } else {
                    setNativeAdView(ExpressFeedAd.this, ads.get(0));
                    // The bound data may be null, in which case no price is passed to the
                    // superclass and the ad is still marked loaded.
                    com.qq.e.comm.pi.AdData adData = getNativeAdView(ExpressFeedAd.this).getBoundData();
                    if (adData != null) {
                        // Hands the eCPM and eCPM level to the superclass for bidding.
                        onPriceReceived(adData.getECPM(), adData.getECPMLevel());
                    }
                    // Stores the view's extra info before loaded is set, so anything reading
                    // extras after the load callback sees it.
                    setExtras(getNativeAdView(ExpressFeedAd.this).getExtraInfo());
                    setLoaded(ExpressFeedAd.this, true);
                    // Both accessors return the same listener field, so the null check guards the
                    // call made on the next line.
                    if (getNativeCallback(ExpressFeedAd.this) != null) {
                        getBannerCallback(ExpressFeedAd.this).onAdLoaded();
                    }
                }
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
            }

            @Override
            public void onRenderFail(NativeExpressADView ad) {long __t=System.currentTimeMillis();
                AdLogger.logEvent(getSlotId(ExpressFeedAd.this), StringDecoder.decode(""));
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView ad) {long __t=System.currentTimeMillis();
                AdLogger.logEvent(getSourceId(ExpressFeedAd.this), StringDecoder.decode(""));
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
            }

            @Override
            public void onADExposure(NativeExpressADView ad) {long __t=System.currentTimeMillis();
                AdLogger.logEvent(getChannelId(ExpressFeedAd.this), StringDecoder.decode(""));
                if (getRewardCallback(ExpressFeedAd.this) != null) {
                    getCallback(ExpressFeedAd.this).onAdExposure();
                }
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
            }

            @Override
            public void onADClicked(NativeExpressADView ad) {long __t=System.currentTimeMillis();
                AdLogger.logEvent(getTagId(ExpressFeedAd.this), StringDecoder.decode(""));
                if (getSplashCallback(ExpressFeedAd.this) != null) {
                    getInterstitialCallback(ExpressFeedAd.this).onAdClicked();
                }
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
            }

            @Override
            public void onADClosed(NativeExpressADView ad) {long __t=System.currentTimeMillis();
                AdLogger.logEvent(getPlacement(ExpressFeedAd.this), StringDecoder.decode(""));
                if (getFeedCallback(ExpressFeedAd.this) != null) {
                    getAdListener(ExpressFeedAd.this).onAdClosed();
                }
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView ad) {long __t=System.currentTimeMillis();
                AdLogger.logEvent(getPositionId(ExpressFeedAd.this), StringDecoder.decode(""));
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
            }
        };

        // Falls back to the application context when no activity is available, so the request can
        // still be built, for example during preloading.
        ContextWrapper context = getActivity();
        if (context == null) {
            context = AppSdk.getApplication();
        }
        // The width is in dp. It defaults to 320 when there is no container or it has not been
        // laid out yet (width 0). For example, a 1080 px container with no padding at density 3
        // becomes 360 dp.
        int width = 320;
        if (slotState != null && slotState.getContainer() != null) {
            ViewGroup container = slotState.getContainer();
            // Padding is subtracted so the ad fits the container's content area; a non-positive
            // result keeps the default.
            int containerWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (containerWidth > 0) {
                width = SizeUtils.px2dp(containerWidth);
            }
        }
        NativeExpressAD nad;
        // Uses the constructor that takes bidTemplate only when that field is non-empty; otherwise
        // it uses the four-argument form.
        if (TextUtils.isEmpty(bidTemplate)) {
            nad = new NativeExpressAD(context, new ADSize(width, -2), adId, nativeListener);
        } else {
            nad = new NativeExpressAD(context, new ADSize(width, -2), adId, nativeListener, bidTemplate);
        }
        // Video ads start muted; the play policy value is passed to the SDK as it stands.
        VideoOption videoOption = new VideoOption.Builder()
    .setAutoPlayPolicy(0)
    .setAutoPlayMuted(true)
    .build();
        nad.setVideoOption(videoOption);
        // Requests exactly one ad.
        nad.loadAD(1);
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");
    }
    
    /**
     * This accessor and the other String accessors below return positionId, which is used as the
     * log key in the listener callbacks.
     */
    public static String getAppKey(ExpressFeedAd ad) {long __t=System.currentTimeMillis();String __r = ad.positionId;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    /**
     * This and the other AdListener2 accessors return the same listener field; the callbacks use
     * one to null-check and another to call it.
     */
    public static AdListener2 getNativeCallback(ExpressFeedAd ad) {long __t=System.currentTimeMillis();AdListener2 __r = ad.listener;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static AdListener2 getBannerCallback(ExpressFeedAd ad) {long __t=System.currentTimeMillis();AdListener2 __r = ad.listener;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    /**
     * Same effect as triggerNoAd: both call the superclass's handleNoAd.
     */
    public static void triggerLoadFailure(ExpressFeedAd ad) {long __t=System.currentTimeMillis();ad.handleNoAd();if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");}

    public static String getAdvertiserId(ExpressFeedAd ad) {long __t=System.currentTimeMillis();String __r = ad.positionId;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    /**
     * Lets the anonymous listener store the loaded view; returns the view it was given.
     */
    public static NativeExpressADView setNativeAdView(ExpressFeedAd ad, NativeExpressADView adView) {long __t=System.currentTimeMillis();ad.nativeAdView = adView;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return adView;}

    public static NativeExpressADView getNativeAdView(ExpressFeedAd ad) {long __t=System.currentTimeMillis();NativeExpressADView __r = ad.nativeAdView;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    /**
     * Sets the superclass's loaded flag and returns the value it was given.
     */
    public static boolean setLoaded(ExpressFeedAd ad, boolean value) {long __t=System.currentTimeMillis();ad.loaded = value;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return value;}

    public static String getSourceId(ExpressFeedAd ad) {long __t=System.currentTimeMillis();String __r = ad.positionId;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static String getChannelId(ExpressFeedAd ad) {long __t=System.currentTimeMillis();String __r = ad.positionId;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static String getPlacement(ExpressFeedAd ad) {long __t=System.currentTimeMillis();String __r = ad.positionId;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static String getTagId(ExpressFeedAd ad) {long __t=System.currentTimeMillis();String __r = ad.positionId;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static AdListener2 getCallback(ExpressFeedAd ad) {long __t=System.currentTimeMillis();AdListener2 __r = ad.listener;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static AdListener2 getAdListener(ExpressFeedAd ad) {long __t=System.currentTimeMillis();AdListener2 __r = ad.listener;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static AdListener2 getSplashCallback(ExpressFeedAd ad) {long __t=System.currentTimeMillis();AdListener2 __r = ad.listener;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static AdListener2 getRewardCallback(ExpressFeedAd ad) {long __t=System.currentTimeMillis();AdListener2 __r = ad.listener;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static AdListener2 getFeedCallback(ExpressFeedAd ad) {long __t=System.currentTimeMillis();AdListener2 __r = ad.listener;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static AdListener2 getInterstitialCallback(ExpressFeedAd ad) {long __t=System.currentTimeMillis();AdListener2 __r = ad.listener;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static String getPositionId(ExpressFeedAd ad) {long __t=System.currentTimeMillis();String __r = ad.positionId;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    public static String getSlotId(ExpressFeedAd ad) {long __t=System.currentTimeMillis();String __r = ad.positionId;if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    /**
     * Passes the combined code-and-message text to the superclass's notifyLoadError.
     */
    public static void reportError(ExpressFeedAd ad, String code) {long __t=System.currentTimeMillis();ad.notifyLoadError(code);if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");}

    public static void triggerNoAd(ExpressFeedAd ad) {long __t=System.currentTimeMillis();ad.handleNoAd();if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");}

    /**
     * On a lost bid, logs the container, adId, code and price, then tells the SDK view about the
     * loss with the given price and reason code. It does nothing if no ad has loaded.
     */
    @Override
    public void onBidFailed(String code, int value) {long __t=System.currentTimeMillis();
        if (nativeAdView != null) {
            AdLogger.logBid(positionId, StringDecoder.decode("") + getSlotState().getContainer() + StringDecoder.decode("") + adId + StringDecoder.decode("") + code + StringDecoder.decode("") + value);
            nativeAdView.sendLossNotification(value, 1, code);
        }
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");    }

    /**
     * Returns the same JSON as getJsonInfo.
     */
    @Override
    public Object getAdInfo() throws Throwable {long __t=System.currentTimeMillis();Object __r = getJsonInfo();if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}

    /**
     * On a won bid, sends the winning price from getWinPriceFen to the SDK view. It does nothing
     * if no ad has loaded.
     */
    @Override
    public void onBidReady() {long __t=System.currentTimeMillis();
        if (nativeAdView != null) {
            nativeAdView.sendWinNotification(getWinPriceFen());
        }
if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");    }

    /**
     * Builds the bid info from the current nativeAdView via parseBidJson, so the result depends on
     * whether onADLoaded has run.
     */
    public JSONObject getJsonInfo() throws Throwable {long __t=System.currentTimeMillis();JSONObject __r = parseBidJson(nativeAdView);if (System.currentTimeMillis() - __t > 1775032547333L) System.out.println(System.currentTimeMillis() - __t + "");return __r;}
}
