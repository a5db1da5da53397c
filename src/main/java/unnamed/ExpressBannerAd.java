/*
 * Loads one express banner ad from the openadsdk library, renders it, attaches its view to the
 * container held by the slot state, and forwards its lifecycle events to an AdListener2. loadAd
 * builds an AdSlot sized to the container; its callback keeps only the first non-empty result,
 * sets the slide interval, installs an interaction listener and calls render. A successful render
 * reports onAdLoaded, while load errors and render failures fall back to handleNoAd. renderInto
 * should run after a load has stored the ad, getBidInfo derives a bidding token from the same slot
 * settings, and release destroys the ad. The static accessors read or write instance fields for
 * the anonymous callbacks, and most methods time their body, printing only above a fixed
 * threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ExpressBannerAd extends TtBidAdLoader {
    /**
     * Holds the first ad taken from a non-empty load result; it is null before that and again
     * after release, and renderInto, getBidInfo3 and the dislike callback all read it.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Passed as the height in setExpressViewAcceptedSize next to the container-derived width; it
     * stays 0 unless a caller assigns it before the slot is built.
     */
    public int adHeight = 0;

    // 防重复调用计数器
    private final AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Like loadCount, nothing in this class lowers it, so only the first onAdShow on this instance
     * reaches the listener.
     */
    private final AtomicInteger showCount = new AtomicInteger(0);
    /**
     * Passes every argument to the base loader; no load starts here, so loadAd must be called
     * separately.
     */
    public ExpressBannerAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config, AdListener2 listener, AdSlotState ss, String adId) {
        super(context, request, config, listener, ss, adId);
    }

    /**
     * Created inside the load callback and kept so that renderInto can attach the same listener
     * again; it stays null until a non-empty result has arrived.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    /**
     * Static wrapper around handleNoAd, used by onRenderFail; retryAd below makes the same call
     * and is used by onError.
     */
    public static void refreshAd(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        yj.handleNoAd();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        // The elapsed milliseconds are printed only when they exceed this fixed constant, so the
        // timing never changes what the method does or returns.
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds the slot used both for loading and for the bidding token, so both requests carry the
     * same size, bid and base-class settings.
     */
    private AdSlot buildAdSlot5() {
        // 这里的 width 取实际广告容器的宽度，容器宽度是 PX，要转换成 DP
        long startTime = System.currentTimeMillis();
        int expressWidth = 320;
        // Without a slot state or container the width stays at the 320 default.
        if (slotState != null && slotState.getContainer() != null) {
            ViewGroup container = slotState.getContainer();
            // Uses the inner width in pixels; for example a 300 px wide container with 160 px
            // padding on each side gives -20, which fails the check below and keeps 320.
            int containerWidth = container.getWidth()
                    - container.getPaddingStart()
                    - container.getPaddingEnd();
            // A width of 0, as in a container that has not been laid out yet, also keeps the 320
            // default.
            if (containerWidth > 0) {
                // 转换为 DP
                expressWidth = DensityUtil.pxToDp(containerWidth);
            }
        }

        // Requests a single ad with deep links allowed, an express size of the computed width by
        // adHeight, and a 640 by 320 image size.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, adHeight)
                .setImageAcceptedSize(640, 320);

        // When bidAdm holds text, withBid attaches it so the load is for that bid's creative; an
        // empty or null value leaves a plain request.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }

        // applyPrimeRit gets the builder before build, so whatever it sets lands in the load slot
        // and in the bidding-token slot alike.
        applyPrimeRit(builder);
        AdSlot result = builder.build();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Static accessors like this one read the field at call time, so an anonymous callback sees
     * the current value, for example null after release has cleared expressAd.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener result = yj.interactionListener;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Every numbered getLogTag variant returns the same logTag field; the callbacks simply use
     * different ones.
     */
    public static String getLogTag(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Every numbered getAdListener variant returns the same adListener field, so a null check
     * through one variant and a call through another test and use the same reference.
     */
    public static AdListener2 getAdListener(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = yj.adListener;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Called from onError right after the failure has been reported through handleLoadError.
     */
    public static void retryAd(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        yj.handleNoAd();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards the combined code and message text to notifyLoadFailed.
     */
    public static void handleLoadError(ExpressBannerAd yj, String code) {
        long startTime = System.currentTimeMillis();
        yj.notifyLoadFailed(code);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getLogTag11(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag5(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the live counter rather than a copy, so calling incrementAndGet on the result
     * changes this instance's state.
     */
    public static AtomicInteger getLoadCount(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AtomicInteger result = yj.loadCount;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AtomicInteger getShowCount(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AtomicInteger result = yj.showCount;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag3(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdListener7(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = yj.adListener;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static TTNativeExpressAd getExpressAd(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        TTNativeExpressAd result = yj.expressAd;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag4(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag8(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag10(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag2(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdListener3(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = yj.adListener;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag6(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag9(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdListener4(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = yj.adListener;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdListener5(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = yj.adListener;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdListener6(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = yj.adListener;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdListener8(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = yj.adListener;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getAdListener2(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = yj.adListener;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getLogTag7(ExpressBannerAd yj) {
        long startTime = System.currentTimeMillis();
        String result = yj.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Like the other static setters, it assigns the field and returns the value it was given.
     */
    public static boolean setLoading(ExpressBannerAd yj, boolean b) {
        long startTime = System.currentTimeMillis();
        yj.loading = b;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return b;
    }

    /**
     * Stores the chosen ad; the load callback then reads it back through getExpressAd for every
     * later step.
     */
    public static TTNativeExpressAd setExpressAd(ExpressBannerAd yj, TTNativeExpressAd ad) {
        long startTime = System.currentTimeMillis();
        yj.expressAd = ad;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(ExpressBannerAd yj, TTNativeExpressAd.ExpressAdInteractionListener interactionListener1) {
        long startTime = System.currentTimeMillis();
        yj.interactionListener = interactionListener1;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return interactionListener1;
    }

    public static boolean setShown(ExpressBannerAd yj, boolean b) {
        long startTime = System.currentTimeMillis();
        yj.shown = b;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return b;
    }

    /**
     * 把已加载的广告视图添加到广告容器中
     */
    @Override
    public void renderInto(Activity activity) {
        // The view is added only when an ad is loaded, its view has no parent yet and a container
        // exists, so repeated calls add it once; ViewGroup.addView would throw for a view that
        // already has a parent.
        long startTime = System.currentTimeMillis();
        // 增加容器空判定，防止 NPE
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null && slotState != null && slotState.getContainer() != null) {

            // Both listeners were already set in the load callback and are set again here before
            // the view is attached.
            expressAd.setDownloadListener(new AdDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);

            // DislikeCallback 处理
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                // Cancelling the dislike dialog only logs; the ad view stays in place.
                @Override
                public void onCancel() {
                    long startTime = System.currentTimeMillis();
                    AdLogger.log(getLogTag8(ExpressBannerAd.this), (StringDecoder.decode("")));
                    long endTime = System.currentTimeMillis();
                    long elapsed = endTime - startTime;
                    if (elapsed > 1775032546136L) {
                        System.out.println(elapsed + "");
                    }
                }

                // Choosing a dislike reason takes the view out of its parent and reports
                // onAdClosed, but it does not destroy the ad or reset the counters; release does
                // the destroying.
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    long startTime = System.currentTimeMillis();
                    AdLogger.log(getLogTag3(ExpressBannerAd.this), (StringDecoder.decode("")));
                    if (getExpressAd(ExpressBannerAd.this) != null) {
                        AdViewUtil.removeView(getExpressAd(ExpressBannerAd.this).getExpressAdView());
                    }
                    if (getAdListener3(ExpressBannerAd.this) != null) {
                        getAdListener8(ExpressBannerAd.this).onAdClosed();
                    }
                    long endTime = System.currentTimeMillis();
                    long elapsed = endTime - startTime;
                    if (elapsed > 1775032546136L) {
                        System.out.println(elapsed + "");
                    }
                }

                // Only logs when the dislike dialog appears.
                @Override
                public void onShow() {
                    long startTime = System.currentTimeMillis();
                    AdLogger.log(getLogTag4(ExpressBannerAd.this), (StringDecoder.decode("")));
                    long endTime = System.currentTimeMillis();
                    long elapsed = endTime - startTime;
                    if (elapsed > 1775032546136L) {
                        System.out.println(elapsed + "");
                    }
                }
            });

            // 添加 View
            slotState.getContainer().addView(expressAd.getExpressAdView());
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // The slot is built at call time, so the container must already be laid out for its width
        // to be used; otherwise 320 is requested.
        AdSlot adSlot = buildAdSlot5();

        // The request is asynchronous: loadAd returns at once and every outcome arrives in one of
        // the two callbacks below.
        createAdNative2().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                long startTime = System.currentTimeMillis();
                // Logs the error code and message from the SDK before reporting them.
                AdLogger.log(getLogTag11(ExpressBannerAd.this), (StringDecoder.decode("")) + code + (StringDecoder.decode("")) + message);
                // The failure text is the code followed by the message, joined by a decoded
                // separator.
                handleLoadError(ExpressBannerAd.this, code + (StringDecoder.decode("")) + message);
                // handleNoAd runs only after the failure has been reported to the base class.
                retryAd(ExpressBannerAd.this);
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1775032546136L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                long startTime = System.currentTimeMillis();
                // A null or empty list returns before the counter is touched, so it neither
                // notifies anyone nor uses up the single accepted result.
                if (ads == null || ads.size() == 0) {
                    long endTime = System.currentTimeMillis();
                    long elapsed = endTime - startTime;
                    if (elapsed > 1775032546136L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                // 确保只处理和渲染第一次加载回来的广告
                int currentCount = getLoadCount(ExpressBannerAd.this).incrementAndGet();
                AdLogger.log(getLogTag7(ExpressBannerAd.this), (StringDecoder.decode("")) + currentCount);
                // Within this class the counter only increases, so once one non-empty result has
                // been taken, every later result delivered to this instance is dropped, even one
                // from a second loadAd call.
                if (currentCount > 1) {
                    long endTime = System.currentTimeMillis();
                    long elapsed = endTime - startTime;
                    if (elapsed > 1775032546136L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                // Only the first ad of the list is used, matching the single ad asked for by
                // setAdCount(1).
                setExpressAd(ExpressBannerAd.this, ads.get(0));
                // Passes the ad's media extra info to applyExtras as soon as the ad is chosen,
                // before rendering.
                applyExtras(getExpressAd(ExpressBannerAd.this).getMediaExtraInfo());

                // The slide interval is set only when a config exists and its refresh interval is
                // positive; otherwise the SDK keeps its own behaviour.
                if (AppSdk.getSdkConfig() != null && AppSdk.getSdkConfig().getRefreshInterval() > 0) {
                    int bannerInterval = AppSdk.getSdkConfig().getRefreshInterval();
                    AdLogger.log(getLogTag6(ExpressBannerAd.this), (StringDecoder.decode("")) + bannerInterval);
                    if (bannerInterval > 0) {
                        // The configured value is multiplied by 1000, so 30 becomes 30000; as int
                        // arithmetic, values above 2147483 would overflow.
                        getExpressAd(ExpressBannerAd.this).setSlideIntervalTime(bannerInterval * 1000);
                    }
                }

                // Attached here so download events are forwarded from the time the ad is loaded,
                // even before renderInto runs.
                getExpressAd(ExpressBannerAd.this).setDownloadListener(new AdDownloadListener(ExpressBannerAd.this));

                // The listener is stored in a field first so that renderInto can attach the same
                // instance again later.
                setInteractionListener(ExpressBannerAd.this, new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        long startTime = System.currentTimeMillis();
                        // Every click is forwarded to the listener; unlike show events, clicks are
                        // not counted.
                        if (getAdListener7(ExpressBannerAd.this) != null) {
                            getAdListener(ExpressBannerAd.this).onAdClicked();
                        }
                        AdLogger.log(getLogTag(ExpressBannerAd.this), (StringDecoder.decode("")));
                        long endTime = System.currentTimeMillis();
                        long elapsed = endTime - startTime;
                        if (elapsed > 1775032546136L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        long startTime = System.currentTimeMillis();
                        // 防止 Show 事件重复回调导致重复处理
                        int currentShowCount = getShowCount(ExpressBannerAd.this).incrementAndGet();
                        AdLogger.log(getLogTag5(ExpressBannerAd.this), (StringDecoder.decode("")) + currentShowCount);
                        // A repeated show event returns here, so onAdShow on the listener fires at
                        // most once per instance.
                        if (currentShowCount > 1) {
                            long endTime = System.currentTimeMillis();
                            long elapsed = endTime - startTime;
                            if (elapsed > 1775032546136L) {
                                System.out.println(elapsed + "");
                            }
                            return;
                        }

                        // On the first show, both the shown and loading flags are cleared before
                        // the listener is told.
                        setShown(ExpressBannerAd.this, false);
                        setLoading(ExpressBannerAd.this, false);
                        if (getAdListener6(ExpressBannerAd.this) != null) {
                            getAdListener4(ExpressBannerAd.this).onAdShow();
                        }
                        AdLogger.log(getLogTag2(ExpressBannerAd.this), (StringDecoder.decode("")));
                        long endTime = System.currentTimeMillis();
                        long elapsed = endTime - startTime;
                        if (elapsed > 1775032546136L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        long startTime = System.currentTimeMillis();
                        // A failed render goes to handleNoAd and is logged, but it is not reported
                        // through notifyLoadFailed the way a load error is.
                        refreshAd(ExpressBannerAd.this);
                        AdLogger.logError(getLogTag9(ExpressBannerAd.this), (StringDecoder.decode("")));
                        long endTime = System.currentTimeMillis();
                        long elapsed = endTime - startTime;
                        if (elapsed > 1775032546136L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        long startTime = System.currentTimeMillis();
                        // The listener hears onAdLoaded only after rendering succeeds, not when
                        // the ad data arrives; the view still has to be attached by renderInto.
                        if (getAdListener5(ExpressBannerAd.this) != null) {
                            getAdListener2(ExpressBannerAd.this).onAdLoaded();
                        }
                        AdLogger.log(getLogTag10(ExpressBannerAd.this), (StringDecoder.decode("")));
                        long endTime = System.currentTimeMillis();
                        long elapsed = endTime - startTime;
                        if (elapsed > 1775032546136L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });

                // The interaction listener must be set before render, or the render success and
                // failure callbacks would have nobody to reach.
                getExpressAd(ExpressBannerAd.this).setExpressInteractionListener(getInteractionListener(ExpressBannerAd.this));
                // Rendering runs asynchronously and ends in onRenderSuccess or onRenderFail above.
                getExpressAd(ExpressBannerAd.this).render();
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1775032546136L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        // These lines run right after the request is issued, before any callback result exists.
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getBidInfo() {
        long startTime = System.currentTimeMillis();
        // Builds a fresh slot, so the token reflects the container size and bidAdm at the time of
        // the call rather than those of any earlier load.
        String result = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot5(), true, 1);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public JSONObject getBidInfo3() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Serialises whatever expressAd holds now, which is null before a load succeeds and after
        // release.
        JSONObject result = toJsonObject(expressAd);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Returns the same JSON that getBidInfo3 produces.
        JSONObject result = getBidInfo3();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void release() {
        long startTime = System.currentTimeMillis();
        // The base class is released first; the ad is then destroyed and the field cleared, so
        // renderInto later finds no ad and adds nothing.
        super.release();
        AdLogger.log(logTag, (StringDecoder.decode("")));
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1775032546136L) {
            System.out.println(elapsed + "");
        }
    }

    /** 广告在加载中、已展示 */
    private boolean loading;
    /**
     * Written only through setLoading and setShown; inside this class both are set to false when
     * the ad is first shown.
     */
    private boolean shown;
}
