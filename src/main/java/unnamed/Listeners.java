package unnamed;

import com.android.volley.Response;

/** Answer and error listeners of the app's requests, over Volley's. */
public final class Listeners {
    private Listeners() {
    }

    public interface JsonResponseListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }
}
