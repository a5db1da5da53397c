/*
 * Loads and shows a full-screen video ad through the Pangle (TTAdSdk) ad SDK and relays its
 * lifecycle events to the shared listener and to AdTracker. loadAd builds an AdSlot, requests the
 * ad, and on success stores the ad object and an interaction listener in fields. showAd later
 * reuses both, so it does nothing until a load has succeeded. The same slot builder also produces
 * the bidding token returned by getBidInfo.
 */
package unnamed;

import android.app.Activity;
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

public class RewardVideoAdapter extends TtBidAdLoader {

    /**
     * Null until onFullScreenVideoAdLoad assigns it, and the load error path never sets it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Created once per successful load and kept so that showAd can attach the same callbacks again
     * right before display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public RewardVideoAdapter(Context context, AdRequest adRequest,
                              PositionConfigBean.PositionConfigItem positionConfigItem,
                              AdListener2 adListener, AdSlotState adSlotState, String logTag) {
        super(context, adRequest, positionConfigItem, adListener, adSlotState, logTag);
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot3();
        TTAdNative adNative = createAdNative2();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.e(logTag, toString() + StringCodec.decode("") + slotId +
                        StringCodec.decode("") + adId + StringCodec.decode("") + code + StringCodec.decode("") + message);
                // handleNoAd runs before onLoadError, so no-ad handling has happened by the time
                // the load failure is reported as code and message joined into one string.
                handleNoAd();
                onLoadError(code + StringCodec.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                AdLogger.d(logTag, toString() + StringCodec.decode("") + slotId + StringCodec.decode("") + adId);
                fullScreenVideoAd = ttFullScreenVideoAd;
                // The media extra info is passed to applyExtras before any listener is attached or
                // the load is announced.
                applyExtras(fullScreenVideoAd.getMediaExtraInfo());
                // 设置下载监听
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAdapter.this));
                // 设置与 Ad SDK 事件相关的监听
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger.d(logTag, StringCodec.decode("") + slotId + StringCodec.decode("") + adId);
                        // The listener is null-checked on every event, so the ad still shows and
                        // is tracked when nobody listens; the show is tracked with the callback's
                        // ad id, or with no id when there is no callback.
                        if (listener != null) {
                            listener.onAdShow();
                        }

                        // 统计
                        AdTracker.getInstance(AppSdk.getApplication()).trackShow(callback != null ? callback.getAdId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger.d(logTag, StringCodec.decode(""));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.d(logTag, StringCodec.decode(""));
                        if (listener != null) {
                            // Both close callbacks fire, onAdClose first, so listeners that
                            // implement either one are notified.
                            listener.onAdClose();
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.d(logTag, StringCodec.decode(""));
                        if (listener != null) {
                            // Completion reaches the listener first, then AdTracker counts it
                            // whether or not a listener exists.
                            listener.onVideoComplete();
                        }

                        // 统计
                        AdTracker.getInstance(AppSdk.getApplication()).trackComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLogger.d(logTag, StringCodec.decode(""));
                        if (listener != null) {
                            listener.onSkippedVideo();
                        }
                    }
                };
                // 设置激励视频事件回调监听
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // onAdLoaded fires only after the download and interaction listeners are attached,
                // so a caller that shows the ad at once finds them in place.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {
                AdLogger.d(logTag, toString() + StringCodec.decode(""));
            }
        });
    }

    /**
     * Requests a 500 by 500 express size, deep-link support and orientation 1 for the slot whose
     * code is adId.
     */
    private AdSlot buildAdSlot3() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // A bid payload is attached only when bidAdm is non-empty; otherwise the slot makes a
        // plain load request.
        if (!TextUtils.isEmpty(bidAdm)) {
            adSlotBuilder.withBid(bidAdm);
        }
        applyPrimeRit(adSlotBuilder);
        return adSlotBuilder.build();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Returns silently when no ad has loaded yet or no activity is given.
        if (fullScreenVideoAd == null || activity == null) {
            return;
        }
        // 设置下载监听
        fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
        // 设置与 Ad SDK 事件相关的监听
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
        // The listeners are set again just before this call, and the ad is shown under the
        // GAME_GIFT_BONUS scene.
        fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    public JSONObject getBiddingInfo() throws Throwable {
        // Serializes whatever ad the last successful load stored.
        return toJsonObject(fullScreenVideoAd);
    }

    @Override
    public String getBidInfo() {
        // A fresh slot is built from the same settings as loadAd, so the token matches the later
        // load request.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot3(), true, 8);
    }

    @Override
    public Object getAdInfo() throws Throwable{
        return getBiddingInfo();
    }
}
