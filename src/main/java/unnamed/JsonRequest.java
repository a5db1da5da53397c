/*
 * Builds and sends one JSON HTTP request through OkHttp, configured by a fluent Builder whose
 * flags the constructor reads once through static accessors. execute moves work off the main
 * thread, then sendRequest prepares a logging pair of callbacks with createListeners, picks the
 * JSON source, optionally encodes and gzips it, adds headers plus timeout and retry tags, and
 * enqueues the call. OkHttp callbacks send transport failures to the logging error callback and
 * response bodies to handleResponse. Most methods wrap their work in wall-clock timing that prints
 * only when the elapsed milliseconds exceed a fixed constant.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * T is the type handed to the success callback; every flag below is final, so a request's wire
 * format is fixed once it is built.
 */
public class JsonRequest<T> extends BaseRequest<JsonRequest<T>, T> {


    /**
     * When true and localJson is false, the JSON text goes out as is instead of through
     * Convert.encode.
     */
    public final boolean skipEncode;
    /**
     * When true, sendRequest leaves out the header that carries the buildBody(false) string.
     */
    public final boolean skipUnsafeHeaders;
    /**
     * When true, the raw params field is sent as plain JSON text; skipEncode and gzip are then
     * ignored for the body, though encrypt still adds its header.
     */
    public final boolean localJson;
    /**
     * When true, the encoded body's UTF-8 bytes are gzip-compressed and an extra header is added;
     * methods without a body get only the header.
     */
    public final boolean encrypt;

    /**
     * Success callback taken from Builder.setListener.
     */
    public final ApiCallbacks2.SuccessCallback<T> listener;

    /**
     * super copies the base builder state first; the flags are then read through the Builder's
     * static accessors because its fields are private.
     */
    public JsonRequest(final Builder<T, ?> builder) {
        super(builder);
        this.skipEncode = Builder.isSkipEncode(builder);
        this.skipUnsafeHeaders = Builder.isEncodeHeaders(builder);
        this.localJson = Builder.isLocalJson(builder);
        this.encrypt = Builder.isEncrypt(builder);
        this.listener = Builder.getListener(builder);
    }


