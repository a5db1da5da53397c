package unnamed;

/** Holder of the app's hidden strings: hands back the text it is given (no decoder). */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String lookup(String value) {
        return value;
    }

    public static String get(String value) {
        return value;
    }

    public static String decodeText(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }

    public static String unscrambleTag(String value) {
        return value;
    }

    public static String decodeStringNew(String value) {
        return value;
    }

    public static String 解密(String value) {
        return value;
    }
}
