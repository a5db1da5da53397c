/*
 * Writes diagnostic log lines about the ad SDK's state, but only when AppSdk.isConfigDebug()
 * returns true: every method checks that flag first and logs nothing otherwise. Each method builds
 * a message by joining StringDecoder.decode fragments with runtime values such as config fields,
 * device codes, error codes, position ids and loader sources. It then sends the message to
 * AdLogger.info or AdLogger.error, picking the level from the state it reports. reportStartupInfo
 * also schedules two delayed follow-up checks through ThreadUtils2.runDelayed. reportUniqueEvent
 * keeps request keys in the shared static reportedKeys set and skips keys it has already seen.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * Holds only static members, so all callers share the reportedKeys set and there is no
 * per-instance state.
 */
public class AdLogReporter {

    /**
     * Created lazily by reportUniqueEvent on its first debug-mode call, so it stays null until
     * then. This class only adds to it and never removes entries, so it grows by one entry per
     * distinct key. It is public and mutable, so other code may read or replace it.
     */
    public static HashSet<String> reportedKeys;

    /**
     * Logs at info level, with the user state from AppSdk.getParamHolder(), when isNewUser is
     * true. When isNewUser is false it logs a fixed error message, and getUserState() is not
     * called at all.
     */
    public static void reportUserState(boolean isNewUser) {
        long timeStart = System.currentTimeMillis();
        // Debug gate. When the SDK config is not in debug mode the method returns before any
        // message is built, and every other method here uses the same check.
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        if (isNewUser) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + AppSdk.getParamHolder().getUserState());
        } else {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * Logs a series of startup lines from adConfig and AppSdk, then schedules two delayed checks.
     * A null adConfig returns before anything is logged or scheduled, so those delayed checks only
     * exist for a non-null config in debug mode.
     */
    public static void reportStartupInfo(AdConfig2 adConfig) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546435L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        if (adConfig == null) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546435L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        StringBuilder sbEnable = new StringBuilder();
        sbEnable.append(StringDecoder.decode(""));
        // Appends one of two decoded fragments chosen by the ad state; only the value 1 selects
        // the first, and any other value selects the second.
        sbEnable.append(StringDecoder.decode(adConfig.getAdState() == 1 ? "" : ""));
        sbEnable.append(StringDecoder.decode(adConfig.isAdBlocked() ? "" : ""));
        // Ads count as enabled only when the state equals 1 and the config is not blocked. For
        // example, state 1 with blocked true, or state 2 with blocked false, both go to the error
        // branch, which appends one more fragment after the same text.
        if (adConfig.getAdState() == 1 && !adConfig.isAdBlocked()) {
            AdLogger.info(StringDecoder.decode(""), sbEnable.toString());
        } else {
            AdLogger.error(StringDecoder.decode(""), sbEnable.toString() + StringDecoder.decode(""));
        }
        String unionName = AppSdk.getUnionName();
        // The trailing fragment is added only when unionName does not equal the decoded constant.
        // Calling equals on the decoded value means a null unionName still compares without
        // throwing.
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adConfig.getConfigId() + StringDecoder.decode("") + unionName + (StringDecoder.decode("").equals(unionName) ? "" : StringDecoder.decode("")));
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(adConfig.isFeatureEnabled() ? "" : ""));
        // The two codes come from different sources, AppSdk and DeviceInfo2, and are compared
        // below. SCode must be non-null, because equals is called on it.
        String SCode = AppSdk.getDeviceCode(AppSdk.getContext());
        String AdCode = DeviceInfo2.getAdCode(AppSdk.getContext());
        // A mismatch is an error and shows both codes. A match logs the single shared code at info
        // level.
        if (!SCode.equals(AdCode)) {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + SCode + StringDecoder.decode("") + AdCode + StringDecoder.decode(""));
        } else {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + SCode);
        }
        // The lock-app list is logged only when the array is non-null and has at least one entry.
        // Each entry is followed by the decoded separator, so the joined text also ends with one
        // separator.
        if (null != AppSdk.getSdkConfig().getLockApps() && AppSdk.getSdkConfig().getLockApps().length > 0) {
            StringBuilder sbLock = new StringBuilder();
            for (String lockApp : AppSdk.getSdkConfig().getLockApps()) {
                sbLock.append(lockApp);
                sbLock.append(StringDecoder.decode(""));
            }
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + sbLock.toString());
        }
        //5秒后检查开关状态
        ThreadUtils2.runDelayed(() -> {
            long timeStartInner = System.currentTimeMillis();
            // Runs 5000 ms after reportStartupInfo returns. It logs only on failure, when
            // ConfigManager reports the switch is not enabled; success is silent. The lambda does
            // not repeat the debug check, so it fires even if debug mode was switched off
            // meanwhile.
            if (ConfigManager.getInstance().isEnabled() != true) {
                AdLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long timeEndInner = System.currentTimeMillis();
            if (timeEndInner - timeStartInner > 1775032546436L) {
                System.out.println((timeEndInner - timeStartInner) + "");
            }
        }, 5 * 1000);
        //60s后再检查一次
        ThreadUtils2.runDelayed(() -> {
            long timeStartInner = System.currentTimeMillis();
            // Runs 60000 ms after scheduling, independently of the 5-second task. It logs an error
            // only when AdPreloadManager3 is not fetching at that moment.
            if (AdPreloadManager3.getInstance().isFetching() != true) {
                AdLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long timeEndInner = System.currentTimeMillis();
            if (timeEndInner - timeStartInner > 1775032546436L) {
                System.out.println((timeEndInner - timeStartInner) + "");
            }
        }, 60 * 1000);
        // The method returns right after scheduling and does not wait for either delayed check.
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546435L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * Wraps logStr between a decoded prefix and suffix at info level. Plain string concatenation
     * turns a null logStr into the text null instead of throwing.
     */
    public static void logStringEvent(String logStr) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + logStr + StringDecoder.decode(""));
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * Same shape as logStringEvent, with its own decoded prefix and suffix around logStr.
     */
    public static void logStringMessage(String logStr) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + logStr + StringDecoder.decode(""));
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * isShow only picks the level: true logs with AdLogger.info and false with AdLogger.error,
     * around the same wrapped message.
     */
    public static void logConditionalMessage(String message, boolean isShow) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        if (isShow) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + message + StringDecoder.decode(""));
        } else {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + message + StringDecoder.decode(""));
        }
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * The ad source name is appended only when both the loader and its getAdSource() are non-null.
     * Otherwise the message ends after the wrapped text.
     */
    public static void reportLoaderEvent(String message, AdLoader adLoader) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        String msg = StringDecoder.decode("") + message + StringDecoder.decode("");
        if (adLoader != null && adLoader.getAdSource() != null) {
            msg += StringDecoder.decode("") + adLoader.getAdSource().getSource();
        }
        AdLogger.info(StringDecoder.decode(""), msg);
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * Builds the message in this order: position id, then stgId when a config exists for that id,
     * then the caller's message, then at most one suffix. message must be non-null, because
     * contains is called on it.
     */
    public static void reportPositionEvent(String positionId, String message) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        String msg = StringDecoder.decode("") + positionId + StringDecoder.decode("");
        // The position config may be absent for an unknown id. In that case the stgId part is
        // skipped rather than failing.
        PositionConfigBean positionConfigBean = AdConfigManager.getPositionConfig(positionId);
        if (positionConfigBean != null) {
            msg += StringDecoder.decode("") + positionConfigBean.getStgId();
        }
        msg += StringDecoder.decode("") + message;
        // The substring tests run in order, and the first match wins. A message that matches both
        // the first and a later test gets only the first suffix, and a message matching none gets
        // no suffix.
        if (message.contains(StringDecoder.decode(""))) {
            msg += StringDecoder.decode("");
        } else if (message.contains(StringDecoder.decode(""))
                || message.contains(StringDecoder.decode("")) || message.contains(StringDecoder.decode(""))) {
            msg += StringDecoder.decode("");
        } else if (message.contains(StringDecoder.decode("")) || message.contains(StringDecoder.decode(""))) {
            msg += StringDecoder.decode("");
        } else if (message.contains(StringDecoder.decode(""))) {
            msg += StringDecoder.decode("");
        }
        AdLogger.info(StringDecoder.decode(""), msg);
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * The error code and error message are appended only when adError is non-null. A null adError
     * logs just the wrapped scene.
     */
    public static void reportSceneEvent(String scene, AdError2 adError) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        String msg = StringDecoder.decode("") + scene + StringDecoder.decode("");
        if (adError != null) {
            msg += StringDecoder.decode("") + adError.getCode() + StringDecoder.decode("") + adError.getMessage();
        }
        AdLogger.info(StringDecoder.decode(""), msg);
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * The level depends on both inputs. isNew=false with the switch disabled logs an error, while
     * isNew=false with the switch enabled, or any isNew=true, logs info. When isNew is true the
     * switch is not queried at all.
     */
    public static void reportSwitchState(boolean isNew) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546435L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        if (!isNew && !ConfigManager.getInstance().isEnabled()) {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546435L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * Appends extra action text to reason for two known codes and then logs code plus reason at
     * info level. Any other code leaves action empty, so reason is logged unchanged; a null reason
     * becomes the text null after +=.
     */
    public static void reportErrorAction(int code, String reason) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        String action = "";
        switch (code) {
            case 183002:
                action += StringDecoder.decode("");
                // For 183002 the middle fragment depends on the SDK config's ad state, with the
                // value 1 selecting the first choice.
                action += StringDecoder.decode(AppSdk.getSdkConfig().getAdState() == 1 ? "" : "");
                action += StringDecoder.decode("");
                break;
            case 183004:
                action += StringDecoder.decode("");
                break;
        }
        reason += action;
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + code + StringDecoder.decode("") + reason);
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * Adds a decoded title after the code for 5, 6, 7, 10, 10029 and 10030; any other code gets an
     * empty title.
     */
    public static void reportCodeEvent(int code, String msg, boolean isError, boolean isPrint) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        String title = "";
        if (5 == code) {
            title = StringDecoder.decode("");
        } else if (6 == code) {
            title = StringDecoder.decode("");
        } else if (7 == code) {
            title = StringDecoder.decode("");
        } else if (10 == code) {
            title = StringDecoder.decode("");
        } else if (10029 == code) {
            title = StringDecoder.decode("");
        } else if (10030 == code) {
            title = StringDecoder.decode("");
        }
        // Info is used only when isError is false and isPrint is true. For example, code 7 with
        // isError=false and isPrint=false still logs at error level, with the same text as the
        // isError branch.
        if (isError) {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + code + title + StringDecoder.decode("") + msg + StringDecoder.decode(""));
        } else {
            if (isPrint) {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + code + title + StringDecoder.decode("") + msg + StringDecoder.decode(""));
            } else {
                AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + code + title + StringDecoder.decode("") + msg + StringDecoder.decode(""));
            }
        }
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * Logs a request's key and name the first time that key is seen.
     */
    public static void reportUniqueEvent(AdRequest request) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        // The set is created before the null-request check, so even a call with null initialises
        // it.
        if (reportedKeys == null) {
            reportedKeys = new HashSet<>();
        }
        if (request == null) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        // A key already in the set returns silently, so repeat requests with the same key produce
        // no output.
        if (reportedKeys.contains(request.getKey())) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        // The key is recorded before the cache lookup and log call, so the key stays marked even
        // if those calls throw.
        reportedKeys.add(request.getKey());
        AdCacheManager2.Entry cacheEntry = AdCacheManager2.getEntry(request.getKey());
        // Prefers the name from the AdCacheManager2 entry for this key. It falls back to the
        // request's own name when no entry exists.
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + request.getKey() + StringDecoder.decode("") + (cacheEntry != null ? cacheEntry.getName() : request.getName()));
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * Logs one fixed decoded message at info level with no inputs.
     */
    public static void logEventPing() {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546436L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }

    /**
     * Logs up to two independent lines. The request id is logged only when it is non-empty,
     * because TextUtils.isEmpty treats both null and "" as empty. The response line, with code,
     * message, status and data, is logged only when response is non-null, so a call may log both
     * lines, one, or none.
     */
    public static void logCallbackInfo(ConfigResponse response, String requestId) {
        long timeStart = System.currentTimeMillis();
        if (!AppSdk.isConfigDebug()) {
            long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1775032546435L) {
                System.out.println((timeEnd - timeStart) + "");
            }
            return;
        }
        if (!TextUtils.isEmpty(requestId)) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + requestId);
        }
        if (response != null) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + response.code + StringDecoder.decode("") + response.message + StringDecoder.decode("") + response.status + StringDecoder.decode("") + response.data);
        }
        long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1775032546436L) {
            System.out.println((timeEnd - timeStart) + "");
        }
    }
}
