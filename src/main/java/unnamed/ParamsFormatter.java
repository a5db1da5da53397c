/*
 * Turns display params into one JSON line with fastjson, printing null for a null argument.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

/** 把展示策略写成一行 JSON 供调试日志。 */
public final class ParamsFormatter {
    private ParamsFormatter() {
    }

    public static String format(AdDisplayParams params) {
        return params == null ? "null" : JSON.toJSONString(params);
    }
}
