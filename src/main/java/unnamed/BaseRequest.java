package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the network layer: where it goes, what it sends and whom it answers. Subclasses make the
 * Volley request ({@link #createRequest}) or send it themselves ({@link #execute}).
 *
 * @param <R> the request type
 * @param <T> the type of the answer handed to the success callback
 */
public abstract class BaseRequest<R extends BaseRequest<R, T>, T> {

    public final Context context;
    public final RequestQueue requestQueue;
    public final int method;
    public final String url;
    public final JSONObject params;
    public final JSONArray rawBody;
    public final ApiCallbacks2.SuccessCallback<T> successCallback;
    public final ApiCallbacks2.ErrorCallback errorCallback;
    public final RetryPolicy2 requestMeta;

    protected BaseRequest(BaseBuilder<R, T> builder) {
        this.context = builder.context;
        this.requestQueue = builder.requestQueue;
        this.method = builder.method;
        this.url = builder.url;
        this.params = builder.params;
        this.rawBody = builder.rawBody;
        this.successCallback = builder.successCallback;
        this.errorCallback = builder.errorCallback;
        this.requestMeta = builder.retryPolicy;
    }

    /** The Volley request for this request; head is the signed request head, params the wrapped body. */
    public abstract Request<?> createRequest(String head, JSONObject params);

    /** The body: the parameters (or the array) wrapped as the server expects. */
    public JSONObject getParams() {
        if (rawBody != null && rawBody.length() > 0) {
            return SdkInfoUtils.wrapArray(rawBody);
        }
        return SdkInfoUtils.wrapInObject(params);
    }

    /** The signed request head: device fields, time and signature. */
    public String buildBody(boolean encrypt) throws JSONException {
        JSONObject root = SdkInfoUtils.buildDeviceJson(context);
        root.put(StringDecoder.decode(""), System.currentTimeMillis());
        String signature = encrypt ? Convert.signEncrypted(root) : Convert.signPlain(root);
        root.put(StringDecoder.decode(""), signature);
        RequestSigner.sign(root);
        return root.toString();
    }

    /** Puts the request on the queue; the answer comes to the callbacks on the main thread. */
    public void execute() {
        try {
            Request<?> request = createRequest(buildBody(false), getParams());
            if (requestMeta != null) {
                request.setRetryPolicy(requestMeta);
            }
            requestQueue.add(request);
        } catch (JSONException e) {
            HttpClient.notifyFailure(errorCallback, e);
        }
    }

    public void executeAsync() {
        execute();
    }

    /**
     * Builder of a request.
     */
    public abstract static class BaseBuilder<R extends BaseRequest<R, T>, T> {
        protected final Context context;
        protected final RequestQueue requestQueue;
        protected int method = Request.Method.POST;
        protected String url;
        protected JSONObject params;
        protected JSONArray rawBody;
        protected ApiCallbacks2.SuccessCallback<T> successCallback;
        protected ApiCallbacks2.ErrorCallback errorCallback;
        protected RetryPolicy2 retryPolicy;

        protected BaseBuilder(Context context, RequestQueue requestQueue) {
            this.context = context;
            this.requestQueue = requestQueue;
        }

        public BaseBuilder<R, T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<R, T> setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public BaseBuilder<R, T> setJsonBody(JSONObject params) {
            return setParams(params);
        }

        public BaseBuilder<R, T> setBody(JSONObject params) {
            return setParams(params);
        }

        public BaseBuilder<R, T> setJsonArray(JSONArray array) {
            this.rawBody = array;
            return this;
        }

        public BaseBuilder<R, T> setSuccessListener(ApiCallbacks2.SuccessCallback<T> callback) {
            this.successCallback = callback;
            return this;
        }

        public BaseBuilder<R, T> setErrorListener(ApiCallbacks2.ErrorCallback callback) {
            this.errorCallback = callback;
            return this;
        }

        public BaseBuilder<R, T> setRetryPolicy(RetryPolicy2 retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public abstract BaseRequest build();
    }
}
