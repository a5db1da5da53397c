// Stand-in for GDT's GlobalSetting: privacy and collection switches are accepted and change nothing here.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }
}
