package unnamed;

import com.android.volley.VolleyError;

/** A failed pay step: its code and the reason shown to the user. */
public class PayError {
    private final int code;
    private final String message;

    public PayError(int code, String message) {
        this.code = code;
        this.message = message == null ? "" : message;
    }

    public static PayError fromError(VolleyError error) {
        int status = error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
        return new PayError(status, error == null ? "" : error.getMessage());
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
