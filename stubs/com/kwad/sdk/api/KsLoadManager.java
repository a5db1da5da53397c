// Stand-in for the Kuaishou ad SDK's KsLoadManager and its load listeners.
package com.kwad.sdk.api;

import androidx.annotation.Nullable;

import java.util.List;

public interface KsLoadManager {
    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    void loadNativeAd(KsScene scene, NativeAdListener listener);

    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);

    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    void loadDrawAd(KsScene scene, DrawAdListener listener);

    String getBidRequestToken(KsScene scene);

    interface FullScreenVideoAdListener {
        default void onError(int code, String msg) {
        }

        default void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> ads) {
        }

        default void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ads) {
        }
    }

    interface RewardVideoAdListener {
        default void onError(int code, String msg) {
        }

        default void onRewardVideoResult(@Nullable List<KsRewardVideoAd> ads) {
        }

        default void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> ads) {
        }
    }

    interface SplashScreenAdListener {
        default void onError(int code, String msg) {
        }

        default void onRequestResult(int adNumber) {
        }

        default void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
        }
    }

    interface NativeAdListener {
        default void onError(int code, String msg) {
        }

        default void onNativeAdLoad(@Nullable List<KsNativeAd> ads) {
        }
    }

    interface InterstitialAdListener {
        default void onError(int code, String msg) {
        }

        default void onRequestResult(int adNumber) {
        }

        default void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ads) {
        }
    }

    interface FeedAdListener {
        default void onError(int code, String msg) {
        }

        default void onFeedAdLoad(@Nullable List<KsFeedAd> ads) {
        }
    }

    interface DrawAdListener {
        default void onError(int code, String msg) {
        }

        default void onDrawAdLoad(@Nullable List<KsDrawAd> ads) {
        }
    }
}
