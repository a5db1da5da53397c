// Stand-in for the Kuaishou ad SDK's KsDrawAd (never handed out here: no ad loads).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface KsDrawAd {
    View getDrawView(Context context);

    Map<String, Object> getMediaExtraInfo();

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        default void onAdClicked() {
        }

        default void onAdShow() {
        }

        default void onVideoPlayStart() {
        }

        default void onVideoPlayEnd() {
        }

        default void onVideoPlayError() {
        }

        default void onVideoPlayPause() {
        }

        default void onVideoPlayResume() {
        }
    }
}
