package unnamed;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * Base of the SDK modules: keeps the application handed over in {@link #init}. The app's provider
 * ({@link AppSdkProvider}) answers the SDK's questions below; the base answers from the application alone.
 */
public abstract class BaseSdk {

    protected Application application;
    protected Context appContext;

    public void init(Application application) {
        this.application = application;
        this.appContext = application.getApplicationContext();
    }

    public String getDeviceId() {
        return AccountState.INSTANCE.getDeviceId();
    }

    public int getSDKVersionCode() {
        return 0;
    }

    public boolean isDebug() {
        return AccountState.INSTANCE.isDebug();
    }

    public boolean isFeatureEnabled() {
        return false;
    }

    public boolean isSupported() {
        return application != null;
    }

    public String getSessionToken() {
        return AccountState.INSTANCE.getToken();
    }

    public void submitParams(JSONObject data) {
        AdLogger.info("BaseSdk", "params not submitted: no provider");
    }

    public void trackEvent(String event, JSONObject data) {
        AppSdk.reportWithParams(event, data);
    }

    public boolean isLoggedIn() {
        return false;
    }

    public String getChannel() {
        return AccountState.INSTANCE.getChannel();
    }

    public String getVersionName() {
        return application == null ? "" : PackageHelper.getVersionName(application, application.getPackageName());
    }

    public boolean isNotInitialized() {
        return application == null;
    }

    public boolean isPrivacyAgreed() {
        return AppSdk.isPrivacyAgreed();
    }

    public String getRegion() {
        return java.util.Locale.getDefault().getCountry();
    }

    public boolean isEnabledByRemote() {
        return AppSdk.isEnabledByRemote();
    }

    public int getRetryCount() {
        return 0;
    }

    public String getAccountId() {
        return AccountState.INSTANCE.getAccountId();
    }

    public String getDefaultValue() {
        return "";
    }

    public String getConfig() {
        return getChannel();
    }

    public boolean isValidResult() {
        return false;
    }

    public String getPackageFlavor() {
        return application == null ? "" : application.getPackageName();
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    public int getPlatformId() {
        return 0;
    }

    public JSONObject getExtraInfo() {
        return new JSONObject();
    }

    public List<String> getTagList() {
        return null;
    }

    public String getToken() {
        return getSessionToken();
    }

    public String getPlaceholder() {
        return "";
    }

    public String getModel() {
        return android.os.Build.MODEL;
    }

    public int getVersionCode() {
        return application == null ? 0 : PackageHelper.getVersionCode(application, application.getPackageName());
    }

    public String getAppId() {
        return application == null ? "" : application.getPackageName();
    }

    public void attachContext(Context context, String indexKey) {
        appContext = context.getApplicationContext();
    }
}
