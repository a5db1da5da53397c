package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the statistics channel whether the start-up device query gave a valid id. */
public final class ChannelNotifier {

    static final String EVENT_USER_STATE = "user_state";

    private ChannelNotifier() {
    }

    public static void reportUserState(boolean valid) {
        try {
            StatReporter.report(EVENT_USER_STATE, new JSONObject().put("valid", valid).put("channel", AppSdk.getChannelCode()));
        } catch (JSONException ignored) {
        }
    }
}
