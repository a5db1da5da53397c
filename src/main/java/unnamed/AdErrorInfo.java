/*
 * An immutable code and message pair, readable through the public final fields or through the
 * getters.
 */
package unnamed;

/** 广告展示/加载失败的信息。 */
public class AdErrorInfo {
    public final int code;
    public final String message;

    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
