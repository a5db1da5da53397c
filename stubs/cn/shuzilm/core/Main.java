// Stand-in for shuzilm's Main: init and config are accepted; the ids asked for come back empty.
package cn.shuzilm.core;

import android.content.Context;

public final class Main {
    private Main() {
    }

    public static void init(Context context, String key) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        if (listener != null) listener.handler("");
    }

    public static void getDeviceLabel(int type, Listener listener) {
        if (listener != null) listener.handler("");
    }
}
