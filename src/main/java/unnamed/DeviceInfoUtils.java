package unnamed;

import android.content.Context;

/** 竞价请求里用的设备标识：缓存的 OAID 与 IMEI。 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static String getCachedOaid() {
        return AppSdk.getParamHolder().getOaid();
    }

    public static String getImei(Context context) {
        return DeviceInfo2.getImei(context);
    }
}
