/*
 * Sends the account requests as POSTs through the inherited post. Info and refresh send AppSdk's
 * device info, the query sends the caller's map as a JSON object, and login sends the account,
 * password and device fields. Replies and errors go to the Volley listeners the caller passes.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The account server's requests: the user's info, a refresh of it, sign-in, and queries by parameters. */
public class UserApi extends AbstractConfigProvider {
    static final String INFO_PATH = "user/info";
    static final String REFRESH_PATH = "user/refresh";
    static final String LOGIN_PATH = "user/login";
    static final String QUERY_PATH = "user/query";

    public UserApi(Context context) {
        super(context);
    }

    public void requestUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(INFO_PATH, AppSdk.buildDeviceInfo(), listener, errorListener);
    }

    public void refreshUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(REFRESH_PATH, AppSdk.buildDeviceInfo(), listener, errorListener);
    }

    public void queryWithParams(Map<String, String> params, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        // new JSONObject(params) copies each map entry as a field, so an empty map posts {}.
        post(QUERY_PATH, new JSONObject(params), listener, errorListener);
    }

    public void login(String account, String password, String deviceId, String deviceType,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        // A null argument is left out of the body, since JSONObject.put with a null value removes
        // the key.
        try {
            body.put("account", account);
            body.put("password", password);
            body.put("device_id", deviceId);
            body.put("device_type", deviceType);
        } catch (JSONException e) {
            // If a put fails, the error is only logged, and the request is still posted with the
            // fields put so far.
            AdLogger.warn("UserApi", e.toString());
        }
        post(LOGIN_PATH, body, listener, errorListener);
    }
}
