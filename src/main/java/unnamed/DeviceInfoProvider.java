package unnamed;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** 会话信息：设备型号、品牌、系统版本和会话开始时间，随统计事件上报。 */
public class DeviceInfoProvider {
    private static final long SESSION_START = System.currentTimeMillis();

    public String getSessionInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("start", SESSION_START);
        } catch (JSONException ignored) {
        }
        return info.toString();
    }
}
