// Part of the Kuaishou ad SDK stand-in: the load manager; every load answers onError (no ad) on the main thread.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Load manager whose every load posts onError with the no-ad code to a non-null listener on the
 * main thread, so no ad object is ever returned.
 */
final class NoAdLoadManager implements KsLoadManager {
    /** Kuaishou's "no ad" code. */
    private static final int NO_AD = 40003;
    private static final String NO_AD_MSG = "no ad";
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (listener != null) main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (listener != null) main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (listener != null) main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (listener != null) main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (listener != null) main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (listener != null) main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        if (listener != null) main.post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    @Override
    public String getBidRequestToken(KsScene scene) {
        return "";
    }
}
