/*
 * Keeps two thread-safe registries that load controllers share: an on/off switch per slot key, and
 * string fields that are copied into report JSON until discarded. collectFields returns a snapshot
 * copy. isEnabled is true while at least one slot switch is true.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各广告位加载控制器共用的上报登记处（AdLoadController 的 SHARED_REGISTRY）：广告位开关，以及要随上报带上的字段。
 */
public class AdLogHelper {
    private final Map<String, Boolean> switches = new ConcurrentHashMap<>();
    private final Map<String, String> fields = new ConcurrentHashMap<>();

    /** 设一个广告位的开关 */
    public void put(String key, boolean enabled) {
        switches.put(key, enabled);
    }

    public void record(String key, int value) {
        // Ints are stored as their decimal text, so 5 becomes "5". A null key throws, because
        // ConcurrentHashMap accepts no null keys.
        fields.put(key, String.valueOf(value));
    }

    public void record(String key, String value) {
        // A null value is stored as the text "null" instead of being rejected.
        fields.put(key, String.valueOf(value));
    }

    public void discard(String key) {
        fields.remove(key);
    }

    public Map<String, String> collectFields() {
        return new HashMap<>(fields);
    }

    /** 把登记的字段加进上报的 JSON */
    public void putExtras(JSONObject json) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            try {
                json.put(e.getKey(), e.getValue());
            } catch (JSONException ignored) {
                // 键为 null 时 JSONObject 拒收，跳过这一项
            }
        }
    }

    /** 有一个广告位开着就算开着 */
    public boolean isEnabled() {
        return switches.containsValue(Boolean.TRUE);
    }
}
