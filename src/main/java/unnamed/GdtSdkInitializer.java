/*
 * Starts an ad SDK and reports the outcome to listeners. An AtomicBoolean marks a start in
 * progress, and callers arriving meanwhile are queued. startSdk resolves the app ID, applies
 * global settings, then initializes and starts the SDK. Its callbacks move to the main thread
 * before notifyListeners clears the flag and informs the direct listener and the queued ones. On
 * API 23 and up, missing runtime permissions are requested when an activity is created.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtSdkInitializer extends AdRequest {
    private String appId;
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Guarded by synchronizing on itself, and cleared after each notification. Being a set, it
     * notifies a listener added twice only once.
     */
    private final Set<InitListener> listeners = new HashSet<>();

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        List<String> permissionArray = new ArrayList<>();
        if (activity.checkSelfPermission(StringTable.get("")) !=
                PackageManager.PERMISSION_GRANTED){
            permissionArray.add(StringTable.get(""));
        }
        if (activity.checkSelfPermission(StringTable.get("")) !=
                PackageManager.PERMISSION_GRANTED){
            permissionArray.add(StringTable.get(""));
        }
        if (activity.checkSelfPermission(StringTable.get("")) !=
                PackageManager.PERMISSION_GRANTED){
            permissionArray.add(StringTable.get(""));
        }
        if (permissionArray.size() > 0){
            String[] permissions = new String[permissionArray.size()];
            permissionArray.toArray(permissions);
            activity.requestPermissions(permissions, 1024);
        }
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        // The check matters because checkSelfPermission and requestPermissions on Activity need
        // API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestMissingPermissions(activity);
        }
    }

    /**
     * Returns the app ID from the last startSdk run; it is null before any run.
     */
    public String getConfiguredAppId() {
        Logger3.d(getAppId() + StringTable.get("") + appId);
        return appId;
    }

    @Override
    public boolean isSuccessCode(int code) {
        return code == 6;
    }

    @Override
    public boolean isRetryCode(int code) {
        // Code 6 counts as both success and retry.
        return code == 6 || code == 12;
    }

    @Override
    public void initialize(Context context, AdConfig2 parameter) {
        Logger3.i(StringTable.get(""));
        startSdk(context, parameter, null);
    }

    @Override
    public String getAppId() {
        return StringTable.get("");
    }

    @Override
    public int getSdkVersionCode() {
        return 30931;
    }

    @Override
    public void startSdk(Context context, AdConfig2 parameter, InitListener listener) {
        // Fails when a start is already flagged. If the SDK is ready the listener succeeds at
        // once; otherwise it is queued.
        if (!initStarted.compareAndSet(false, true)) {
            if (listener != null){
                if (isReady()){
                    listener.onResult(true, null);
                    Logger3.i(StringTable.get(""));
                } else {
                    // Initialization is in progress; report to this listener once it finishes.
                    synchronized (listeners) {
                        listeners.add(listener);
                    }
                    Logger3.i(StringTable.get(""));
                }
            }
            return;
        }
        String configKey = StringTable.get("");
        // The strategy value is preferred. If it is empty, the first entry of the config list is
        // used.
        appId = parameter.getStrategy();
        if (TextUtils.isEmpty(appId)){
            List<String> strings = parameter.getList(configKey);
            if (strings != null && strings.size() > 0) {
                appId = strings.get(0);
            }
        }
        // Failing here goes through notifyListeners, which clears the flag so a later call can try
        // again.
        if (TextUtils.isEmpty(appId)){
            String errorText = StringTable.get("");
            Logger3.e(errorText);
            notifyListeners(false, errorText, listener);
            return;
        }

        Map<String, Boolean> convConfig = new HashMap<>();
        convConfig.put(StringTable.get(""), false);
        GlobalSetting.setConvOptimizeInfo(convConfig);

        // Two extra entries are added only when AppSdk reports ready.
        Map<String, Boolean> permissionConfig = new HashMap<>();
        permissionConfig.put(StringTable.get(""), false);
        permissionConfig.put(StringTable.get(""), false);
        if (AppSdk.isReady()){
            permissionConfig.put(StringTable.get(""), false);
            permissionConfig.put(StringTable.get(""), false);
        }
        if (AppSdk.isConfigDebug()) {
            Logger3.d(StringTable.get("") + permissionConfig.toString());
        }
        // All global settings are applied before initWithoutStart and start are called.
        GlobalSetting.setAgreeReadPrivacyInfo(permissionConfig);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        MultiProcessFlag.setMultiProcess(true);
        GDTAdSdk.initWithoutStart(context, appId);
        // Both callbacks may run on any thread. They rerun the dispatch on the main thread when
        // needed, so listeners are always called there.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                boolean isMainThread = Looper.getMainLooper() != null &&
                        Looper.getMainLooper().equals(Looper.myLooper());
                Logger3.d(GdtSdkInitializer.this.getAppId() + StringTable.get("") +
                        readAppId(GdtSdkInitializer.this) + StringTable.get("") + isMainThread);
                if (isMainThread){
                    dispatchSuccess(listener);
                } else {
                    TaskExecutor.runOnMainThread(() -> dispatchSuccess(listener));
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                boolean isMainThread = Looper.getMainLooper() != null &&
                        Looper.getMainLooper().equals(Looper.myLooper());
                String errorText = GdtSdkInitializer.this.getAppId() + StringTable.get("") + readAppId(GdtSdkInitializer.this)
                        + StringTable.get("") + isMainThread;
                Logger3.e(errorText);
                if (isMainThread){
                    dispatchFailure(errorText, listener);
                } else {
                    TaskExecutor.runOnMainThread(() -> dispatchFailure(errorText, listener));
                }
            }
        });
    }

    @Override
    public String getPrivacyUrl() {
        return StringTable.get("");
    }

    @Override
    public void setPrivacyAgreed(boolean agreed) {
        GlobalSetting.setAgreePrivacyStrategy(agreed);
        Logger3.w(getAppId() + StringTable.get("") + agreed);
    }

    /**
     * Static accessors let the anonymous callback and lambdas reach instance state.
     */
    public static String readAppId(GdtSdkInitializer sdkInitializer){
        return sdkInitializer.appId;
    }

    public static void dispatchResult(GdtSdkInitializer sdkInitializer, boolean success, String info, InitListener listener){
        sdkInitializer.notifyListeners(success, info, listener);
    }

    /**
     * The flag is cleared before callbacks. After the outcome is reported, the next startSdk call
     * runs the whole start again. The direct listener is told first, then each queued one under
     * the lock, and the queue is emptied.
     */
    private void notifyListeners(boolean success, String info, InitListener listener){
        if (AppSdk.isConfigDebug()) {
            boolean isMainThread = Looper.getMainLooper() != null &&
                    Looper.getMainLooper().equals(Looper.myLooper());
            Logger3.d(getAppId() + StringTable.get("") + appId + StringTable.get("") + isMainThread);
        }
        initStarted.set(false);
        if (listener != null){
            listener.onResult(success, info);
        }
        synchronized (listeners){
            if (listeners.size() > 0){
                for (InitListener l : listeners) {
                    l.onResult(success, info);
                }
                listeners.clear();
            }
        }
    }

    /**
     * markStarted runs before any listener hears of the success.
     */
    private void dispatchSuccess(InitListener listener) {
        markStarted();
        dispatchResult(GdtSdkInitializer.this, true, null, listener);
    }

    private void dispatchFailure(String errorInfo, InitListener listener){
        dispatchResult(GdtSdkInitializer.this, false, errorInfo, listener);
    }
}
