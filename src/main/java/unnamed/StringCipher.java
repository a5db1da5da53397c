package unnamed;

/** Holder of the app's hidden strings: hands back the text it is given (no decoder). */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decode(String value) {
        return value;
    }
}
