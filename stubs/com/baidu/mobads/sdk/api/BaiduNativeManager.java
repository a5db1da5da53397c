// Stand-in for Baidu mobads' BaiduNativeManager: feed and express loads answer onNoAd.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.List;

public class BaiduNativeManager {
    private final String adPlaceId;
    private String appSid;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this(context, adPlaceId, false);
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo) {
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    /**
     * Loads never reach Baidu here. Each one posts onNoAd to the main looper with the no-ad code
     * and a null response, so onNativeLoad never fires, unlike the real SDK, which can deliver
     * ads.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        if (listener != null) NoAd.post(() -> listener.onNoAd(NoAd.CODE, NoAd.MSG, null));
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        if (listener != null) NoAd.post(() -> listener.onNoAd(NoAd.CODE, NoAd.MSG, null));
    }

    public interface FeedAdListener {
        default void onNativeLoad(List<NativeResponse> ads) {
        }

        default void onNativeFail(int errorCode, String message, NativeResponse response) {
        }

        default void onNoAd(int errorCode, String message, NativeResponse response) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void onLpClosed() {
        }
    }

    public interface ExpressAdListener {
        default void onNativeLoad(List<ExpressResponse> ads) {
        }

        default void onNativeFail(int errorCode, String message, ExpressResponse response) {
        }

        default void onNoAd(int errorCode, String message, ExpressResponse response) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void onLpClosed() {
        }
    }
}
