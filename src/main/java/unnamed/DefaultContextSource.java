package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * What the network and device layers read of the app: its context, versions, ids and the user's consent.
 * The defaults answer from the running app ({@link AppSdk}, {@link AccountState}); device ids only after consent.
 */
public interface DefaultContextSource {

    default Application getApplication() {
        return AppSdk.getApplication();
    }

    default boolean isDebug() {
        return AppSdk.isConfigDebug();
    }

    default boolean isEnabled() {
        return AppSdk.isSdkEnabled();
    }

    /** Mode of the SDK config (0 the default). */
    default int getMode() {
        return AppSdk.getConfigType();
    }

    default int getSourceType() {
        return AppSdk.isNatural() ? 0 : 1;
    }

    default String getToken() {
        return AppSdk.getSessionToken();
    }

    default boolean shouldSkipToken() {
        return false;
    }

    default String getExtraId() {
        String extra = AccountState.INSTANCE.getState();
        return extra == null ? "" : extra;
    }

    default String getClipboardFlag() {
        return "";
    }

    default String getOaidAutoSettingId() {
        return isIdCollectionDisabled() ? "" : AppSdk.getParamHolder().getOaid();
    }

    /** No device ids are read before the privacy notice is agreed. */
    default boolean isIdCollectionDisabled() {
        return !AppSdk.isAgreed();
    }

    default boolean isImeiDisabled() {
        return isIdCollectionDisabled();
    }

    default boolean isRestricted() {
        return isIdCollectionDisabled();
    }

    default String getSerial() {
        return isIdCollectionDisabled() ? "" : Build.SERIAL;
    }

    default String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    default String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    default String getNetworkType() {
        return AccountState.INSTANCE.networkInfo();
    }

    default String getPlatform() {
        return "android";
    }

    default String getPlatformTag() {
        return Build.BRAND;
    }

    default String getSdkName() {
        return AppSdk.getAppName();
    }

    default int getSDKVersionCode() {
        return AppSdk.getAppCode();
    }

    default String getSdkVersion() {
        try {
            Context c = AppSdk.getContext();
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    default String getSdkVersionName() {
        return getSdkVersion();
    }

    default String getUserAgentSuffix() {
        return "";
    }

    /** Keeps a value for the session, as JSON text. */
    default void putObject(String key, Object value) {
        AppSdk.getContext().getSharedPreferences("context_source", Context.MODE_PRIVATE)
                .edit().putString(key, String.valueOf(value)).apply();
    }

    default void reportEvent(String event, JSONObject params) {
        AppSdk.reportWithParams(event, params);
    }
}
