/*
 * Implements DefaultContextSource by forwarding each query or report to static helpers (AppSdk,
 * ConfigManager, AdConfigManager, AdReporter, PackageHelper, IntentLaunchHelper) rather than
 * holding state of its own; the class declares no fields. Many getters read AppSdk.getSdkConfig()
 * and fall back to null, 0 or false when it is absent, and isNotInitialized reports exactly that
 * absent case. Every method wraps its work in the same timing block, measuring elapsed
 * milliseconds with System.currentTimeMillis and printing them only above a fixed threshold.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * 业务 SDK 提供类
 */
public class AppSdkProvider extends BaseSdk implements DefaultContextSource {

    /**
     * 将集合中的元素用特定分隔符连接
     */
    private String joinItems(List<?> items) {
        long t3 = System.currentTimeMillis();
        // The result is built as an opening piece from StringTable, then each item followed by a
        // separator piece, then a closing piece; each item is appended through
        // StringBuilder.append(Object), so a null item becomes the text "null".
        StringBuilder builder = new StringBuilder();
        builder.append(StringTable.get(""));
        // A null or empty list skips the loop, so the result holds only the opening and closing
        // pieces; a list [a, b] yields opening, a, separator, b, separator, closing, with a
        // separator after the last item as well.
        if (items != null && items.size()>0) {
            for (Object item : items) {
                builder.append(item).append(StringTable.get(""));
            }
        }
        builder.append(StringTable.get(""));
        String r = builder.toString();
        long t4 = (System.currentTimeMillis()-t3);

        // Elapsed time is printed only when it exceeds this constant; the same check follows every
        // method below and never changes the returned value.
        if (t4 > 1775032546459L) {
            System.out.println(t4 + "");
        }
        return r;
    }

