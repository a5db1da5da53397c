/*
 * Splits a numeric string into digits and radix by prefix. For example, "0x1F" or "#1F" gives "1F"
 * with radix 16, "017" gives "17" with radix 8, and "17" stays radix 10. Digits are not validated,
 * and a leading sign blocks prefix detection.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.primitives.ElementTypesAreNonnullByDefault;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class ParsedNumber {
    public final String digits;
    public final int radix;

    private ParsedNumber(String digits, int radix) {
        this.digits = digits;
        this.radix = radix;
    }

    public static ParsedNumber parse(String value) {
        // Empty input throws, but "0x" or "#" alone pass and yield empty digits with radix 16.
        if (value.length() == 0) throw new NumberFormatException("empty string");
        int radix = 10;
        char firstChar = value.charAt(0);
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
            radix = 16;
        } else if (firstChar == '#') {
            value = value.substring(1);
            radix = 16;
        } else if (firstChar == '0' && value.length() > 1) {
            value = value.substring(1);
            radix = 8;
        }
        return new ParsedNumber(value, radix);
    }
}
