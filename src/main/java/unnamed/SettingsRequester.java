/*
 * Posts a JSON body holding a single string under the key "value" to the sdk/session/setting path,
 * using the inherited post and Volley listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Submits a user setting to the session server. */
public class SettingsRequester extends AbstractConfigProvider {
    static final String SETTING_PATH = "sdk/session/setting";

    public SettingsRequester(Context context) {
        super(context);
    }

    public void submit(String value, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("value", value);
        } catch (JSONException e) {
            AdLogger.warn("SettingsRequester", e.toString());
        }
        post(SETTING_PATH, body, listener, errorListener);
    }
}
