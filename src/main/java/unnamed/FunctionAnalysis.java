package unnamed;

import org.json.JSONObject;

/** The analytics service of the pay SDK: reports an event with its data. {@link ServiceLocator} hands it out. */
public interface FunctionAnalysis {
    void report(String event, JSONObject data);
}
