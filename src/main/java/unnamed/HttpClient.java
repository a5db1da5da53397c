package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The app's OkHttp client for requests that do not go through the Volley queue, and the hand-over of their
 * failures to the error callbacks on the main thread.
 */
public final class HttpClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile OkHttpClient client;

    private HttpClient() {
    }

    public static OkHttpClient client() {
        if (client == null) {
            synchronized (HttpClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(HttpClient::intercept)
                            .build();
                }
            }
        }
        return client;
    }

    public static OkHttpClient getClient() {
        return client();
    }

    /** A request tagged with {@link RequestTag} gets that timeout; one tagged with {@link RetryInfo} is tried again
     * on a failure or an HTTP error, waiting longer each time; an HTTP error that remains is a failure. */
    private static Response intercept(Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        RequestTag tag = request.tag(RequestTag.class);
        if (tag != null && tag.timeoutMs > 0) {
            chain = chain.withConnectTimeout(tag.timeoutMs, TimeUnit.MILLISECONDS)
                    .withReadTimeout(tag.timeoutMs, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(tag.timeoutMs, TimeUnit.MILLISECONDS);
        }
        RetryInfo retry = request.tag(RetryInfo.class);
        int retries = retry != null ? Math.max(0, retry.maxRetries) : 0;
        long waitMs = 200;
        IOException last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(waitMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                waitMs = (long) (waitMs * (1 + Math.max(0f, retry.backoffMultiplier)));
            }
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful()) {
                    return response;
                }
                last = new HttpStatusException(response.code(), response.message());
                response.close();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    /** Volley's method number as an HTTP method name. */
    public static String methodName(int method) {
        switch (method) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            default:
                return "POST";
        }
    }

    public static String httpMethod(int method) {
        return methodName(method);
    }

    /** Hands a failure to the error callback on the main thread. */
    public static void notifyFailure(ApiCallbacks2.ErrorCallback callback, Throwable e) {
        if (callback == null) return;
        VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
        MAIN.post(() -> callback.onError(error));
    }

    public static void reportFailure(ApiCallbacks2.ErrorCallback callback, Throwable e) {
        notifyFailure(callback, e);
    }

    /** Hands a server error (code and message) to the error callback on the main thread. */
    public static void notifyError(ApiCallbacks2.ErrorCallback callback, int code, String message) {
        if (callback == null) return;
        YGServerError error = new YGServerError();
        error.setErrorCode(code);
        error.setMessage(message);
        MAIN.post(() -> callback.onError(error));
    }

    public static void reportError(ApiCallbacks2.ErrorCallback callback, int code, String message) {
        notifyError(callback, code, message);
    }

    /** Hands an answer to the success callback on the main thread. */
    public static <T> void notifySuccess(ApiCallbacks2.SuccessCallback<T> callback, T response) {
        if (callback == null) return;
        MAIN.post(() -> callback.onSuccess(response));
    }

    /** Timeout of one request, in ms. */
    public static final class RequestTag {
        public final int timeoutMs;

        public RequestTag(int timeoutMs) {
            this.timeoutMs = timeoutMs;
        }
    }

    /** How often a request is tried again and how much longer it waits each time. */
    public static final class RetryInfo {
        public final int maxRetries;
        public final float backoffMultiplier;

        public RetryInfo(int maxRetries, float backoffMultiplier) {
            this.maxRetries = maxRetries;
            this.backoffMultiplier = backoffMultiplier;
        }
    }

    /** An HTTP answer with an error status. */
    public static final class HttpStatusException extends IOException {
        public final int code;

        public HttpStatusException(int code, String message) {
            super("HTTP " + code + " " + message);
            this.code = code;
        }
    }
}
