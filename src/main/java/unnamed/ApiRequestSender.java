/*
 * Builds signed JSON requests and puts them on a Volley RequestQueue. The nested Builder collects
 * the url, method (POST by default), params or a param array, callbacks, retry policy, flags and
 * context. Its build() fills in an empty params object and rejects a missing url. sendRequest or
 * sendEncryptedRequest then builds a signed body from device JSON, wraps the params and creates a
 * JsonRequest2 whose callbacks log the exchange and pass the result to the caller's listeners.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建并通过请求队列发送 JSON 请求
 */
public class ApiRequestSender {
    public static final String LOG_TAG = StringDecoder.decode("");

    /**
     * Builder.build() throws IllegalArgumentException when no url was set, so a sender made
     * through it always has one.
     */
    @NonNull
    public String url;
    public JSONObject params;
    /**
     * When this array is non-empty, buildParams sends it instead of params.
     */
    public JSONArray paramArray;
    public ApiCallbacks2.SuccessCallback<JSONObject> responseListener;
    public ApiCallbacks2.ErrorCallback errorListener;
    public RetryPolicy2 retryPolicy;
    public RequestQueue requestQueue;
    public int method;
    public int flags;
    public Context context;


    /**
     * Copies each builder field by reference, so the JSON params and array stay shared with
     * whoever passed them in. Setter calls made on the builder afterwards do not reach this
     * sender.
     */
    public ApiRequestSender(Builder builder) {
        this.params = Builder.getParams(builder);
        this.paramArray = Builder.getParamArray(builder);
        this.url = Builder.getUrl(builder);
        this.responseListener = Builder.getResponseListener(builder);
        this.errorListener = Builder.getErrorListener(builder);
        this.context = Builder.getContext(builder);
        this.retryPolicy = Builder.getRetryPolicy(builder);
        this.requestQueue = Builder.getRequestQueue(builder);
        this.method = Builder.getMethod(builder);
        this.flags = Builder.getFlags(builder);
    }

    /**
     * Runs from the request's success callback with the exact body string that was sent. It logs
     * the exchange, then forwards the response only if a responseListener was set. A null response
     * is logged as an empty string.
     */
    private void onRequestSuccess(String body, JSONObject response) {
        Logger.log(LOG_TAG, StringDecoder.decode(""));
        Logger.log(LOG_TAG, StringDecoder.decode(""));
        Logger.log(LOG_TAG, StringDecoder.decode("")
                + method);
        Logger.log(LOG_TAG, StringDecoder.decode("") + url);
        Logger.log(LOG_TAG, StringDecoder.decode("") + (params != null ? params.toString() : ""));
        Logger.log(LOG_TAG, StringDecoder.decode("") + body);
        Logger.log(LOG_TAG, StringDecoder.decode("") + (response != null ? response.toString() : ""));
        Logger.log(LOG_TAG, StringDecoder.decode(""));
        if (responseListener != null) {
            responseListener.onSuccess(response);
        }
    }

