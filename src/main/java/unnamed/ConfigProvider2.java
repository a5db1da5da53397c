/*
 * Holds one process-wide Volley RequestQueue. It is created lazily on first use, with a disk cache
 * in the app's cache directory and an OkHttp-backed Network. Volley's dispatchers hand each
 * request to OkHttpNetwork.performRequest, which converts it with toOkHttp and runs it
 * synchronously. The HTTP answer is then mapped back onto Volley's NetworkResponse and error
 * types.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's one Volley request queue. Its network sends with OkHttp (Volley's own HTTP stacks need the Apache
 * HTTP classes, which the platform no longer has).
 */
public final class ConfigProvider2 {

    /**
     * Volatile, so a thread that skips the lock still sees the fully started queue.
     */
    private static volatile RequestQueue requestQueue;

    private ConfigProvider2() {
    }

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            synchronized (ConfigProvider2.class) {
                if (requestQueue == null) {
                    // The cache lives under cacheDir/volley; the application context is used only
                    // to find that directory.
                    File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
                    RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new OkHttpNetwork());
                    // The queue is started before it is published, so no caller gets a queue whose
                    // dispatchers are not running.
                    queue.start();
                    requestQueue = queue;
                }
            }
        }
        return requestQueue;
    }

    public static RequestQueue createRequestQueue(Context context) {
        // Gives back the shared queue rather than a new one.
        return getRequestQueue(context);
    }

    /** Volley's network over OkHttp, with Volley's rules: retry on timeouts by the request's policy,
     * 4xx/5xx answers as ClientError/ServerError (401/403 as AuthFailureError). */
    static final class OkHttpNetwork implements Network {
        private final OkHttpClient client = new OkHttpClient();

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            // Each pass is one attempt. It ends by returning, by throwing a mapped error, or when
            // the retry policy throws after its last attempt.
            while (true) {
                long start = SystemClock.elapsedRealtime();
                // Read on every pass because Volley's retry policy can lengthen the timeout after
                // a failed attempt; DefaultRetryPolicy, for example, grows it by its backoff
                // multiplier.
                int timeout = request.getTimeoutMs();
                // newBuilder keeps the shared client's connection pool and changes only the three
                // timeouts.
                OkHttpClient call = client.newBuilder()
                        .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .readTimeout(timeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                        .build();
                // try-with-resources closes the response, and with it the connection, on every way
                // out.
                try (Response response = call.newCall(toOkHttp(request)).execute()) {
                    ResponseBody body = response.body();
                    byte[] data = body == null ? new byte[0] : body.bytes();
                    List<Header> headers = new ArrayList<>();
                    for (int i = 0; i < response.headers().size(); i++) {
                        headers.add(new Header(response.headers().name(i), response.headers().value(i)));
                    }
                    int code = response.code();
                    // A 304 is flagged as not modified so that Volley's cache can serve its stored
                    // entry.
                    NetworkResponse result = new NetworkResponse(code, data, code == 304,
                            SystemClock.elapsedRealtime() - start, headers);
                    if (code >= 200 && code <= 299 || code == 304) {
                        return result;
                    }
                    if (code == 401 || code == 403) {
                        throw new AuthFailureError(result);
                    }
                    // A 404 becomes ClientError, while a 500 and any other code not handled above
                    // become ServerError.
                    if (code >= 400 && code <= 499) {
                        throw new ClientError(result);
                    }
                    throw new ServerError(result);
                } catch (SocketTimeoutException e) {
                    request.getRetryPolicy().retry(new TimeoutError());
                } catch (IOException e) {
                    // Any other I/O failure is not retried.
                    throw new NoConnectionError(e);
                }
            }
        }

        private static okhttp3.Request toOkHttp(Request<?> request) throws AuthFailureError {
            // getHeaders may throw AuthFailureError, which is why this method declares it.
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                // a header without a name cannot be sent
                if (header.getKey() != null && !header.getKey().isEmpty() && header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            byte[] body = request.getBody();
            MediaType type = MediaType.parse(request.getBodyContentType());
            switch (request.getMethod()) {
                case Request.Method.DEPRECATED_GET_OR_POST:
                    // In Volley's old combined mode, a request with a body is sent as POST and one
                    // without as GET.
                    return (body == null ? builder.get() : builder.post(RequestBody.create(body, type))).build();
                case Request.Method.GET:
                    return builder.get().build();
                case Request.Method.HEAD:
                    return builder.head().build();
                case Request.Method.DELETE:
                    // DELETE may carry a body or none.
                    return builder.delete(body == null ? null : RequestBody.create(body, type)).build();
                case Request.Method.OPTIONS:
                    return builder.method("OPTIONS", null).build();
                case Request.Method.TRACE:
                    return builder.method("TRACE", null).build();
                default:
                    // OkHttp rejects POST, PUT and PATCH without a body, so a null body is sent as
                    // an empty one.
                    String name = request.getMethod() == Request.Method.PUT ? "PUT"
                            : request.getMethod() == Request.Method.PATCH ? "PATCH" : "POST";
                    return builder.method(name, RequestBody.create(body == null ? new byte[0] : body, type)).build();
            }
        }
    }
}
