package unnamed;

import org.json.JSONObject;

/** Callbacks of {@link InnerBuyManager}'s product and purchase requests. */
public final class Payments {
    private Payments() {
    }

    /** A request's outcome: whether it went through, the server's code and message, and its answer. */
    public interface PayCallback {
        void onResult(boolean success, String code, String message, JSONObject result);
    }
}
