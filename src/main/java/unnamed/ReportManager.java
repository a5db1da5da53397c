package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the device payload to the session server and gets the session config back (full: the daily sync). */
public class ReportManager extends AbstractConfigProvider {
    static final String PAYLOAD_PATH = "sdk/session/report";

    public ReportManager(Context context) {
        super(context);
    }

    public void sendPayload(boolean full, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = AppSdk.buildDeviceInfo();
        try {
            body.put("full", full);
            body.put("key", SessionManager.getInstance().getCachedKey());
        } catch (JSONException e) {
            AdLogger.warn("ReportManager", e.toString());
        }
        post(PAYLOAD_PATH, body, listener, errorListener);
    }
}
