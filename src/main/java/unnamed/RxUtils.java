/*
 * Builds text requests that all share one Volley request queue for the whole process. create makes
 * the queue on its first call and returns a Builder bound to it. The Builder collects the URL and
 * the success and error callbacks. build returns a TextRequest, which hands the response body to
 * the success callback as a raw string through HttpClient.notifySuccess.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 竞价结果上报等只关心“发出去、回来什么”的 GET 请求：setUrl，成功拿到应答正文，失败拿到 VolleyError。
 */
public final class RxUtils {
    /**
     * The queue is created once, inside the synchronized create, from the application context
     * rather than the caller's context, so it does not keep a reference to an activity.
     */
    private static RequestQueue queue;

    private RxUtils() {
    }

    /**
     * synchronized so that two first calls on different threads cannot both create a queue.
     */
    public static synchronized Builder create(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return new Builder(context, queue);
    }

    public static final class Builder extends JsonRequest.Builder<String, Builder> {
        Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public Builder setUrl(String url) {
            super.setUrl(url);
            return this;
        }

        public Builder onSuccess(ApiCallbacks2.SuccessCallback<String> callback) {
            setSuccessListener(callback);
            return this;
        }

        /**
         * Another name for onSuccess. Both go through setSuccessListener, so they fill the same
         * listener slot.
         */
        public Builder doOnNext(ApiCallbacks2.SuccessCallback<String> callback) {
            return onSuccess(callback);
        }

        public Builder onError(ApiCallbacks2.ErrorCallback callback) {
            setErrorListener(callback);
            return this;
        }

        @Override
        public JsonRequest<String> build() {
            return new TextRequest(this);
        }
    }

    /** 应答正文原样作为字符串交回 */
    static final class TextRequest extends JsonRequest<String> {
        TextRequest(Builder builder) {
            super(builder);
        }

        @Override
        public void handleResponse(ResponseBody response, JSONObject requestParams,
                                   ApiCallbacks2.SuccessCallback<String> success, ApiCallbacks2.ErrorCallback error) throws Throwable {
            // response.string() reads the whole body into memory. A read failure is thrown out of
            // handleResponse, as its signature declares.
            HttpClient.notifySuccess(success, response.string());
        }
    }
}
