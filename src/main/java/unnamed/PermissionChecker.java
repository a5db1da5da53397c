/*
 * Gates read before ad config is fetched: hasPermission needs a non-null context, the SDK's
 * privacy-agreement flag and a network connection, tested in that order, so a null context stops
 * the check first.
 */
package unnamed;

import android.content.Context;

/** 拉取广告配置前的检查：已同意隐私协议且联网；午夜后是否暂停检查。 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean hasPermission(Context context) {
        return context != null && AppSdk.isPrivacyAgreed() && DeviceInfo2.isNetworkConnected(context);
    }

    public static boolean isNightCheckEnabled() {
        return true;
    }

    public static boolean isNetworkConnected(Context context) {
        return DeviceInfo2.isNetworkConnected(context);
    }
}
