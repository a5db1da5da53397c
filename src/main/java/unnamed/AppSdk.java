package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's SDK facade: holds the application and the SDK config ({@link AdConfig2}) handed over at start-up,
 * the privacy consent, the config server's answer and the device parameters the ad and network layers read.
 * {@link #login} is a stand-in for the outside sign-in service (not rebuilt here): it answers null at once.
 */
public final class AppSdk {

    private static final String PREFS = "app_sdk";
    private static final String KEY_AGREED = "privacy_agreed";
    private static final String TAG = "AppSdk";

    /** Config listeners get the config server's answer. */
    public interface ConfigListener {
        void onConfig(ConfigResponse response);
    }

    /** Device and user parameters sent with requests. */
    public static final class ParamHolder {
        private String oaid = "";
        private String userId = "";

        /** The user id bound at start-up, else the signed-in account's. */
        public String getUserId() {
            return TextUtils.isEmpty(userId) ? AccountState.INSTANCE.getUserId() : userId;
        }

        public String getOaid() {
            return oaid;
        }

        public String getChannel() {
            return getChannelCode();
        }

        public String getRegion() {
            return Locale.getDefault().getCountry();
        }

        public String getModel() {
            return Build.MODEL;
        }

        public int getUserState() {
            return AccountState.INSTANCE.getUserType();
        }
    }

    private static Application application;
    private static AdConfig2 sdkConfig;
    private static boolean inited;
    private static String baseUrl;
    private static ConfigResponse configResponse;
    private static final ParamHolder PARAMS = new ParamHolder();
    private static final List<ConfigListener> LISTENERS = new ArrayList<>();

    private AppSdk() {
    }

    /** Takes the application; splash is true when started from the splash screen. */
    public static void initSdk(Application app, boolean splash) {
        application = app;
    }

    /** Takes the config at the splash screen; the SDK starts only once privacy is agreed. */
    public static void checkAndStart(Application app, AdConfig2 config) {
        application = app;
        sdkConfig = config;
        inited = isAgreed();
    }

    public static void initAsync(Application app, AdConfig2 config) {
        application = app;
        sdkConfig = config;
        inited = true;
        SdkBootstrap.getInstance().init(app, config);
        AdSourceManager.getOrCreate(config); // the ad sources start with the SDK (the session layer only re-inits them)
    }

    public static boolean isInited() {
        return inited;
    }

    public static boolean isReady() {
        return isInited();
    }

    /** Keeps the user id the SDK bound. */
    public static void setParamValue(String userId) {
        PARAMS.userId = userId == null ? "" : userId;
    }

    public static boolean isStatusOk() {
        return inited && sdkConfig != null;
    }

    public static AdConfig2 getSdkConfig() {
        return sdkConfig;
    }

    public static boolean isConfigDebug() {
        return sdkConfig != null && sdkConfig.isDebug();
    }

    public static boolean isDebug() {
        return AccountState.INSTANCE.isDebug();
    }

    public static boolean isSdkEnabled() {
        return sdkConfig != null && sdkConfig.isEnabled2();
    }

    public static int getConfigType() {
        return sdkConfig == null ? 0 : sdkConfig.getVersion();
    }

    public static Application getApplication() {
        return application != null ? application : Utils.getApp();
    }

    public static Context getContext() {
        return getApplication().getApplicationContext();
    }

    /** The in-app purchase service; null when the app registered none. */
    public static com.talratra.guang.base.services.function.FunctionInnerBuy getInnerBuy() {
        return ServiceLocator.get(com.talratra.guang.base.services.function.FunctionInnerBuy.class);
    }

    public static Activity getTopActivity() {
        return AccountState.INSTANCE.getFocusedActivity();
    }

    public static String getChannelCode() {
        if (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.getChannel())) {
            return sdkConfig.getChannel();
        }
        return AccountState.INSTANCE.channelCode();
    }

    /** A natural (organic) install carries no channel. */
    public static boolean isNatural() {
        return TextUtils.isEmpty(getChannelCode());
    }

    public static String getAppName() {
        if (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.getAppName())) {
            return sdkConfig.getAppName();
        }
        return getApplication().getApplicationInfo().loadLabel(getApplication().getPackageManager()).toString();
    }

    public static String getConfigValue() {
        return sdkConfig == null ? "" : sdkConfig.getAppKey();
    }

    public static int getAppCode() {
        try {
            PackageInfo info = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        return sdkConfig == null ? "" : sdkConfig.getBaseUrl();
    }

    public static String getSessionToken() {
        String token = AccountState.INSTANCE.getToken();
        return token == null ? "" : token;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceCode(Context context) {
        return encodeString(getAndroidId(context) + Build.SERIAL);
    }

    public static ParamHolder getParamHolder() {
        return PARAMS;
    }

    /** Stores the OAID and hands back the parameters. */
    public static ParamHolder putParamAndGet(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            PARAMS.oaid = oaid;
        }
        return PARAMS;
    }

    public static JSONObject buildDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("device_id", getDeviceCode(getContext()));
            info.put("android_id", getAndroidId(getContext()));
            info.put("oaid", PARAMS.getOaid());
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("channel", getChannelCode());
            info.put("app_code", getAppCode());
            info.put("region", PARAMS.getRegion());
        } catch (JSONException ignored) {
        }
        return info;
    }

    /** MD5 of the text in hex; empty text stays empty. */
    public static String encodeString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void reportWithParams(String event, JSONObject params) {
        if (isConfigDebug()) {
            Log.i(TAG, event + " " + params);
        }
    }

    private static SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public static boolean isPrivacyAgreed() {
        return isAgreed();
    }

    /** The config server allowed the SDK's features. */
    public static boolean isEnabledByRemote() {
        return configResponse != null && configResponse.loaded;
    }

    /** Shows the privacy notice unless agreed before; agreeing starts the SDK. */
    public static void showNotice(Activity activity, final LauncherCallback callback) {
        if (isAgreed()) {
            inited = sdkConfig != null;
            callback.onFinished();
            callback.onLaunch();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy notice")
                .setMessage("Please read and agree to the user agreement and privacy policy to continue.")
                .setCancelable(false)
                .setPositiveButton("Agree", (d, w) -> {
                    prefs().edit().putBoolean(KEY_AGREED, true).apply();
                    inited = sdkConfig != null;
                    callback.onFinished();
                    callback.onLaunch();
                })
                .setNegativeButton("Refuse", (d, w) -> {
                    callback.onStatus(2);
                    callback.onDismiss(2);
                })
                .show();
    }

    /** No guide is bundled: answers at once that none was shown. */
    public static void startGuide(Activity activity, LogoutListener listener) {
        listener.onResult(false);
    }

    /** Sign-in is not available here: it never succeeds. */
    public static void login(Context context, LoginCallback callback) {
        callback.onLoginResult(null);
    }

    /** Registers for the config server's answer; one already received is handed on at once. */
    public static void setListener(int type, ConfigListener listener) {
        ConfigResponse current;
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
            current = configResponse;
        }
        if (current != null) {
            listener.onConfig(current);
        }
    }

    /** Takes the config server's answer and hands it to the listeners. */
    public static void onConfig(ConfigResponse response) {
        List<ConfigListener> copy;
        synchronized (LISTENERS) {
            configResponse = response;
            copy = new ArrayList<>(LISTENERS);
        }
        for (ConfigListener l : copy) {
            l.onConfig(response);
        }
    }

    // for AdLogReporter
    /** The ad network (union) the SDK is set up for. */
    public static String getUnionName() {
        return sdkConfig == null || sdkConfig.getNetwork() == null ? "" : sdkConfig.getNetwork();
    }
}
