/*
 * Process-wide singleton that starts the Main device library, obtains a query ID and then a device
 * label, and releases work queued before each arrives. init configures Main and calls
 * requestQueryId. onQueryIdReceived validates the ID, retries at most once, saves and binds it,
 * marks the SDK initialized, drains tasks queued by runWhenReady, then calls requestDeviceLabel.
 * onDeviceLabelReceived stores the label and hands it to callbacks queued by fetchDeviceLabel.
 * Both queues are CopyOnWriteArrayLists, so callers can add while they drain on TaskExecutor.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class SdkBootstrap {
    /**
     * Set once the query-ID stage finishes; from then on runWhenReady dispatches tasks instead of
     * queueing them.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Stays null until onDeviceLabelReceived runs; fetchDeviceLabel queues callbacks while it is
     * null.
     */
    private volatile String deviceLabel = null;
    private Context appContext;
    private List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    private List<BidCallback<String>> pendingLabelCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set by saveUserId when UserService has no user info yet; flushPendingAccount binds it later.
     */
    private String pendingAccount;                                  // 待绑定的账号
    /**
     * Counts invalid query-ID results over the instance's lifetime and is never reset, so only the
     * first one triggers a new request.
     */
    private int retryCount = 0;
    /**
     * The callback carries the elapsed-realtime start of this attempt, so onQueryIdReceived can
     * report how long the lookup took.
     */
    private void requestQueryId() {
        long a = System.currentTimeMillis();
        long startTime = SystemClock.elapsedRealtime();
        Main.getQueryID(appContext, AppSdk.getAppName(), computeChecksum(), 1, s -> {
            onQueryIdReceived(startTime, s);
        });
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * On success handleBindResponse stores the account; on error only the network response is
     * logged and nothing is retried.
     */
    private void bindUser(String account) {
        long a = System.currentTimeMillis();
        ServiceLocator.getService(UserService.class).requestBind(account, response -> {
        handleBindResponse(account, response);
        }, error -> {
            long c = System.currentTimeMillis();
            Logger3.debug(StringDecoder.decode(""), StringDecoder.decode("") + error.networkResponse);
            long b = System.currentTimeMillis();
            if (b - c > 1775032546478L) {
                System.out.println("" + (b - c));
            }
        });
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * Takes a CRC32 of channel code plus device code (default charset), formats it with a decoded
     * pattern in lower case, and returns that sign, the raw info and a decoded suffix joined
     * together. Any exception yields null, which is then passed to Main.getQueryID.
     */
    private String computeChecksum() {
        long a = System.currentTimeMillis();
        try {
            String info = AppSdk.getChannelCode() + AppSdk.getDeviceCode(appContext);
            CRC32 crc32 = new CRC32();
            crc32.update(info.getBytes());
            long crc32val = crc32.getValue();
            String sign = String.format(StringDecoder.decode(""), crc32val).toLowerCase();
            long b = System.currentTimeMillis();
            if(b - a > 1775032546478L){
                System.out.println("" + (b - a));
            }
            return sign + info + StringDecoder.decode("");
        } catch (Exception err) {

        }
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
        return null;
    }

    /**
     * Runs queued tasks in order on the calling thread, then empties the queue.
     */
    private void runPendingTasks() {
        long a = System.currentTimeMillis();
        if (pendingTasks.size() > 0) {
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
        }
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * Reads deviceLabel when the task runs, not when it was scheduled.
     */
    private void deliverDeviceLabel(BidCallback cb) {
        long a = System.currentTimeMillis();
        cb.onSuccess(deviceLabel);
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }
    private volatile static SdkBootstrap instance;

    /**
     * An ID counts as valid only if, after trimming, it has at least one character other than '0':
     * "0000" and "   " are invalid, "00a1" is valid.
     */
    private void onQueryIdReceived(long startTime, String queryId) {
        long a = System.currentTimeMillis();
        boolean valid = false;
        if (!TextUtils.isEmpty(queryId)) {
            char[] chars = queryId.trim().toCharArray();
            for (char c : chars) {
                if (c != '0') {
                    valid = true;
                    break;
                }
            }
        }
        Logger3.debug(StringDecoder.decode(""), StringDecoder.decode("") + queryId);
        if (!valid) {
            String err = StringDecoder.decode("");
            Logger3.warn(StringDecoder.decode(""), err);

            // Only in debug config with a network connection is the error message saved as a true
            // preference flag.
            if (AppSdk.isConfigDebug()) {
                if (PermissionChecker.isNetworkConnected(appContext)) {
                    PrefStore.save(appContext, err, true);
                }
            }
            // First invalid result (retryCount 0 to 1) re-requests and returns without marking
            // initialized; a second one (1 to 2) falls through, so initialization still completes
            // with valid false.
            if (++retryCount <= 1) {
                requestQueryId();
                long b = System.currentTimeMillis();
                if(b - a > 1775032546478L){
                    System.out.println("" + (b - a));
                }
                return;
            }
        } else {
            Logger3.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            saveUserId(queryId);

        }
        // Latency covers only the current attempt, since a retry starts a new startTime.
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        Logger3.log(StringDecoder.decode(""), StringDecoder.decode("") + elapsed + StringDecoder.decode(""), 2);
        StatsSender.report(StringDecoder.decode(""), AppSdk.getParamHolder().getUserId(), elapsed);
        // Set before the pending tasks are dispatched, so runWhenReady calls made from here on go
        // straight to TaskExecutor.
        initialized.set(true);
        LoginListener listener = AppSdk.getSdkConfig().getLoadListenerB();
        if (listener != null) {
            listener.onResult(valid, AppSdk.getParamHolder().getUserId());
        }
        TaskExecutor.execute(()->{runPendingTasks();});
        ChannelNotifier.reportUserState(valid);
        // The device label is requested only after the query-ID stage, whether the ID was valid or
        // not.
        requestDeviceLabel();
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * Same drain-then-clear pattern as runPendingTasks, passing one label to every waiting
     * callback.
     */
    private void dispatchLabelCallbacks(String label) {
        long a = System.currentTimeMillis();
        if (pendingLabelCallbacks.size() > 0) {
            for (BidCallback<String> cb : pendingLabelCallbacks) {
                cb.onSuccess(label);
            }
            pendingLabelCallbacks.clear();
        }
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    private void requestDeviceLabel() {
        long a = System.currentTimeMillis();
        long startTime = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, s -> {
            onDeviceLabelReceived(startTime, s);
        });
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * The response body is ignored; success alone causes the account to be written to preferences.
     */
    private void handleBindResponse(String account, JSONObject response) {
        long a = System.currentTimeMillis();
        new PreferenceStore(appContext, StringDecoder.decode("")).put(StringDecoder.decode(""), account);
        Logger3.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * True for null, empty or a decoded marker value; only used to pick the wording of the label
     * log line.
     */
    private boolean isBlankId(String val) {
        long a = System.currentTimeMillis();
        boolean result = TextUtils.isEmpty(val) || StringDecoder.decode("").equals(val);
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
        return result;
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static SdkBootstrap getInstance() {
        long a = System.currentTimeMillis();
        if (instance == null) {
            synchronized (SdkBootstrap.class) {
                if (instance == null) {
                    instance = new SdkBootstrap();
                }
            }
        }
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
        return instance;
    }

    /**
     * When val matches the current user ID only a log line is written. Otherwise it becomes the
     * param value and is bound now, or parked in pendingAccount if UserService has no user info
     * yet.
     */
    private void saveUserId(String val) {
        long a = System.currentTimeMillis();
        if (!val.equals(AppSdk.getParamHolder().getUserId())) {
            AppSdk.setParamValue(val);
            if (ServiceLocator.getService(UserService.class).getUserInfo() == null) {
                pendingAccount = val;
                Logger3.error(StringDecoder.decode(""), StringDecoder.decode(""));
                long b = System.currentTimeMillis();
                if(b - a > 1775032546478L){
                    System.out.println("" + (b - a));
                }
                return;
            }
            bindUser(val);
        } else {

            Logger3.print(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * The label is stored before callbacks are scheduled, so later fetchDeviceLabel calls deliver
     * directly; blank labels are still stored and delivered, and only the log text changes.
     */
    private void onDeviceLabelReceived(long startTime, String deviceId) {
        long a = System.currentTimeMillis();
        this.deviceLabel = deviceId;
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        boolean invalid = isBlankId(deviceId);
        Logger3.info(StringDecoder.decode(""),
                StringDecoder.decode("") + StringDecoder.decode(invalid ? "" : "") + StringDecoder.decode("") + deviceId
                + StringDecoder.decode("") + elapsed + StringDecoder.decode(""));

        StatsSender.report(StringDecoder.decode(""), deviceId, elapsed);
        TaskExecutor.execute(()->{dispatchLabelCallbacks(deviceId);});
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }


    /**
     * Clears pendingAccount after binding, so a second call does nothing until saveUserId parks
     * another account.
     */
    public void flushPendingAccount() {
        long a = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingAccount)) {
            bindUser(pendingAccount);
            pendingAccount = null;
        }
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * An empty SDK key reports failure to the listener with a null user ID and returns before
     * storing the context or touching Main, so no query or label request ever happens.
     */
    public void init(Application context, AdConfig2 info) {
        long a = System.currentTimeMillis();
        String key = info.getSdkKey();
        if (TextUtils.isEmpty(key)) {
            LoginListener lis = info.getLoadListenerB();
            if (lis != null) {
                lis.onResult(false, null);
            }
            Logger3.error(null, StringDecoder.decode(""));
            long b = System.currentTimeMillis();
            if(b - a > 1775032546478L){
                System.out.println("" + (b - a));
            }
            return;
        }
        this.appContext = context;
        PreferenceStore pcache = new PreferenceStore(context, StringDecoder.decode(""));
        String cached = pcache.get(StringDecoder.decode(""));
        // A cached value from preferences is applied as the param value before any query, so it is
        // available while the query is pending.
        if (!TextUtils.isEmpty(cached)) {
            AppSdk.setParamValue(cached);
        }

        // Main must be initialised with the key before setConfig and before requestQueryId asks it
        // for an ID.
        Main.init(context, key);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        requestQueryId();
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * Before initialization the task is queued for runPendingTasks; afterwards a non-null task
     * runs on TaskExecutor.
     */
    public void runWhenReady(Runnable task) {
        long a = System.currentTimeMillis();
        if (initialized.get()) {
            if (task != null) {
                TaskExecutor.execute(task);
            }
        } else {
            pendingTasks.add(task);
        }
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }

    /**
     * While no label exists cb is queued for dispatchLabelCallbacks; otherwise a non-null cb gets
     * the label asynchronously through deliverDeviceLabel.
     */
    public void fetchDeviceLabel(BidCallback<String> cb) {
        long a = System.currentTimeMillis();
        if (deviceLabel == null) {
            pendingLabelCallbacks.add(cb);
        } else if (cb != null) {
            TaskExecutor.execute(() -> {
                deliverDeviceLabel(cb);
            });
        }
        long b = System.currentTimeMillis();
        if(b - a > 1775032546478L){
            System.out.println("" + (b - a));
        }
    }
}
