// Stand-in for GDT's UnifiedInterstitialMediaListener.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * None of these fire here, because no video loads.
 */
public interface UnifiedInterstitialMediaListener {
    default void onVideoInit() {
    }

    default void onVideoLoading() {
    }

    default void onVideoReady(long duration) {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoComplete() {
    }

    default void onVideoError(AdError error) {
    }

    default void onVideoPageOpen() {
    }

    default void onVideoPageClose() {
    }
}
