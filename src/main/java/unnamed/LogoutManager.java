/*
 * Decides whether to show a logout tip screen. Once an account check reports the user is still
 * logged in, it reads a locally stored flag. If the flag is not set, it fetches remote
 * configuration, stores an enabled flag, an updated flag and a timestamp, and reports whether the
 * feature is enabled. One shared instance is created lazily; preference values go through a
 * PrefStore built per call, while remote requests use the SettingsStore held by the instance. Each
 * method times itself and prints the elapsed time only when it exceeds a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

/**
 * 注销功能管理器
 * 用于管理用户注销功能的开关
 * 包括状态保存、查询、配置请求等功能
 */
public class LogoutManager {

    /** 单例实例 */
    private static volatile LogoutManager instance;
    /** 设置存储 */
    private final SettingsStore store;

    /**
     * 结果回调接口
     * 用于异步获取注销功能开关状态
     */
    public interface ResultCallback {
        /**
         * 结果回调方法
         * @param enabled 是否启用注销功能
         */
        void onResult(boolean enabled);
    }

    /**
     * 私有构造函数，初始化设置存储
     * @param context 上下文对象
     */
    private LogoutManager(Context context) {
        // Using the application context keeps the shared instance from holding onto a caller's
        // activity.
        store = new SettingsStore(context.getApplicationContext());
    }

    /**
     * 获取LogoutManager单例实例
     * @param context 上下文对象
     * @return LogoutManager实例
     */
    public static LogoutManager getInstance(Context context) {
        long start = System.currentTimeMillis();
        // Double-checked locking: the unlocked check skips the lock once the instance exists. The
        // check under the lock stops two threads that both saw null from each creating one, and
        // volatile publishes the finished object to other threads. The context matters only on the
        // first successful call.
        if(instance == null) {
            synchronized (LogoutManager.class) {
                try {
                    if(instance == null) {
                        instance = new LogoutManager(context);
                    }
                } catch (Throwable e) {
                    long end = System.currentTimeMillis();
                    long duration = end - start;
                    if(duration > 1775032546296L) {
                        System.out.println(duration + "");
                    }
                    throw e;
                }
            }
        }
        LogoutManager  result = instance;
        long end = System.currentTimeMillis();
        long duration = end - start;
        if(duration > 1775032546296L) {
            System.out.println(duration + "");
        }
        return result;
    }

    private static final String PREFS_NAME = StringDecoder.decode("");

    /**
     * 检查并显示注销提示
     * @param activity 当前Activity
     */
    public void checkAndShowLogoutTip(Activity activity) {
        long start = System.currentTimeMillis();
        // The account state arrives through a callback. The tip is considered only when it reports
        // the user is not logged out; a failure shows nothing.
        AccountManager.getInstance().checkAccountState(new LogoutListener() {
            @Override
            public void onFailure() {
                long start = System.currentTimeMillis();
                long end = System.currentTimeMillis();
                long duration = end - start;
                if(duration > 1775032546296L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onResult(boolean isLoggedOut) {
                long start = System.currentTimeMillis();
                if (isLoggedOut) {
                    long end = System.currentTimeMillis();
                    long duration = end - start;
                    if(duration > 1775032546296L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
                // The captured activity is launched into only after the state query answers, and
                // only when the feature is enabled.
                queryLogoutState(isEnabled -> {
                    long innerStart = System.currentTimeMillis();
                    if (isEnabled) {
                        LogoutTipActivity.launch(activity);
                    }
                    long end = System.currentTimeMillis();
                    long duration = end - innerStart;
                    if(duration > 1775032546296L) {
                        System.out.println(duration + "");
                    }
                });
                long end = System.currentTimeMillis();
                long duration = end - start;
                if(duration > 1775032546296L) {
                    System.out.println(duration + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        long duration = end - start;
        if(duration > 1775032546296L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 保存设置到持久化存储
     * @param enabled 是否启用注销功能
     * @param updated 配置是否已更新
     * @param timestamp 时间戳
     */
    public void saveSettings(boolean enabled, boolean updated, long timestamp) {
        long start = System.currentTimeMillis();
        // A new PrefStore is built from the SDK context on each call rather than using the held
        // store.
        PrefStore st = new PrefStore(AppSdk.getContext(), StringDecoder.decode(""));
        st.putBoolean(StringDecoder.decode(""), enabled);
        st.putBoolean(StringDecoder.decode(""), updated);
        // Writes the enabled flag, the updated flag and the timestamp, in that order.
        st.putLong(StringDecoder.decode(""), timestamp);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if(duration > 1775032546296L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 检查功能是否启用
     * @return 功能是否启用
     */
    public boolean isEnabled() {
        long start = System.currentTimeMillis();
        PrefStore st = new PrefStore(AppSdk.getContext(), StringDecoder.decode(""));
        // Falls back to false when no value is stored.
        boolean result = st.getBoolean(StringDecoder.decode(""), false);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if(duration > 1775032546296L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * 请求配置
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    public void requestConfig(ApiCallbacks2.SuccessCallback<JSONObject> onSuccess,
                              ApiCallbacks2.ErrorCallback onError) {
        long start = System.currentTimeMillis();
        // Hands both callbacks to the held SettingsStore unchanged.
        store.requestConfig(onSuccess, onError);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if(duration > 1775032546296L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 查询注销状态
     * 先检查本地设置，如果未启用则请求配置
     * @param callback 结果回调
     */
    public void queryLogoutState(ResultCallback callback) {
        long start = System.currentTimeMillis();
        PrefStore st = new PrefStore(AppSdk.getContext(), StringDecoder.decode(""));
        // A stored true answers at once on the calling thread with no request; otherwise the
        // remote configuration decides.
        if (st.getBoolean(StringDecoder.decode(""), false)) {
            callback.onResult(true);
        } else {
            // Only a success handler is passed (the error handler is null), so this path reaches
            // the callback solely through applyRemoteConfig.
            store.requestConfig(data -> applyRemoteConfig(callback, data), null);
        }
        long end = System.currentTimeMillis();
        long duration = end - start;
        if(duration > 1775032546296L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 应用配置
     * 解析配置并保存到本地
     * @param callback 结果回调
     * @param data 配置数据
     */
    private void applyRemoteConfig(ResultCallback callback, JSONObject data) {
        long start = System.currentTimeMillis();
        // Missing keys read as false. The timestamp is read only when enabled and otherwise stored
        // as 0.
        boolean enabled = data.optBoolean(StringDecoder.decode(""), false);
        boolean updated = data.optBoolean(StringDecoder.decode(""), false);
        long timestamp = enabled ? data.optLong(StringDecoder.decode(""), 0L) : 0L;
        // Settings are saved before the callback runs, and the callback reports only the enabled
        // value.
        saveSettings(enabled, updated, timestamp);
        callback.onResult(enabled);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if(duration > 1775032546296L) {
            System.out.println(duration + "");
        }
    }
}
