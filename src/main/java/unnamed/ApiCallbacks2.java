/*
 * Each interface adds one method callers implement, onSuccess or onError, and its default Volley
 * method forwards to it. As a result, a plain lambda can be passed straight to a Volley request.
 * success and error only forward to Volley's Response factories.
 */
package unnamed;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Callbacks of the network layer; they are Volley's listeners, so they can be handed to a Volley request.
 */
public final class ApiCallbacks2 {

    private ApiCallbacks2() {
    }

    public interface SuccessCallback<T> extends Response.Listener<T> {
        void onSuccess(T response);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    public interface ErrorCallback extends Response.ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return Response.success(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return Response.error(error);
    }
}
