// Stand-in for JPush's CustomMessage: a pushed custom message and its extras (JSON text).
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', message='" + message + "', extra='" + extra + "'}";
    }
}
