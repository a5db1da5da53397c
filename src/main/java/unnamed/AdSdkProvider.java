/*
 * Adapts an ad SDK to the AdRequest base class. initAsync starts the SDK only while no other start
 * is pending, using the initStarted flag, and routes the outcome through notifyResult and
 * notifyListeners to the caller's callback and to any callbacks queued meanwhile. initSdk is the
 * same path without a callback of its own. onResume asks once, on API 23 and later, for runtime
 * permissions not yet granted. updateConfig pushes a one-element JSON array from buildConfigJson
 * to the running SDK, and CustomController answers the SDK's device-data queries.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkProvider extends AdRequest {

    /**
     * Callbacks from initAsync calls that arrive while a start is in flight, guarded by
     * synchronizing on the set itself and drained by notifyListeners; being a HashSet, one
     * callback object queued twice is called only once.
     */
    private final Set<AdapterCallback> listeners = new HashSet<>();
    /**
     * True from the moment initAsync claims the start until notifyListeners reports a result;
     * compareAndSet makes the claim atomic, so two concurrent callers cannot both begin
     * initialization.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /** 首次回到前台时申请 SDK 需要而尚未授予的权限（只申请一次） */
    private boolean permissionPending = true;

    /**
     * Static entry used by the SDK's start callbacks to deliver a result; it forwards unchanged to
     * notifyListeners on the given provider.
     */
    public static void notifyResult(
            AdSdkProvider provider,
            boolean success,
            String message,
            AdapterCallback callback
    ) {
        long t0 = System.currentTimeMillis();
        provider.notifyListeners(success, message, callback);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Builds a JSON array holding one object with two key/value pairs, the second value chosen by
     * enabled. If either put throws, the exception is printed and the object is never added, so
     * the method returns the text of an empty array instead of failing.
     */
    private String buildConfigJson(boolean enabled) {
        long t0 = System.currentTimeMillis();
        JSONArray array = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            obj.put(
                    StringDecoder.decode(""),
                    StringDecoder.decode(enabled ? "" : "")
            );
            array.put(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = array.toString();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
        return json;
    }

    /**
     * Collects each of four permissions that checkSelfPermission reports as not granted and, only
     * if at least one is missing, asks for all of them in a single requestPermissions call with
     * request code 1025, whose answer arrives in the activity's onRequestPermissionsResult;
     * callers must ensure API 23 or later, as onResume does.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        long t0 = System.currentTimeMillis();
        List<String> needed = new ArrayList<>();

        if (activity.checkSelfPermission(
                StringDecoder.decode("")
        ) != PackageManager.PERMISSION_GRANTED) {
            needed.add(
                    StringDecoder.decode("")
            );
        }
        if (activity.checkSelfPermission(
                StringDecoder.decode("")
        ) != PackageManager.PERMISSION_GRANTED) {
            needed.add(
                    StringDecoder.decode("")
            );
        }
        if (activity.checkSelfPermission(
                StringDecoder.decode("")
        ) != PackageManager.PERMISSION_GRANTED) {
            needed.add(
                    StringDecoder.decode("")
            );
        }
        if (activity.checkSelfPermission(
                StringDecoder.decode("")
        ) != PackageManager.PERMISSION_GRANTED) {
            needed.add(
                    StringDecoder.decode("")
            );
        }

        if (needed.size() > 0) {
            String[] perms = new String[needed.size()];
            needed.toArray(perms);
            activity.requestPermissions(perms, 1025);
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Resets initStarted first, so a later initAsync can start again, then gives the result to the
     * primary callback outside the lock and to each queued listener while holding it, emptying the
     * set afterwards.
     */
    private void notifyListeners(
            boolean success,
            String message,
            AdapterCallback primary
    ) {
        long t0 = System.currentTimeMillis();
        initStarted.set(false);
        if (primary != null) {
            primary.onResult(success, message);
        }

        // Callbacks queued while the SDK was still starting get the same result once.
        synchronized (listeners) {
            if (listeners.size() > 0) {
                Iterator<AdapterCallback> it = listeners.iterator();
                while (it.hasNext()) {
                    AdapterCallback cb = it.next();
                    cb.onResult(success, message);
                }
                listeners.clear();
            }
        }
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
    }

    @Override
    public boolean isSupportedType(int adType) {
        long t0 = System.currentTimeMillis();
        boolean r = adType == 2
                || adType == 4
                || adType == 6
                || adType == 8
                || adType == 12;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
        return r;
    }

    @Override
    public void initSdk(Context context, AdConfig2 config2) {
        long t0 = System.currentTimeMillis();
        AdLogger.info(
                null,
                StringDecoder.decode("")
        );
        initAsync(context, config2, null);
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
    }

    @Override
    public boolean isSupportedAdType(int adType) {
        long t0 = System.currentTimeMillis();
        boolean r = adType == 2 || adType == 5;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
        return r;
    }

    @Override
    public void onResume(Activity activity) {
        long t0 = System.currentTimeMillis();
        super.onResume(activity);
        if (permissionPending) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestMissingPermissions(activity);
            }
        }
        permissionPending = false;
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
    }

    @Override
    public boolean isEnabled() {
        long t0 = System.currentTimeMillis();
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
        return true;
    }

    @Override
    public String getSdkName() {
        long t0 = System.currentTimeMillis();
        String name = StringDecoder.decode("");
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
        return name;
    }

    @Override
    public void initAsync(
            Context context,
            AdConfig2 config2,
            AdapterCallback callback
    ) {
        long t0 = System.currentTimeMillis();
        // Already started: queue the callback until the SDK reports back, or answer at once if ready.
        if (!initStarted.compareAndSet(false, true)) {
            if (callback != null) {
                // isInitialized turns true only after markInitialized runs in the success callback
                // below.
                if (!isInitialized()) {
                    synchronized (listeners) {
                        listeners.add(callback);
                    }
                    AdLogger.info(
                            null,
                            StringDecoder.decode("")
                    );
                } else {
                    callback.onResult(true, null);
                    AdLogger.info(
                            null,
                            StringDecoder.decode("")
                    );
                }
            }
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1775032546132L) {
                System.out.println(dt + "");
            }
            return;
        }

        AdLogger.info(
                null,
                StringDecoder.decode("")
        );
        String key = StringDecoder.decode("");
        String appId = config2.getAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> ids = config2.getAppIds(key);
            if (ids != null && ids.size() > 0) {
                appId = ids.get(0);
            }
        }
        // This failure goes through notifyListeners, which also clears initStarted and answers any
        // queued callbacks, so a later call may retry with a corrected config.
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode("");
            AdLogger.error(
                    null,
                    StringDecoder.decode("")
            );
            notifyListeners(
                    false,
                    StringDecoder.decode(""),
                    callback
            );
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1775032546132L) {
                System.out.println(dt + "");
            }
            return;
        }

        // Title bar theme 1, notifications allowed, debug mirrored from the config, direct
        // downloads allowed on the listed network type codes, and multi-process support on.
        TTAdConfig.Builder cfg = new TTAdConfig.Builder()
                .appId(appId)
                .appName(config2.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(config2.isDebug())
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(true);

        // The controller keeps only the application context derived from context.
        cfg.customController(new CustomController(context));
        // init only configures; start does the work and answers asynchronously through fail or
        // success, so initAsync returns before the outcome is known.
        TTAdSdk.init(context, cfg.build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                long t1 = System.currentTimeMillis();
                String s = String.format(
                        Locale.CHINA,
                        StringDecoder.decode(""),
                        code,
                        msg
                );
                AdLogger.error(
                        null,
                        s
                );
                notifyResult(
                        AdSdkProvider.this,
                        false,
                        s,
                        callback
                );
                long d1 = System.currentTimeMillis() - t1;
                if (d1 > 1775032546132L) {
                    System.out.println(d1 + "");
                }
            }

            @Override
            public void success() {
                long t1 = System.currentTimeMillis();
                AdSdkProvider.this.markInitialized();
                AdLogger.info(
                        null,
                        StringDecoder.decode("")
                );
                notifyResult(
                        AdSdkProvider.this,
                        true,
                        null,
                        callback
                );
                long d1 = System.currentTimeMillis() - t1;
                if (d1 > 1775032546132L) {
                    System.out.println(d1 + "");
                }
            }
        });
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
    }

    @Override
    public void updateConfig(boolean enabled) {
        long t0 = System.currentTimeMillis();
        String json = buildConfigJson(enabled);
        TTAdConfig updated = new TTAdConfig.Builder()
                .data(json)
                .build();
        TTAdSdk.updateAdConfig(updated);

        AdLogger.debug(
                null,
                getSdkName()
                        + StringDecoder.decode("")
                        + enabled
        );
        long dt = System.currentTimeMillis() - t0;
        if (dt > 1775032546132L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Answers the SDK's privacy queries: the four boolean checks return false on every call, while
     * the IMEI, OAID and Android ID getters return values from DeviceInfo2 and AppSdk.
     */
    public static final class CustomController extends TTCustomController {
        /**
         * Holding the application context keeps the controller from retaining the Context passed
         * to initAsync, which may be an activity.
         */
        private Context appContext;

        private CustomController(Context ctx) {
            appContext = ctx.getApplicationContext();
        }

        @Override
        public boolean alist() {
            long t0 = System.currentTimeMillis();
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1775032546132L) {
                System.out.println(dt + "");
            }
            return false;
        }

        @Override
        public boolean isCanUseLocation() {
            long t0 = System.currentTimeMillis();
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1775032546132L) {
                System.out.println(dt + "");
            }
            return false;
        }

        @Override
        public String getDevImei() {
            long t0 = System.currentTimeMillis();
            String r = DeviceInfo2.getImei(appContext);
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1775032546132L) {
                System.out.println(dt + "");
            }
            return r;
        }

        @Override
        public String getDevOaid() {
            long t0 = System.currentTimeMillis();
            String r = AppSdk
                    .getParamHolder()
                    .getOaid();
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1775032546132L) {
                System.out.println(dt + "");
            }
            return r;
        }

        @Override
        public boolean isCanUsePhoneState() {
            long t0 = System.currentTimeMillis();
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1775032546132L) {
                System.out.println(dt + "");
            }
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            long t0 = System.currentTimeMillis();
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1775032546132L) {
                System.out.println(dt + "");
            }
            return false;
        }

        @Override
        public String getAndroidId() {
            long t0 = System.currentTimeMillis();
            String r = AppSdk.getAndroidId(AppSdk.getApplication());
            long dt = System.currentTimeMillis() - t0;
            if (dt > 1775032546132L) {
                System.out.println(dt + "");
            }
            return r;
        }
    }
}
