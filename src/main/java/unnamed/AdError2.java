/*
 * A mutable error holding a code and a message. The no-argument constructor leaves the code at 0
 * and the message null.
 */
package unnamed;

/** 广告加载错误：错误码与信息。 */
public class AdError2 {
    private int code;
    private String message;

    public AdError2() {
    }

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    /**
     * An alias of getCode, returning the same value.
     */
    public int getErrorCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    @Override
    public String toString() {
        // For example, code 3 with the message "timeout" prints "3: timeout"; a null message
        // prints as "null".
        return code + ": " + message;
    }
}