    /**
     * When logging is on, writes a framed block (elapsed time, method and bizName, url, params,
     * request string, response), then passes the response to the base successCallback, so the log
     * is written even if that callback throws.
     */
    private void logSuccess(long logicStart, String bizName, String requestBody, Object formattedResponse) {
        long monitorStartTime = System.currentTimeMillis();
        {
            if (AdLogger.isEnabled()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                // elapsedRealtime is monotonic, so wall-clock changes don't skew this; logicStart
                // 1000 and now 1250 logs 250 ms.
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - logicStart), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + bizName);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestBody);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (formattedResponse != null ? formattedResponse.toString() : ""));
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            // The cast to T is unchecked, so no type check happens here; a mismatch surfaces only
            // where the callback uses the value.
            if (successCallback != null) successCallback.onSuccess((T) formattedResponse);
        }
        long monitorEndTime = System.currentTimeMillis();
        {
            long elapsedMonitor = monitorEndTime - monitorStartTime;
            // The timing result is only printed and never changes what the method does.
            if (elapsedMonitor > 1775032546223L) {
                System.out.println(elapsedMonitor + "");
            }
        }
    }

    /**
     * Mirrors logSuccess for failures, logging the error message (empty when the error is null)
     * before handing the error to the base errorCallback.
     */
    private void logError(long logicStart, String bizName, String requestBody, VolleyError dispatchError) {
        long monitorStartTime = System.currentTimeMillis();
        {
            if (AdLogger.isEnabled()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - logicStart), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + bizName);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestBody);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (dispatchError != null ? dispatchError.getMessage() : ""));
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            // A null error is still passed on to the callback.
            if (errorCallback != null) errorCallback.onError(dispatchError);
        }
        long monitorEndTime = System.currentTimeMillis();
        {
            long elapsedMonitor = monitorEndTime - monitorStartTime;
            if (elapsedMonitor > 1775032546223L) {
                System.out.println(elapsedMonitor + "");
            }
        }
    }

    /**
     * Used by the OkHttp response callback in sendRequest to reach the base errorCallback
     * directly, bypassing the logging wrapper from createListeners.
     */
    public static ApiCallbacks2.ErrorCallback getErrorListener(JsonRequest jsonRequest) {
        long monitorStartTime = System.currentTimeMillis();
        ApiCallbacks2.ErrorCallback errorListener;
        {
            errorListener = jsonRequest.errorCallback;
        }
        long monitorEndTime = System.currentTimeMillis();
        {
            long elapsedMonitor = monitorEndTime - monitorStartTime;
            if (elapsedMonitor > 1775032546223L) {
                System.out.println(elapsedMonitor + "");
            }
        }
        return errorListener;
    }

    /**
     * Builds a Volley JsonRequest2 from this request's method, url and getParams(), with url2 as
     * the fourth argument, no success callback, the base errorCallback and 0.
     */
    @Override
    public Request<?> createRequest(final String url2, final JSONObject params) {
        long monitorStartTime = System.currentTimeMillis();
        Request request;
        {
            request = new JsonRequest2(this.method, this.url, this.getParams(), url2, (ApiCallbacks2.SuccessCallback) null, this.errorCallback, 0);
        }
        long monitorEndTime = System.currentTimeMillis();
        {
            long elapsedMonitor = monitorEndTime - monitorStartTime;
            if (elapsedMonitor > 1775032546223L) {
                System.out.println(elapsedMonitor + "");
            }
        }
        return request;
    }

    @Override
    public void execute() {
        long monitorStartTime = System.currentTimeMillis();
        {
            if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                TaskExecutor.execute((Runnable) (() -> {
                    this.sendRequest();
                }));
            } else {
                this.sendRequest();
            }
        }
        long monitorEndTime = System.currentTimeMillis();
        {
            long elapsedMonitor = monitorEndTime - monitorStartTime;
            if (elapsedMonitor > 1775032546223L) {
                System.out.println(elapsedMonitor + "");
            }
        }
    }


    public void handleResponse(@NonNull ResponseBody response, final JSONObject requestParams, final ApiCallbacks2.SuccessCallback<T> successCallback2, final ApiCallbacks2.ErrorCallback errorCallback2) throws Throwable {
        long monitorStartTime = System.currentTimeMillis();
        long monitorEndTime = System.currentTimeMillis();
        {
            long elapsedMonitor = monitorEndTime - monitorStartTime;
            if (elapsedMonitor > 1775032546223L) {
                System.out.println(elapsedMonitor + "");
            }
        }
    }

    /**
     * logicStart is taken here, just before the OkHttp call is built, so the elapsed time logged
     * later covers building, network and parsing; returns a Pair with the logging success callback
     * first and the logging error callback second.
     */
    public Pair<ApiCallbacks2.SuccessCallback<T>, ApiCallbacks2.ErrorCallback> createListeners(String body2, final String bizName) {
        long monitorStartTime = System.currentTimeMillis();
        Pair<ApiCallbacks2.SuccessCallback<T>, ApiCallbacks2.ErrorCallback> listeners;
        {
            final long logicStart = SystemClock.elapsedRealtime();

            ApiCallbacks2.SuccessCallback<T> successCallback = (formattedResponse) -> {
                this.logSuccess(logicStart, bizName, body2, formattedResponse);
            };
            ApiCallbacks2.ErrorCallback errorCallback = (dispatchError) -> {
                this.logError(logicStart, bizName, body2, dispatchError);
            };

            if (AdLogger.isEnabled()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + bizName, 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url, 2);
                // When rawBody is set it is logged in place of params.
                if (this.rawBody != null) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.rawBody.toString(), 2);
                } else {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""), 2);
                }

                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + body2, 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            }

            listeners = new Pair<>(successCallback, errorCallback);
        }
        long monitorEndTime = System.currentTimeMillis();
        {
            long elapsedMonitor = monitorEndTime - monitorStartTime;
            if (elapsedMonitor > 1775032546223L) {
                System.out.println(elapsedMonitor + "");
            }
        }
        return listeners;
    }

    /**
     * Order matters: the body string and callbacks must exist before the request is assembled, and
     * any throwable up to enqueue is caught below so the caller never sees an exception.
     */
    @WorkerThread
    public void sendRequest() {
        long monitorStartTime = System.currentTimeMillis();
        {
            try {
                // This string is not the HTTP body; it is logged as the request string and, unless
                // skipUnsafeHeaders is set, sent as a header value.
                final String body2 = this.buildBody(false);
                // The method name serves both as the OkHttp verb and as the bizName shown in the
                // logs.
                final String method2 = HttpClient.methodName(this.method);
                Pair<ApiCallbacks2.SuccessCallback<T>, ApiCallbacks2.ErrorCallback> listeners = this.createListeners(body2, method2);
                final ApiCallbacks2.SuccessCallback<T> successCallback = (ApiCallbacks2.SuccessCallback) listeners.first;
                final ApiCallbacks2.ErrorCallback failureCallback = (ApiCallbacks2.ErrorCallback) listeners.second;

                JSONObject body;
                // localJson reads the params field directly, while the other path goes through
                // getParams(), which may build a different object.
                if (this.localJson) {
                    body = this.params;
                } else {
                    body = this.getParams();
                }

                okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(this.url);

                // Only POST, PUT and PATCH carry a request body
                if (this.method != 1 && this.method != 2 && this.method != 7) {
                    // Any other method gets a null body; for example method 3 (DELETE) is sent
                    // with no body, since OkHttp rejects a body on GET and HEAD.
                    requestBuilder.method(method2, (RequestBody) null);
                } else {
                    // One media type is shared by every body variant below.
                    MediaType JSON = MediaType.parse(StringDecoder.decode(""));
                    if (this.localJson) {
                        // localJson sends the JSON text unchanged, with no Convert.encode and no
                        // gzip.
                        requestBuilder.method(method2, RequestBody.create(JSON, body.toString()));
                    } else {
                        String outString;
                        if (skipEncode) {
                            outString = body.toString();
                        } else {
                            // Convert.encode runs on the JSON text unless skipEncode is set.
                            outString = Convert.encode(body.toString());
                        }
                        // Encoding comes first and compression second: with encrypt, the encoded
                        // string's UTF-8 bytes go through FileUtil.gzipCompress; otherwise the
                        // encoded string is the body.
                        requestBuilder.method(method2, encrypt ? RequestBody.create(JSON, FileUtil.gzipCompress(outString.getBytes(StandardCharsets.UTF_8))) : RequestBody.create(JSON, outString));
                    }

                }

                // These two fixed headers are added to each request built here.
                Headers.Builder headersBuilder = new Headers.Builder().add(StringDecoder.decode(""), StringDecoder.decode("")).add(StringDecoder.decode(""), StringDecoder.decode(""));
                if (!skipUnsafeHeaders) {
                    // addUnsafeNonAscii skips OkHttp's ASCII check on the value, which add() would
                    // reject with an exception if the string held non-ASCII characters.
                    headersBuilder.addUnsafeNonAscii(StringDecoder.decode(""), body2);
                }

                if (encrypt) {
                    // This header depends only on encrypt, so it is also sent for bodiless methods
                    // and localJson requests.
                    headersBuilder.add(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                if (this.requestMeta != null) {
                    // The timeout tag is attached only for a positive value; zero or less attaches
                    // no tag.
                    if (this.requestMeta.getCurrentTimeout() > 0) {
                        requestBuilder.tag(HttpClient.RequestTag.class, new HttpClient.RequestTag(this.requestMeta.getCurrentTimeout()));
                    }

                    // The default of 1 stands if the reflective read throws, including a failed
                    // cast to Integer; a null result or a value of 0 or less attaches no retry
                    // tag, while a failed read still tags one retry.
                    Integer retryCount = 1;
                    try {
                        retryCount = ReflectUtils.reflect(this.requestMeta).field(StringDecoder.decode("")).get();
                    } catch (Throwable e) {

                    }
                    if (retryCount != null && retryCount > 0) {
                        // The retry tag carries the count and the backoff multiplier from
                        // requestMeta for HttpClient to read.
                        requestBuilder.tag(HttpClient.RetryInfo.class, new HttpClient.RetryInfo(retryCount, this.requestMeta.getBackoffMultiplier()));
                    }
                }

                // headers() replaces every header on the builder with the built set, so headers
                // must be assembled first.
                requestBuilder.headers(headersBuilder.build());
                // Final copy so the anonymous Callback can pass the chosen JSON to handleResponse.
                final JSONObject params = body;
                // enqueue runs the call on OkHttp's dispatcher threads, so sendRequest returns
                // before any callback fires.
                HttpClient.client().newCall(requestBuilder.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        long monitorStartTime = System.currentTimeMillis();
                        {
                            HttpClient.notifyFailure(failureCallback, e);
                        }
                        long monitorEndTime = System.currentTimeMillis();
                        {
                            long elapsedMonitor = monitorEndTime - monitorStartTime;
                            if (elapsedMonitor > 1775032546223L) {
                                System.out.println(elapsedMonitor + "");
                            }
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        long monitorStartTime = System.currentTimeMillis();
                        {
                            if (response.body() == null) {
                                // A missing body is reported as an error with code -1 and no
                                // parsing is attempted.
                                HttpClient.notifyError(failureCallback, -1, StringDecoder.decode(""));
                            } else {
                                try {
                                    // handleResponse gets the logging wrappers, so whatever it
                                    // delivers is logged first.
                                    JsonRequest.this.handleResponse(response.body(), params, successCallback, failureCallback);
                                } catch (Throwable throwable) {
                                    // A throwable from handleResponse goes straight to the base
                                    // errorCallback, without the logging wrapper.
                                    HttpClient.notifyFailure(JsonRequest.getErrorListener(JsonRequest.this), throwable);
                                }
                            }
                        }
                        long monitorEndTime = System.currentTimeMillis();
                        {
                            long elapsedMonitor = monitorEndTime - monitorStartTime;
                            if (elapsedMonitor > 1775032546223L) {
                                System.out.println(elapsedMonitor + "");
                            }
                        }
                    }
                });
            } catch (Throwable throwable) {
                // Failures before enqueue, such as in buildBody, encoding, gzip or building the
                // request, reach the base errorCallback and no call is sent.
                HttpClient.notifyFailure(this.errorCallback, throwable);
            }

        }
        long monitorEndTime = System.currentTimeMillis();
        {
            long elapsedMonitor = monitorEndTime - monitorStartTime;
            if (elapsedMonitor > 1775032546223L) {
                System.out.println(elapsedMonitor + "");
            }
        }
    }

    /**
     * InstBuilder is the concrete subclass type, so chained setters return it; each flag starts
     * false and its setter can only turn it on.
     */
    public abstract static class Builder<T, InstBuilder extends Builder<T, InstBuilder>> extends BaseRequest.BaseBuilder<JsonRequest<T>, T> {
        private boolean skipEncode = false;

        private boolean skipUnsafeHeaders = false;

        private boolean localJson = false;

        private ApiCallbacks2.SuccessCallback<T> listener;
        private boolean encrypt = false;

        /**
         * Static accessors let the JsonRequest constructor read the private flags of a raw
         * Builder.
         */
        public static boolean isSkipEncode(Builder builder) {
            long monitorStartTime = System.currentTimeMillis();
            boolean value;
            {
                value = builder.skipEncode;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return value;
        }

        /**
         * Returns the skipUnsafeHeaders flag.
         */
        public static boolean isEncodeHeaders(Builder builder) {
            long monitorStartTime = System.currentTimeMillis();
            boolean value;
            {
                value = builder.skipUnsafeHeaders;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return value;
        }

        /**
         * Returns the listener as a raw SuccessCallback.
         */
        public static ApiCallbacks2.SuccessCallback getListener(Builder builder) {
            long monitorStartTime = System.currentTimeMillis();
            ApiCallbacks2.SuccessCallback value;
            {
                value = builder.listener;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return value;
        }

        public static boolean isEncrypt(Builder builder) {
            long monitorStartTime = System.currentTimeMillis();
            boolean value;
            {
                value = builder.encrypt;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return value;
        }

        public static boolean isLocalJson(Builder builder) {
            long monitorStartTime = System.currentTimeMillis();
            boolean value;
            {
                value = builder.localJson;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return value;
        }

        /**
         * Stores the success listener and returns this builder for chaining.
         */
        public InstBuilder setListener(ApiCallbacks2.SuccessCallback<T> listener) {
            long monitorStartTime = System.currentTimeMillis();
            InstBuilder self;
            {
                this.listener = listener;
                self = (InstBuilder) this;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return self;
        }

        /**
         * params is defaulted to an empty JSONObject before the url check, so it is non-null even
         * when this throws IllegalArgumentException for a null url.
         */
        public void validate() {
            long monitorStartTime = System.currentTimeMillis();
            {
                if (this.params == null) {
                    this.params = new JSONObject();
                }

                if (this.url == null) {
                    IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decode(""));
                    // The timing print also runs on the failure path, before the throw.
                    long monitorEndTime = System.currentTimeMillis();
                    {
                        long elapsedMonitor = monitorEndTime - monitorStartTime;
                        if (elapsedMonitor > 1775032546223L) {
                            System.out.println(elapsedMonitor + "");
                        }
                    }
                    throw exception;
                }
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
        }

        /**
         * Context and queue go straight to the base builder.
         */
        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * Turns off the header that carries the buildBody(false) string.
         */
        public InstBuilder setSkipUnsafeHeaders() {
            long monitorStartTime = System.currentTimeMillis();
            InstBuilder self;
            {
                this.skipUnsafeHeaders = true;
                self = (InstBuilder) this;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return self;
        }

        /**
         * Turns on gzip for encoded bodies and adds the extra header.
         */
        public InstBuilder setEncrypt() {
            long monitorStartTime = System.currentTimeMillis();
            InstBuilder self;
            {
                this.encrypt = true;
                self = (InstBuilder) this;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return self;
        }

        /**
         * Sends the raw params field as plain JSON.
         */
        public InstBuilder setLocalJson() {
            long monitorStartTime = System.currentTimeMillis();
            InstBuilder self;
            {
                this.localJson = true;
                self = (InstBuilder) this;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return self;
        }

        /**
         * Skips Convert.encode for bodies that are not localJson.
         */
        public InstBuilder setSkipEncode() {
            long monitorStartTime = System.currentTimeMillis();
            InstBuilder self;
            {
                this.skipEncode = true;
                self = (InstBuilder) this;
            }
            long monitorEndTime = System.currentTimeMillis();
            {
                long elapsedMonitor = monitorEndTime - monitorStartTime;
                if (elapsedMonitor > 1775032546223L) {
                    System.out.println(elapsedMonitor + "");
                }
            }
            return self;
        }
    }
}
