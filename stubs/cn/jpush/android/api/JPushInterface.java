// Stand-in for JPush's JPushInterface: calls are accepted; there is no registration id.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setBadgeNumber(Context context, int number) {
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
    }
}
