package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/**
 * The account and pay service of the pay SDK (Alipay sign-in and payment, the bound account, the pay token).
 * {@link ServiceLocator} hands out its implementation.
 */
public interface UserService {
    /** Opens an Alipay link (scheme or page). */
    void openUri(Context context, String uri);

    /** Signs the user in with Alipay; the callback gets the bound user id or the error. */
    void login(Activity activity, boolean returnUserId, AuthCallback callback);

    /** Pays an order with Alipay. */
    void payAlipay(Activity activity, String payInfo, String extraData, PurchaseListener callback);

    /** Keeps the pay token the server issued after a payment. */
    void saveToken(Context context, String token);

    /** Binds an account to this device on the server. */
    void requestBind(String account, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /** The signed-in user, or null. */
    UserInfo getUserInfo();

    /** When the app was installed (ms). */
    long getInstallTime();
}
