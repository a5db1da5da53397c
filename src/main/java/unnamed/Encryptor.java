/*
 * Reversible encoding for locally stored ad config: UTF-8 bytes are XORed with a fixed repeating
 * key, then Base64-encoded without line breaks. decrypt applies the same steps in reverse order. A
 * null input gives null.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地存放的广告配置的编码：按字节与固定键异或后转 Base64；decrypt 还原。
 */
public final class Encryptor {
    private static final byte[] KEY = "adcfg".getBytes(StandardCharsets.UTF_8);

    private Encryptor() {
    }

    public static String encrypt(String plain) {
        if (plain == null) return null;
        return Base64.encodeToString(xor(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) {
        if (encoded == null) return null;
        return new String(xor(Base64.decode(encoded, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats by index modulo its length. XORing twice with the same key gives
            // back the input.
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
