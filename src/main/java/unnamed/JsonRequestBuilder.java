/*
 * Builds and runs Volley requests whose body is the caller's JSON params passed through
 * Convert.encrypt, then unwraps a coded JSON reply into a JSONObject or an error on the UI thread.
 * A Builder checks the settings and produces a JsonRequestBuilder, whose createRequest wires
 * deliverSuccess and deliverError into a nested JsonRequest. The JsonRequest reads the raw body,
 * optionally decrypting it, then parses the envelope on TaskExecutor. If the status code matches
 * successCode, it hands the message string back through the base class, and the callback made in
 * its constructor parses that string as JSON on a background thread again before calling back on
 * the UI thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequestBuilder extends BaseRequest<JsonRequestBuilder, JSONObject> {
    /**
     * Set to 0 in the constructor and handed to every JsonRequest as the envelope status that
     * counts as success.
     */
    private int successCode;
    /**
     * Passed to JsonRequest, where it decides whether parseNetworkResponse runs the body through
     * Convert.decrypt; nothing in this class assigns it, so it keeps Java's default false.
     */
    private boolean convertBytes;
    public JsonRequestBuilder(BaseRequest.BaseBuilder<JsonRequestBuilder, JSONObject> builder) {
        super(builder);
        successCode = 0;
    }

    public static BaseRequest.BaseBuilder<JsonRequestBuilder, JSONObject> newBuilder(Context appContext) {
        return new Builder(appContext, ConfigProvider2.getRequestQueue(appContext));
    }

    public static class Builder extends BaseRequest.BaseBuilder {
        public Builder(Context appContext, RequestQueue queue) {
            super(appContext, queue);
        }

        @Override
        public BaseRequest build() {
            return create();
        }

        public JsonRequestBuilder create() {
            // A missing params object becomes an empty JSONObject.
            if (params == null) {
                params = new JSONObject();
            }
            // The URL is the only setting create refuses to default, so a builder with no URL
            // fails here instead of when the request runs.
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new JsonRequestBuilder(this);
        }
    }

    /**
     * The anonymous callbacks capture authToken so the debug logs in deliverSuccess and
     * deliverError can show which token a reply belongs to.
     */
    @Override
    public Request<?> createRequest(String authToken, JSONObject requestParams) {
        ApiCallbacks2.SuccessCallback<JSONObject> stringSuccessCallback = new ApiCallbacks2.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject s) {
                deliverSuccess(authToken, s);
            }
        };
        ApiCallbacks2.ErrorCallback errorCallback = new ApiCallbacks2.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                deliverError(authToken, error);
            }
        };
        Request<String> request = new JsonRequest(method, url, requestParams, authToken, convertBytes,
                stringSuccessCallback, errorCallback, successCode);
        // A caller-supplied retry policy wins; otherwise a RetryPolicy2 is built from fixed
        // arguments.
        if (requestMeta != null) {
            request.setRetryPolicy(requestMeta);
        } else {
            request.setRetryPolicy(new RetryPolicy2(10000, 1, 1f));
        }
        // Every log call in this method sits behind isDebug, so release builds skip the string
        // building as well as the output.
        if (AdLogger.isDebug()) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            // When rawBody is set, it is logged in place of params.
            if (rawBody != null) {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("")
                        + rawBody.toString());
            } else {
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("")
                        + ((params != null) ? params.toString() : ""));
            }
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + authToken);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return request;
    }

    private void deliverSuccess(String authToken, JSONObject response) {
        if (AdLogger.isDebug()) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("")
                    + ((params != null) ? params.toString() : ""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + authToken);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("")
                    + ((response != null) ? response.toString() : ""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // The field is copied to a local before the null check, so the check and the call use the
        // same reference.
        ApiCallbacks2.SuccessCallback<JSONObject> callback = successCallback;
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    private void deliverError(String authToken, VolleyError error) {
        if (AdLogger.isDebug()) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("")
                    + ((params != null) ? params.toString() : ""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + authToken);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("")
                    + ((error != null) ? error.getMessage() : ""));
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // As in deliverSuccess, a null errorCallback makes delivery a silent no-op after logging.
        ApiCallbacks2.ErrorCallback callback = errorCallback;
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }

    /**
     * Volley string request with two stages. Stage one turns the HTTP body into a message string,
     * reading the status code and calling back on the UI thread. Stage two, the success callback
     * built in the constructor, turns that string into a JSONObject.
     */
    public static class JsonRequest extends StringRequestBase {
        private int successCode = DEFAULT_CODE;
        public static final int DEFAULT_CODE = 0;
        private String authToken;
        private boolean convertBytes;

        public JsonRequest(int method, String url, JSONObject requestParams,
                           String authToken, boolean convertBytes, ApiCallbacks2.SuccessCallback<JSONObject> successCallback,
                           ApiCallbacks2.ErrorCallback errorCallback, int successCode) {
            // The request body is the params' JSON text passed through Convert.encrypt.
            super(method, url, Convert.encrypt(requestParams.toString()), new ApiCallbacks2.SuccessCallback<String>() {
                @Override
                public void onSuccess(final String s) {
                    // JSON parsing runs on TaskExecutor so large replies stay off the UI thread,
                    // and the outcome is posted back with ThreadUtils2.
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            JSONException tmp = null;
                            JSONObject res = null;
                            try {
                                res = new JSONObject(s);
                            } catch (JSONException jse) {
                                tmp = jse;
                            }
                            final JSONException mJe = tmp;
                            final JSONObject re = res;
                            // 发送回主频道
                            ThreadUtils2.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A parse failure goes to errorCallback as a VolleyError
                                    // wrapping the JSONException. If errorCallback is null, re is
                                    // also null, so neither callback fires.
                                    if (mJe != null && errorCallback != null) {
                                        errorCallback.onErrorResponse(new VolleyError(mJe));
                                    } else if (successCallback != null && re != null) {
                                        successCallback.onResponse(re);
                                    }
                                }
                            });
                        }
                    });
                }
            }, errorCallback
            );
            this.convertBytes = convertBytes;
            if (AdLogger.isDebug()) {
                AdLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + Convert.encrypt(requestParams.toString()));
            }
            this.successCode = successCode;
            this.authToken = authToken;
            // If the token is itself JSON text holding a certain key, that key is dropped and the
            // re-serialized object becomes the header value. A token that is not JSON throws
            // JSONException, which is swallowed, so the raw token is kept.
            try {
                JSONObject ob = new JSONObject(authToken);
                if (ob.has(StringDecoder.decode(""))) {
                    ob.remove(StringDecoder.decode(""));
                    authToken = ob.toString();
                    this.authToken = authToken;
                }
            } catch (JSONException e) {

            }
        }

        /**
         * Volley calls this with the string from parseNetworkResponse, which this class builds
         * with ApiCallbacks2.success, so the cast assumes that type.
         */
        @Override
        public void deliverResponse(Object response) {
            onResponseText((String) response);
        }

        public void onResponseText(final String aResponse) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + aResponse
                    + StringDecoder.decode("") + getUrl());
            // A null body, which parseNetworkResponse can produce when decryption of empty data
            // yields null, skips envelope parsing and delivers a fixed decoded string instead.
            if (aResponse == null) {
                super.deliverResponse(StringDecoder.decode(""));
                return;
            }
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    parseResponse(aResponse);
                }
            });
        }

        private void parseResponse(String response
        ) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt returns 0 when the key is missing or not numeric. With the successCode of
                // 0 set by JsonRequestBuilder, an envelope with no status key therefore counts as
                // success.
                final int code = jsonObject.optInt(StringDecoder.decode(""));
                if (code == successCode) {
                    final String message = jsonObject.optString(StringDecoder.decode(""));
                    ThreadUtils2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deliverMessage(message);
                        }
                    });
                } else {
                    final String message = jsonObject.optString(StringDecoder.decode(""));
                    final YGServerError error = new YGServerError();
                    error.setErrorCode(code);
                    error.setMessage(message);
                    ThreadUtils2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleServerError(error);
                        }
                    });
                }
            } catch (final Exception e) {
                if (AdLogger.isDebug()) e.printStackTrace();
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleParseError(e);
                    }
                });
            }
        }

        private void handleServerError(YGServerError error) {
            deliverError(error);
        }

        private void handleParseError(Exception error) {
            ParseError parseError = new ParseError(error);
            // The ParseError takes the original exception's stack trace, so logs point at the real
            // parse failure and not at this wrapper.
            parseError.setStackTrace(error.getStackTrace());
            deliverError(parseError);
        }

        /**
         * A message that is null, empty or equal to one decoded constant is replaced by another
         * decoded constant. The chosen string then reaches the constructor's callback, which must
         * parse it as a JSONObject, so a plain-text message ends up as a VolleyError.
         */
        private void deliverMessage(String message) {
            if (message != null &&
                    !StringDecoder.decode("").equals(message) && !"".equals(message)) {
                super.deliverResponse(message);
            } else {
                super.deliverResponse(StringDecoder.decode(""));
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty token makes a fresh single-entry map that replaces the base headers
            // entirely; a null or empty token falls back to super.
            if (!TextUtils.isEmpty(authToken)) {
                Map<String, String> header = new HashMap<>();
                header.put(StringDecoder.decode(""), authToken);
                return header;
            }
            return super.getHeaders();
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                String parsed;
                // When decryption is on but returns null for a non-empty body, the raw bytes are
                // used as the text. For an empty body, parsed stays null and onResponseText takes
                // its null branch.
                if (convertBytes) {
                    parsed = Convert.decrypt(new String(response.data));
                    if (response.data.length > 0 && parsed == null) {
                        parsed = new String(response.data);
                    }
                } else {
                    // new String(byte[]) decodes with the platform default charset.
                    parsed = new String(response.data);
                }
                // Cache metadata comes from the response headers via HttpHeaderParser, and any
                // exception during decoding is reported as a ParseError.
                return ApiCallbacks2.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return ApiCallbacks2.error(new ParseError(e));
            }

        }

        @Override
        public String getBodyContentType() {
            // The content type is a decoded constant, used in place of the base class's own
            // content type.
            return StringDecoder.decode("");
        }

    }

}
