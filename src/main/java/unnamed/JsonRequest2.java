package unnamed;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request that posts the parameters as JSON, sends the signed request head in a header and hands the
 * JSON answer to its listener. The flags of the callers need nothing of the request.
 */
public class JsonRequest2 extends JsonRequest<JSONObject> {

    public static final String HEAD_HEADER = "X-Request-Head";

    private final String head;

    public JsonRequest2(int method, String url, @Nullable JSONObject params, @Nullable String head,
                        Response.Listener<JSONObject> listener, @Nullable Response.ErrorListener errorListener, int flags) {
        super(method, url, params != null ? params.toString() : null, listener, errorListener);
        this.head = head;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (head == null || head.isEmpty()) {
            return super.getHeaders();
        }
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put(HEAD_HEADER, head);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
