/*
 * Collects device, app and SDK details into JSON objects and returns mode-dependent string
 * constants, with all key names and constants produced by StringDecoder.decode. Configuration
 * comes from the DefaultContextSource fetched through ServiceLocator, and its getMode() decides
 * which constant each mode getter returns. buildDeviceJson is the main path: the token and IMEI
 * are encoded through encodeWithCache (via transformValue for the first encoding), other fields
 * are copied in directly, and addInfoToJson nests that object inside a caller's object before
 * wrapInObject wraps the result once more. The two static caches are shared by every caller and
 * nothing here ever removes entries from them.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkInfoUtils {

    /**
     * Has the same value as DEFAULT_MODE, so code that compares against either constant takes the
     * same branch.
     */
    @Deprecated
    public static final int LEGACY_MODE = 0;
    /**
     * Mode value matched first by every mode getter; the other values they check are the literals
     * 2 and 3, and any other mode falls through to the last constant.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Holds results of Convert.encode, keyed by the raw input; it is used when encodeWithCache is
     * called with useNewEncoding false, despite its name.
     */
    private static final Map<String, String> userAgentCache = new ConcurrentHashMap<>();
    /**
     * Holds results of Convert.convert, keyed by the raw input; it is used when encodeWithCache is
     * called with useNewEncoding true.
     */
    private static final Map<String, String> encodedCache = new ConcurrentHashMap<>();

    /**
     * Returns the configured token, or the OAID when the token is null or empty; buildDeviceJson
     * applies the same fallback unless the config says to skip the token. The result may itself be
     * null or empty if both sources are.
     */
    public static String getUserAgent(Context context) {
        long t_53 = System.currentTimeMillis();
        String id;
        DefaultContextSource config = ServiceLocator.get(DefaultContextSource.class);

        // 1. 优先使用配置中的 token
        id = config.getToken();

        // 2. 如果 token 为空，则尝试获取 OAID
        if (TextUtils.isEmpty(id)) {
            // Runs only when the token is null or empty, so a configured token always takes
            // precedence over the OAID.
            id = DeviceInfo2.getOaid(context);
        }

        if (System.currentTimeMillis() - t_53 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_53) + "");
        return id;
    }


    /**
     * Returns one of four decoded constants: one for DEFAULT_MODE, one for mode 2, one for mode 3,
     * and one for every other mode, including 1. getMode() is called again for each comparison
     * rather than once.
     */
    public static String getStatusValue() {
        long t_56 = System.currentTimeMillis();
        DefaultContextSource config = getSdkConfig();

        if (config.getMode() == DEFAULT_MODE) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_56 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_56) + "");
            return result;
        };
        if (config.getMode() == 2) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_56 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_56) + "");
            return result;
        };
        if (config.getMode() == 3) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_56 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_56) + "");
            return result;
        }
        String result = StringDecoder.decode("");
        if (System.currentTimeMillis() - t_56 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_56) + "");
        return result;
    }

    /**
     * Returns null when json is null; otherwise optJSONObject returns null if the decoded key is
     * missing or does not hold a JSONObject, so callers must handle null either way.
     */
    @Nullable
    public static JSONObject getNestedObject(JSONObject json) {
        long t_34 = System.currentTimeMillis();
        JSONObject result = json == null ? null : json.optJSONObject(StringDecoder.decode(""));
        if (System.currentTimeMillis() - t_34 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_34) + "");
        return result;
    }

    // Results are cached per encoding; empty results are not cached.
    private static String encodeWithCache(String value, boolean useNewEncoding) throws Exception {
        long t_32 = System.currentTimeMillis();
        // TextUtils.isEmpty is true for both null and "", so either input returns "" without
        // touching a cache or calling Convert.
        if (TextUtils.isEmpty(value)) {
            if (System.currentTimeMillis() - t_32 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_32) + "");
            return "";
        }

        // Keeping separate maps lets one input hold both of its encoded forms at once, which
        // buildDeviceJson depends on when it encodes the same token both ways.
        Map<String, String> cache = useNewEncoding ? encodedCache : userAgentCache;
        // Entries are only ever added, never removed, so a key found by containsKey still has its
        // value when get runs.
        if (cache.containsKey(value)) {
            String result = cache.get(value);
            if (System.currentTimeMillis() - t_32 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_32) + "");
            return result;
        }

        // Any exception from Convert propagates to the caller, and nothing is cached in that case.
        String encoded = useNewEncoding ? Convert.convert(value) : Convert.encode(value);
        // Null or empty results are not stored, so the same input is encoded again on its next
        // call; this also keeps null out of ConcurrentHashMap, which rejects null values.
        if (!TextUtils.isEmpty(encoded)) {
            cache.put(value, encoded);
        }
        if (System.currentTimeMillis() - t_32 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_32) + "");
        return encoded;
    }


    /**
     * Puts json under a single decoded key in a new object. The same instance is stored, not a
     * copy, so later changes to json show up inside the wrapper.
     */
    public static JSONObject wrapInObject(JSONObject json) {
        long t_58 = System.currentTimeMillis();
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(StringDecoder.decode(""), json);
            if (System.currentTimeMillis() - t_58 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_58) + "");
            return wrapper;
        } catch (Exception e) {
            // If put fails, the unwrapped input is returned, so callers can receive either shape.
            if (System.currentTimeMillis() - t_58 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_58) + "");
            return json;
        }
    }

    /**
     * Like wrapInObject, but on failure it returns the new, still-empty wrapper rather than the
     * array.
     */
    public static JSONObject wrapArray(JSONArray array) {
        long t_75 = System.currentTimeMillis();
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(StringDecoder.decode(""), array);
            if (System.currentTimeMillis() - t_75 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_75) + "");
            return wrapper;
        } catch (Exception e) {
            if (System.currentTimeMillis() - t_75 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_75) + "");
            return wrapper;
        }
    }

    /**
     * Mutates the caller's json by adding the device object under a decoded key, then returns a
     * new wrapper around it. json must not be null: the NullPointerException from json.put is not
     * a JSONException and is not caught here.
     */
    public static JSONObject addInfoToJson(JSONObject json, Context context) {
        long t_84 = System.currentTimeMillis();
        String identifier = StringDecoder.decode("");
        try {
            json.put(identifier, buildDeviceJson(context));
        } catch (JSONException e) {
            // A failed put only skips the device object; wrapping still proceeds.
            e.printStackTrace();
        }
        // The result is nested twice: wrapper → json → device object. If wrapping fails, json
        // itself is returned.
        JSONObject result = wrapInObject(json);
        if (System.currentTimeMillis() - t_84 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_84) + "");
        return result;
    }

    /**
     * Same four-way choice as getStatusValue; the literal 0 is the value of DEFAULT_MODE.
     */
    public static String getSdkToken() {
        long t_78 = System.currentTimeMillis();
        DefaultContextSource config = getSdkConfig();

        if (config.getMode() == 0) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_78 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_78) + "");
            return result;
        };
        if (config.getMode() == 2) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_78 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_78) + "");
            return result;
        };
        if (config.getMode() == 3) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_78 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_78) + "");
            return result;
        }
        String result = StringDecoder.decode("");
        if (System.currentTimeMillis() - t_78 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_78) + "");
        return result;
    }

    /**
     * Same four-way choice on getMode() as the other mode getters, returning its own set of
     * decoded constants.
     */
    public static String getModeString() {
        long t_49 = System.currentTimeMillis();
        DefaultContextSource config = getSdkConfig();

        if (config.getMode() == DEFAULT_MODE) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_49 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_49) + "");
            return result;
        };
        if (config.getMode() == 2) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_49 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_49) + "");
            return result;
        };
        if (config.getMode() == 3) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_49 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_49) + "");
            return result;
        }
        String result = StringDecoder.decode("");
        if (System.currentTimeMillis() - t_49 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_49) + "");
        return result;
    }


    /**
     * Applies the Convert.encode path (useNewEncoding false) with caching; empty input yields "".
     */
    private static String transformValue(String value) throws Exception {
        long t_47 = System.currentTimeMillis();
        String result;
        result = encodeWithCache(value, false);
        if (System.currentTimeMillis() - t_47 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_47) + "");
        return result;
    }


    /**
     * Builds a fresh JSONObject on each call; with a null context it returns an empty object. Each
     * group of fields sits in its own try block, so an exception in one group leaves the fields
     * already added and lets later groups run.
     */
    public static JSONObject buildDeviceJson(Context context) {
        long t_54 = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        // If this lookup gives null, config.shouldSkipToken throws, the outer catch handles it,
        // and an empty object is returned.
        DefaultContextSource config = ServiceLocator.get(DefaultContextSource.class);
        UserService2 userService = ServiceLocator.get(UserService2.class);

        try{

            if (context != null) {

                String token;
                // When skipping, a decoded constant replaces the real token, and it is still
                // encoded both ways below.
                if (config.shouldSkipToken()) {
                    token = StringDecoder.decode("");
                } else {
                    // Same token-then-OAID fallback as getUserAgent.
                    token = config.getToken();
                    if (TextUtils.isEmpty(token)) {
                        token = DeviceInfo2.getOaid(context);
                    }
                }

                String tokenName;
                String imeiName;
                String androidId;

                try{
                    // The token is stored twice under two keys, first with the Convert.encode form
                    // and then with the Convert.convert form. If the first encoding throws, the
                    // second field is not added either.
                    androidId = transformValue(token);
                    tokenName = StringDecoder.decode("");
                    json.put(tokenName, androidId);
                    androidId = encodeWithCache(token, true);
                    tokenName = StringDecoder.decode("");
                    json.put(tokenName, androidId);
                }catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // The androidId variable is reused here to hold the IMEI and then its encoded
                    // form; a failure in getImei or in encoding skips only this field.
                    androidId = DeviceInfo2.getImei(context);
                    androidId = transformValue(androidId);
                    imeiName = StringDecoder.decode("");
                    json.put(imeiName, androidId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{

                    // Fields in this block are added in order, so an exception partway through
                    // leaves out every later field except those guarded by the inner serial try
                    // block.
                    String platformName = StringDecoder.decode("");
                    json.put(platformName, StringDecoder.decode(""));

                    String platformRef = StringDecoder.decode("");
                    json.put(platformRef, config.getPlatform());

                    String languageName = StringDecoder.decode("");
                    json.put(languageName, config.getLanguage());

                    String timeZoneName = StringDecoder.decode("");
                    json.put(timeZoneName, config.getTimeZone());

                    String networkType = StringDecoder.decode("");
                    json.put(networkType, config.getNetworkType());

                    String sdkVersionName = StringDecoder.decode("");
                    json.put(sdkVersionName, config.getSDKVersionCode());

                    String versionNameField = StringDecoder.decode("");
                    // getPackageName is passed as the package to look up, so this reports the host
                    // app's own version name.
                    json.put(versionNameField, PackageHelper.getVersionName(context, context.getPackageName()));

                    String versionNameName = StringDecoder.decode("");
                    json.put(versionNameName, config.getSdkVersion());

                    String scheme = StringDecoder.decode("");
                    json.put(scheme, config.getSdkName());

                    // a failure here only skips the serial field
                    try {
                        // The serial is added only when non-empty, and any exception here is
                        // caught inside the block, so the suffix and build fields below are still
                        // written.
                        String host = config.getSerial();
                        if (!TextUtils.isEmpty(host)) {
                            host = transformValue(host);
                            String hostName = StringDecoder.decode("");
                            json.put(hostName, host);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String encodingSuffix = config.getUserAgentSuffix();
                    // A null or empty suffix is stored as "" rather than omitted; otherwise it is
                    // URL-encoded with a charset name from a decoded string, and an unknown
                    // charset raises UnsupportedEncodingException, which ends this block.
                    encodingSuffix = TextUtils.isEmpty(encodingSuffix) ? "" : URLEncoder.encode(encodingSuffix, StringDecoder.decode(""));
                    String suffixName = StringDecoder.decode("");
                    json.put(suffixName, encodingSuffix);

                    String brandName = StringDecoder.decode("");
                    json.put(brandName, Build.BRAND);

                    String manufacturerName = StringDecoder.decode("");
                    json.put(manufacturerName, Build.MANUFACTURER);

                    String modelName = StringDecoder.decode("");
                    json.put(modelName, Build.MODEL);

                    String releaseName = StringDecoder.decode("");
                    json.put(releaseName, Build.VERSION.RELEASE);

                    String packageName = StringDecoder.decode("");
                    json.put(packageName, context.getPackageName());

                    String convertedString;

                    convertedString = config.getExtraId();
                    // The extra id is optional and is written only when non-empty, so the key may
                    // be absent.
                    if (!TextUtils.isEmpty(convertedString)) {
                        json.put(StringDecoder.decode(""), config.getExtraId());
                    }

                    // The user id is added only when both the service and its UserInfo exist;
                    // otherwise the key is absent.
                    if (userService != null) {
                        UserInfo userInfo = userService.getUserInfo();
                        if (userInfo != null) {
                            json.put(StringDecoder.decode(""), userInfo.getUserId());
                        }
                    }
                    // Always written at the end of the block, so it is present only if every
                    // earlier put in the block succeeded.
                    json.put(StringDecoder.decode(""), config.getPlatformTag());

                }catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                        e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Catches exceptions thrown outside the inner blocks, such as a null config, so the
            // method always returns its JSONObject instead of throwing.
            e.printStackTrace();
        }
        if (System.currentTimeMillis() - t_54 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_54) + "");
        // Even after failures the partly filled object is returned, so consumers must not assume
        // every key is present.
        return json;
    }




    /**
     * Each call repeats the ServiceLocator lookup; nothing is cached in this class.
     */
    private static DefaultContextSource getSdkConfig() {
        long t_38 = System.currentTimeMillis();
        DefaultContextSource result = ServiceLocator.get(DefaultContextSource.class);
        if (System.currentTimeMillis() - t_38 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_38) + "");
        return result;
    }


    /**
     * Returns base + existing + suffix, then one of two decoded separators, then a decoded piece
     * and the current time in milliseconds. Null arguments are appended as the text "null" by
     * StringBuilder.
     */
    public static String buildTimestampedString(String base, String existing, String suffix) {
        long t_62 = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        // For example, "a", "b", "c" give "abc" before any decoded text or the time is appended.
        builder.append(base).append(existing).append(suffix);

        String timeParam = StringDecoder.decode("");
        // The search covers the whole joined string, so a match in base, existing or suffix all
        // select the second separator.
        if (builder.indexOf(timeParam) == -1) {
            builder.append(StringDecoder.decode(""));
        } else {
            builder.append(StringDecoder.decode(""));
        }

        // System.currentTimeMillis() is read at this point, so two calls within the same
        // millisecond give the same string.
        String currentTime = builder.append(StringDecoder.decode("")).append(System.currentTimeMillis()).toString();
        if (System.currentTimeMillis() - t_62 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_62) + "");
        return currentTime;
    }


    /**
     * Same four-way choice on getMode() as the other mode getters: DEFAULT_MODE, 2, 3, or anything
     * else.
     */
    public static String getHostValue() {
        long t_65 = System.currentTimeMillis();
        DefaultContextSource config = getSdkConfig();

        if (config.getMode() == DEFAULT_MODE) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_65 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_65) + "");
            return result;
        };
        if (config.getMode() == 2) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_65 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_65) + "");
            return result;
        };
        if (config.getMode() == 3) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_65 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_65) + "");
            return result;
        }
        String result = StringDecoder.decode("");
        if (System.currentTimeMillis() - t_65 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_65) + "");
        return result;
    }


    /**
     * Same four-way choice on getMode(), with its own set of four decoded results.
     */
    public static String getChannelValue() {
        long t_57 = System.currentTimeMillis();
        DefaultContextSource config = getSdkConfig();

        if (config.getMode() == DEFAULT_MODE) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_57 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_57) + "");
            return result;
        };
        if (config.getMode() == 2) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_57 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_57) + "");
            return result;
        };
        if (config.getMode() == 3) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_57 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_57) + "");
            return result;
        }
        String result = StringDecoder.decode("");
        if (System.currentTimeMillis() - t_57 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_57) + "");
        return result;
    }


    /**
     * Same four-way choice on getMode(); which constant is returned depends only on the mode
     * value.
     */
    public static String getSignValue() {
        long t_51 = System.currentTimeMillis();
        DefaultContextSource config = getSdkConfig();

        if (config.getMode() == DEFAULT_MODE) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_51 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_51) + "");
            return result;
        };
        if (config.getMode() == 2) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_51 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_51) + "");
            return result;
        };
        if (config.getMode() == 3) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_51 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_51) + "");
            return result;
        }
        String result = StringDecoder.decode("");
        if (System.currentTimeMillis() - t_51 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_51) + "");
        return result;
    }


    /**
     * Same four-way choice on getMode() as the other getters, again with its own four decoded
     * results.
     */
    public static String getNetworkValue() {
        long t_38 = System.currentTimeMillis();
        DefaultContextSource config = getSdkConfig();

        if (config.getMode() == DEFAULT_MODE) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_38 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_38) + "");
            return result;
        };
        if (config.getMode() == 2) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_38 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_38) + "");
            return result;
        };
        if (config.getMode() == 3) {
            String result = StringDecoder.decode("");
            if (System.currentTimeMillis() - t_38 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_38) + "");
            return result;
        }
        String result = StringDecoder.decode("");
        if (System.currentTimeMillis() - t_38 > 1775032546217L) System.out.println((System.currentTimeMillis() - t_38) + "");
        return result;
    }



}
