// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd (never handed out here: no ad loads, no reward).
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Map;

public interface KsRewardVideoAd {
    boolean isAdEnable();

    Map<String, Object> getMediaExtraInfo();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        default void onAdClicked() {
        }

        default void onExtraRewardVerify(int extraRewardType) {
        }

        default void onPageDismiss() {
        }

        default void onRewardStepVerify(int taskType, int currentTaskStatus) {
        }

        default void onRewardVerify() {
        }

        default void onRewardVerify(Map<String, Object> extraInfo) {
        }

        default void onVideoPlayEnd() {
        }

        default void onVideoPlayError(int code, int extra) {
        }

        default void onVideoPlayStart() {
        }

        default void onVideoSkipToEnd(long playDuration) {
        }
    }
}
