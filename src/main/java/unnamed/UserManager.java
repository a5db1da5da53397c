/*
 * Holds the signed-in user's profile in memory, loading it from the server through UserApi or from
 * an MMKV cache, and hands the result to queued one-shot callbacks and long-lived
 * UserInfoListeners. fetchUserInfo is the main entry: it answers at once when a user is already
 * loaded, otherwise it queues the caller, and only the first caller starts a load, which ends in
 * onUserInfoReceived or onLoadError. Both of those go through applyUserInfo or the failure branch,
 * and every outcome empties both queues. After a load is served from cache, retryPendingLogin must
 * be called later to fetch fresh data, because it only acts while pendingRetry is set. Login
 * methods, updateUserData and setAliUserId also replace or edit the shared currentUser and binding
 * flags.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UserManager implements UserService2 {
    /**
     * Null until a load, login or updateUserData sets it; fetchUser and fetchByCode refuse to run
     * while it is null, and addUserInfoListener and fetchUserInfo answer at once when it is set.
     */
    private UserInfo currentUser;
    private final UserApi userApi;
    /**
     * One-shot callbacks queued by fetchUserInfo while a load is in flight; applyUserInfo and
     * onLoadError clear both lists, so each callback fires at most once per load. Copy-on-write
     * lists let callbacks be added while a loop iterates without ConcurrentModificationException.
     */
    private final List<Listeners.JsonResponseListener<UserInfo>> successCallbacks;
    private final List<Listeners.ErrorListener> errorCallbacks;

    /**
     * Copies of the flags on currentUser; weixinBound set to true makes loginWithCredentials skip
     * its request.
     */
    private boolean weixinBound;
    private boolean aliBound;
    /**
     * Set only when both the server and the cache fail; while true, new UserInfoListeners get
     * onFail at once instead of being queued. fetchUserInfo resets it before each network load.
     */
    private boolean loadFailed = false;

    /**
     * Set when fetchUserInfo served cached data; retryPendingLogin consumes it and clears it, so a
     * cache hit triggers one refresh request.
     */
    private boolean pendingRetry = false;

    /**
     * cachedCtime comes from user responses through saveCtime, ctime from setCtime; getCtime
     * prefers ctime when it is positive.
     */
    private long cachedCtime;
    private long ctime;

    private static final String mmkvId = StringDecoder.decode("");
    private static final String ctimeKey = StringDecoder.decode("");
    private static final String ctimeStoreKey = StringDecoder.decode("");
    private static final String userInfoKey = StringDecoder.decode("");
    private static final String lastCheckTimeKey = StringDecoder.decode("");

    /**
     * Unlike the callback lists, this list is never cleared here, so every listener hears every
     * later success or failure.
     */
    private List<UserInfoListener> userInfoListeners;

    public UserManager(Context context) {
        userApi = new UserApi(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();

        MMKV mmkv = MmkvStore.get(StringDecoder.decode(""));
        // Both ctime values are restored from local storage so getCtime returns something before
        // any network call; a key MMKV has never stored reads back as 0, which getCtime and the
        // setters treat as unset.
        cachedCtime = mmkv.decodeLong(StringDecoder.decode(""));
        ctime = mmkv.decodeLong(StringDecoder.decode(""));
        userInfoListeners = new CopyOnWriteArrayList<>();
    }

    /** fetchUserInfo 请求成功回调。 */
    private void onUserInfoReceived(JSONObject response) {
        long __t = System.currentTimeMillis();
        UserInfo user = JSON.parseObject(response.toString(), UserInfo.class);
        // A server answer counts as fresh data, so applyUserInfo also syncs server time,
        // initialises ad preloading, stores ctime and rewrites the cache.
        applyUserInfo(user, false);
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /** retryPendingLogin 请求成功回调，只刷新内存中的用户信息。 */
    private void onCachedUserLoaded(JSONObject response) {
        // Used only by retryPendingLogin after cached data was already announced: it replaces the
        // in-memory user and flags and syncs server time, but notifies no callbacks or listeners
        // and writes neither the cache nor ctime. A null parse result leaves the cached user in
        // place.
        long __t = System.currentTimeMillis();
        UserInfo user = JSON.parseObject(response.toString(), UserInfo.class);
        if (user != null) {
            currentUser = user;
            weixinBound = user.isBindWeixinFlag();
            aliBound = currentUser.isBindAliFlag();
            SyncHelper.syncServerTime(currentUser.getCurrentTimeStamp());
        }
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /** 读取本地缓存的用户信息；缓存为空、设备不一致或解析失败时返回 null。 */
    private UserInfo readCachedUser() {
        long __t = System.currentTimeMillis();
        try {
            // Any exception while reading or parsing falls through to the catch and the method
            // returns null, so callers only see a usable UserInfo or null.
            String cachedValue = MmkvStore.get(mmkvId).decodeString(userInfoKey);
            if (!TextUtils.isEmpty(cachedValue)) {
                // The entry is accepted when it has no device id or its id equals the current
                // device code; saveUserInfoToCache stamps that code before writing, so entries
                // written on this device pass and others return null.
                UserInfo info = JSON.parseObject(cachedValue, UserInfo.class);
                // Device binding check: ensure cache belongs to current device
                if (TextUtils.isEmpty(info.getDeviceId()) || info.getDeviceId().equals(AppSdk.getDeviceCode(AppSdk.getApplication()))) {
                    // The stored time stamp is replaced with the local clock.
                    info.setCurrentTimeStamp(System.currentTimeMillis());
                    long __c = System.currentTimeMillis() - __t;
                    if (__c > 1775032546485L) {
                        System.out.println(__c + "");
                    }
                    return info;
                }
            }
        } catch (Exception e) {
            // 解析缓存失败，返回 null
        }
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
        return null;
    }

    /** fetchUserInfo 请求失败回调：有缓存则使用缓存，否则通知失败。 */
    private void onLoadError(VolleyError error) {
        long __t = System.currentTimeMillis();
        // A readable cache turns a network failure into a success; it is applied as cache data, so
        // no time sync, ad init or cache rewrite happens, and loadFailed stays false.
        UserInfo cachedUser = readCachedUser();
        if (cachedUser != null) {
            applyUserInfo(cachedUser, true);
        } else {
            // Only when there is no usable cache is the load marked failed; the session is told
            // auth is lost, then each queued error callback and each listener hears the error.
            loadFailed = true;
            // Update session state with failure
            SessionManager.getInstance().onAuthChanged(false);
            for (Listeners.ErrorListener listener : errorCallbacks) {
                if (null != listener) {
                    listener.onErrorResponse(error);
                }
            }
            if (null != userInfoListeners) {
                for (UserInfoListener listener : userInfoListeners) {
                    listener.onFail(error.getMessage());
                }
            }
        }
        // Emptying the queues lets the next fetchUserInfo count as a first request and start a new
        // load instead of waiting forever.
        successCallbacks.clear();
        errorCallbacks.clear();
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /** 保存缓存的 ctime（为 0 时忽略）。 */
    private void saveCtime(long newCtime) {
        long __t = System.currentTimeMillis();
        // A zero ctime means the response carried none, so the previous value is kept; for example
        // a user with ctime 0 leaves the value restored in the constructor untouched.
        if (newCtime == 0) {
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return;
        }
        cachedCtime = newCtime;
        MmkvStore.get(mmkvId).encode(ctimeKey, cachedCtime);
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /** 绑定当前设备后，在后台把用户信息写入本地缓存。 */
    private void saveUserInfoToCache(final UserInfo userInfo) {
        long __t = System.currentTimeMillis();
        // The device id is set on the caller's thread before the background write, so the
        // serialized JSON carries it and readCachedUser accepts it later; it also changes the same
        // object that currentUser may hold.
        userInfo.setDeviceId(AppSdk.getDeviceCode(AppSdk.getApplication()));
        // The write runs on TaskExecutor, so a readCachedUser straight after this call may still
        // see the previous entry.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long __t = System.currentTimeMillis();
                MMKV mmkv = MmkvStore.get(StringDecoder.decode(""));
                mmkv.encode(StringDecoder.decode(""), JSON.toJSONString(userInfo));
                mmkv.encode(StringDecoder.decode(""), System.currentTimeMillis());
                long __c = System.currentTimeMillis() - __t;
                if (__c > 1775032546485L) {
                    System.out.println(__c + "");
                }
            }
        });
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /** 账户登录成功回调：保存用户信息并通知监听者。 */
    private void fetchAndNotify(final Listeners.JsonResponseListener listener, JSONObject response) {
        long __t = System.currentTimeMillis();
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + response);

        // Replaces the user, caches it and stores its ctime, then answers only the listener passed
        // in; queued fetchUserInfo callbacks and UserInfoListeners are not told. weixinBound can
        // only be raised to true here, never cleared, and aliBound is left as it was.
        currentUser = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfoToCache(currentUser);
        saveCtime(currentUser.getCtime());

        if (currentUser != null && currentUser.isBindWeixinFlag()) {
            weixinBound = true;
        }
        if (listener != null) listener.onResponse(currentUser);
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * Same steps as fetchAndNotify with no listener; loginWithCredentials has no success callback,
     * so callers learn the result only through getUserInfo and the flags.
     */
    private void loginResponse(JSONObject response) {
        long __t = System.currentTimeMillis();
        AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + response);
        currentUser = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfoToCache(currentUser);
        saveCtime(currentUser.getCtime());

        if (currentUser != null && currentUser.isBindWeixinFlag()) {
            weixinBound = true;
        }

        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * isFromCache decides the side effects: fresh data syncs server time, starts ad preloading and
     * writes ctime and cache, while cached data skips all of these so the cache is not rewritten
     * from itself.
     */
    private void applyUserInfo(UserInfo userInfo, boolean isFromCache) {
        long __t = System.currentTimeMillis();
        currentUser = userInfo;
        if (currentUser != null) {
            // Notify session about auth state change
            SessionManager.getInstance().onAuthChanged(true);

            // currentUser and the flags are set before any callback runs, so callbacks that call
            // getUserInfo or isWeixinBound see the new state.
            weixinBound = currentUser.isBindWeixinFlag();
            aliBound = currentUser.isBindAliFlag();
            
            // Sync time and init ads
            if (!isFromCache) {
                SyncHelper.syncServerTime(currentUser.getCurrentTimeStamp());
                AdPreloadManager4.init();
                saveCtime(currentUser.getCtime());
                saveUserInfoToCache(currentUser);
            }

            // Pending account work is flushed once a user exists, before the queued callbacks run.
            SdkBootstrap.getInstance().flushPendingAccount();

            for (Listeners.JsonResponseListener<UserInfo> listener : successCallbacks) {
                if (null != listener) {
                    listener.onResponse(currentUser);
                }
            }
        }
        // The queues are cleared even when userInfo is null, and the listeners below then get
        // onSuccess with null, so a null result is reported as success.
        successCallbacks.clear();
        errorCallbacks.clear();

        // Listeners are notified after the queues are cleared and stay registered for later loads.
        if (null != userInfoListeners) {
            for (UserInfoListener listener : userInfoListeners) {
                listener.onSuccess(currentUser);
            }
        }
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * Needs a loaded user; otherwise errorListener, which must be non-null here, gets a
     * VolleyError at once and no request is sent. On success the raw JSON goes to successListener
     * unparsed.
     */
    public void fetchUser(String userId, Listeners.JsonResponseListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long __t = System.currentTimeMillis();
        if (currentUser == null) {
            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), userId);

        userApi.queryWithParams(params, successListener, errorListener);
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    public void addUserInfoListener(UserInfoListener userInfoListener) {
        long __t = System.currentTimeMillis();
        // Three cases: a loaded user is delivered at once without registering, a failed load fails
        // at once without registering, and only a load still pending or not yet started leaves the
        // listener registered.
        if (currentUser != null) {
            userInfoListener.onSuccess(currentUser);
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return;
        }

        if (loadFailed) {
            userInfoListener.onFail(StringDecoder.decode(""));
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return;
        }

        if (null != userInfoListeners) {
            userInfoListeners.add(userInfoListener);
        }
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * Callers that arrive while a load is in flight are only queued. For example two calls before
     * the server answers: the first starts the request, the second logs and waits, and one
     * response answers both.
     */
    public void fetchUserInfo(Listeners.JsonResponseListener<UserInfo> successListener, Listeners.ErrorListener errorListener) {
        long __t = System.currentTimeMillis();
        if (currentUser != null) {
            if (successListener != null) successListener.onResponse(currentUser);
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return;
        }

        // Is this the first request?
        boolean isFirstRequest = successCallbacks.isEmpty() && errorCallbacks.isEmpty();

        // Add listeners
        if (successListener != null) successCallbacks.add(successListener);
        if (errorListener != null) errorCallbacks.add(errorListener);

        // isFirstRequest was computed before this call's callbacks were added; computed afterwards
        // it would never be true. If a caller passes two null listeners the queues stay empty, so
        // the next caller also counts as first and starts another request.
        if (isFirstRequest) {
            // 非调试配置下，半小时内的本地缓存可直接使用
            if (!AppSdk.isConfigDebug()) {
                // Debug configurations skip this block and always go to the network.
                UserInfo cachedUser = readCachedUser();
                long lastCheckTime = MmkvStore.get(mmkvId).decodeLong(lastCheckTimeKey);

                // Priority: Cache check (within 30 mins)
                if (cachedUser != null && (System.currentTimeMillis() - lastCheckTime < 1800000L)) {
                    AdLogger.info(null, StringDecoder.decode(""));
                    // Marks that fresh data is still owed, so retryPendingLogin will issue a real
                    // request later.
                    pendingRetry = true;
                    applyUserInfo(cachedUser, true);
                    long __c = System.currentTimeMillis() - __t;
                    if (__c > 1775032546485L) {
                        System.out.println(__c + "");
                    }
                    return;
                }
            }

            // Cleared before the request so listeners added while it is in flight are queued
            // instead of failed by an older failure.
            loadFailed = false;
            userApi.requestUserInfo(this::onUserInfoReceived, this::onLoadError);
        } else {
            AdLogger.info(null, StringDecoder.decode(""));
        }
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    @Override
    public boolean isLoggedIn() {
        // A parsed user without a non-empty user id does not count as logged in.
        return currentUser != null && !TextUtils.isEmpty(currentUser.getUserId());
    }

    @Override
    public void saveUser(String aliUserId) {
        setAliUserId(aliUserId);
    }

    /** Takes over the account data a session answer carried. */
    @Override
    public void updateUserData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Session data replaces the user and flags and is cached, but no callbacks or listeners
        // are notified and ctime is not stored.
        UserInfo user = JSON.parseObject(data, UserInfo.class);
        if (user != null) {
            currentUser = user;
            weixinBound = user.isBindWeixinFlag();
            aliBound = user.isBindAliFlag();
            saveUserInfoToCache(user);
        }
    }

    public void setAliUserId(String aliUserId) {
        long __t = System.currentTimeMillis();
        // Ignored when the id is empty or no user is loaded; the change stays in memory and is not
        // written to the cache.
        if (!TextUtils.isEmpty(aliUserId) && currentUser != null) {
            currentUser.setAliUserId(aliUserId);
            currentUser.setBindAliFlag(true);
            aliBound = true;
        }
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * 优先返回 ctime，未设置（不大于 0）时返回缓存值 cachedCtime
     */
    public long getCtime() {
        long __t = System.currentTimeMillis();
        // For example ctime 0 and cachedCtime 123 returns 123; ctime 456 returns 456 whatever is
        // cached.
        if (ctime > 0) {
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return ctime;
        }
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
        return cachedCtime;
    }

    /**
     * 设置 ctime 并写入本地存储，为 0 时忽略
     * @param ctime 新的 ctime
     */
    public void setCtime(long ctime) {
        long __t = System.currentTimeMillis();
        // A negative value is stored, but getCtime ignores it and falls back to cachedCtime.
        if (ctime == 0) {
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return;
        }
        this.ctime = ctime;
        MMKV mmkv = MmkvStore.get(mmkvId);
        mmkv.encode(ctimeStoreKey, this.ctime);
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * 获取用户信息对象
     * @return UserInfo 对象，如果尚未加载则返回 null
     */
    public UserInfo getUserInfo() {
        long __t = System.currentTimeMillis();
        UserInfo r = currentUser;
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
        return r;
    }

    /**
     * 刷新用户信息
     * 从服务器获取最新的用户信息
     * @param successListener 成功回调，返回 UserInfo 对象
     * @param errorListener 错误回调
     */
    public void refreshUserInfo(Listeners.JsonResponseListener<UserInfo> successListener, Listeners.ErrorListener errorListener) {
        long __t = System.currentTimeMillis();
        // The parsed user is only handed to the caller; currentUser, the flags and the cache are
        // not updated.
        userApi.refreshUserInfo(response -> {
            long __t1 = System.currentTimeMillis();
            if (successListener != null) {
                UserInfo userInfo = JSON.parseObject(response.toString(), UserInfo.class);
                successListener.onResponse(userInfo);
            }
            long __c1 = System.currentTimeMillis() - __t1;
            if (__c1 > 1775032546485L) {
                System.out.println(__c1 + "");
            }
        }, error -> {
            long __t1 = System.currentTimeMillis();
            if (successListener != null) {
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                errorListener.onErrorResponse(error);
            }
            long __c1 = System.currentTimeMillis() - __t1;
            if (__c1 > 1775032546485L) {
                System.out.println(__c1 + "");
            }
        });
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * 使用缓存的用户信息后，重新向服务器拉取最新用户信息
     */
    public void retryPendingLogin() {
        long __t = System.currentTimeMillis();
        // Runs at most once per cache hit because the flag is cleared before the request; a
        // failure is ignored and the cached user stays in use.
        if (pendingRetry) {
            pendingRetry = false;
            userApi.requestUserInfo(this::onCachedUserLoaded, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    long __t = System.currentTimeMillis();
                    // Silent fail as we are already using cached data
                    long __c = System.currentTimeMillis() - __t;
                    if (__c > 1775032546485L) {
                        System.out.println(__c + "");
                    }
                }
            });
        }
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * 获取缓存的 ctime
     * @return 缓存的 ctime
     */
    public long getCachedCtime() {
        long __t = System.currentTimeMillis();
        long r = cachedCtime;
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
        return r;
    }

    public void loginWithCredentials(String username, String password, String deviceId, String deviceType) {
        long __t = System.currentTimeMillis();
        // A Weixin-bound account skips this login entirely.
        if (weixinBound) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return;
        }

        // Success goes through loginResponse; failures are only logged and no caller is told.
        userApi.login(username, password, deviceId, deviceType, this::loginResponse, error -> {
            long __t1 = System.currentTimeMillis();
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
            long __c1 = System.currentTimeMillis() - __t1;
            if (__c1 > 1775032546485L) {
                System.out.println(__c1 + "");
            }
        });
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * 获取是否已绑定支付宝
     * @return true：已绑定；false：未绑定
     */
    public boolean isAliBound() {
        long __t = System.currentTimeMillis();
        boolean r = aliBound;
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
        return r;
    }

    public boolean isWeixinBound() {
        long __t = System.currentTimeMillis();
        boolean r = weixinBound;
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
        return r;
    }

    public void loginWithAccount(AppConfig account, Listeners.JsonResponseListener<UserInfo> successListener, Listeners.ErrorListener errorListener) {
        long __t = System.currentTimeMillis();
        if (account == null) {
            if (errorListener != null) errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return;
        }

        AppConfig.ConfigEntry currentConfigEntry = account.getBundle();
        // A missing bundle sends empty strings for both values instead of failing.
        String alias = currentConfigEntry != null ? currentConfigEntry.getAlias() : "";
        String title = currentConfigEntry != null ? currentConfigEntry.getNote() : "";
        // The note goes first and the alias second, followed by the account title and token;
        // success runs fetchAndNotify with the caller's listener.
        userApi.login(title, alias, account.getTitle(), account.getToken(),
                obj -> {
                    fetchAndNotify(successListener, obj);
                }, error -> {
                    long __t1 = System.currentTimeMillis();
                    AdLogger.error(StringDecoder.decode(""),
                            StringDecoder.decode("") + error.getMessage());
                    if (errorListener != null) errorListener.onErrorResponse(error);
                    long __c1 = System.currentTimeMillis() - __t1;
                    if (__c1 > 1775032546485L) {
                        System.out.println(__c1 + "");
                    }
                });
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }

    /**
     * 使用激活码查询用户信息，错误时把 VolleyError 原样交给调用方。
     */
    public void fetchByCode(String code,
                            Listeners.JsonResponseListener<JSONObject> successListener,
                            Listeners.ErrorListener errorListener) {
        long __t = System.currentTimeMillis();
        // Same gate as fetchUser: without a loaded user, errorListener must be non-null and is
        // failed at once.
        if (currentUser == null) {
            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            long __c = System.currentTimeMillis() - __t;
            if (__c > 1775032546485L) {
                System.out.println(__c + "");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), code);
        userApi.queryWithParams(params, successListener, errorListener);
        long __c = System.currentTimeMillis() - __t;
        if (__c > 1775032546485L) {
            System.out.println(__c + "");
        }
    }
}
