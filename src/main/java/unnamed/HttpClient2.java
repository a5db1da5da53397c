/*
 * A JSON request, built through its Builder and sent by JsonRequest, whose answer body becomes a
 * JSONObject. Text that is not plain JSON is run through Convert.decrypt and parsed again. The
 * result or a parse error is posted to the callbacks on the main thread through HttpClient.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.talratra.guang.convert.Convert;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * A JSON request sent with OkHttp ({@link JsonRequest}) whose answer is handed over as a JSONObject.
 */
public class HttpClient2 extends JsonRequest<JSONObject> {

    public HttpClient2(Builder builder) {
        super(builder);
    }

    /**
     * Builders take their request queue from ConfigProvider2; newRequestBuilder and create do the
     * same.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context, ConfigProvider2.getRequestQueue(context));
    }

    public static Builder newRequestBuilder(Context context) {
        return newBuilder(context);
    }

    public static Builder create(Context context) {
        return newBuilder(context);
    }

    /** Parses the answer (plain JSON, or JSON sent encrypted) and hands it to the success callback. */
    @Override
    public void handleResponse(@NonNull ResponseBody response, JSONObject requestParams,
                               ApiCallbacks2.SuccessCallback<JSONObject> successCallback2,
                               ApiCallbacks2.ErrorCallback errorCallback2) throws Throwable {
        // The body can be read only once, so it is kept as text for both parse attempts.
        String text = response.string();
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            String plain = Convert.decrypt(text);
            // A null decrypt result becomes a ParseError carrying the first JSON error.
            if (plain == null) {
                HttpClient.notifyFailure(errorCallback2, new ParseError(e));
                return;
            }
            // Decrypted text that still is not JSON throws out of this method.
            json = new JSONObject(plain);
        }
        HttpClient.notifySuccess(successCallback2, json);
    }

    public static class Builder extends JsonRequest.Builder<JSONObject, Builder> {

        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public HttpClient2 build() {
            validate();
            return new HttpClient2(this);
        }
    }
}
