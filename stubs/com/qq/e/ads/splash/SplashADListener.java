// Stand-in for GDT's SplashADListener.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Callbacks default to doing nothing here, while GDT's listener declares them abstract.
 */
public interface SplashADListener {
    default void onADPresent() {
    }

    default void onADTick(long millisUntilFinished) {
    }

    default void onADLoaded(long expireTimestamp) {
    }

    default void onADExposure() {
    }

    default void onADClicked() {
    }

    default void onADDismissed() {
    }

    default void onNoAD(AdError error) {
    }
}
