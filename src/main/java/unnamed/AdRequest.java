/*
 * The base class for one ad platform SDK adapter. Subclasses override initSdk and the descriptive
 * getters, while this class tracks whether initialization is running or has finished. initAsync
 * answers at once when already initialized; otherwise it sets loading and calls startSdk, which
 * runs initSdk and then marks the adapter initialized and reports success. The name falls back to
 * the simple class name, and the source, network and key getters all return that name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * 一个广告平台（广告源）的 SDK：名字、初始化状态和初始化入口。各平台的初始化类继承它，
 * 由 AdSourceManager 按名字创建、初始化。
 */
public abstract class AdRequest {
    /** 初始化结果回调 */
    public interface AdapterCallback extends InitListener {
    }

    private volatile boolean initialized;
    private volatile boolean started;
    private volatile boolean loading;
    private boolean enabled = true;
    private String name;

    /** 广告源名（注册时的名字），没有时用 SDK 名 */
    public String getName() {
        return name != null ? name : getSdkName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSdkName() {
        return getClass().getSimpleName();
    }

    public String getSource() {
        return getName();
    }

    /** 广告源所属的广告网络（上报竞价结果时区分） */
    public String getNetworkType() {
        return getName();
    }

    public String getKey() {
        return getName();
    }

    public String getAppId() {
        return null;
    }

    public int getSdkVersionCode() {
        return 0;
    }

    public String getPrivacyUrl() {
        return null;
    }

    public void setPrivacyAgreed(boolean agreed) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void updateConfig(boolean enabled) {
        setEnabled(enabled);
    }

    public boolean isSupportedType(int adType) {
        return true;
    }

    public boolean isSupportedAdType(int adType) {
        return isSupportedType(adType);
    }

    public boolean isSuccessCode(int code) {
        return code == 0;
    }

    public boolean isRetryCode(int code) {
        return false;
    }

    public boolean isInitialized() {
        // Either flag counts, so an adapter marked only through markStarted also reads as
        // initialized and ready.
        return initialized || started;
    }

    public boolean isReady() {
        return isInitialized();
    }

    public boolean isLoading() {
        return loading;
    }

    protected void markInitialized() {
        initialized = true;
        loading = false;
    }

    protected void markStarted() {
        started = true;
        loading = false;
    }

    /** 初始化并在完成时回调 */
    public void initAsync(Context context, AdConfig2 config, AdapterCallback callback) {
        if (isInitialized()) {
            // An adapter that is already initialized reports success with an empty message and
            // starts nothing.
            if (callback != null) callback.onResult(true, "");
            return;
        }
        loading = true;
        startSdk(context, config, callback);
    }

    public void init(Context context, AdConfig2 config) {
        initialize(context, config);
    }

    public void initialize(Context context, AdConfig2 config) {
        // No listener is passed, so the result of this path can only be seen through
        // isInitialized.
        startSdk(context, config, null);
    }

    /** 平台 SDK 的初始化；默认调用 initSdk 后即视为完成 */
    public void startSdk(Context context, AdConfig2 config, InitListener listener) {
        try {
            initSdk(context, config);
            markInitialized();
            if (listener != null) listener.onResult(true, null);
        } catch (RuntimeException e) {
            loading = false;
            if (listener != null) listener.onResult(false, String.valueOf(e.getMessage()));
        }
    }

    public void initSdk(Context context, AdConfig2 config) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
