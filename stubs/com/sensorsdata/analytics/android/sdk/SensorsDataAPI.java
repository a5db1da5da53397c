// Stand-in for SensorsData's SensorsDataAPI: calls are accepted; nothing is tracked or sent.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    /**
     * The options are ignored, while SensorsData's SDK starts with them.
     */
    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void enableLog(boolean enable) {
    }

    public void identify(String distinctId) {
    }

    public void profileSetOnce(JSONObject properties) {
    }

    public void registerSuperProperties(JSONObject properties) {
    }

    public void addEventListener(SAEventListener listener) {
    }

    /**
     * The callback is never called here, as no event is tracked.
     */
    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
    }

    public void trackFragmentAppViewScreen() {
    }

    public void trackInstallation(String eventName) {
    }

    public void flush() {
    }
}
