// Stand-in for SensorsData's SAConfigOptions: the start options.
package com.sensorsdata.analytics.android.sdk;

/**
 * Settings are only stored, since the stubbed start ignores these options.
 */
public class SAConfigOptions {
    private final String serverUrl;
    private boolean heatMap;
    private int autoTrackEventType;
    private boolean log;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        heatMap = enable;
        return this;
    }

    public SAConfigOptions setAutoTrackEventType(int type) {
        autoTrackEventType = type;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        log = enable;
        return this;
    }
}
