// Stand-in for Baidu mobads' SplashInteractionListener.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    default void onADLoaded() {
    }

    default void onAdCacheSuccess() {
    }

    default void onAdCacheFailed() {
    }

    default void onAdExposed() {
    }

    default void onAdPresent() {
    }

    default void onAdClick() {
    }

    default void onAdSkip() {
    }

    default void onAdDismissed() {
    }

    default void onAdFailed(String reason) {
    }

    default void onLpClosed() {
    }
}
