/*
 * Sends a text body through Volley and passes the answer, read as UTF-8 text, to a string
 * listener. cancel and deliverResponse share the listener under one lock, so once cancel has
 * cleared it, a late answer is dropped.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

/**
 * A Volley request that sends a text body and hands the answer text to its listener. Raw, so that subclasses
 * may take the answer as Object.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StringRequestBase extends Request {

    private final Object lock = new Object();
    private final String body;
    private Response.Listener<String> listener;

    public StringRequestBase(int method, String url, String body, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        // The listener is read under the lock but called outside it, so a listener that cancels or
        // runs long does not hold the lock.
        Response.Listener<String> l;
        synchronized (lock) {
            l = listener;
        }
        if (l != null) {
            l.onResponse((String) response);
        }
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Decoded as UTF-8, whatever charset the response headers name.
        return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public byte[] getBody() {
        // A null body gives null, so no request body is written.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }
}