    /**
     * Runs from the request's error callback. The VolleyError goes to errorListener unchanged, and
     * nothing happens beyond logging when no listener is set.
     */
    private void onRequestError(String body, VolleyError error) {
        Logger.log(LOG_TAG, StringDecoder.decode(""));
        Logger.log(LOG_TAG, StringDecoder.decode(""));
        Logger.log(LOG_TAG, StringDecoder.decode("") + method);
        Logger.log(LOG_TAG, StringDecoder.decode("") + url);
        Logger.log(LOG_TAG, StringDecoder.decode("") + (params != null ? params.toString() : ""));
        Logger.log(LOG_TAG, StringDecoder.decode("") + body);
        Logger.log(LOG_TAG, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
        Logger.log(LOG_TAG, StringDecoder.decode(""));

        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * If buildBody throws JSONException, the stack trace is printed and nothing is queued, so
     * neither listener is ever called. requestQueue must be non-null here.
     */
    public final void sendRequest() {
        try {
            Request<?> req = createRequest(buildBody(false), buildParams());
            requestQueue.add(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as sendRequest, except that the body's signature comes from Convert.signEncrypted
     * instead of Convert.signPlain.
     */
    public final void sendEncryptedRequest() {
        try {
            Request<?> req = createRequest(buildBody(true), buildParams());
            requestQueue.add(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The lambdas capture body, so both result handlers log the same string that went out with the
     * request.
     */
    public Request<?> createRequest(String body, JSONObject params) {
        Request<JSONObject> req = new JsonRequest2(
                this.method,
                url,
                params,
                body,
                response -> onRequestSuccess(body, response),
                error -> onRequestError(body, error),
                flags
        );
        // Without a policy from the builder, a RetryPolicy2 is created from 10 * 1000 = 10000, 1
        // and 1.0f.
        if (retryPolicy != null) req.setRetryPolicy(retryPolicy);
        else req.setRetryPolicy(new RetryPolicy2(10 * 1000, 1, 1.0f));

        Logger.log(LOG_TAG, StringDecoder.decode(""));
        Logger.log(LOG_TAG, StringDecoder.decode(""));
        Logger.log(LOG_TAG, StringDecoder.decode("")
                + method);
        Logger.log(LOG_TAG, StringDecoder.decode("") + url);
        // The log prefers paramArray whenever it is non-null, even when empty. For an empty array
        // this logs "[]" while buildParams actually sends the wrapped params object.
        if (paramArray != null) {
            Logger.log(LOG_TAG, StringDecoder.decode("") + paramArray.toString());
        } else {
            Logger.log(LOG_TAG, StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
        }

        Logger.log(LOG_TAG, StringDecoder.decode("") + body);
        Logger.log(LOG_TAG, StringDecoder.decode(""));


        return req;
    }

    /**
     * For example, a paramArray of two elements goes through wrapArray. A null or zero-length
     * array falls back to wrapInObject(params), and params is non-null after build().
     */
    public JSONObject buildParams() {
        JSONObject postParams;

        if (paramArray != null && paramArray.length() > 0) {
            postParams = SdkInfoUtils.wrapArray(paramArray);
        } else {
            postParams = SdkInfoUtils.wrapInObject(params);
        }

        return postParams;
    }

    /**
     * Order matters here. The timestamp is added before signing so the signature covers it. The
     * signature is stored next, and RequestSigner.sign runs last on the root that already holds
     * it. A failing put throws JSONException to the send methods.
     */
    public String buildBody(boolean encrypt) throws JSONException {

        final JSONObject root = SdkInfoUtils.buildDeviceJson(context);

        root.put(StringDecoder.decode(""), System.currentTimeMillis());
        String signature = encrypt ? Convert.signEncrypted(root) :
                Convert.signPlain(root);
        root.put(StringDecoder.decode(""), signature);
        RequestSigner.sign(root);

        return root.toString();
    }

    public static class Builder {
        /**
         * Requests default to POST with flags 0 unless the setters change them.
         */
        private int method = Request.Method.POST;;
        private String url;
        private Context context;
        private JSONObject params;
        private JSONArray paramArray;
        private int flags = 0;
        private ApiCallbacks2.SuccessCallback<JSONObject> responseListener;
        private ApiCallbacks2.ErrorCallback errorListener;
        private RetryPolicy2 retryPolicy;
        private RequestQueue requestQueue;

        /**
         * Private, so builders come from create() or ApiRequestSender.newBuilder.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context, RequestQueue queue) {
            Builder builder = new Builder(context);
            builder.requestQueue = queue;
            return builder;
        }

        /**
         * These static accessors let the ApiRequestSender constructor read the private builder
         * fields.
         */
        public static JSONObject getParams(Builder builder) {
            return builder.params;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getMethod(Builder builder) {
            return builder.method;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static ApiCallbacks2.ErrorCallback getErrorListener(Builder builder) {
            return builder.errorListener;
        }

        public static JSONArray getParamArray(Builder builder) {
            return builder.paramArray;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        public static RequestQueue getRequestQueue(Builder builder) {
            return builder.requestQueue;
        }

        public static RetryPolicy2 getRetryPolicy(Builder builder) {
            return builder.retryPolicy;
        }

        public static ApiCallbacks2.SuccessCallback<JSONObject> getResponseListener(Builder builder) {
            return builder.responseListener;
        }

        public Builder setRetryPolicy(RetryPolicy2 retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder setResponseListener(ApiCallbacks2.SuccessCallback<JSONObject> listener) {
            this.responseListener = listener;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setErrorListener(ApiCallbacks2.ErrorCallback errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setParamArray(JSONArray paramArray) {
            this.paramArray = paramArray;
            return this;
        }

        /**
         * params is replaced with an empty JSONObject when unset, so later code can call
         * toString() and wrap it without a null check. The url check runs after that.
         */
        public ApiRequestSender build() {
            if (params == null) params = new JSONObject();
            if (url == null) throw new IllegalArgumentException(StringDecoder.decode(""));
            return new ApiRequestSender(this);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }
    }

    /**
     * Each call takes its queue from ConfigProvider2.createRequestQueue for the given context.
     */
    public static Builder newBuilder(Context context) {
        return Builder.create(context, ConfigProvider2.createRequestQueue(context));
    }
}
