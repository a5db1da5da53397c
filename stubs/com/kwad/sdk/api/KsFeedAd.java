// Stand-in for the Kuaishou ad SDK's KsFeedAd (never handed out here: no ad loads).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface KsFeedAd {
    View getFeedView(Context context);

    Map<String, Object> getMediaExtraInfo();

    void setVideoSoundEnable(boolean enable);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        default void onAdClicked() {
        }

        default void onAdShow() {
        }

        default void onDislikeClicked() {
        }

        default void onDownloadTipsDialogDismiss() {
        }

        default void onDownloadTipsDialogShow() {
        }
    }
}
