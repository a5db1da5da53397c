/*
 * Returns the given source name unchanged, or an empty string for null, so the report never
 * carries null.
 */
package unnamed;

/** 竞价上报里对手广告源的名字：胜出广告源的名字，没有时为空串。 */
public final class ConnectionUtil {
    private ConnectionUtil() {
    }

    public static String getNetworkType(String sourceType) {
        return sourceType == null ? "" : sourceType;
    }
}
