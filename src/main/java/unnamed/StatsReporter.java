package unnamed;

import org.json.JSONObject;

/**
 * 广告位配置请求一步的上报（AdLoadDispatcher）：结果码、耗时与各步记录，记进广告日志，同 {@link AdReporter}。
 */
public final class StatsReporter {
    public static final String TAG = "StatsReporter";

    private StatsReporter() {
    }

    /**
     * @param config   请求的配置
     * @param resp     服务端的回答（没有时为 null）
     * @param step1Time 第一步耗时（毫秒）
     * @param step2Time 第二步耗时（毫秒）
     * @param response 从发出请求到有结果的耗时（毫秒）
     * @param steps    各步的记录
     */
    public static void report(JSONObject config, JSONObject resp, int code, String message,
                              long step1Time, long step2Time, long response, String steps) {
        AdLogger.logInfo(TAG, "config step " + code + " " + message + " in " + response + " ms (" + step1Time
                + "/" + step2Time + " ms) " + steps + " config=" + config + " resp=" + resp);
    }
}
