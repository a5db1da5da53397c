/*
 * Sends reports as JSON POSTs through one OkHttp client. send() reports an ad display result with
 * five fixed fields. sendPrimary and sendSecondary post a caller's JSONObject to sdk/stat/user or
 * sdk/stat/session and report through Volley-style callbacks. OkHttp runs its callbacks on its own
 * threads, and both paths repost the outcome to the main looper. An unusable address in either
 * path, or a JSON build error in send, is reported at once on the caller's thread. getInstance
 * holds a shared instance built lazily, but direct construction creates a separate client.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** 广告展示结果上报：字段以 JSON POST 到 API 基础地址下的 sdk/ad/report，结果回到主线程。 */
public class EventSender {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every posted result runs on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface SuccessListener {
        void onSuccess(String body);
    }

    public interface ErrorListener {
        void onError(Exception error);
    }

    public EventSender(Context context) {
    }

    public void send(int appvl, String idp, String idw, String adsource, String adid,
                     SuccessListener success, ErrorListener failure) {
        // The path is appended to the base URL as a string. If the result does not parse,
        // HttpUrl.parse returns null and no request is sent.
        HttpUrl url = HttpUrl.parse(ApiUrls.INSTANCE.getBaseUrl() + "sdk/ad/report");
        if (url == null) {
            failure.onError(new IOException("no report address"));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // A JSONException while building the body is reported to the caller's failure listener
            // on the caller's thread.
            body.put("appvl", appvl).put("idp", idp).put("idw", idw).put("adsource", adsource).put("adid", adid);
        } catch (JSONException e) {
            failure.onError(e);
            return;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(body.toString(), JSON)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> failure.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and the response closed on OkHttp's thread, because Android
                // forbids network reads on the main thread.
                String text = response.body() == null ? "" : response.body().string();
                // Any non-2xx status goes to failure as "HTTP <code>" after the body has been
                // read.
                boolean ok = response.isSuccessful();
                response.close();
                main.post(() -> {
                    if (ok) success.onSuccess(text);
                    else failure.onError(new IOException("HTTP " + response.code()));
                });
            }
        });
    }

    // The statistics tracker's user and session records (StatsTracker), POSTed as JSON under the API base address.
    private static volatile EventSender instance;

    /**
     * Double-checked locking on a volatile field: only the first callers enter the lock, and later
     * calls return the stored instance without locking.
     */
    public static EventSender getInstance() {
        if (instance == null) {
            synchronized (EventSender.class) {
                if (instance == null) {
                    instance = new EventSender(AppSdk.getApplication());
                }
            }
        }
        return instance;
    }

    public void sendPrimary(JSONObject payload, ApiCallbacks2.SuccessCallback<JSONObject> onSuccess, ApiCallbacks2.ErrorCallback onError) {
        post("sdk/stat/user", payload, onSuccess, onError);
    }

    public void sendSecondary(JSONObject payload, ApiCallbacks2.SuccessCallback<JSONObject> onSuccess, ApiCallbacks2.ErrorCallback onError) {
        post("sdk/stat/session", payload, onSuccess, onError);
    }

    private void post(String path, JSONObject payload, ApiCallbacks2.SuccessCallback<JSONObject> onSuccess, ApiCallbacks2.ErrorCallback onError) {
        HttpUrl url = HttpUrl.parse(ApiUrls.INSTANCE.getBaseUrl() + path);
        if (url == null) {
            // In this path either callback may be null. Errors are wrapped in Volley's VolleyError
            // type, though the request itself goes through OkHttp.
            if (onError != null) onError.onErrorResponse(new com.android.volley.VolleyError("no report address"));
            return;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(payload.toString(), JSON)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    if (onError != null) onError.onErrorResponse(new com.android.volley.VolleyError(e));
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                int code = response.code();
                response.close();
                main.post(() -> {
                    try {
                        // The status is checked by hundreds: 204 gives 2 and counts as success,
                        // while 301 or 404 becomes an error.
                        if (code / 100 != 2) throw new IOException("HTTP " + code);
                        // An empty body becomes an empty object, so a 204 still reaches onSuccess.
                        // A body that is not a JSON object throws JSONException and goes to
                        // onError.
                        JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                        if (onSuccess != null) onSuccess.onResponse(body);
                    } catch (IOException | JSONException e) {
                        if (onError != null) onError.onErrorResponse(new com.android.volley.VolleyError(e));
                    }
                });
            }
        });
    }
}
