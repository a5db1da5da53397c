// Stand-in for Baidu mobads' RewardVideoAd: load answers onAdFailed (no ad), so no reward is given.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.LinkedHashMap;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;
    private String appSid;
    private String userId;
    private String extraInfo;
    private int downloadAppConfirmPolicy;
    private RequestParameters requestParameters;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this(context, adPlaceId, listener, false);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    public void setRequestParameters(RequestParameters parameters) {
        requestParameters = parameters;
    }

    /**
     * load only posts onAdFailed("no ad") on the main looper, so onAdLoaded and onRewardVerify
     * never fire. The user id, extra info and request parameters are stored but never used, unlike
     * Baidu's SDK, which fetches an ad.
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

    public interface RewardVideoAdListener {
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

        default void onRewardVerify(boolean rewardVerify) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void playCompletion() {
        }
    }
}
