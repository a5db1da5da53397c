package unnamed;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/** Reads the session server's answers into their beans (fields under their own names). */
public final class ConfigParser {
    private ConfigParser() {
    }

    public static SyncResult parseSyncResult(JSONObject body) {
        SyncResult result = body == null ? null : JSON.parseObject(body.toString(), SyncResult.class);
        return result == null ? new SyncResult() : result;
    }

    public static ConfigResponse parseConfig(JSONObject body) {
        ConfigResponse config = body == null ? null : JSON.parseObject(body.toString(), ConfigResponse.class);
        return config == null ? new ConfigResponse() : config;
    }
}
