/*
 * Wraps the SDK's ad endpoints in one shared client. Both request methods pass a relative path
 * through encodeParams, which joins the API host, getBaseUrl and that path. postAdRequest hands
 * its listener only one nested JSON object of the reply and turns every other outcome into an
 * error callback, while reportEvent posts event fields and only logs the result. Both return at
 * once, and results arrive later through the callbacks.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告HTTP请求类
 */
public class AdApiClient extends AbstractConfigProvider {

    /**
     * Holds the shared instance. The JVM runs class initialisation once, on first use of the
     * holder, so INSTANCE is built lazily and only once, even with concurrent callers.
     */
    public static class SingletonHolder {
        private static final AdApiClient INSTANCE = new AdApiClient();
        public static AdApiClient getInstance() {
            long start = System.currentTimeMillis();
            AdApiClient instance = INSTANCE;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546478L) {
                System.out.println(elapsed + "");
            }
            return instance;
        }
        private SingletonHolder() {

        }
    }

    /**
     * Public, so extra instances can still be built beside the shared one; each passes the
     * application held by AppSdk to the parent.
     */
    public AdApiClient() {
        super(AppSdk.getApplication());
    }

    public static AdApiClient getInstance() {
        long start = System.currentTimeMillis();
        AdApiClient instance = SingletonHolder.getInstance();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546478L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * Middle segment that encodeParams places between the API host and the request path.
     */
    @Override
    public String getBaseUrl() {
        long start = System.currentTimeMillis();
        String baseUrl = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546478L) {
            System.out.println(elapsed + "");
        }
        return baseUrl;
    }

    public void postAdRequest(String path, Listeners.JsonResponseListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        // Uses the configured value when it is non-empty, otherwise falls back to the app name;
        // isEmpty treats null and an empty string alike.
        String appIdentifier = TextUtils.isEmpty(AppSdk.getConfigValue()) ? AppSdk.getAppName() : AppSdk.getConfigValue();
        // Relative path made of a fixed prefix, the product id, a separator and the app
        // identifier; encodeParams adds the host and base later.
        String url = StringDecoder.decode("") + AppSdk.getSdkConfig().getProductId()
                + StringDecoder.decode("") + appIdentifier;

        // A null or empty path adds nothing, so the request goes to the product and app path
        // alone.
        if (!TextUtils.isEmpty(path)) {
            url += (StringDecoder.decode("") + path);
        }

        // Built from ObservableFactory instead of the parent's newRequest, then cast to
        // JsonRequest so send can be called on it.
        JsonRequest request = (JsonRequest) ObservableFactory.create(AppSdk.getApplication()).url(encodeParams(url))
                .success(response -> {
                    long callbackStart = System.currentTimeMillis();
                    try {
                        // Text that is not valid JSON throws here and reaches the catch below, so
                        // the listener never sees a raw string.
                        JSONObject json = new JSONObject(response);
                        JSONObject data = json.optJSONObject(StringDecoder.decode(""));
                        // optJSONObject yields null when the field is absent or is not an object,
                        // and that case is reported as an error instead.
                        if (data != null) {
                            listener.onSuccess(data);
                        } else {
                            errorListener.onFail(new VolleyError(StringDecoder.decode("")));
                        }
                    } catch (JSONException e) {
                        errorListener.onFail(new VolleyError(StringDecoder.decode("")));
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1775032546478L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
                .fail(error -> {
                    long callbackStart = System.currentTimeMillis();
                    errorListener.onFail(error);
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1775032546478L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
                .build();
        request.send();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546478L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the full URL that SdkInfoUtils builds from the API host, getBaseUrl and the given
     * path.
     */
    @Override
    public String encodeParams(String path) {
        long start = System.currentTimeMillis();
        String fullUrl = SdkInfoUtils.buildUrl(SdkInfoUtils.getApiHost(), getBaseUrl(), path);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546478L) {
            System.out.println(elapsed + "");
        }
        return fullUrl;
    }

    /**
     *
     * @param event 事件
     * @param firstParam 参数1
     * @param secondParam 参数2
     */
    public void reportEvent(String event, String firstParam, String secondParam) {
        long start = System.currentTimeMillis();
        // When reporting is switched off in the SDK config, returns before building any URL or
        // request.
        if (AppSdk.getSdkConfig().isReportDisabled()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546478L) {
                System.out.println(elapsed + "");
            }
            return ;
        }

        String url = encodeParams(StringDecoder.decode(""));

        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), event);
            // firstParam is left out of the body when null or empty, but secondParam is always
            // put; Android's JSONObject drops a key whose put value is null.
            if (!TextUtils.isEmpty(firstParam)) {
                params.put(StringDecoder.decode(""), firstParam);
            }
            params.put(StringDecoder.decode(""), secondParam);

            // Uses the parent's newRequest builder with a JSON body; method code 1 is POST in
            // Volley's Request.Method numbering.
            JsonRequest request = (JsonRequest) newRequest().url(url)
                    .json(params)
                    .success(response -> {
                        long callbackStart = System.currentTimeMillis();
                        // Both outcomes are only logged; reportEvent takes no listener, so the
                        // caller never learns the result.
                        AdLogger.log(StringDecoder.decode(""),
                                StringDecoder.decode(""), 2);
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1775032546478L) {
                            System.out.println(callbackElapsed + "");
                        }
                    })
                    .fail(error -> {
                        long callbackStart = System.currentTimeMillis();
                        AdLogger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + error.getMessage(), 2);
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if (callbackElapsed > 1775032546478L) {
                            System.out.println(callbackElapsed + "");
                        }
                    })
                    .method(1)
                    .build();
            request.send();

        } catch (Exception e) {
            // A JSONException from put, or any failure while building or sending, is printed and
            // swallowed here, so these failures never reach the caller.
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546478L) {
            System.out.println(elapsed + "");
        }
    }
}
