/*
 * A process-wide singleton that posts the device info to the ad config path and turns the data
 * object of the reply into an AdConfigResponse. Success and every kind of failure both reach the
 * caller through the same RequestCallback.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/** 向服务端请求广告展示配置（结果在 data 下）。 */
public class AdConfigApi extends AbstractConfigProvider {
    static final String AD_CONFIG_PATH = "sdk/ad/config";
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile AdConfigApi instance;

    private AdConfigApi(Context context) {
        super(context);
    }

    /**
     * Only the first call builds the instance; the Context passed on any later call is ignored.
     */
    public static AdConfigApi getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigApi.class) {
                if (instance == null) {
                    instance = new AdConfigApi(context);
                }
            }
        }
        return instance;
    }

    public void requestAdConfig(RequestCallback<AdConfigResponse> callback) {
        post(AD_CONFIG_PATH, AppSdk.buildDeviceInfo(), response -> {
            JSONObject data = response.optJSONObject("data");
            AdConfigResponse config = null;
            try {
                // A parse exception is logged and leaves config null, so it ends in onFail just
                // like a missing data object.
                config = data == null ? null : JSON.parseObject(data.toString(), AdConfigResponse.class);
            } catch (Exception e) {
                AdLogger.logException("AdConfigApi", e);
            }
            // A failure message carries the whole response text, so the payload can be read in the
            // log.
            if (config == null) {
                callback.onFail("no ad config in " + response);
            } else {
                callback.onSuccess(config);
            }
        }, error -> callback.onFail(String.valueOf(error.getMessage())));
    }
}
