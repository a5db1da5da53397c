package unnamed;

/** Holder of the app's hidden strings: hands back the text it is given (no decoder). */
public final class Where3 {

    private Where3() {
    }

    public static String generate(String value) {
        return value;
    }
}
