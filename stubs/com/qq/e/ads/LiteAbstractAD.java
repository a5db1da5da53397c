// Stand-in for GDT's LiteAbstractAD: the base of the ad objects; nothing loads, so no price and no extra info.
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public abstract class LiteAbstractAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs a listener callback on the main thread, as the SDK does. */
    protected static void answer(Runnable callback) {
        MAIN.post(callback);
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.emptyMap();
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
    }
}
