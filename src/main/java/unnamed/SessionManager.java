/*
 * Keeps one shared session state for an SDK: a cached key, a validity flag, a version, a
 * force-update flag and an optional cached flag, mirrored between fields and a preference store.
 * Three kinds of network request feed it: a sync-result fetch (fetchRemoteConfig), a payload send
 * that yields a config (updateIfNeeded with true, loadUserInfo with false), and fire-and-forget
 * uploads and settings submits. Each parsed response waits for a device-info lookup, may pass
 * through the ad SDK's processor, and is then applied on the main thread before the queued
 * callbacks run once and are dropped. The flags busy, syncing and pendingUpdate keep each request
 * kind to one in flight. updateIfNeeded runs only after authorization, storage permission and
 * config loading have all been reported, and at most once per calendar day after a success.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile SessionManager instance;

    /**
     * True while a delayed post-midnight update is queued on mainHandler; checkForUpdate returns
     * early while it is set, and clearScheduleAndUpdate resets it when the post fires.
     */
    private boolean dailyScheduled;
    /**
     * Per-device minute from 0 to 9 used to spread the post-midnight request; 0 doubles as "not
     * computed yet", so a device whose hash gives 0 recomputes the same 0 on each call.
     */
    private int randomDelayMinute;
    private SettingsRequester settingsRequester;
    /**
     * Set by markChecked after a config request succeeds; together with lastCheckTime it makes
     * updateIfNeeded and checkForUpdate skip until the calendar day changes, and queryConfig
     * answer from memory while it holds.
     */
    private boolean success;
    /**
     * True while loadUserInfo has a request in flight; updateIfNeeded defers to it by setting
     * pendingSync instead of sending its own request.
     */
    private boolean pendingUpdate;
    public int cacheVersion;
    private long lastCheckTime;
    /**
     * Last validity flag received or restored; isCachedValid falls back to it when cachedFlag is
     * null.
     */
    private boolean loggedIn;
    /**
     * Set only when authorization is turned off; from then on queryConfig answers online callers
     * with status -2 instead of queuing them.
     */
    private boolean disabled;
    /**
     * Records that syncUserInfo had to wait for authorization or config loading; onStage and
     * onAuthChanged re-run syncUserInfo when it is set, and notifyCallbacks clears it.
     */
    private boolean syncRequested;
    private ConfigResponse currentConfig;
    /**
     * True while fetchRemoteConfig has a request in flight; cleared by applyResult on success or
     * by the error listener.
     */
    private boolean busy;
    /**
     * True while updateIfNeeded has a request in flight; cleared by handleConfigSuccess or by the
     * error listener.
     */
    private boolean syncing;
    /**
     * Tri-state: null means no value has been received or restored, which makes isCachedValid use
     * loggedIn instead.
     */
    public Boolean cachedFlag;
    public boolean forceUpdate;
    /**
     * Set when updateIfNeeded was asked to run while loadUserInfo was in flight; both of
     * loadUserInfo's completion paths check it and call updateIfNeeded again.
     */
    private boolean pendingSync;
    private String cachedKey;
    /**
     * Only ever incremented, so fetchRemoteConfig gets one automatic retry for the whole life of
     * the singleton, not one per request.
     */
    private int retryCount = 0;
    /**
     * Same one-retry rule as retryCount, but for the request sent by updateIfNeeded.
     */
    private int errorCount = 0;
    /**
     * Makes loadPersistedState read preferences only on its first call, so later calls cannot
     * overwrite newer in-memory state with stored values.
     */
    private boolean initialized = false;
    /**
     * Remembers a force-update transition seen while AppSdk.isAgreed() was true, so applyUserState
     * reacts to it again on the next call even though forceUpdate is already true.
     */
    private boolean updatePending = false;
    /**
     * One of the three gates updateIfNeeded needs; set by onAuthChanged(true) and never reset
     * here.
     */
    private boolean authorized = false;
    /**
     * Second gate; set in the constructor on API 29 and above or when the permission check passes,
     * otherwise by onStage with stage 1 or 2.
     */
    private boolean storagePermitted = false;
    /**
     * Third gate; set once by onStage with stage 3 or 4.
     */
    private boolean configLoaded = false;

    /**
     * Bound to the main looper, so the delayed post-midnight update runs on the main thread like
     * the other completion paths.
     */
    private final Handler mainHandler;
    private PrefStore prefs;
    /**
     * Copy-on-write lists let notifyCallbacks iterate a snapshot while other code adds callbacks;
     * each list is emptied right after it is notified, so each callback fires at most once.
     */
    private List<ResultCallback> resultCallbacks;
    private List<ConfigCallback> configCallbacks;

    /**
     * Private so that instances come only from getInstance; the steps must stay in this order
     * because loadPersistedState reads through prefs.
     */
    private SessionManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A result of 0 is PackageManager.PERMISSION_GRANTED; on API 29 and above the permission
        // is not checked at all and storage counts as permitted.
        if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(
                AppSdk.getApplication(), StringDecoder.decode("")) == 0) {
            this.storagePermitted = true;
        }
        this.prefs = new PrefStore(
                AppSdk.getApplication(), StringDecoder.decode(""));
        this.resultCallbacks = new CopyOnWriteArrayList<ResultCallback>();
        this.configCallbacks = new CopyOnWriteArrayList<ConfigCallback>();
        this.loadPersistedState();
    }

    /**
     * Static field accessors like this one exist for the anonymous listeners below; setters return
     * the value they were given.
     */
    public static boolean setBusy(SessionManager session, boolean value) {
        long startTime = System.currentTimeMillis();
        session.busy = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static ConfigResponse getConfig(SessionManager session) {
        long startTime = System.currentTimeMillis();
        ConfigResponse val = session.currentConfig;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    /**
     * Target of the delayed post from checkForUpdate; dailyScheduled is cleared first, so a later
     * call in the same window can schedule again once this run has happened.
     */
    private void clearScheduleAndUpdate() {
        long startTime = System.currentTimeMillis();
        this.dailyScheduled = false;
        this.updateIfNeeded();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Final step of an updateIfNeeded request, run on the main thread. markChecked comes first, so
     * any updateIfNeeded triggered by the steps below sees today's success and returns. State is
     * applied with sticky true, so it is persisted, and config callbacks are notified before
     * syncing is cleared. The config is also written to preferences off the main thread, where
     * loadCachedConfig can read it for offline queries.
     */
    private void handleConfigSuccess(ConfigResponse config, Boolean cached) {
        long startTime = System.currentTimeMillis();
        // getInstance returns this same singleton, so this marks the current object.
        SessionManager.getInstance().markChecked();
        AccountManager.getInstance().updateUser(config);
        this.applyUserState(config.key, config.success, config.version,
                config.forceUpdate, true, cached);
        this.saveLoginState();
        UserService2 userService = ServiceLocator.get(UserService2.class);
        if (userService != null) {
            UserSection section = config.userSection;
            if (section != null) {
                userService.updateUserData(section.data);
            }
        }
        // Only config callbacks are notified here; queued result callbacks are left for
        // fetchRemoteConfig's own completion.
        this.notifyConfigCallbacks(config);
        this.syncing = false;
        this.syncUserIfNeeded();
        this.persistConfigAsync(config);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Double-checked locking: the unlocked read is the fast path once the instance exists, and the
     * second read inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static SessionManager getInstance() {
        long startTime = System.currentTimeMillis();
        SessionManager session = instance;
        if (session == null) {
            synchronized (SessionManager.class) {
                session = instance;
                if (session == null) {
                    session = new SessionManager();
                    instance = session;
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return session;
    }

    public static void handleResult(SessionManager session, SyncResult result, Boolean cached) {
        long startTime = System.currentTimeMillis();
        session.applyResult(result, cached);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Applies a parsed sync result. If the ad SDK is present, its processor decides the cached
     * flag asynchronously, and the result is stored on the result and passed to applyResult on the
     * main thread. Without the ad SDK, the result is applied at once on the calling thread with
     * cached null, meaning unknown, which leaves the stored cached flag unchanged.
     */
    private void fetchConfigResult(final SyncResult result) {
        long startTime = System.currentTimeMillis();
        if (AppSdk.getSdkConfig().getAdSdk() != null) {
            AppSdk.getSdkConfig().getAdSdk().process(result, new AdStrategy2.Callback() {
                @Override
                public void onResult(final boolean cached) {
                    long startTime = System.currentTimeMillis();
                    result.cached = cached;
                    ThreadUtils2.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            long startTime = System.currentTimeMillis();
                            SessionManager.handleResult(SessionManager.this, result, cached);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1775032546438L) {
                                System.out.println(elapsed + "ms)");
                            }
                        }
                    });
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1775032546438L) {
                        System.out.println(elapsed + "ms)");
                    }
                }
            });
        } else {
            this.applyResult(result, null);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static void refreshRemoteConfig(SessionManager session) {
        long startTime = System.currentTimeMillis();
        session.fetchRemoteConfig();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns early when isCachedValid is true; only otherwise, and only if an SDK config exists,
     * does it start every ad source through AdSourceManager.
     */
    private void syncUserIfNeeded() {
        long startTime = System.currentTimeMillis();
        if (this.isCachedValid()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (AppSdk.getSdkConfig() != null) {
            AdSourceManager.getOrCreate(AppSdk.getSdkConfig()).initAll();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static boolean setPendingUpdate(SessionManager session, boolean value) {
        long startTime = System.currentTimeMillis();
        session.pendingUpdate = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static boolean setSyncing(SessionManager session, boolean value) {
        long startTime = System.currentTimeMillis();
        session.syncing = value;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static void applyConfigAndNotify(SessionManager session, ConfigResponse c) {
        long startTime = System.currentTimeMillis();
        session.notifyConfigCallbacks(c);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes true under one fixed preference key after each applied config; it never writes false.
     */
    private void saveLoginState() {
        long startTime = System.currentTimeMillis();
        this.prefs.putBoolean(StringDecoder.decode(""), true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static PrefStore getPrefs(SessionManager session) {
        long startTime = System.currentTimeMillis();
        PrefStore val = session.prefs;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    public static void reportEvent(SessionManager session, String eventCode, String extra) {
        long startTime = System.currentTimeMillis();
        session.sendEvent(eventCode, extra);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Delivers a result to every queued result callback and then empties the list. applyAndNotify
     * passes a ConfigResponse here, so ConfigResponse is a SyncResult subtype. syncRequested is
     * cleared on every call, including the failure and -2 paths.
     */
    private void notifyCallbacks(SyncResult result) {
        long startTime = System.currentTimeMillis();
        this.syncRequested = false;
        List<ResultCallback> callbacks = this.resultCallbacks;
        if (callbacks != null) {
            for (ResultCallback callback : callbacks) {
                callback.onResult(result);
            }
            this.resultCallbacks.clear();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportLoginEvent(SessionManager session, String eventName, String key, boolean valid, int version, boolean forceUpdate) {
        long startTime = System.currentTimeMillis();
        session.sendLoginEvent(eventName, key, valid, version, forceUpdate);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Copies incoming state into the fields and pushes a non-empty key to the SDK config. When
     * sticky is true, it also persists the state, skipping an empty key and a null cached flag so
     * that they do not overwrite stored values. applyResult passes sticky false and
     * handleConfigSuccess passes true.
     */
    private void applyUserState(String key, boolean valid, int version, boolean forceUpdate, boolean sticky, Boolean cached) {
        long startTime = System.currentTimeMillis();
        this.cachedKey = key;
        this.loggedIn = valid;
        this.cacheVersion = version;
        // Runs on a new force-update transition or a remembered one. For example, with forceUpdate
        // false before and true now: if not agreed, a remote config fetch starts and updatePending
        // is false; if agreed, updatePending becomes true, so the next call with true enters
        // again.
        if (forceUpdate && (!this.forceUpdate || this.updatePending)) {
            boolean isAgreed = AppSdk.isAgreed();
            if (!isAgreed) {
                ConfigManager2.getInstance().fetchConfigRemote();
                this.updatePending = false;
            } else {
                this.updatePending = true;
            }
        }
        // Assigned after the check above, because the check compares against the previous value.
        this.forceUpdate = forceUpdate;
        this.cachedFlag = cached;
        if (!TextUtils.isEmpty(key) && AppSdk.getSdkConfig() != null) {
            AppSdk.getSdkConfig().setCachedKey(key);
        }
        if (sticky) {
            if (!TextUtils.isEmpty(key)) {
                this.prefs.putString(StringDecoder.decode(""), key);
            }
            this.prefs.putBoolean(StringDecoder.decode(""), valid);
            this.prefs.putInt(StringDecoder.decode(""), version);
            this.prefs.putBoolean(StringDecoder.decode(""), forceUpdate);
            if (cached != null) {
                this.prefs.putBoolean(StringDecoder.decode(""), cached);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports a generic event carrying the code and extra text; a null extra is replaced by a
     * default decoded string. A JSONException is only printed and the event is still dispatched
     * with whatever fields were already put.
     */
    private void sendEvent(String eventCode, String extra) {
        final long startTime = System.currentTimeMillis();
        JSONObject props = new JSONObject();
        try {
            props.put(StringDecoder.decode(""), eventCode);
            if (extra == null) {
                extra = StringDecoder.decode("");
            }
            props.put(StringDecoder.decode(""), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AdLogger.isEnabled()) {
            String logTag = StringDecoder.decode("");
            String logMsg = StringDecoder.decode("")
                    + props.toString();
            AdLogger.log(logTag, logMsg, 2);
        }
        EventReporter2.getInstance(AppSdk.getApplication())
                .dispatchEvent(StringDecoder.decode(""), props);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static int getRetryCount(SessionManager session) {
        long startTime = System.currentTimeMillis();
        int val = session.retryCount;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    /**
     * Requests a sync result, allowing one request at a time through busy. A second call while one
     * is in flight returns without doing anything, and its caller's queued callback is served when
     * the current request finishes. busy is cleared by applyResult on success, or by the error
     * listener.
     */
    private void fetchRemoteConfig() {
        final long startTime = System.currentTimeMillis();
        if (this.busy) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        this.busy = true;
        new RemoteConfigFetcher(AppSdk.getApplication().getApplicationContext()).fetch(new Listeners.JsonResponseListener() {
            // Called after the device-info lookup; a non-empty key forces success to true, while
            // an empty one keeps the parsed value.
            private void onKeyReady(SyncResult result, String key) {
                long startTime = System.currentTimeMillis();
                if (!TextUtils.isEmpty(key)) {
                    result.success = true;
                }
                SessionManager.handleFetchResult(SessionManager.this, result);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546438L) {
                    System.out.println(elapsed + "");
                }
            }

            // The status is set to 200 after parsing, whatever the body held, so later code treats
            // any parsed response as an HTTP success.
            public void handleSuccess(JSONObject body) {
                final long startTime = System.currentTimeMillis();
                AdLogger.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + body);
                final SyncResult result = ConfigParser.parseSyncResult(body);
                result.statusCode = 200;
                String key = result.key;
                boolean valid = result.success;
                SessionManager.reportLoginEvent(SessionManager.this, StringDecoder.decode(""), key, valid,
                        result.version, result.forceUpdate);
                // With the feature flag on, the device-info lookup is skipped and the parsed
                // success value is used as it is.
                if (FeatureFlags3.Flags.isEnabled()) {
                    SessionManager.handleFetchResult(SessionManager.this, result);
                } else {
                    DeviceInfoProvider2.getInstance().loadConfig(
                            AppSdk.getApplication().getApplicationContext(),
                            info -> onKeyReady(result, info));
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546438L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onResponse(Object response) {
                final long startTime = System.currentTimeMillis();
                this.handleSuccess((JSONObject) response);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546438L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                long startTime = System.currentTimeMillis();
                AdLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("")
                                + error.getMessage());
                SessionManager.reportEvent(SessionManager.this, StringDecoder.decode(""), error.getMessage());
                if (SessionManager.getRetryCount(SessionManager.this) == 0) {
                    SessionManager.incrementRetryCount(SessionManager.this);
                    AdLogger.debug(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    // busy must be cleared before the retry, or the guard at the top of
                    // fetchRemoteConfig would drop it.
                    SessionManager.setBusy(SessionManager.this, false);
                    SessionManager.refreshRemoteConfig(SessionManager.this);
                } else {
                    SyncResult failResult = new SyncResult();
                    failResult.statusCode = 500;
                    // Despite its name, this only notifies callbacks, so key, version and the
                    // flags keep their previous values.
                    SessionManager.applyResultAndNotify(SessionManager.this, failResult);
                    SessionManager.setBusy(SessionManager.this, false);
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546438L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Queues a callback for the next notifyConfigCallbacks; null is ignored, and the same callback
     * added twice is called twice.
     */
    private void addConfigCallback(ConfigCallback callback) {
        long startTime = System.currentTimeMillis();
        if (callback == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (this.configCallbacks == null) {
            this.configCallbacks = new ArrayList<ConfigCallback>();
        }
        this.configCallbacks.add(callback);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static boolean isPendingSync(SessionManager session) {
        long startTime = System.currentTimeMillis();
        boolean val = session.pendingSync;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    /**
     * Queues a callback for the next notifyCallbacks, with the same null and duplicate rules as
     * addConfigCallback.
     */
    private void addResultCallback(ResultCallback callback) {
        long startTime = System.currentTimeMillis();
        if (callback == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (this.resultCallbacks == null) {
            this.resultCallbacks = new ArrayList<ResultCallback>();
        }
        this.resultCallbacks.add(callback);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sends the payload with false and applies the returned config through applyAndNotify,
     * allowing one request at a time through pendingUpdate. Unlike updateIfNeeded, it keeps the
     * parsed config local and does not replace currentConfig. Both completion paths clear
     * pendingUpdate and then call updateIfNeeded when pendingSync is set, so an update that was
     * deferred while this ran still happens.
     */
    private void loadUserInfo() {
        final long startTime = System.currentTimeMillis();
        if (this.pendingUpdate) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        this.pendingUpdate = true;
        new ReportManager(AppSdk.getApplication().getApplicationContext()).sendPayload(false,
                new Listeners.JsonResponseListener() {
                    // A non-empty key from the device-info lookup forces success to true before
                    // the ad SDK sees the config.
                    private void onConfigReady(final ConfigResponse config, String key) {
                        final long startTime = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(key)) {
                            config.success = true;
                        }
                        if (AppSdk.getSdkConfig().getAdSdk() != null) {
                            AppSdk.getSdkConfig().getAdSdk().process(config,
                                    new AdStrategy2.Callback() {
                                        @Override
                                        public void onResult(final boolean cached) {
                                            final long startTime = System.currentTimeMillis();
                                            config.cached = cached;
                                            ThreadUtils2.runOnMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    final long startTime = System.currentTimeMillis();
                                                    SessionManager.applyConfig(SessionManager.this, config, cached);
                                                    long elapsed = System.currentTimeMillis() - startTime;
                                                    if (elapsed > 1775032546438L) {
                                                        System.out.println(elapsed + "ms)");
                                                    }
                                                }
                                            });
                                            long elapsed = System.currentTimeMillis() - startTime;
                                            if (elapsed > 1775032546439L) {
                                                System.out.println(elapsed + "ms)");
                                            }
                                        }
                                    });
                        } else {
                            SessionManager.applyConfig(SessionManager.this, config, null);
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1775032546439L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    public void handleSuccess(JSONObject body) {
                        final long startTime = System.currentTimeMillis();
                        AdLogger.info(StringDecoder.decode(""),
                                StringDecoder.decode("") + body);
                        final ConfigResponse config = ConfigParser.parseConfig(body);
                        // Forced to 200 after parsing, as in the other success handlers.
                        config.statusCode = 200;
                        String key = config.key;
                        boolean valid = config.success;
                        SessionManager.reportLoginEvent(SessionManager.this, StringDecoder.decode(""), key, valid,
                                config.version, config.forceUpdate);
                        DeviceInfoProvider2.getInstance().loadConfig(
                                AppSdk.getApplication().getApplicationContext(),
                                info -> onConfigReady(config, info));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1775032546439L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        final long startTime = System.currentTimeMillis();
                        this.handleSuccess((JSONObject) response);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1775032546439L) {
                            System.out.println(elapsed + "");
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        final long startTime = System.currentTimeMillis();
                        AdLogger.debug(StringDecoder.decode(""),
                                StringDecoder.decode("") + error.getMessage());
                        SessionManager.reportEvent(SessionManager.this, StringDecoder.decode(""), error.getMessage());
                        SyncResult failResult = new SyncResult();
                        failResult.statusCode = 500;
                        SessionManager.applyResultAndNotify(SessionManager.this, failResult);
                        // Cleared before the pendingSync check, because updateIfNeeded would
                        // otherwise see pendingUpdate still set and only set pendingSync again.
                        SessionManager.setPendingUpdate(SessionManager.this, false);
                        if (SessionManager.isPendingSync(SessionManager.this)) {
                            SessionManager.this.updateIfNeeded();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1775032546439L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static void applyConfig(SessionManager session, ConfigResponse config, Boolean flag) {
        long startTime = System.currentTimeMillis();
        session.applyAndNotify(config, flag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores the config and forwards it to AppSdk.onConfig on every call; it returns the config so
     * the caller can chain.
     */
    public static ConfigResponse setConfig(SessionManager session, ConfigResponse config) {
        long startTime = System.currentTimeMillis();
        session.currentConfig = config;
        AppSdk.onConfig(config);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return config;
    }

    /**
     * Serializes the config with fastjson on a background thread, so the write does not block the
     * main-thread completion path that calls it.
     */
    private void persistConfigAsync(final ConfigResponse config) {
        long startTime = System.currentTimeMillis();
        ThreadUtils2.runAsync(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                SessionManager.getPrefs(SessionManager.this)
                        .putString(StringDecoder.decode(""), JSON.toJSONString(config));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546437L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds the login event from the key, validity, version and force-update flag plus a fixed
     * decoded field; as in sendEvent, a JSONException is printed and the event is still
     * dispatched.
     */
    private void sendLoginEvent(String eventName, String key, boolean valid, int version, boolean forceUpdate) {
        long startTime = System.currentTimeMillis();
        JSONObject props = new JSONObject();
        try {
            props.put(StringDecoder.decode(""), eventName);
            props.put(StringDecoder.decode(""), StringDecoder.decode(""));
            props.put(StringDecoder.decode(""), key);
            props.put(StringDecoder.decode(""), valid);
            props.put(StringDecoder.decode(""), version);
            props.put(StringDecoder.decode(""), forceUpdate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + props.toString(), 2);
        }
        EventReporter2.getInstance(AppSdk.getApplication())
                .dispatchEvent(StringDecoder.decode(""), props);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Applies a sync result without persisting it (sticky false), applies its extras, notifies
     * result callbacks, and only then clears busy, so a fetch started from inside a callback is
     * still dropped.
     */
    private void applyResult(SyncResult result, Boolean cached) {
        long startTime = System.currentTimeMillis();
        this.applyUserState(result.key, result.success, result.version,
                result.forceUpdate, false, cached);
        SyncExtras.apply(result.extra);
        this.notifyCallbacks(result);
        this.busy = false;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static void handleFetchResult(SessionManager session, SyncResult result) {
        long startTime = System.currentTimeMillis();
        session.fetchConfigResult(result);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns null both when nothing is stored and when parsing fails; queryConfig turns null into
     * a status -1 config.
     */
    private ConfigResponse loadCachedConfig() {
        long startTime = System.currentTimeMillis();
        ConfigResponse config;
        try {
            String json = this.prefs.getString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(json)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546439L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
            config = JSON.parseObject(json, ConfigResponse.class);
        } catch (Exception e) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return config;
    }

    /**
     * Applies a config from loadUserInfo. Because sticky is !valid, state is persisted only for an
     * invalid result: valid true stays in memory only, while valid false goes to preferences.
     * Login state is saved before applyUserState here, whereas handleConfigSuccess does it after.
     */
    private void applyAndNotify(ConfigResponse config, Boolean cached) {
        long startTime = System.currentTimeMillis();
        AccountManager.getInstance().updateUser(config);
        this.saveLoginState();
        String key = config.key;
        boolean valid = config.success;
        this.applyUserState(key, valid, config.version, config.forceUpdate, !valid, cached);
        UserService2 userService = ServiceLocator.get(UserService2.class);
        if (userService != null) {
            UserSection section = config.userSection;
            if (section != null) {
                userService.updateUserData(section.data);
            }
        }
        // Result callbacks, not config callbacks, receive this config.
        this.notifyCallbacks(config);
        // Cleared before the pendingSync check so that the updateIfNeeded call below can actually
        // send its request.
        this.pendingUpdate = false;
        if (this.pendingSync) {
            AdLogger.info(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            this.updateIfNeeded();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same one-shot delivery as notifyCallbacks, but for config callbacks; it leaves syncRequested
     * alone.
     */
    private void notifyConfigCallbacks(ConfigResponse config) {
        long startTime = System.currentTimeMillis();
        List<ConfigCallback> callbacks = this.configCallbacks;
        if (callbacks != null) {
            for (ConfigCallback callback : callbacks) {
                callback.onConfig(config);
            }
            this.configCallbacks.clear();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Post-increment: it returns the count before the increase, so the first call returns 0.
     */
    public static int incrementErrorCount(SessionManager session) {
        long startTime = System.currentTimeMillis();
        int val = session.errorCount++;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    /**
     * Two timestamps count as the same day exactly when the decoded pattern formats them to equal
     * strings, in the default time zone. A new formatter is built on each call because
     * SimpleDateFormat instances are not thread-safe.
     */
    private boolean isSameDay(long first, long second) {
        long startTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        boolean equals = format.format(Long.valueOf(first)).equals(format.format(Long.valueOf(second)));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return equals;
    }

    public static int getErrorCount(SessionManager session) {
        long startTime = System.currentTimeMillis();
        int val = session.errorCount;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    public static void applyResultAndNotify(SessionManager session, SyncResult result) {
        long startTime = System.currentTimeMillis();
        session.notifyCallbacks(result);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static int incrementRetryCount(SessionManager session) {
        long startTime = System.currentTimeMillis();
        int val = session.retryCount++;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    /**
     * Stages 1 and 2 grant storage permission, and stages 3 and 4 mark config as loaded. Each
     * takes effect only the first time: a repeat, or any other stage number, changes nothing. Each
     * first-time change retries updateIfNeeded, and config loading also runs a syncUserInfo that
     * was deferred while authorization was present.
     */
    private void onStage(int stage) {
        long startTime = System.currentTimeMillis();
        if (stage != 1 && stage != 2) {
            if ((stage == 3 || stage == 4) && !this.configLoaded) {
                this.configLoaded = true;
                if (this.syncRequested && this.authorized) {
                    this.syncUserInfo();
                }
                this.updateIfNeeded();
            }
        } else if (!this.storagePermitted) {
            this.storagePermitted = true;
            this.updateIfNeeded();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public static void handleConfig(SessionManager session, ConfigResponse config, Boolean cached) {
        long startTime = System.currentTimeMillis();
        session.handleConfigSuccess(config, cached);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs updateIfNeeded unless a check already succeeded today. From 00:00 to 00:10 inclusive it
     * instead posts the update with a delay, so that devices spread their first request over the
     * first minutes. For example, with a device minute of 7 at 00:03, the delay is (7 - 3) * 60000
     * = 240000 ms; at 00:08 it is 0, so the update runs at once.
     */
    public void checkForUpdate() {
        long startTime = System.currentTimeMillis();
        if (this.success
                && this.isSameDay(System.currentTimeMillis(), this.lastCheckTime)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (minute <= 10) {
                if (this.dailyScheduled) {
                    AdLogger.debug(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1775032546439L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // Spread the first requests after midnight over the first minutes, per device
                if (this.randomDelayMinute == 0) {
                    // The remainder of hashCode by 10 lies between -9 and 9, so the absolute value
                    // is 0 to 9. Taking abs after the remainder avoids the Integer.MIN_VALUE case
                    // that abs of the raw hash would hit.
                    this.randomDelayMinute = Math.abs(AppSdk.getDeviceCode(AppSdk.getApplication())
                            .hashCode() % 10);
                }
                int second = Calendar.getInstance().get(Calendar.SECOND);
                int delayMinute = this.randomDelayMinute;
                long delay = 0L;
                long computed;
                // A device minute already passed gives 0 rather than a negative delay, so the >= 0
                // check below always holds on this path.
                if (delayMinute < minute) {
                    computed = 0L;
                } else {
                    computed = (delayMinute - minute) * 60L * 1000L;
                }
                if (computed >= 0L) {
                    delay = computed;
                }
                AdLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + minute
                                + StringDecoder.decode("") + second);
                AdLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + delay);
                // dailyScheduled is set right after posting, so later calls in the window return
                // until the post fires.
                this.mainHandler.postDelayed(() -> clearScheduleAndUpdate(), delay);
                this.dailyScheduled = true;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546439L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        this.updateIfNeeded();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Despite its name, this posts onStage to the main thread with no delay, so stage flags are
     * changed only on the main thread.
     */
    public void postDelayedRequest(int stage) {
        long startTime = System.currentTimeMillis();
        ThreadUtils2.runOnMain(() -> onStage(stage));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Submits a setting through one SettingsRequester that is created lazily and then reused. Both
     * outcomes are reported to StatReporter, and a non-null callback gets true with an empty
     * message or false with the error message. With no Application, it returns without calling the
     * callback.
     */
    public void submitSetting(final String value, final SubmitCallback callback) {
        long startTime = System.currentTimeMillis();
        Application application = AppSdk.getApplication();
        if (application == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (this.settingsRequester == null) {
            this.settingsRequester = new SettingsRequester(application);
        }
        this.settingsRequester.submit(value, new Listeners.JsonResponseListener() {
            public void handleSuccess(JSONObject body) {
                long startTime = System.currentTimeMillis();
                StatReporter.reportSubmit(value, true);
                SubmitCallback submitCallback = callback;
                if (submitCallback != null) {
                    submitCallback.onComplete(true, "");
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546437L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onResponse(Object response) {
                long startTime = System.currentTimeMillis();
                this.handleSuccess((JSONObject) response);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546437L) {
                    System.out.println(elapsed + "");
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                long startTime = System.currentTimeMillis();
                StatReporter.reportSubmit(value, false);
                SubmitCallback submitCallback = callback;
                if (submitCallback != null) {
                    submitCallback.onComplete(false, error.getMessage());
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546437L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sends the payload with true and turns the response into currentConfig, allowing one request
     * at a time through syncing. After a success it is a no-op for the rest of that day; on a new
     * day success is cleared first. Until authorized, storagePermitted and configLoaded are all
     * true it does nothing, and queued callbacks wait for a later gate change to call it again.
     */
    public void updateIfNeeded() {
        long startTime = System.currentTimeMillis();
        if (this.syncing) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (this.success) {
            if (this.isSameDay(System.currentTimeMillis(), this.lastCheckTime)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546439L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // Cleared as soon as the day has changed, so queryConfig stops answering from the old
            // config even if the gates below block the new request.
            this.success = false;
        }
        if (this.authorized && this.storagePermitted && this.configLoaded) {
            // While loadUserInfo is in flight, the request is only remembered; loadUserInfo's
            // completion calls this method again.
            if (this.pendingUpdate) {
                this.pendingSync = true;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546439L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            AdLogger.info(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            this.syncing = true;
            new ReportManager(AppSdk.getApplication().getApplicationContext()).sendPayload(true,
                    new Listeners.JsonResponseListener() {
                        // Works on the shared currentConfig that handleSuccess stored, not on a
                        // local copy; syncing blocks a second request that could replace it
                        // meanwhile.
                        private void onKeyReady(String key) {
                            long startTime = System.currentTimeMillis();
                            if (!TextUtils.isEmpty(key)) {
                                SessionManager.getConfig(SessionManager.this).success = true;
                            }
                            if (AppSdk.getSdkConfig().getAdSdk() != null) {
                                AppSdk.getSdkConfig().getAdSdk().process(SessionManager.getConfig(SessionManager.this),
                                        new AdStrategy2.Callback() {
                                            @Override
                                            public void onResult(final boolean cached) {
                                                long startTime = System.currentTimeMillis();
                                                SessionManager.getConfig(SessionManager.this).cached = cached;
                                                ThreadUtils2.runOnMain(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        long startTime = System.currentTimeMillis();
                                                        SessionManager session = SessionManager.this;
                                                        SessionManager.handleConfig(session, SessionManager.getConfig(session),
                                                                cached);
                                                        long elapsed = System.currentTimeMillis() - startTime;
                                                        if (elapsed > 1775032546437L) {
                                                            System.out.println(elapsed + "");
                                                        }
                                                    }
                                                });
                                                long elapsed = System.currentTimeMillis() - startTime;
                                                if (elapsed > 1775032546437L) {
                                                    System.out.println(elapsed + "");
                                                }
                                            }
                                        });
                            } else {
                                SessionManager session = SessionManager.this;
                                SessionManager.handleConfig(session, SessionManager.getConfig(session), null);
                            }
                            // Runs right after the ad SDK call is started, so with the ad SDK
                            // present this stat can be sent before the config is applied on the
                            // main thread.
                            StatReporter.reportConfig(SessionManager.getConfig(SessionManager.this), key);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1775032546437L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        public void handleSuccess(JSONObject body) {
                            long startTime = System.currentTimeMillis();
                            AdLogger.info(StringDecoder.decode(""),
                                    StringDecoder.decode("") + body);
                            // Replaces currentConfig and notifies AppSdk as soon as the body is
                            // parsed, before the device-info lookup and the apply step.
                            SessionManager.setConfig(SessionManager.this, ConfigParser.parseConfig(body));
                            SessionManager.getConfig(SessionManager.this).statusCode = 200;
                            SessionManager.reportLoginEvent(SessionManager.this, StringDecoder.decode(""),
                                    SessionManager.getConfig(SessionManager.this).key,
                                    SessionManager.getConfig(SessionManager.this).success,
                                    SessionManager.getConfig(SessionManager.this).version,
                                    SessionManager.getConfig(SessionManager.this).forceUpdate);
                            DeviceInfoProvider2.getInstance().loadConfig(
                                    AppSdk.getApplication().getApplicationContext(),
                                    key -> onKeyReady(key));
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1775032546437L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            long startTime = System.currentTimeMillis();
                            this.handleSuccess((JSONObject) response);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1775032546437L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    },
                    new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            long startTime = System.currentTimeMillis();
                            AdLogger.debug(StringDecoder.decode(""),
                                    StringDecoder.decode("") + error.getMessage());
                            SessionManager.reportEvent(SessionManager.this, StringDecoder.decode(""),
                                    error.getMessage());
                            SessionManager.setSyncing(SessionManager.this, false);
                            if (SessionManager.getErrorCount(SessionManager.this) == 0) {
                                SessionManager.incrementErrorCount(SessionManager.this);
                                AdLogger.debug(StringDecoder.decode(""),
                                        StringDecoder.decode(""));
                                SessionManager.this.updateIfNeeded();
                            } else {
                                ConfigResponse errorConfig = new ConfigResponse();
                                errorConfig.statusCode = 500;
                                SessionManager.applyConfigAndNotify(SessionManager.this, errorConfig);
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1775032546438L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    });
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Answers at once from memory when a key is cached, using status 200 and the current fields.
     * When offline it answers -1. Otherwise the callback is queued and a fetch is started; if a
     * fetch is already in flight, the callback is served by that fetch's completion.
     */
    public void queryResult(ResultCallback callback) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(this.cachedKey)) {
            SyncResult result = new SyncResult();
            result.statusCode = 200;
            result.key = this.cachedKey;
            result.success = this.loggedIn;
            result.version = this.cacheVersion;
            result.forceUpdate = this.forceUpdate;
            callback.onResult(result);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (!DeviceInfo2.isNetworkConnected(AppSdk.getApplication().getApplicationContext())) {
            SyncResult result = new SyncResult();
            result.statusCode = -1;
            callback.onResult(result);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        this.addResultCallback(callback);
        this.fetchRemoteConfig();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /** A session request is under way. */
    public boolean isBusy() {
        return this.busy;
    }

    /**
     * Null until the first updateIfNeeded response has been parsed.
     */
    public ConfigResponse getCurrentConfig() {
        long startTime = System.currentTimeMillis();
        ConfigResponse val = this.currentConfig;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    /**
     * Uploads the action through a new RemoteConfigFetcher; nothing happens when no Application is
     * available.
     */
    public void reportAction(int action) {
        long startTime = System.currentTimeMillis();
        Application application = AppSdk.getApplication();
        if (application == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        new RemoteConfigFetcher(application).uploadAction(action);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    public String getCachedKey() {
        long startTime = System.currentTimeMillis();
        String val = this.cachedKey;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    /**
     * The action is compared as its decimal string, so with an allow list of ["5", "7"], action 5
     * is uploaded while action 3 only reaches StatReporter.reportUpload. A null config, a null
     * list or an empty list lets every action through.
     */
    public void reportActionEvent(int action, String extra) {
        long startTime = System.currentTimeMillis();
        Application application = AppSdk.getApplication();
        if (application == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        ConfigResponse config = this.currentConfig;
        if (config != null) {
            List<String> allowedIds = config.allowedEventIds;
            // Events missing from a non-empty allow list are only recorded locally
            if (allowedIds != null && !allowedIds.isEmpty()
                    && !this.currentConfig.allowedEventIds.contains(String.valueOf(action))) {
                AdLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + action
                                + StringDecoder.decode(""));
                StatReporter.reportUpload(action, extra, true, false);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546439L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        new RemoteConfigFetcher(application).uploadActionEvent(action, extra);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The first call copies the persisted state into the fields. A missing validity flag defaults
     * to true, and cachedFlag stays null unless its key exists. Every call then pushes a non-empty
     * key to the SDK config, so calling this again after the SDK config becomes available still
     * delivers the key.
     */
    public void loadPersistedState() {
        long startTime = System.currentTimeMillis();
        if (!this.initialized) {
            String key = this.prefs.getString(StringDecoder.decode(""));
            boolean valid = this.prefs.getBoolean(StringDecoder.decode(""), true);
            this.cachedKey = key;
            this.loggedIn = valid;
            this.cacheVersion = this.prefs.getInt(StringDecoder.decode(""));
            this.forceUpdate = this.prefs.readBoolean(StringDecoder.decode(""));
            if (this.prefs.contains(StringDecoder.decode(""))) {
                this.cachedFlag = this.prefs.readBoolean(StringDecoder.decode(""));
            }
            this.initialized = true;
        }
        if (!TextUtils.isEmpty(this.cachedKey) && AppSdk.getSdkConfig() != null) {
            AppSdk.getSdkConfig().setCachedKey(this.cachedKey);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stamps the time of this success; isSameDay compares later calls with it.
     */
    public void markChecked() {
        long startTime = System.currentTimeMillis();
        this.success = true;
        this.lastCheckTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Answers from memory after today's success, even when currentConfig is null. Offline callers
     * get the cached config, or a status -1 config when none is stored; offline is checked before
     * disabled, so offline callers are never given -2. Online callers get -2 once disabled;
     * otherwise they are queued, and the stage is reported so that the gates can open.
     */
    public void queryConfig(int stage, ConfigCallback callback) {
        long startTime = System.currentTimeMillis();
        if (this.success) {
            callback.onConfig(this.currentConfig);
        } else {
            if (!DeviceInfo2.isNetworkConnected(AppSdk.getApplication().getApplicationContext())) {
                ConfigResponse cached = this.loadCachedConfig();
                if (cached == null) {
                    cached = new ConfigResponse();
                    cached.statusCode = -1;
                }
                callback.onConfig(cached);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546439L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            if (this.disabled) {
                ConfigResponse disabledConfig = new ConfigResponse();
                disabledConfig.statusCode = -2;
                callback.onConfig(disabledConfig);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1775032546439L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            this.addConfigCallback(callback);
            this.postDelayedRequest(stage);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Enabling opens the authorization gate, runs a deferred user sync once config is also loaded,
     * and retries the update. Disabling sets disabled and sends status -2 to every queued result
     * and config callback; authorized is not reset.
     */
    public void onAuthChanged(boolean enabled) {
        final long startTime = System.currentTimeMillis();
        if (enabled) {
            this.authorized = true;
            if (this.syncRequested && this.configLoaded) {
                this.syncUserInfo();
            }
            this.updateIfNeeded();
        } else {
            this.disabled = true;
            SyncResult result = new SyncResult();
            result.statusCode = -2;
            this.notifyCallbacks(result);
            ConfigResponse config = new ConfigResponse();
            config.statusCode = -2;
            this.notifyConfigCallbacks(config);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Acts only when storage is not permitted and no update is syncing, so on API 29 and above,
     * where storage is permitted from the start, it does nothing. With both gates open it starts
     * loadUserInfo; otherwise it records the request for onStage or onAuthChanged. Without
     * authorization it also fetches user info, and its listeners ignore both the response and the
     * error.
     */
    public void syncUserInfo() {
        long startTime = System.currentTimeMillis();
        if (!this.storagePermitted && !this.syncing) {
            boolean isAuthorized = this.authorized;
            if (isAuthorized && this.configLoaded) {
                this.loadUserInfo();
            } else {
                this.syncRequested = true;
                if (!isAuthorized) {
                    ServiceLocator.get(UserService2.class).fetchUserInfo(new Listeners.JsonResponseListener() {
                        public void onUserInfo(UserInfo userInfo) {
                            long startTime = System.currentTimeMillis();
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1775032546438L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            long startTime = System.currentTimeMillis();
                            this.onUserInfo((UserInfo) response);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1775032546438L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }, new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            long startTime = System.currentTimeMillis();
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1775032546438L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    });
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads one preference flag, defaulting to false when it was never written.
     */
    public boolean isFlagEnabled() {
        long startTime = System.currentTimeMillis();
        boolean val = this.prefs.getBoolean(StringDecoder.decode(""), false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }

    /**
     * A known cached flag wins; otherwise the last validity flag decides, and loadPersistedState
     * defaults that to true when nothing is stored.
     */
    public boolean isCachedValid() {
        long startTime = System.currentTimeMillis();
        Boolean flag = this.cachedFlag;
        if (flag != null) {
            boolean val = flag;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546439L) {
                System.out.println(elapsed + "");
            }
            return val;
        }
        boolean val = this.loggedIn;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546439L) {
            System.out.println(elapsed + "");
        }
        return val;
    }
}
