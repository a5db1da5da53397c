/*
 * Connects the app to the Alipay SDK for login authorization and payment, and reports each step as
 * an analytics event through AppSdk.reportWithParams. Login first checks UserService2; if no user
 * is stored it fetches signed auth info from the server, runs AuthTask on TaskExecutor, and posts
 * the result back through ThreadUtils2.post. A result with an auth code goes straight to
 * verifyAuth; without one, the raw result is sent through bindAccount, whose reply feeds
 * verifyAuth instead. Payment runs PayTask.payV2 the same way and maps its status to the
 * PurchaseListener. init must run first, since every server call goes through authRepository.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.talratra.guang.convert.Convert;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.SPUtils;
import com.talratra.guang.base.beans.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHelper extends BaseSdk implements UserService {

    /**
     * Stays null until init runs, so any auth, bind or save call made before init throws a
     * NullPointerException.
     */
    private AuthRepository authRepository;
    private static final String logTag = StringDecoder.decode("");
    /**
     * Start time of the last login attempt in milliseconds; 0 means none yet. It is set only when
     * an attempt starts, never when one ends.
     */
    private long lastRequestTime;
    private static final String KEY_PAY_TOKEN = "alipay_pay_token";

    @Override
    public void init(Application application) {
        // The repository is built after super.init, from appContext.
        super.init(application);
        authRepository = new AuthRepository(appContext);
    }

    @Override
    public void openUri(Context context, String uri) {
        Uri alipayUri = Uri.parse(uri);
        Intent intent = new Intent(StringDecoder.decode(""), alipayUri);
        // Starting an activity from a Context that is not an Activity, such as the Application,
        // needs FLAG_ACTIVITY_NEW_TASK. If no activity can handle the intent, startActivity throws
        // and the exception is not caught here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void saveToken(Context context, String token) {
        // A null token is stored as an empty string, so later reads of this key get a String, not
        // null.
        SPUtils.getInstance().put(KEY_PAY_TOKEN, token == null ? "" : token);
    }

    @Override
    public void requestBind(String account, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Binds with no auth result, unlike requestAuth, which passes the raw AuthTask result.
        authRepository.bindAccount(account, "", listener, errorListener);
    }

    @Override
    public UserInfo getUserInfo() {
        return ServiceLocator.getService(UserService2.class).getUserInfo();
    }

    @Override
    public long getInstallTime() {
        // Any failure, including a missing package, gives 0 instead of an exception.
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public void login(Activity activity, boolean returnUserId, AuthCallback callback) {
        UserService2 userService = ServiceLocator.getService(UserService2.class);
        // A stored user skips both the SDK and the network: the callback succeeds at once with the
        // saved Alipay user id, and the event is logged as an auth success.
        if (userService.isLoggedIn()) {
            logAuthEvent(true, StringDecoder.decode(""), userService.getUserInfo().getAliUserId(), null);
            AuthResult result = new AuthResult();
            result.setUserId(userService.getUserInfo().getAliUserId());
            callback.onSuccess(result);
        } else {
            startLogin(activity, returnUserId, callback);
        }
    }

    private void startLogin(Activity activity, boolean returnUserId, AuthCallback callback) {
        // Ignore repeated login requests within one second
        if (lastRequestTime != 0 && (System.currentTimeMillis() - lastRequestTime < 1000)) {
            AdLogger.log(logTag, StringDecoder.decode(""));
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        authRepository.fetchLoginInfo(
                response -> handleLoginResponse(returnUserId, activity, callback, response),
                error -> reportNetworkError(callback, error)
        );
    }

    private void handleLoginResponse(boolean returnUserId, Activity activity, AuthCallback callback, JSONObject response) {
        try {
            // A null response or one without the auth field ends in reportError, so the callback
            // still gets an error.
            if (response != null && response.has(StringDecoder.decode(""))) {
                String authString = Convert.decrypt(response.getString(StringDecoder.decode("")));
                // The suffix is added only when the decrypted string lacks the marker. Which
                // suffix is used depends on returnUserId, so a string that already has the marker
                // is passed on unchanged.
                if (!authString.contains(StringDecoder.decode(""))) {
                    if (returnUserId) {
                        authString = authString + StringDecoder.decode("");
                    } else {
                        authString = authString + StringDecoder.decode("");
                    }
                }
                // optString gives an empty hint when the field is absent. The hint is kept for the
                // requestAuth fallback in authWithAlipay.
                runAuthTask(activity, authString, response.optString(StringDecoder.decode("")), callback);
            } else {
                reportError(StringDecoder.decode(""), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportError(StringDecoder.decode(""), callback);
        }
    }

    /**
     * The Volley error itself is dropped; the callback gets only a fixed message.
     */
    private void reportNetworkError(AuthCallback callback, VolleyError error) {
        reportError(StringDecoder.decode(""), callback);
    }

    /**
     * Each failure that goes through here, and the other error paths, log step 3, so step 3 events
     * mark failures.
     */
    private void reportError(String message, AuthCallback callback) {
        callback.onError(message);
        logEvent(3, message, null, null);
    }

    /**
     * The static wrappers let the anonymous Runnables and outside callers reach the private
     * methods of a given instance.
     */
    public static void requestAuthStatic(AlipayHelper helper, String hint, String authResult, AuthCallback callback) {
        helper.requestAuth(hint, authResult, callback);
    }

    private void requestAuth(String hint, String authResult, AuthCallback callback) {
        authRepository.bindAccount(hint, authResult,
                jsonObject -> handleAuthResult(callback, jsonObject),
                error -> onFailure(callback, error)
        );
    }

    /**
     * Fallback path when AuthTask gave no auth code: two fields of the bind reply become the auth
     * code and user id for startAuthFlow. optString turns missing fields into empty strings.
     */
    private void handleAuthResult(AuthCallback callback, JSONObject jsonObject) {
        if (jsonObject != null) {
            startAuthFlow(jsonObject.optString(StringDecoder.decode("")), jsonObject.optString(StringDecoder.decode("")), callback);
        } else {
            String failed = StringDecoder.decode("");
            callback.onError(failed);
            logEvent(3, failed, null, null);
        }
    }

    public static void checkResponseStatic(AlipayHelper helper, String userId, String accountName) {
        helper.checkResponse(userId, accountName);
    }

    /**
     * The userId parameter is parsed as a JSON object. Auth info is saved only if a nested string
     * field differs from a fixed value. Blank input is skipped, and malformed JSON is printed and
     * nothing is saved.
     */
    private void checkResponse(String userId, String accountName) {
        if (!TextUtils.isEmpty(userId)) {
            try {
                JSONObject jo = new JSONObject(userId);
                String value = jo.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
                if (!StringDecoder.decode("").equals(value)) {
                    authRepository.saveAuthInfo(userId, accountName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void payAlipay(Activity activity, String payInfo, String extraData, PurchaseListener callback) {
        // payV2 blocks until the payment screen returns, so it runs on TaskExecutor, not on the
        // caller's thread.
        TaskExecutor.execute(() -> payWithAlipay(activity, payInfo, callback, extraData));
    }

    private void payWithAlipay(Activity activity, String payInfo, PurchaseListener listener, String extraData) {
        try {
            // Checks that the named class can be loaded before using the SDK. If it can't, the
            // listener gets 501; this call is made directly, not through ThreadUtils2.post.
            Class.forName(StringDecoder.decode(""));
            PayTask alipay = new PayTask(activity);
            // Map<String,String>类型
            Map<String, String> result = alipay.payV2(payInfo, true);
            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        String resultStatus = result.get(StringDecoder.decode(""));
                        String memo = result.get(StringDecoder.decode(""));
                        // A status that isn't the success value but is numeric is passed through.
                        // For example, "1234" gives onFailure(1234, memo), while a null or
                        // non-numeric status gives 500.
                        if (StringDecoder.decode("").equals(resultStatus)) {
                            listener.onSuccess();
                        } else {
                            try {
                                int errCode = Integer.parseInt(resultStatus);
                                listener.onFailure(errCode, memo);
                            } catch (Exception e) {
                                listener.onFailure(500, StringDecoder.decode(""));
                            }
                            // After any failed payment, one result field and extraData go to
                            // checkResponse, which may save auth info. Its exceptions are
                            // swallowed so they can't change the reported outcome.
                            try {
                                checkResponse(result.get(StringDecoder.decode("")), extraData);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // A null result map from payV2 is reported as 502.
                        listener.onFailure(502, StringDecoder.decode(""));
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            listener.onFailure(501, StringDecoder.decode(""));
        }
    }

    private void runAuthTask(Activity activity, String authInfo, String hint, AuthCallback callback) {
        TaskExecutor.execute(() -> authWithAlipay(activity, authInfo, callback, hint));
    }

    private void authWithAlipay(Activity activity, String authInfo, AuthCallback callback, String hint) {
        try {
            Class.forName(StringDecoder.decode(""));
            // Step 1 is logged either way; only its message depends on whether the view intent can
            // be resolved.
            if (PackageHelper.canResolveViewIntent(activity.getApplicationContext())) {
                logEvent(1, StringDecoder.decode(""), null, null);
            } else {
                logEvent(1, StringDecoder.decode(""), null, null);
            }

            AuthTask authTask = new AuthTask(activity);
            // authV2 blocks until the user finishes the authorization screen; its map is parsed
            // after being posted through ThreadUtils2.post.
            Map<String, String> result = authTask.authV2(authInfo, true);

            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    AuthResultParser parser = new AuthResultParser(result, true);
                    String resultStatus = parser.getResultStatus();
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + resultStatus);

                    if (StringDecoder.decode("").equals(resultStatus)) {
                        String userId = parser.getUserId();
                        String authCode = parser.getAuthCode();
                        // With an auth code, the flow goes straight to verifyAuth. Without one,
                        // the raw result goes through bindAccount first, and handleAuthResult then
                        // supplies the code.
                        if (!TextUtils.isEmpty(authCode)) {
                            startAuthFlowStatic(AlipayHelper.this, authCode, userId, callback);
                        } else {
                            requestAuthStatic(AlipayHelper.this, hint, parser.getRawResult(), callback);
                        }
                    } else {
                        // The logged message holds both the status and the memo, but the callback
                        // gets only the status.
                        String localErrMsg = String.format(StringDecoder.decode(""), resultStatus, parser.getMemo());
                        String localOnErrMsg = StringDecoder.decode("") + resultStatus;
                        callback.onError(localOnErrMsg);
                        logEvent(3, localErrMsg, null, null);
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    String failed = StringDecoder.decode("");
                    callback.onError(failed);
                    logEvent(3, failed, null, null);
                }
            });
        }
    }

    public static void startAuthFlowStatic(AlipayHelper helper, String authCode, String userId, AuthCallback callback) {
        helper.startAuthFlow(authCode, userId, callback);
    }

    private void startAuthFlow(String authCode, String userId, AuthCallback callback) {
        // Step 2 marks the start of server verification and carries the user id and auth code.
        logEvent(2, StringDecoder.decode(""), userId, authCode);
        authRepository.verifyAuth(authCode, userId,
                response -> handleBindSuccess(userId, callback, authCode, response),
                error -> onAuthError(callback, userId, authCode, error)
        );
    }

    private void handleBindSuccess(String userId, AuthCallback callback, String authCode, JSONObject jsonObject) {
        // Records the user with UserService2, the service login() checks, before the callback
        // succeeds.
        ServiceLocator.getService(UserService2.class).saveUser(userId);
        AuthResult authResult = new AuthResult();
        authResult.setUserId(userId);
        callback.onSuccess(authResult);
        String authMsg = StringDecoder.decode("");
        AdLogger.log(logTag, authMsg);
        logAuthEvent(true, authMsg, userId, authCode);
    }

    private void onAuthError(AuthCallback callback, String userId, String authCode, VolleyError error) {
        // Unlike onFailure, this message includes the Volley error text, and it is logged as a
        // failed auth event rather than as step 3.
        String errMsg = StringDecoder.decode("") + error.toString();
        AdLogger.log(logTag, errMsg);
        callback.onError(errMsg);
        logAuthEvent(false, errMsg, userId, authCode);
    }

    private void onFailure(AuthCallback callback, VolleyError error) {
        String s = StringDecoder.decode("");
        callback.onError(s);
        logEvent(3, s, null, null);
    }

    /**
     * Builds the step event: step number, message, a fixed field, and the user id and code only
     * when they are non-empty. If a put throws, the partly filled object is still reported.
     */
    private void logEvent(int step, String message, String userId, String autGetCode) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), step);
            object.put(StringDecoder.decode(""), message);
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!TextUtils.isEmpty(userId)) {
                object.put(StringDecoder.decode(""), userId);
            }
            if (!TextUtils.isEmpty(autGetCode)) {
                object.put(StringDecoder.decode(""), autGetCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSdk.reportWithParams(StringDecoder.decode(""), object);
    }

    public static void logEventStatic(AlipayHelper helper, int step, String message, String userId, String autGetCode) {
        helper.logEvent(step, message, userId, autGetCode);
    }

    /**
     * Same layout as logEvent, with a success flag instead of a step and no fixed field. It is
     * used for login shortcuts, verified binds and verification errors.
     */
    private void logAuthEvent(boolean success, String message, String userId, String autGetCode) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), success);
            object.put(StringDecoder.decode(""), message);
            if (!TextUtils.isEmpty(userId)) {
                object.put(StringDecoder.decode(""), userId);
            }
            if (!TextUtils.isEmpty(autGetCode)) {
                object.put(StringDecoder.decode(""), autGetCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSdk.reportWithParams(StringDecoder.decode(""), object);
    }
}
