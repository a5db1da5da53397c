package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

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
        RequestCallbacks.SuccessListener<String> onSuccess = response -> {
            notifySuccess(url, response);
        };
        RequestCallbacks.ErrorListener onError = error -> {
            notifyError(url, error);
        };
        ApiRequest result = new ApiRequest(Request.Method.GET, requestUrl, onSuccess, onError);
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
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestName);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestUrl);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestParams != null ? requestParams.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        RequestCallbacks.SuccessListener<String> listener = successListener;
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
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestName);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + requestUrl);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestParams != null ? requestParams.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        RequestCallbacks.ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onErrorResponse(error);
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546216L) {
            System.out.println(duration + "");
        }
    }
}
