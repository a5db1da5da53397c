package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** 设备标识上报前的包装：MD5（十六进制小写）；空值得空串。 */
public final class DeviceIdEncoder {
    private DeviceIdEncoder() {
    }

    public static String wrapValue(String value) {
        if (value == null || value.isEmpty()) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
