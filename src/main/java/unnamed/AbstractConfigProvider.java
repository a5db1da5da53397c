package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Base of the request clients: their context, the server they talk to and how a path becomes a URL.
 * Subclasses override the base URL, endpoint, keys and the way a URL is signed or encoded.
 */
public abstract class AbstractConfigProvider {
    protected final Context context;

    protected AbstractConfigProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The server's base URL: the SDK's, else the app's API server. */
    public String getBaseUrl() {
        String url = AppSdk.getBaseUrl();
        return url == null || url.isEmpty() ? ApiUrls.INSTANCE.getBaseUrl() : url;
    }

    public String getEndpoint() {
        return "";
    }

    /** Path under the client's endpoint. */
    public String resolvePath(String path) {
        return join(getEndpoint(), path);
    }

    /** The full URL of a path. */
    public String encrypt(String path) {
        return join(getBaseUrl(), path);
    }

    public String encodeParams(String path) {
        return encrypt(path);
    }

    public String transformValue(String value) {
        return encrypt(value);
    }

    public String getSourceKey() {
        return getBaseUrl();
    }

    public String getDefaultKey() {
        return getEndpoint();
    }

    public String getDefaultValue() {
        return "";
    }

    public String getPrefixedValue(String prefix) {
        return prefix + getDefaultValue();
    }

    public String getAdSourceName() {
        return getClass().getSimpleName();
    }

    /** Posts a JSON body to a path under this client's endpoint; the answer or the error goes to the listeners. */
    protected void post(String path, JSONObject body, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        ApiRequestSender.newBuilder(context)
                .setUrl(encrypt(resolvePath(path)))
                .setParams(body)
                .setResponseListener(response -> {
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                })
                .setErrorListener(error -> {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                })
                .build().sendRequest();
    }

    private static String join(String base, String path) {
        if (base == null || base.isEmpty()) {
            return path == null ? "" : path;
        }
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null || path.isEmpty() ? base : path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }
}
