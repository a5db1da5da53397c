// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd (never handed out here: no ad loads).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Splash ad interface; its listener callbacks all have empty default bodies in this stub.
 */
public interface KsSplashScreenAd {
    Map<String, Object> getMediaExtraInfo();

    View getView(Context context, SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {
        default void onAdClicked() {
        }

        default void onAdShowEnd() {
        }

        default void onAdShowError(int code, String extra) {
        }

        default void onAdShowStart() {
        }

        default void onDownloadTipsDialogCancel() {
        }

        default void onDownloadTipsDialogDismiss() {
        }

        default void onDownloadTipsDialogShow() {
        }

        default void onSkippedAd() {
        }
    }
}
