/*
 * Holds the application context from init and answers every query with a default that subclasses
 * override: null, false, 0, or a new empty JSON object, list or string. Only a few defaults read
 * anything. Version name, version code and app id come from the stored context, and user agent and
 * model come from system properties and Build. Before init, the context-based answers are null or
 * 0 rather than an exception.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK service implementations ({@link AppSdkProvider}, {@link AlipayHelper}): keeps the app context
 * from {@link #init(Application)}; every query answers "nothing known" until a subclass knows better.
 */
public abstract class BaseSdk {

    /**
     * The application context, never an Activity, so keeping it holds no screen; it is null until
     * init, which isNotInitialized checks.
     */
    protected Context appContext;

    public void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public boolean isNotInitialized() {
        return appContext == null;
    }

    public String getDeviceId() {
        return null;
    }

    public boolean isFeatureEnabled() {
        return false;
    }

    public boolean isSupported() {
        return false;
    }

    public String getSessionToken() {
        return null;
    }

    public void submitParams(JSONObject data) {
    }

    public void trackEvent(String event, JSONObject data) {
    }

    public boolean isLoggedIn() {
        return false;
    }

    public String getChannel() {
        return null;
    }

    public String getVersionName() {
        if (appContext == null) return null;
        try {
            // Any failure of the package lookup, such as the package not being found, gives null
            // instead of an exception.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public int getVersionCode() {
        if (appContext == null) return 0;
        try {
            // The long version code is cast to int, which keeps only its low 32 bits; a failed
            // lookup gives 0.
            return (int) appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isPrivacyAgreed() {
        return false;
    }

    public String getRegion() {
        return null;
    }

    public boolean isEnabledByRemote() {
        return false;
    }

    public int getRetryCount() {
        return 0;
    }

    public String getAccountId() {
        return null;
    }

    public String getDefaultValue() {
        return null;
    }

    public String getConfig() {
        return null;
    }

    public boolean isValidResult() {
        return false;
    }

    public String getPackageFlavor() {
        return null;
    }

    public String getUserAgent() {
        // The JVM's http.agent property, which is null when it is not set.
        return System.getProperty("http.agent");
    }

    public int getPlatformId() {
        return 0;
    }

    public JSONObject getExtraInfo() {
        return new JSONObject();
    }

    public List<String> getTagList() {
        return new ArrayList<>();
    }

    public String getPlaceholder() {
        return "";
    }

    public Class<?> getServiceClass() {
        return null;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getAppId() {
        return appContext == null ? null : appContext.getPackageName();
    }

    /** Opens what [indexKey] names from [context]; nothing by default. */
    public void attachContext(Context context, String indexKey) {
    }
}
