// Stand-in for ByteDance UROI's UROIAdEnum (the ad networks the app names).
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public final class UROIAdEnum {
    private UROIAdEnum() {
    }

    public enum ADN {
        gdt, bytedance_pangle, baidu, other
    }
}
