package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/** 向服务端请求广告展示策略（结果在 data 下）。 */
public class StrategyLoader extends AbstractConfigProvider {
    static final String STRATEGY_PATH = "sdk/ad/strategy";
    private static volatile StrategyLoader instance;

    private StrategyLoader(Context context) {
        super(context);
    }

    public static StrategyLoader getInstance() {
        if (instance == null) {
            synchronized (StrategyLoader.class) {
                if (instance == null) {
                    instance = new StrategyLoader(AppSdk.getApplication());
                }
            }
        }
        return instance;
    }

    public void requestDisplayParams(Response.Listener<AdDisplayParams> listener, Response.ErrorListener errorListener) {
        post(STRATEGY_PATH, AppSdk.buildDeviceInfo(), response -> {
            JSONObject data = response.optJSONObject("data");
            AdDisplayParams params = null;
            try {
                params = data == null ? null : JSON.parseObject(data.toString(), AdDisplayParams.class);
            } catch (Exception e) {
                AdLogger.logException("StrategyLoader", e);
            }
            if (params == null) {
                errorListener.onErrorResponse(new VolleyError("no strategy in " + response));
            } else {
                listener.onResponse(params);
            }
        }, errorListener);
    }
}
