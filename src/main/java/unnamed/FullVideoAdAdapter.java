/*
 * Loads and shows a full-screen video ad through the TTAdSdk native loader, as one bid-capable ad
 * source built on the TtBidAdLoader base class. loadAd builds an AdSlot and asks the SDK for an
 * ad. On success it stores the ad, attaches download and interaction listeners, and then tells
 * adListener the ad is loaded. On failure it calls handleNoAd and then notifyLoadFailed. showAd
 * later replays the stored ad and listener onto an Activity, so it has an effect only after a
 * successful load; the static accessors give the nested callbacks access to the adapter's fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Holds the loaded ad and its interaction listener between the asynchronous load callback and a
 * later showAd call.
 */
public class FullVideoAdAdapter extends TtBidAdLoader {
    /**
     * Null until onFullScreenVideoAdLoad sets it; showAd does nothing while it is null, and
     * buildBidJson passes it as is.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built once per successful load and installed on the ad both at load time and again in
     * showAd.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener;

    /**
     * Passes every argument to the base class, which keeps the adId, adListener, callback and
     * bidAdm fields read below.
     */
    public FullVideoAdAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2, AdSlotState callback, String adId) {
        super(context, adRequest, positionConfigItem, adListener2, callback, adId);
    }

    // Static accessors used by the anonymous SDK callbacks.
    public static String getPosId(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    public static String getPosId2(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    /**
     * The load error path passes the SDK error code and message joined into one string here, and
     * the base class's notifyLoadFailed reports it.
     */
    public static void reportLoadError(FullVideoAdAdapter adapter, String message) {
        adapter.notifyLoadFailed(message);
    }

    public static Application getApplication(FullVideoAdAdapter adapter) {
        // Ignores the adapter argument and returns the process-wide Application from AppSdk, which
        // AdTracker.getInstance is given.
        return AppSdk.getApplication();
    }

    public static String getSourceName(FullVideoAdAdapter adapter) {
        return adapter.getSourceName();
    }

    public static String getPosId3(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    public static String getPosId4(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    public static AdSlotState getAdCallback(FullVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener2 getAdContext2(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getAdContext3(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getAdContext(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getFullScreenListener(FullVideoAdAdapter adapter) {
        return adapter.fullScreenListener;
    }

    public static AdListener2 getAdContextRef(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Returns the ad it stored. The store must happen before applyExtras and the listener setup,
     * because both read the ad back through getFullScreenAd.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullVideoAdAdapter adapter, TTFullScreenVideoAd ad) {
        adapter.fullScreenAd = ad;
        return ad;
    }

    public static String getCodeId(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    /**
     * Returns the listener it stored, so the load callback can build the listener and then fetch
     * it from the field when installing it on the ad.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setFullScreenListener(FullVideoAdAdapter adapter,
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        adapter.fullScreenListener = listener;
        return listener;
    }

    /**
     * Only calls handleNoAd on the adapter; the load error path calls it before it reports the
     * failure.
     */
    public static void destroyAd(FullVideoAdAdapter adapter) {
        adapter.handleNoAd();
    }

    public static String getCodeId2(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    public static String getCodeId3(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    public static AdListener2 getAdContext4(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static TTFullScreenVideoAd getFullScreenAd(FullVideoAdAdapter adapter) {
        return adapter.fullScreenAd;
    }

    public static AdListener2 getAdContext5(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static String getPosId5(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    public static AdSlotState getAdCallback2(FullVideoAdAdapter adapter) {
        return adapter.callback;
    }

    public static AdListener2 getAdContext6(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static String getSourceName2(FullVideoAdAdapter adapter) {
        return adapter.getSourceName();
    }

    public static String getPosId6(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    public static AdListener2 getAdContext7(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static String getPosId7(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    public static String getSourceName3(FullVideoAdAdapter adapter) {
        return adapter.getSourceName();
    }

    public static AdListener2 getAdContext8(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getAdContext9(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static Application getAppContext(FullVideoAdAdapter adapter) {
        return AppSdk.getApplication();
    }

    public static AdListener2 getAdContext10(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getAdContext11(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    public static String getPosId8(FullVideoAdAdapter adapter) {
        return adapter.adId;
    }

    public static AdListener2 getAdContext12(FullVideoAdAdapter adapter) {
        return adapter.adListener;
    }

    @Override
    public void loadAd() {
        AdSlot slot;
        slot = buildAdSlot2();
        // loadFullScreenVideoAd returns at once, and the result arrives later through one of the
        // listener methods below.
        createAdNative2().loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Logs under the adapter's adId with the source name, the code id, the SDK error
                // code and the message.
                AdLogger.error(getPosId5(FullVideoAdAdapter.this), toString() + StringDecoder.decode("")+ getSourceName3(FullVideoAdAdapter.this) + StringDecoder.decode("") + getCodeId2(FullVideoAdAdapter.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // handleNoAd runs first, and then the failure is reported with the code and msg
                // joined by the decoded text between them.
                destroyAd(FullVideoAdAdapter.this);
                reportLoadError(FullVideoAdAdapter.this, code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                AdLogger.info(getPosId8(FullVideoAdAdapter.this), toString() + StringDecoder.decode("")+ getSourceName(FullVideoAdAdapter.this) + StringDecoder.decode("") + getCodeId3(FullVideoAdAdapter.this));
                // The ad is stored first, so every later step in this callback and showAd work on
                // this instance.
                setFullScreenAd(FullVideoAdAdapter.this,ttFullScreenVideoAd);
                // Hands the ad's media extra info to the base class's applyExtras.
                applyExtras(getFullScreenAd(FullVideoAdAdapter.this).getMediaExtraInfo());
                // A download listener is attached at load time; showAd attaches a new one again
                // before showing.
                getFullScreenAd(FullVideoAdAdapter.this).setDownloadListener(new AdDownloadListener(FullVideoAdAdapter.this));
                setFullScreenListener(FullVideoAdAdapter.this,new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger.info(getPosId2(FullVideoAdAdapter.this), StringDecoder.decode("")+ getSourceName2(FullVideoAdAdapter.this) + StringDecoder.decode("") + getCodeId(FullVideoAdAdapter.this));
                        // The null check reads adListener through one accessor and the call goes
                        // through another accessor to the same field; the same pattern repeats in
                        // each callback below.
                        if (getAdContext(FullVideoAdAdapter.this) != null) {
                            getAdContext5(FullVideoAdAdapter.this).onAdShowing();
                        }

                        // trackShow gets the callback's ad id, or an empty string when callback is
                        // null, and it runs whether or not adListener exists.
                        AdTracker.getInstance(getApplication(FullVideoAdAdapter.this)).trackShow(getAdCallback2(FullVideoAdAdapter.this) != null ? getAdCallback(FullVideoAdAdapter.this).getAdId() :"");
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger.info(getPosId(FullVideoAdAdapter.this), StringDecoder.decode(""));
                        if (getAdContext10(FullVideoAdAdapter.this) != null) {
                            getAdContext2(FullVideoAdAdapter.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.info(getPosId3(FullVideoAdAdapter.this), StringDecoder.decode(""));
                        if (getAdContext11(FullVideoAdAdapter.this) != null) {
                            // prepareClose is always called before onAdClosed, and neither is
                            // called when adListener is null.
                            getAdContextRef(FullVideoAdAdapter.this).prepareClose();
                            getAdContext3(FullVideoAdAdapter.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLogger.info(getPosId7(FullVideoAdAdapter.this), StringDecoder.decode(""));
                        if (getAdContext6(FullVideoAdAdapter.this) != null) {
                            getAdContext7(FullVideoAdAdapter.this).onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.info(getPosId4(FullVideoAdAdapter.this), StringDecoder.decode(""));
                        if (getAdContext8(FullVideoAdAdapter.this) != null) {
                            getAdContext9(FullVideoAdAdapter.this).onVideoComplete();
                        }

                        // trackComplete runs even when adListener is null, unlike the listener
                        // forwarding above it.
                        AdTracker.getInstance(getAppContext(FullVideoAdAdapter.this)).trackComplete();
                    }
                });

                // Installs the listener just built, so events that fire before showAd are
                // forwarded too.
                getFullScreenAd(FullVideoAdAdapter.this).setFullScreenVideoAdInteractionListener(getFullScreenListener(FullVideoAdAdapter.this));
                // onAdLoaded fires only after the ad and both listeners are in place, so a
                // listener that calls showAd at once finds fullScreenAd already set.
                if (getAdContext12(FullVideoAdAdapter.this) != null) {
                    getAdContext4(FullVideoAdAdapter.this).onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Caching is only logged; adListener is not told.
                AdLogger.info(getPosId6(FullVideoAdAdapter.this), toString() + StringDecoder.decode(""));
            }

            // This overload is empty, so caching never replaces the stored ad.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    /**
     * Builds the slot shared by loadAd and getBidInfo: code id adId, express size 500 by 500, deep
     * links on and orientation 1, followed by the base class's applyPrimeRit changes.
     */
    private AdSlot buildAdSlot2() {
        AdSlot slot;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // TextUtils.isEmpty is true for both null and empty, so in either case the slot carries no
        // bid markup.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        applyPrimeRit(builder);
        slot = builder.build();
        return slot;
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing, and reports nothing, if no ad has loaded yet or if activity is null.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(fullScreenListener);
            // Shows the ad on the given activity with the GAME_GIFT_BONUS scene and a null custom
            // scene name.
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Identifies this loader to the core as the FULL_VIDEO ad source.
        return AdSourceType.FULL_VIDEO;
    }

        /**
         * Always true, which marks this source as able to take part in bidding.
         */
        public boolean isBiddingSupported() {
        return true;
    }

    @Override
    public String getBidInfo() {
        // Asks the SDK for a bidding token built from a freshly built slot, the same one loadAd
        // would use, so it includes withBid once bidAdm is set; the true and 8 arguments are
        // passed unchanged.
        String sdkInfo = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot2(), true, 8);
        return sdkInfo;
    }

    public JSONObject buildBidJson() throws Throwable {
        // Serializes the stored ad with the base class's toJsonObject; before a successful load it
        // gets null.
        JSONObject res = toJsonObject(fullScreenAd);
        return res;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Returns the bid JSON, and passes on anything that toJsonObject throws.
        return buildBidJson();
    }
}
