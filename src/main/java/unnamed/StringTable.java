package unnamed;

/** Holder of the app's hidden strings: hands back the text it is given (no decoder). */
public final class StringTable {

    private StringTable() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String get(String value) {
        return value;
    }

    public static String getString(String value) {
        return value;
    }

    public static String lookup(String value) {
        return value;
    }
}
