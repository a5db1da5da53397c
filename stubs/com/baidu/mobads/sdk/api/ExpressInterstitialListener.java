// Stand-in for Baidu mobads' ExpressInterstitialListener.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    default void onADLoaded() {
    }

    default void onAdCacheSuccess() {
    }

    default void onAdCacheFailed() {
    }

    default void onAdClick() {
    }

    default void onADExposed() {
    }

    default void onADExposureFailed() {
    }

    default void onLpClosed() {
    }

    default void onAdClose() {
    }

    default void onAdFailed(int errorCode, String message) {
    }

    default void onNoAd(int errorCode, String message) {
    }
}
