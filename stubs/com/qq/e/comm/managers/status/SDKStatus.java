// Stand-in for GDT's SDKStatus: no plugin is loaded, so its version is 0.
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    public static int getPluginVersion() {
        return 0;
    }
}
