/*
 * Formats one byte as two characters taken from the HEX_DIGITS table, left-padded with '0' up to a
 * requested minimum length.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class HexUtils {
    public static final byte[] HEX_DIGITS = new byte[]{(byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102};

    public static String byteToHex(byte b, int minLength) {
        byte[] bytes = new byte[2];
        // Masking with 255 turns a negative byte into 0..255, so both indices stay in 0..15; for
        // example (byte) -1 gives 255, which selects entry 15 twice.
        int low = b & 255;
        bytes[0] = HEX_DIGITS[low >>> 4];
        bytes[1] = HEX_DIGITS[low & 15];
        try {
            String hexStr = new String(bytes, "ASCII");
            StringBuilder sb = new StringBuilder();
            // The built string always has length 2, so only a minLength above 2 pads; minLength 4
            // adds two leading zeros.
            if (hexStr.length() < minLength) {
                for (int i = minLength - hexStr.length(); i > 0; i--) {
                    sb.append('0');
                }
            }
            sb.append(hexStr);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
