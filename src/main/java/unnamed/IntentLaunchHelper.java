package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talratra.guang.adcore.core.launch.HandleDoLaunch;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentLaunchHelper {

    private static Method mainLaunchMethod;
    private static Method secondaryLaunchMethod;

    // Both launch handlers are looked up reflectively; a missing class or method leaves the field null
    static {
        try {
            Class<?> adLaerClazz = Class.forName(StringDecoder.decode(""));
            mainLaunchMethod = adLaerClazz.getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception ignored) {
        }
        try {
            Class<?> adLaerClazz = Class.forName(StringDecoder.decode(""));
            secondaryLaunchMethod = adLaerClazz.getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception ignored) {
        }
    }

    public static void putJsonExtra(Intent intent, JSONObject json) {
        long start = System.currentTimeMillis();

        if (intent != null && json != null) {
            intent.putExtra(StringDecoder.decode(""),
                    json.optString(StringDecoder.decode("")));
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1775032546419L) {
            System.out.println(cost + "");
        }
    }

    public static String buildLaunchJson(String direct, String optionsJson) {
        long start = System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(StringDecoder.decode(""), direct);
            jsonObject.put(StringDecoder.decode(""), new JSONObject(optionsJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        long cost = System.currentTimeMillis() - start;
        if (cost > 1775032546419L) {
            System.out.println(cost + "");
        }

        return json;
    }

    public static void launchFromJson(Context context, String jsonStr) {
        long start = System.currentTimeMillis();

        try {
            JSONObject json = new JSONObject(jsonStr).optJSONObject(StringDecoder.decode(""));
            if (json != null) {
                String baseUrl = json.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(baseUrl)) {
                    AppSdk.setBaseUrl(baseUrl);
                }
                EventReporter2.setPendingValue(json.optString(StringDecoder.decode("")));
                if (json.optBoolean(StringDecoder.decode(""), false)) {
                    if (AppSdk.getSdkConfig() == null
                            || AppSdk.getSdkConfig().getTargetActivity() == null) {
                        // AppSdk未初始化，或者未设置目标 Activity
                    } else {
                        Intent targetIntent = new Intent(context,
                                AppSdk.getSdkConfig().getTargetActivity());
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(targetIntent);
                    }
                }
            }
        } catch (Exception e) {
        }

        boolean isLaunch = false;

        try {
            if (mainLaunchMethod != null) {
                isLaunch = (Boolean) mainLaunchMethod.invoke(null, context, jsonStr);
            }
        } catch (Exception e) {
        }

        if (!isLaunch) {
            try {
                if (secondaryLaunchMethod != null) {
                    isLaunch = (Boolean) secondaryLaunchMethod.invoke(null, context, jsonStr);
                }
            } catch (Exception e) {
            }
        }

        if (!isLaunch) {
            HandleDoLaunch.launch(context, jsonStr);
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1775032546419L) {
            System.out.println(cost + "");
        }
    }

    public static void putExtras(Intent intent, String animId, String params) {
        long start = System.currentTimeMillis();

        if (intent == null || TextUtils.isEmpty(animId)) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1775032546419L) {
                System.out.println(cost + "");
            }
            return;
        }

        intent.putExtra(StringDecoder.decode(""), animId);
        if (!TextUtils.isEmpty(params)) {
            intent.putExtra(StringDecoder.decode(""), params);
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1775032546419L) {
            System.out.println(cost + "");
        }
    }
}
