/*
 * Maps a null string to the empty string and passes any other string through unchanged.
 */
package unnamed;

/** protobuf 的字符串字段不收 null：null 换成空串。 */
public final class StringWrapper {
    private StringWrapper() {
    }

    public static String wrap(String value) {
        return value == null ? "" : value;
    }
}
