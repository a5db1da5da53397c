// Stand-in for Baidu mobads' FullScreenVideoAd: load answers onAdFailed (no ad).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.LinkedHashMap;

public class FullScreenVideoAd {
    private final FullScreenVideoAdListener listener;
    private String appSid;
    private RequestParameters requestParameters;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this(context, adPlaceId, listener);
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setRequestParameters(RequestParameters parameters) {
        requestParameters = parameters;
    }

    /**
     * The constructors ignore the context, place id and surface flag. load only posts
     * onAdFailed("no ad") on the main looper, whereas Baidu's SDK fetches a video and can call
     * onAdLoaded.
     */
    public void load() {
        if (listener != null) NoAd.post(() -> listener.onAdFailed(NoAd.MSG));
    }

    /** Nothing was loaded: there is nothing to show. */
    public void show() {
    }

    public String getPECPM() {
        return "";
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        NoAd.biddingRefused(listener);
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        NoAd.biddingRefused(listener);
    }

    public interface FullScreenVideoAdListener {
        default void onAdShow() {
        }

        default void onAdClick() {
        }

        default void onAdClose(float playScale) {
        }

        default void onAdFailed(String reason) {
        }

        default void onAdLoaded() {
        }

        default void onAdSkip(float playScale) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void playCompletion() {
        }
    }
}
