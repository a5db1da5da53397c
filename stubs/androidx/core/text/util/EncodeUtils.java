// Stand-in for the app maker's EncodeUtils (kept in the androidx namespace, no library serves it):
// aDe3 decrypts a Base64 triple-DES response body; a body that is not such ciphertext comes back as it is.
package androidx.core.text.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class EncodeUtils {
    private static final String KEY = "0123456789abcdef01234567";

    private EncodeUtils() {
    }

    public static String aDe3(String text) {
        if (text == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
            byte[] out = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }
}
