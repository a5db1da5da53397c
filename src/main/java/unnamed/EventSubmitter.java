/*
 * Fire-and-forget reporting through one shared OkHttp client. submit wraps an action name, params
 * and an optional session string in a JSON POST to sdk/event, and ping sends a GET to a given URL.
 * Neither returns a result. Network failures are only logged through AdLogger, and responses are
 * closed unread. The Context parameters are not read.
 */
package unnamed;

import android.content.Context;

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

/**
 * 统计事件上报：事件名和参数以 JSON POST 到 API 基础地址下的 sdk/event；上报地址直接 GET。失败只记日志。
 */
public final class EventSubmitter {
    private static final EventSubmitter INSTANCE = new EventSubmitter();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();

    public static EventSubmitter getInstance() {
        return INSTANCE;
    }

    public void submit(Context context, String action, JSONObject params) {
        submit(context, action, params, null);
    }

    public void submit(Context context, String action, JSONObject params, String sessionInfo) {
        HttpUrl url = HttpUrl.parse(ApiUrls.INSTANCE.getBaseUrl() + "sdk/event");
        // If the base address does not parse, the event is dropped without any log.
        if (url == null) return;
        JSONObject body = new JSONObject();
        try {
            body.put("action", action);
            // Null params become an empty object, so the params key is always present in the body.
            body.put("params", params == null ? new JSONObject() : params);
            if (sessionInfo != null) body.put("session", sessionInfo);
        } catch (JSONException e) {
            return;
        }
        send(new Request.Builder().url(url).post(RequestBody.create(body.toString(), JSON)).build());
    }

    public void ping(String reportUrl) {
        // A null or unparsable URL sends nothing.
        HttpUrl url = reportUrl == null ? null : HttpUrl.parse(reportUrl);
        if (url != null) send(new Request.Builder().url(url).get().build());
    }

    private void send(Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLogger.logWarning(null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing frees the connection. The status is not checked, so a non-2xx response
                // is not logged.
                response.close();
            }
        });
    }
}
