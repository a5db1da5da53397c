// Stand-in for Pangle/CSJ's TTAdManager: makes TTAdNative loaders; no bidding token, no plugin version.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    public String getBiddingToken(AdSlot adSlot, boolean isExpress, int adType) {
        return "";
    }

    public String getPluginVersion() {
        return "";
    }
}
