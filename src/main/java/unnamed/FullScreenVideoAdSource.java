/*
 * Wraps the SDK's full-screen video ad as one ad source in the TtBidAdLoader hierarchy. loadAd
 * requests an ad asynchronously, and on success the callback keeps it in fullScreenAd, builds
 * interactionListener and then tells adListener that loading finished. showAd reuses both fields,
 * so it displays something only after a successful load and before destroy clears the ad.
 * Interaction events from the SDK go to adListener and to AdTracker, and the anonymous callbacks
 * read inherited fields such as adId, slotId, slotState and adListener through the static helpers
 * at the end.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 描述： 穿山甲 - 全屏视频广告
 */
public class FullScreenVideoAdSource extends TtBidAdLoader {

    // 全屏视频广告对象。
    private TTFullScreenVideoAd fullScreenAd;

    // 全屏视频广告交互事件监听器。
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * All arguments go straight to the superclass; this class holds no ad until loadAd succeeds.
     */
    public FullScreenVideoAdSource(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config, AdListener2 callback, AdSlotState adParams, String bidInfo) {
        super(context, request, config, callback, adParams, bidInfo);
    }

    /**
     * Always returns INTERACTION; the timing code around it does not affect the result.
     */
    @Override
    public AdSourceType getAdSourceType() {
        // Every method here wraps its body in the same timing pattern: the difference between two
        // System.currentTimeMillis readings is printed only when it exceeds the fixed threshold,
        // and the measured body runs the same either way.
        long startTime = System.currentTimeMillis();

        AdSourceType adSourceType = AdSourceType.INTERACTION;

        long endTime = System.currentTimeMillis();
        long executeTime = endTime - startTime;
        if (executeTime > 1775032546138L) {
            System.out.println(executeTime + "");
        }
        return adSourceType;
    }

        /**
         * Always returns false, whatever the request, config or loaded ad.
         */
        public boolean isBiddingEnabled() {
        long startTime = System.currentTimeMillis();

        boolean flag = false;

        long endTime = System.currentTimeMillis();
        long executeTime = endTime - startTime;
        if (executeTime > 1775032546138L) {
            System.out.println(executeTime + "");
        }
        return flag;
    }

    /**
     * Asks the SDK ad manager for a bidding token for a slot built fresh by buildAdSlot on each
     * call, passing true and 8 as given, and returns the SDK's string unchanged.
     */
    @Override
    public String getBidInfo() {
        long startTime = System.currentTimeMillis();

        String bidInfo = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);

