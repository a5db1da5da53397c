package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.blankj.utilcode.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server side of Alipay sign-in for {@link AlipayHelper}: the sign-in info to hand to Alipay, binding an
 * account, checking an auth code; and the last auth answer kept on the device.
 */
public class AuthRepository extends AbstractConfigProvider {
    private static final String PATH_LOGIN_INFO = "alipay/authInfo";
    private static final String PATH_BIND = "alipay/bind";
    private static final String PATH_VERIFY = "alipay/verify";
    private static final String KEY_AUTH_INFO = "alipay_auth_info";
    private static final String KEY_AUTH_ACCOUNT = "alipay_auth_account";

    public AuthRepository(Context context) {
        super(context);
    }

    /** Asks the server for the (encoded) sign-in string to start Alipay's sign-in with. */
    public void fetchLoginInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(PATH_LOGIN_INFO, new JSONObject(), listener, errorListener);
    }

    /** Binds an account to this device, with the raw result of Alipay's sign-in when there is one. */
    public void bindAccount(String account, String authResult, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        post(PATH_BIND, body("account", account, "authResult", authResult), listener, errorListener);
    }

    /** Checks an auth code Alipay gave for the user on the server. */
    public void verifyAuth(String authCode, String userId, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        post(PATH_VERIFY, body("authCode", authCode, "userId", userId), listener, errorListener);
    }

    /** Keeps the last auth answer and the account it came with. */
    public void saveAuthInfo(String authInfo, String account) {
        SPUtils.getInstance().put(KEY_AUTH_INFO, authInfo == null ? "" : authInfo);
        SPUtils.getInstance().put(KEY_AUTH_ACCOUNT, account == null ? "" : account);
    }

    private static JSONObject body(String k1, String v1, String k2, String v2) {
        JSONObject body = new JSONObject();
        try {
            body.put(k1, v1 == null ? "" : v1);
            body.put(k2, v2 == null ? "" : v2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