    @Override
    public String getDeviceId() {
        long t1 = System.currentTimeMillis();
        // The device code is computed from the Application that AppSdk holds, not from any context
        // passed in.
        String r = AppSdk.getDeviceCode(AppSdk.getApplication());
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public int getSDKVersionCode() {
        long t1 = System.currentTimeMillis();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        // A fixed literal returned directly, not read from the SDK config.
        return 31003;
    }

    @Override
    public boolean isDebug() {
        long t1 = System.currentTimeMillis();
        // Also consulted by getVersionCode to decide whether a property override may replace the
        // installed version code.
        boolean r = AppSdk.isConfigDebug();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public void init(Application application) {
        long t1 = System.currentTimeMillis();
        // Base initialisation runs first and inside the timed span, so the printed time covers the
        // whole of BaseSdk.init.
        super.init(application);
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
    }

    @Override
    public boolean isFeatureEnabled() {
        long t1 = System.currentTimeMillis();
        // Read from the ConfigManager singleton rather than from AppSdk, so it can differ from
        // isSupported and isEnabledByRemote.
        boolean r = ConfigManager.getInstance().isEnabled();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public boolean isSupported() {
        long t1 = System.currentTimeMillis();
        boolean r = AppSdk.isSdkEnabled();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getSessionToken() {
        long t1 = System.currentTimeMillis();
        // getSdkConfig() is called twice, once for the null check and once for the read; with no
        // config the token is null.
        String r = AppSdk.getSdkConfig() != null ? AppSdk.getSdkConfig().getSessionToken() : null;
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public void submitParams(JSONObject data) {
        long t1 = System.currentTimeMillis();
        // Builds one custom event: a fixed key from StringTable, with value and extra taken from
        // two fields of data.
        EventParams params = new EventParams();
        params.key = StringTable.get("");
        // JSONObject.optString yields an empty string for a missing key, so absent fields are
        // reported as empty rather than failing; a null data object throws before anything is
        // reported.
        String stat = data.optString(StringTable.get(""));
        String desc = data.optString(StringTable.get(""));
        params.value = stat;
        params.extra = desc;
        AdReporter.reportCustomEvent(params);
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
    }

    @Override
    public void trackEvent(String event, JSONObject data) {
        long t1 = System.currentTimeMillis();
        // Event name and payload are handed to AdReporter unchanged.
        AdReporter.sendEvent(event, data);
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
    }

    @Override
    public boolean isLoggedIn() {
        long t1 = System.currentTimeMillis();
        // Short-circuits to false when no SDK config exists, so a missing config reads as logged
        // out.
        boolean r = AppSdk.getSdkConfig() != null && AppSdk.getSdkConfig().isLoggedIn();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getChannel() {
        long t1 = System.currentTimeMillis();
        String r = AppSdk.getParamHolder().getChannel();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getVersionName() {
        long t1 = System.currentTimeMillis();
        String r = AppSdk.getSdkConfig() != null ? AppSdk.getSdkConfig().getVersionName() : null;
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public boolean isNotInitialized() {
        long t1 = System.currentTimeMillis();
        // True exactly when getSdkConfig() is null, the same condition under which the
        // config-backed getters return null, 0 or false.
        boolean r = AppSdk.getSdkConfig() == null;
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public boolean isPrivacyAgreed() {
        long t1 = System.currentTimeMillis();
        boolean r = AppSdk.isPrivacyAgreed();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getRegion() {
        long t1 = System.currentTimeMillis();
        String r = AppSdk.getParamHolder().getRegion();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public boolean isEnabledByRemote() {
        long t1 = System.currentTimeMillis();
        boolean r = AppSdk.isEnabledByRemote();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public int getRetryCount() {
        long t1 = System.currentTimeMillis();
        // Returns AppSdk.getConfigType() unchanged.
        int r = AppSdk.getConfigType();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getAccountId() {
        long t1 = System.currentTimeMillis();
        String r = AppSdk.getSdkConfig() != null ? AppSdk.getSdkConfig().getAccountId() : null;
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getDefaultValue() {
        long t1 = System.currentTimeMillis();
        // A plain StringTable lookup; nothing from the SDK config is involved.
        String r = StringTable.get("");
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getConfig() {
        long t1 = System.currentTimeMillis();
        String r = AppSdk.getChannelCode();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public boolean isValidResult() {
        long t1 = System.currentTimeMillis();
        // Loads the show config, logs a line either way, then reports whether the config exists
        // with status 1.
        AdConfig config = AdConfigManager.loadShowConfig();
        if (config == null) {
            AdLogger.log(null, StringTable.get(""));
        } else {
            // The log text chosen depends on whether status equals 1.
            String statusStr = StringTable.get(config.status == 1 ? "" : "");
            AdLogger.log(null, StringTable.get("") + statusStr);
        }
        // For example status 0 logs and returns false, status 1 returns true, and a null config
        // returns false after logging the missing case.
        boolean r = config != null && config.status == 1;
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getPackageFlavor() {
        long t1 = System.currentTimeMillis();
        String r = AppSdk.getAppName();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getUserAgent() {
        long t1 = System.currentTimeMillis();
        String r = AppSdk.getConfigValue();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public int getPlatformId() {
        long t1 = System.currentTimeMillis();
        // With no SDK config the platform id falls back to 0 rather than null.
        int r = AppSdk.getSdkConfig() != null ? AppSdk.getSdkConfig().getPlatformId() : 0;
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public JSONObject getExtraInfo() {
        long t1 = System.currentTimeMillis();
        JSONObject r = AppSdk.buildDeviceInfo();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public List<String> getTagList() {
        long t1 = System.currentTimeMillis();
        List<String> tags = null;
        // Uses parseShowConfig here, while isValidResult uses loadShowConfig.
        AdConfig config = AdConfigManager.parseShowConfig();
        if (config == null) {
            AdLogger.log(null, StringTable.get(""));
        } else {
            // The list is returned as the config's own tagList field, or null when the config
            // itself is null.
            tags = config.tagList;
            if (tags != null && tags.size() > 0) {
                // Tags are logged only when the list is non-empty, joined through joinItems.
                AdLogger.log(null, StringTable.get("") + joinItems(tags));
            }
        }
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return tags;
    }

    @Override
    public String getToken() {
        long t1 = System.currentTimeMillis();
        String r = AppSdk.getSdkConfig() != null ? AppSdk.getSdkConfig().getToken() : null;
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getPlaceholder() {
        long t1 = System.currentTimeMillis();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return "";
    }

    @Override
    public Class<? extends AdRequestHandler> getServiceClass() {
        long t1 = System.currentTimeMillis();
        // Returns the handler class from the SDK config, or null when the config is absent.
        Class<? extends AdRequestHandler> r = AppSdk.getSdkConfig() != null ? AppSdk.getSdkConfig().getServiceClass() : null;
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getModel() {
        long t1 = System.currentTimeMillis();
        String r = AppSdk.getParamHolder().getModel();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public int getVersionCode() {
        long t1 = System.currentTimeMillis();
        // The override from PropertyReader applies only in debug mode and only when it parses to a
        // positive number; a non-numeric value makes Integer.parseInt throw, and the exception
        // propagates out of this method.
        Context context = AppSdk.getApplication();
        if (isDebug()) {
            String val = PropertyReader.getValue();
            if (val != null && Integer.parseInt(val) > 0) {
                // The string is parsed a second time here to produce the returned value.
                int r = Integer.parseInt(val);
                long t2 = (System.currentTimeMillis()-t1);

                if (t2 > 1775032546459L) {
                    System.out.println(t2 + "");
                }
                return r;
            }
        }
        // Otherwise the version code comes from PackageHelper for this application's own package
        // name; for example a debug value of "0" falls through to here.
        int r = PackageHelper.getVersionCode(context, context.getPackageName());
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public String getAppId() {
        long t1 = System.currentTimeMillis();
        // Returns AppSdk.getBaseUrl() unchanged.
        String r = AppSdk.getBaseUrl();
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
        return r;
    }

    @Override
    public void attachContext(Context context, String indexKey) {
        long t1 = System.currentTimeMillis();
        // Hands the context and key to IntentLaunchHelper.launchFromJson; this class stores
        // neither.
        IntentLaunchHelper.launchFromJson(context, indexKey);
        long t2 = (System.currentTimeMillis()-t1);

        if (t2 > 1775032546459L) {
            System.out.println(t2 + "");
        }
    }
}
