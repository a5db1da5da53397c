package unnamed;

/** Holder of the app's hidden strings: hands back the text it is given (no decoder). */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(String value) {
        return value;
    }
}
