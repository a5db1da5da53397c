// Stand-in for Pangle/CSJ's TTAppDownloadListener: progress of an advertised app's download.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    default void onIdle() {
    }

    default void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
    }

    default void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    default void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    default void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    default void onInstalled(String fileName, String appName) {
    }
}
