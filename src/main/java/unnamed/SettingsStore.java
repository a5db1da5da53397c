package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The account-cancellation switch's config request (whether the tip is on, whether it changed, since when). */
public class SettingsStore extends AbstractConfigProvider {
    static final String LOGOUT_CONFIG_PATH = "sdk/account/logout-config";

    public SettingsStore(Context context) {
        super(context);
    }

    public void requestConfig(ApiCallbacks2.SuccessCallback<JSONObject> onSuccess, ApiCallbacks2.ErrorCallback onError) {
        post(LOGOUT_CONFIG_PATH, AppSdk.buildDeviceInfo(), onSuccess, onError);
    }
}
