package unnamed;

import com.talratra.guang.convert.Convert;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the whole-body signature to a request head, after its other fields. */
public final class RequestSigner {

    public static final String KEY = "sign";

    private RequestSigner() {
    }

    public static void sign(JSONObject root) throws JSONException {
        root.remove(KEY);
        root.put(KEY, Convert.signPlain(root));
    }
}
