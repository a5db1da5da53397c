/*
 * Builds Volley GET requests whose responses are read as plain strings. create(context) returns a
 * Builder wired to the RequestQueue that ConfigProvider2 gives for that context, and build()
 * checks the url before constructing the request. createRequest implements BaseRequest's hook by
 * wrapping the Volley callbacks, so each result goes through notifySuccess or notifyError. Those
 * methods log the request details through AdLogger when it is enabled, then forward the result to
 * the registered success or error callback.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public final class StringRequestBuilder extends BaseRequest<StringRequestBuilder, String> {
    public StringRequestBuilder(BaseBuilder<StringRequestBuilder, String> builder) {
        super(builder);
    }

    public static class Builder extends BaseBuilder {
        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public BaseRequest build() {
            long start = System.currentTimeMillis();
            StringRequestBuilder request = buildRequest();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546216L) {
                System.out.println(duration + "");
            }
            return request;
        }

        public StringRequestBuilder buildRequest() {
            long start = System.currentTimeMillis();
            // url is the builder field inherited from BaseBuilder and must be set before build();
            // otherwise no request is created and the exception is thrown. No other field is
            // checked here.
            if (url == null) {
                IllegalArgumentException e = new IllegalArgumentException(StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1775032546216L) {
                    System.out.println(duration + "");
                }
                throw e;
            }
            StringRequestBuilder request = new StringRequestBuilder(this);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546216L) {
                System.out.println(duration + "");
            }
            return request;
        }
    }

    public static BaseBuilder<StringRequestBuilder, String> create(Context context){
        long start = System.currentTimeMillis();
        // The queue is not created here; each new Builder takes whatever ConfigProvider2 returns
        // for the given context.
        StringRequestBuilder.Builder builder = new StringRequestBuilder.Builder(context, ConfigProvider2.getRequestQueue(context));
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546216L) {
            System.out.println(duration + "");
        }
        return builder;
    }

    @Override
    public Request<?> createRequest(String url, JSONObject requestData) {
        long start = System.currentTimeMillis();
        // The lambdas are created per request and capture url, so each logged result carries the
        // url that this request was created with.
        ApiCallbacks2.SuccessCallback<String> onSuccess = response -> {
            notifySuccess(url, response);
        };
        ApiCallbacks2.ErrorCallback onError = error -> {
            notifyError(url, error);
        };
        StringRequest result = new StringRequest(Request.Method.GET, this.url, onSuccess, onError);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546216L) {
            System.out.println(duration + "");
        }
        return result;
    }

    private void notifySuccess(String url, String response) {
        long start = System.currentTimeMillis();
        if(AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
            // Null params and null responses are logged as empty strings instead of "null".
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // The callback is copied to a local before the null check, so a change to the field
        // between the check and the call cannot cause a NullPointerException. With no callback
        // set, the response is dropped after logging.
        ApiCallbacks2.SuccessCallback<String> listener = successCallback;
        if (listener != null) {
            listener.onResponse(response);
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546216L) {
            System.out.println(duration + "");
        }
    }

    private void notifyError(String url, VolleyError error) {
        long start = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (params != null ? params.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // Mirrors notifySuccess, except only the error message is logged; the VolleyError object
        // itself goes to the error callback if one is set.
        ApiCallbacks2.ErrorCallback listener = errorCallback;
        if (listener != null) {
            listener.onErrorResponse(error);
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546216L) {
            System.out.println(duration + "");
        }
    }
}
