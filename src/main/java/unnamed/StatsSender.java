package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports how long a start-up query took and what it answered, as a statistics event. */
public final class StatsSender {

    private StatsSender() {
    }

    public static void report(String event, String value, long elapsedMs) {
        try {
            StatReporter.report(event, new JSONObject().put("value", value).put("elapsed", elapsedMs));
        } catch (JSONException ignored) {
        }
    }
}