        long endTime = System.currentTimeMillis();
        long executeTime = endTime - startTime;
        if (executeTime > 1775032546138L) {
            System.out.println(executeTime + "");
        }
        return bidInfo;
    }

    /**
     * Returns the JSON from buildExtraInfo typed as Object, and any Throwable from that
     * serialization reaches the caller.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();

        JSONObject jsonObject = buildExtraInfo();

        long endTime = System.currentTimeMillis();
        long executeTime = endTime - startTime;
        if (executeTime > 1775032546138L) {
            System.out.println(executeTime + "");
        }
        return jsonObject;
    }

    /**
     * Serializes the current fullScreenAd with the inherited toJsonObject; before
     * onFullScreenVideoAdLoad has run, or after destroy, that field is null and null is what gets
     * passed.
     */
    public JSONObject buildExtraInfo() throws Throwable {
        long startTime = System.currentTimeMillis();

        JSONObject jsonObject = toJsonObject(fullScreenAd);

        long endTime = System.currentTimeMillis();
        long executeTime = endTime - startTime;
        if (executeTime > 1775032546138L) {
            System.out.println(executeTime + "");
        }
        return jsonObject;
    }

    /**
     * Displays only when an ad is loaded and an activity is given; otherwise it returns without
     * notifying adListener. The download listener is attached again and interactionListener, built
     * during load, is reattached before the ad is shown with the GAME_GIFT_BONUS scene and null as
     * the last argument.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();

        // 检查广告对象和上下文。
        if (fullScreenAd != null && activity != null) {
            // 设置下载监听器。
            fullScreenAd.setDownloadListener(new AdDownloadListener(this));
            // 设置交互事件监听器。
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // 展示全屏视频广告。
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }

        long endTime = System.currentTimeMillis();
        long executeTime = endTime - startTime;
        if (executeTime > 1775032546138L) {
            System.out.println(executeTime + "");
        }
    }

    /**
     * Only issues the request and returns at once; the outcome arrives later through the listener
     * callbacks below, which run after this method's own timing has finished.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();

        // 创建广告加载器，加载全屏视频广告。
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            // 请求广告失败的回调。
            @Override
            public void onError(int code, String message) {
                // On failure the error code and message are logged with adId, slotId and the
                // source name, the load state is reset through markLoadFailed, and reportError
                // passes on a string built from the code and message.
                long startTime = System.currentTimeMillis();

                // 打印错误日志。
                AdLogger.logError(getAdUnitId(FullScreenVideoAdSource.this), toString() + StringDecoder.decode("") + getVendorInfo(FullScreenVideoAdSource.this) + StringDecoder.decode("") + getSourceLabel(FullScreenVideoAdSource.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // 标记加载失败。
                markLoadFailed(FullScreenVideoAdSource.this);
                // 触发错误回调。
                reportError(FullScreenVideoAdSource.this, code + StringDecoder.decode("") + message);

                long endTime = System.currentTimeMillis();
                long executeTime = endTime - startTime;
                if (executeTime > 1775032546138L) {
                    System.out.println(executeTime + "");
                }
            }

            // 广告视频缓存成功的回调。
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // This caching variant does nothing beyond timing and never touches fullScreenAd.
                long startTime = System.currentTimeMillis();

                long endTime = System.currentTimeMillis();
                long executeTime = endTime - startTime;
                if (executeTime > 1775032546138L) {
                    System.out.println(executeTime + "");
                }
            }

            // 广告视频缓存成功的重载方法。
            @Override
            public void onFullScreenVideoCached() {
                // The no-argument caching variant only logs; neither caching callback notifies
                // adListener, which hears of success in onFullScreenVideoAdLoad.
                long startTime = System.currentTimeMillis();

                // 打印日志。
                AdLogger.logInfo(getTagId(FullScreenVideoAdSource.this) , toString() + StringDecoder.decode(""));

                long endTime = System.currentTimeMillis();
                long executeTime = endTime - startTime;
                if (executeTime > 1775032546138L) {
                    System.out.println(executeTime + "");
                }
            }

            // 全屏视频广告加载成功的回调。
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is stored first because applyExtras, the download listener and the
                // interaction listener all read it back from fullScreenAd; the ad's media extra
                // info goes to applyExtras and the download listener is bound to this instance.
                long startTime = System.currentTimeMillis();

                // 打印日志。
                AdLogger.logInfo(getRequestId(FullScreenVideoAdSource.this), toString() + StringDecoder.decode("") + getMediaInfo(FullScreenVideoAdSource.this) + StringDecoder.decode("") + getSourceTag(FullScreenVideoAdSource.this));
                // 设置广告对象。
                fullScreenAd = ad;
                // 设置媒体附加信息的回调。
                applyExtras(fullScreenAd.getMediaExtraInfo());

                // 设置下载监听器。
                fullScreenAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAdSource.this));

                // 设置交互事件监听器。
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // 广告点击事件的回调。
                    @Override
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();

                        // 打印日志。
                        AdLogger.logInfo(getUnitId(FullScreenVideoAdSource.this), StringDecoder.decode(""));
                        // 触发点击回调。
                        if (getBidCallback(FullScreenVideoAdSource.this) != null) {
                            // The null check and this call use differently named helpers, but both
                            // return the same adListener field, so the check does guard the call;
                            // keep them reading one field if either helper changes.
                            getCallback(FullScreenVideoAdSource.this).onAdClicked();
                        }

                        long endTime = System.currentTimeMillis();
                        long executeTime = endTime - startTime;
                        if (executeTime > 1775032546138L) {
                            System.out.println(executeTime + "");
                        }
                    }

                    // 广告关闭事件的回调。
                    @Override
                    public void onAdClose() {
                        long startTime = System.currentTimeMillis();

                        // 打印日志。
                        AdLogger.logInfo(getPlacementId(FullScreenVideoAdSource.this), StringDecoder.decode(""));
                        // 触发关闭回调。
                        if (getStateCallback(FullScreenVideoAdSource.this) != null) {
                            // When adListener is present, onAdClose and then onAdClosed are both
                            // fired on that same listener.
                            getShowCallback(FullScreenVideoAdSource.this).onAdClose();
                            getRequestCallback(FullScreenVideoAdSource.this).onAdClosed();
                        }

                        long endTime = System.currentTimeMillis();
                        long executeTime = endTime - startTime;
                        if (executeTime > 1775032546138L) {
                            System.out.println(executeTime + "");
                        }
                    }

                    // 广告展示事件的回调。
                    @Override
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();

                        // 打印日志。
                        AdLogger.logInfo(getSlotId(FullScreenVideoAdSource.this), StringDecoder.decode("") + getCreativeInfo(FullScreenVideoAdSource.this) + StringDecoder.decode("") + getSourceName(FullScreenVideoAdSource.this));
                        // 触发展示回调。
                        if (getLoadCallback(FullScreenVideoAdSource.this) != null) {
                            // After notifying adListener, the show is tracked with the ad id from
                            // slotState, or an empty string when slotState is null; this tracking
                            // runs even when adListener is null.
                            getClickCallback(FullScreenVideoAdSource.this).onAdShow();
                        }
                        // 跟踪广告展示事件。
                        AdTracker.getInstance(getApplication(FullScreenVideoAdSource.this)).trackShow(getAdParams(FullScreenVideoAdSource.this) != null ? getAdConfig(FullScreenVideoAdSource.this).getAdId() : "");

                        long endTime = System.currentTimeMillis();
                        long executeTime = endTime - startTime;
                        if (executeTime > 1775032546138L) {
                            System.out.println(executeTime + "");
                        }
                    }

                    // 视频播放完成后的回调。
                    @Override
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();

                        // 打印日志。
                        AdLogger.logInfo(getCodeId(FullScreenVideoAdSource.this), StringDecoder.decode(""));
                        // 触发完成回调。
                        if (getFailCallback(FullScreenVideoAdSource.this) != null) {
                            // Completion reaches adListener only when it is present, while
                            // trackComplete is then called in every case and, unlike trackShow,
                            // with no ad id.
                            getReadyCallback(FullScreenVideoAdSource.this).onVideoComplete();
                        }
                        // 跟踪广告完成事件。
                        AdTracker.getInstance(getHostApplication(FullScreenVideoAdSource.this)).trackComplete();

                        long endTime = System.currentTimeMillis();
                        long executeTime = endTime - startTime;
                        if (executeTime > 1775032546138L) {
                            System.out.println(executeTime + "");
                        }
                    }

                    // 视频播放跳过的回调。
                    @Override
                    public void onSkippedVideo() {
                        long startTime = System.currentTimeMillis();


                        // 打印日志。
                        AdLogger.logInfo(getKeyId(FullScreenVideoAdSource.this), StringDecoder.decode(""));
                        // 触发跳过回调。
                        if (getSkipCallback(FullScreenVideoAdSource.this) != null) {
                            // Skips are only forwarded to adListener; no AdTracker event is
                            // recorded for them.
                            getCompleteCallback(FullScreenVideoAdSource.this).onSkippedVideo();
                        }

                        long endTime = System.currentTimeMillis();
                        long executeTime = endTime - startTime;
                        if (executeTime > 1775032546138L) {
                            System.out.println(executeTime + "");
                        }
                    }
                };

                // 设置交互事件监听器。
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // 加载完成时触发加载回调。
                if (getEventCallback(FullScreenVideoAdSource.this) != null) {
                    // interactionListener is assigned before onAdLoaded fires, so a showAd call
                    // made from inside onAdLoaded reattaches the real listener rather than null.
                    getCloseCallback(FullScreenVideoAdSource.this).onAdLoaded();
                }

                long endTime = System.currentTimeMillis();
                long executeTime = endTime - startTime;
                if (executeTime > 1775032546138L) {
                    System.out.println(executeTime + "");
                }
            }
        });

        long endTime = System.currentTimeMillis();
        long executeTime = endTime - startTime;
        if (executeTime > 1775032546138L) {
            System.out.println(executeTime + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();

        // Superclass cleanup runs first, then the ad reference is dropped; afterwards showAd does
        // nothing and buildExtraInfo serializes null until loadAd succeeds again.
        super.destroy();
        // 释放资源。
        if (fullScreenAd != null) {
            // interactionListener is left as is; the next successful load replaces it.
            fullScreenAd = null;
        }

        long endTime = System.currentTimeMillis();
        long executeTime = endTime - startTime;
        if (executeTime > 1775032546138L) {
            System.out.println(executeTime + "");
        }
    }

    /**
     * Several differently named helpers return the same field: getUnitId, getSlotId,
     * getPlacementId, getCodeId, getAdUnitId, getTagId, getKeyId and getRequestId all return adId.
     */
    public static String getUnitId(FullScreenVideoAdSource obj) {
        return obj.adId;
    }
    public static String getSlotId(FullScreenVideoAdSource obj) {
        return obj.adId;
    }
    /**
     * Forwards the text to notifyError; in onError it is built from the error code and message.
     */
    public static void reportError(FullScreenVideoAdSource obj, String s) {
        obj.notifyError(s);
    }
    /**
     * Returns AppSdk.getApplication() regardless of obj, exactly as getHostApplication does.
     */
    public static Application getApplication(FullScreenVideoAdSource obj) {
        return AppSdk.getApplication();
    }
    /**
     * getMediaInfo, getCreativeInfo and getVendorInfo all return slotId, so log lines built from
     * them show slotId.
     */
    public static String getMediaInfo(FullScreenVideoAdSource obj) {
        return obj.slotId;
    }
    public static String getPlacementId(FullScreenVideoAdSource obj) {
        return obj.adId;
    }
    public static String getCodeId(FullScreenVideoAdSource obj) {
        return obj.adId;
    }
    /**
     * getAdConfig and getAdParams both return slotState, so the null check and the getAdId call in
     * onAdShow read the same object.
     */
    public static AdSlotState getAdConfig(FullScreenVideoAdSource obj) {
        return obj.slotState;
    }
    /**
     * Every AdListener2 helper in this class, whatever its name, returns the same adListener
     * field.
     */
    public static AdListener2 getCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static AdListener2 getRequestCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static AdListener2 getLoadCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdSource obj) {
        return obj.interactionListener;
    }
    public static AdListener2 getShowCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    /**
     * Assigns the ad and returns the same value so the call can stand inside an expression;
     * setInteractionListener follows the same pattern.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdSource obj, TTFullScreenVideoAd ttFullScreenVideoAd) {
        obj.fullScreenAd = ttFullScreenVideoAd;
        return ttFullScreenVideoAd;
    }
    /**
     * getSourceName, getSourceLabel and getSourceTag all delegate to the instance's getSourceName.
     */
    public static String getSourceName(FullScreenVideoAdSource obj) {
        return obj.getSourceName();
    }
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdSource obj, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        obj.interactionListener = fullScreenVideoAdInteractionListener;
        return fullScreenVideoAdInteractionListener;
    }
    /**
     * Delegates to resetLoadState; onError calls it before reportError, so the state is reset by
     * the time the error is reported.
     */
    public static void markLoadFailed(FullScreenVideoAdSource obj) {
        obj.resetLoadState();
    }
    public static String getSourceLabel(FullScreenVideoAdSource obj) {
        return obj.getSourceName();
    }
    public static String getSourceTag(FullScreenVideoAdSource obj) {
        return obj.getSourceName();
    }
    public static AdListener2 getCloseCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdSource obj) {
        return obj.fullScreenAd;
    }
    public static AdListener2 getClickCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static String getAdUnitId(FullScreenVideoAdSource obj) {
        return obj.adId;
    }
    public static AdSlotState getAdParams(FullScreenVideoAdSource obj) {
        return obj.slotState;
    }
    public static AdListener2 getSkipCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static String getCreativeInfo(FullScreenVideoAdSource obj) {
        return obj.slotId;
    }
    public static String getTagId(FullScreenVideoAdSource obj) {
        return obj.adId;
    }
    public static AdListener2 getCompleteCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static String getKeyId(FullScreenVideoAdSource obj) {
        return obj.adId;
    }
    public static String getVendorInfo(FullScreenVideoAdSource obj) {
        return obj.slotId;
    }
    public static AdListener2 getFailCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static AdListener2 getReadyCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static Application getHostApplication(FullScreenVideoAdSource obj) {
        return AppSdk.getApplication();
    }
    public static AdListener2 getBidCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static AdListener2 getStateCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
    public static String getRequestId(FullScreenVideoAdSource obj) {
        return obj.adId;
    }
    public static AdListener2 getEventCallback(FullScreenVideoAdSource obj) {
        return obj.adListener;
    }
}
