/*
 * Sends JSON requests to several server paths and overrides getEndpoint and getBaseUrl from
 * AbstractConfigProvider. Each send method resolves its own static key through resolvePath, passes
 * the result through encrypt to form the URL, builds a small body from its arguments, and executes
 * an HttpClient2 request with method code 1. Results reach the caller only through the response
 * and error listeners it passes in; no method returns response data. Every method also times
 * itself and prints the elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestClient extends AbstractConfigProvider {

    public ApiRequestClient(Context context) {
        super(context);
    }
    /**
     * Each key is resolved by exactly one send method: viewCache by sendTokenRequest,
     * keyOptionPath by sendKeyedRequest, keyTokenPath by sendSearchRequest, keySearchPath by
     * sendOptionalRequest, keyFilterPath by sendPagedRequest, keyQueryPath by sendEmptyRequest and
     * keyUnused by sendBodylessRequest.
     */
    private static final String keyUnused = StringDecoder.decode("");
    private static final String keyTokenPath = StringDecoder.decode("");
    private static final String keySearchPath = StringDecoder.decode("");
    private static final String viewCache = StringDecoder.decode("");
    private static final String keyFilterPath = StringDecoder.decode("");
    private static final String keyQueryPath = StringDecoder.decode("");
    private static final String keyOptionPath = StringDecoder.decode("");

    public void sendTokenRequest(final String str, final Listeners.JsonResponseListener<JSONObject> responseListener, Listeners.ErrorListener errorListener) {
        // Wall-clock start time; it is only used for the print check at the end of the method, so
        // nothing else depends on it.
        long __start = System.currentTimeMillis();
        final String path = resolvePath(viewCache);
        final JSONObject jsonBody = new JSONObject();
        try {
            // An empty or null str leaves the field out, but an empty JSON object is still sent,
            // unlike sendOptionalRequest, which sends a null body in that case.
            if (!TextUtils.isEmpty(str)) {
                jsonBody.put(StringDecoder.decode(""), str);
            }
        } catch (JSONException e) {
        }
        ((HttpClient2) HttpClient2.newBuilder(context).setUrl(encrypt(path)).setBody(jsonBody).setSuccessListener(responseListener::onResponse).setErrorListener(errorListener::onErrorResponse).setMethod(1).build()).execute();
        long __end = System.currentTimeMillis();
        if (__end - __start > 1775032541374L) System.out.println((__end - __start) + "");
    }

    @Override
    public String getEndpoint() {
        long __start = System.currentTimeMillis();
        // Returns a fixed decoded constant; the result does not depend on context or on any
        // earlier call.
        String result = StringDecoder.decode("");
        long __end = System.currentTimeMillis();
        if (__end - __start > 1775032541374L) System.out.println((__end - __start) + "");
        return result;
    }

    public void sendKeyedRequest(final String str, final Listeners.JsonResponseListener<JSONObject> responseListener, Listeners.ErrorListener errorListener) {
        long __start = System.currentTimeMillis();
        final String path = resolvePath(keyOptionPath);
        final JSONObject jsonBody = new JSONObject();
        try {
            // The value is put without an empty check: Android's JSONObject.put drops the key for
            // a null str, while an empty string is still sent as a value.
            jsonBody.put(StringDecoder.decode(""), str);
        } catch (JSONException e) {
        }
        ((HttpClient2) HttpClient2.newBuilder(context).setUrl(encrypt(path)).setBody(jsonBody).setSuccessListener(responseListener::onResponse).setErrorListener(errorListener::onErrorResponse).setMethod(1).build()).execute();
        long __end = System.currentTimeMillis();
        if (__end - __start > 1775032541374L) System.out.println((__end - __start) + "");
    }

    public void sendSearchRequest(final String str, final String newSort, final int newState, final int newBranch, final String newFilter, final Listeners.JsonResponseListener<JSONObject> responseListener, Listeners.ErrorListener errorListener) {
        long __start = System.currentTimeMillis();
        final String path = resolvePath(keyTokenPath);
        final JSONObject jsonBody = new JSONObject();
        // A JSONException stops filling at that field, yet the request below still goes out with
        // the fields already put.
        try {
            // str and newFilter are optional and skipped when empty; sort, state and branch are
            // always written, though a null newSort leaves its key out.
            if (!TextUtils.isEmpty(str)) {
                jsonBody.put(StringDecoder.decode(""), str);
            }
            jsonBody.put(StringDecoder.decode(""), newSort);
            jsonBody.put(StringDecoder.decode(""), newState);
            jsonBody.put(StringDecoder.decode(""), newBranch);
            if (!TextUtils.isEmpty(newFilter)) {
                jsonBody.put(StringDecoder.decode(""), newFilter);
            }
        } catch (JSONException e) {
        }
        ((HttpClient2) HttpClient2.newBuilder(context).setUrl(encrypt(path)).setBody(jsonBody).setSuccessListener(responseListener::onResponse).setErrorListener(errorListener::onErrorResponse).setMethod(1).build()).execute();
        long __end = System.currentTimeMillis();
        if (__end - __start > 1775032541374L) System.out.println((__end - __start) + "");
    }

    public void sendOptionalRequest(final String str, final Listeners.JsonResponseListener<JSONObject> responseListener, Listeners.ErrorListener errorListener) {
        long __start = System.currentTimeMillis();
        final String path = resolvePath(keySearchPath);
        // jsonTmp stays null for an empty or null str, so the builder receives a null body rather
        // than an empty object.
        JSONObject jsonTmp = null;
        if (!TextUtils.isEmpty(str)) {
            jsonTmp = new JSONObject();
            try {
                jsonTmp.put(StringDecoder.decode(""), str);
            } catch (JSONException e) {
            }
        }
        final JSONObject jsonBody = jsonTmp;
        ((HttpClient2) HttpClient2.newBuilder(context).setUrl(encrypt(path)).setBody(jsonBody).setSuccessListener(responseListener::onResponse).setErrorListener(errorListener::onErrorResponse).setMethod(1).build()).execute();
        long __end = System.currentTimeMillis();
        if (__end - __start > 1775032541374L) System.out.println((__end - __start) + "");
    }

    public void sendPagedRequest(final String str, final String newSort, final int page, final Listeners.JsonResponseListener<JSONObject> responseListener, Listeners.ErrorListener errorListener) {
        long __start = System.currentTimeMillis();
        final String path = resolvePath(keyFilterPath);
        final JSONObject jsonBody = new JSONObject();
        try {
            if (!TextUtils.isEmpty(str)) {
                jsonBody.put(StringDecoder.decode(""), str);
            }
            jsonBody.put(StringDecoder.decode(""), newSort);
            jsonBody.put(StringDecoder.decode(""), page);
            // Besides the caller's sort and page, a third field is always sent with the fixed
            // value 1.
            jsonBody.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
        }
        ((HttpClient2) HttpClient2.newBuilder(context).setUrl(encrypt(path)).setBody(jsonBody).setSuccessListener(responseListener::onResponse).setErrorListener(errorListener::onErrorResponse).setMethod(1).build()).execute();
        long __end = System.currentTimeMillis();
        if (__end - __start > 1775032541374L) System.out.println((__end - __start) + "");
    }

    @Override
    public String getBaseUrl() {
        long __start = System.currentTimeMillis();
        // The base URL is read from SdkInfoUtils on every call rather than stored in this object.
        String result = SdkInfoUtils.getNetworkValue();
        long __end = System.currentTimeMillis();
        if (__end - __start > 1775032541374L) System.out.println((__end - __start) + "");
        return result;
    }

    public void sendEmptyRequest(Listeners.JsonResponseListener<JSONObject> responseListener, Listeners.ErrorListener errorListener) {
        long __start = System.currentTimeMillis();
        final String path = resolvePath(keyQueryPath);
        // Sends an empty object, not null, so this request always carries a JSON body with no
        // fields.
        final JSONObject jsonBody = new JSONObject();
        ((HttpClient2) HttpClient2.newBuilder(context).setUrl(encrypt(path)).setBody(jsonBody).setSuccessListener(responseListener::onResponse).setErrorListener(errorListener::onErrorResponse).setMethod(1).build()).execute();
        long __end = System.currentTimeMillis();
        if (__end - __start > 1775032541374L) System.out.println((__end - __start) + "");
    }

    public void sendBodylessRequest(final String uid, final Listeners.JsonResponseListener<JSONObject> responseListener, Listeners.ErrorListener errorListener) {
        long __start = System.currentTimeMillis();
        final String path = resolvePath(keyUnused);
        JSONObject jsonTmp = null;
        // A non-empty uid is sent as a one-field body; an empty or null one yields a null body, as
        // in sendOptionalRequest.
        if (!TextUtils.isEmpty(uid)) {
            jsonTmp = new JSONObject();
            try {
                jsonTmp.put(StringDecoder.decode(""), uid);
            } catch (JSONException e) {
            }
        }
        final JSONObject jsonBody = jsonTmp;
        ((HttpClient2) HttpClient2.newBuilder(context).setUrl(encrypt(path)).setBody(jsonBody).setSuccessListener(responseListener::onResponse).setErrorListener(errorListener::onErrorResponse).setMethod(1).build()).execute();
        long __end = System.currentTimeMillis();
        if (__end - __start > 1775032541374L) System.out.println((__end - __start) + "");
    }
}
