/*
 * Both requests go through the inherited post: fetch sends the device info and passes the answer
 * to the caller's listeners, while the action uploads send a body of their own and only log
 * failures.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** The session server's config request (device and user state) and the upload of counted user actions. */
public class RemoteConfigFetcher extends AbstractConfigProvider {
    static final String CONFIG_PATH = "sdk/session/config";
    static final String ACTION_PATH = "sdk/session/action";

    public RemoteConfigFetcher(Context context) {
        super(context);
    }

    public void fetch(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(CONFIG_PATH, AppSdk.buildDeviceInfo(), listener, errorListener);
    }

    public void uploadAction(int action) {
        uploadActionEvent(action, null);
    }

    public void uploadActionEvent(int action, String extra) {
        JSONObject body = new JSONObject();
        try {
            body.put("action", action);
            // A null extra leaves the key out, so the body is just the action code.
            if (extra != null) {
                body.put("extra", extra);
            }
        } catch (JSONException e) {
            // The request is still sent with whatever fields were put before the error.
            AdLogger.warn("RemoteConfigFetcher", e.toString());
        }
        post(ACTION_PATH, body, null, error -> AdLogger.warn("RemoteConfigFetcher", "action " + action + ": " + error));
    }
}
