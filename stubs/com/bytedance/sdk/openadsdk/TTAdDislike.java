// Stand-in for Pangle/CSJ's TTAdDislike (its callback).
package com.bytedance.sdk.openadsdk;

/**
 * This stub has no dialog methods, unlike CSJ's TTAdDislike with showDislikeDialog.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        default void onShow() {
        }

        default void onSelected(int position, String value, boolean enforce) {
        }

        default void onCancel() {
        }
    }
}
