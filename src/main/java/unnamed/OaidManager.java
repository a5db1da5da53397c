/*
 * Obtains the device OAID, keeps it in memory and in a PrefStore, and reports the outcome of a
 * fetch to StatsTracker. A lazily created singleton restores the cached OAID and two flags from
 * the store. requestOaid either reuses the cached value, skips work when limited, drops the call
 * while a reporting fetch is pending, or starts one. fetchOaid picks MiitHelper or
 * DirectOaidFetcher by the SDK config and runs in one of two modes: reporting mode reports the
 * result and, on success, stores the value and runs doNext, while persist mode only refreshes the
 * cache and the store. The static requestStartMillis ties a request to its report and also serves
 * as the pending marker.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备标识符（OAID）管理器，用于获取与持久化设备唯一标识符
 * 支持第三方SDK获取OAID，并进行本地存储与缓存管理
 */
public class OaidManager {

    /**
     * 记录请求开始的时间（毫秒），默认为-1表示未开始
     */
    public static long requestStartMillis = -1;

    /**
     * 单例实例
     */
    private static volatile OaidManager instance;

    /**
     * 是否已执行过一次后台获取
     */
    private boolean requestInProgress = false;

    /**
     * 获取到的OAID缓存
     */
    private String oaid;

    /**
     * 本地存储
     */
    private PrefStore store;

    /**
     * 是否已上报过日志
     */
    private boolean reported;

    /**
     * 是否受限，不再请求
     */
    private boolean limited;

    /**
     * Restores state from the PrefStore: an empty cached OAID (TextUtils.isEmpty also covers null)
     * makes requestOaid fetch, and the reported and limited flags carry over between runs, so a
     * report sent earlier is not sent again.
     */
    public OaidManager(Context context) {
        // 创建本地存储
        this.store = new PrefStore(context, StringDecoder.decode(""));
        //获取oaid
        this.oaid = store.getString(StringDecoder.decode(""));
        this.reported = this.store.getBoolean(StringDecoder.decode(""), false);
        this.limited = this.store.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * Double-checked locking on the volatile instance: only the Context of the first call builds
     * the manager, and later Contexts are ignored.
     */
    public static OaidManager getInstance(Context context) {
        long start = System.currentTimeMillis();
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * doNext runs only when an OAID is applied, either at once from the cache or after a
     * successful reporting fetch; in the limited branch, the pending branch, the manufacturer
     * match and on any failure it is not run, so callers must not depend on it.
     */
    public void requestOaid(Context context, Runnable doNext) {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(oaid)) { // 已获取过，直接使用
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + oaid);
            this.persistOaid(oaid, doNext);
            // After the cached value is handed out, a persist-mode refresh starts so that a newer
            // OAID replaces the stored one for later runs; loadOnce allows this once per instance.
            loadOnce(context);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546428L) {
                System.out.println(elapsed + "");
            }
            return;
        } else if (this.limited) {
            //受限时不再发起上报请求，只在后台获取一次
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            // Posts request 4, as the failure paths do, rather than request 3 from persistOaid,
            // since no OAID is applied here.
            SessionManager.getInstance().postDelayedRequest(4);
            loadOnce(context);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546428L) {
                System.out.println(elapsed + "");
            }
            return;
        } else if (requestStartMillis != -1) {
            // 防止重复请求
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546428L) {
                System.out.println(elapsed + "");
            }
            // A reporting fetch is still pending because only sendReport resets requestStartMillis
            // to -1; this call and its doNext are dropped, not queued.
            return;
        }
        // elapsedRealtime is monotonic, so the duration sendReport derives from it is not affected
        // by wall-clock changes; setting it also marks the fetch as pending for later calls.
        requestStartMillis = SystemClock.elapsedRealtime();
        this.fetchOaid(context, false, doNext);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts at most one persist-mode fetch per instance: requestInProgress is set before the
     * fetch and never cleared, so later calls return even if that first fetch failed.
     */
    private void loadOnce(Context context) {
        long start = System.currentTimeMillis();
        if (this.requestInProgress) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546428L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        this.requestInProgress = true;
        fetchOaid(context, true, null);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * shouldPersist selects the mode: true only updates AppSdk, the cache and the store on success
     * and ignores failure; false reports every outcome through sendReport, applies the OAID with
     * doNext on success and posts request 4 on failure. Both fetchers get the same callback logic.
     */
    private void fetchOaid(Context context, boolean shouldPersist, Runnable doNext) {
        long start = System.currentTimeMillis();
        AdConfig2 sdkConfig = AppSdk.getSdkConfig();
        // isBlocked returns false, so the config alone decides: without a config or OAID key
        // MiitHelper is used, otherwise DirectOaidFetcher with that key.
        if (isBlocked() || sdkConfig == null || TextUtils.isEmpty(sdkConfig.getOaidKey())) {
            // 如果配置中不支持SDK获取方式，则使用其他获取策略
            String manufacturer = Build.MANUFACTURER;
            // Made null-safe and trimmed so the case-insensitive manufacturer comparison below
            // cannot throw and ignores surrounding spaces.
            manufacturer=manufacturer==null?StringDecoder.decode(""):manufacturer.trim();
            if (StringDecoder.decode("").equalsIgnoreCase(manufacturer) || StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
                // 命中特定厂商时不再获取，非持久化模式下直接上报失败
                if (!shouldPersist) {
                    // For the two matched manufacturers no fetcher is created; only reporting mode
                    // records the outcome, as code 1008611, and since requestOaid has just set
                    // requestStartMillis the reported duration is only the time taken to reach
                    // here.
                    sendReport(context, 1008611, "");
                    SessionManager.getInstance().postDelayedRequest(4);
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546428L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.OaidCallback() {
                @Override
                public void onSuccess(@NonNull String oaID) {
                    long innerStart = System.currentTimeMillis();
                    // Persist mode skips sendReport and persistOaid, so requestStartMillis, doNext
                    // and request 3 are untouched and a pending reporting fetch is not disturbed.
                    if (shouldPersist) {
                        // 持久化模式，直接存储新获取的oaid
                        AppSdk.putParamAndGet(oaID);
                        OaidManager.setCachedOaid(OaidManager.this, oaID);
                        OaidManager.getStore(OaidManager.this).putString(StringDecoder.decode(""), oaID); // 持久化存储
                    } else {
                        // Reporting comes first, so the stats event and the reset of
                        // requestStartMillis happen before applyOaid runs doNext.
                        OaidManager.reportOutcome(OaidManager.this, context, 200, oaID);
                        OaidManager.applyOaid(OaidManager.this, oaID, doNext);
                    }
                    long innerElapsed = System.currentTimeMillis() - innerStart;
                    if (innerElapsed > 1775032546428L) {
                        System.out.println(innerElapsed + "");
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    long innerStart = System.currentTimeMillis();
                    // Persist-mode failures are silent and leave the stored OAID as it was; in
                    // reporting mode the fetcher's error code goes to sendReport, which maps the
                    // known codes to messages.
                    if (!shouldPersist) {
                        OaidManager.reportOutcome(OaidManager.this, context, errorCode, "");
                        SessionManager.getInstance().postDelayedRequest(4);
                    }
                    long innerElapsed = System.currentTimeMillis() - innerStart;
                    if (innerElapsed > 1775032546428L) {
                        System.out.println(innerElapsed + "");
                    }
                }
            });
            // 获取OAID
            miitHelper.requestOaid(context);
        } else {
            // 如果配置中支持SDK获取方式，则使用SDK获取
            DirectOaidFetcher directOaidFetcher = new DirectOaidFetcher(new DirectOaidFetcher.OaidListener() {
                @Override
                public void onSuccess(@NonNull String oaID) {
                    long innerStart = System.currentTimeMillis();
                    // Same handling as the MiitHelper callback above, so both fetchers behave
                    // alike in each mode.
                    if (shouldPersist) {
                        // 持久化模式，直接存储新获取的oaid
                        AppSdk.putParamAndGet(oaID);
                        OaidManager.setCachedOaid(OaidManager.this, oaID);
                        OaidManager.getStore(OaidManager.this).putString(StringDecoder.decode(""), oaID); // 持久化存储
                    } else {
                        OaidManager.reportOutcome(OaidManager.this, context, 200, oaID);
                        OaidManager.applyOaid(OaidManager.this, oaID, doNext);
                    }
                    long innerElapsed = System.currentTimeMillis() - innerStart;
                    if (innerElapsed > 1775032546428L) {
                        System.out.println(innerElapsed + "");
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    long innerStart = System.currentTimeMillis();
                    if (!shouldPersist) {
                        OaidManager.reportOutcome(OaidManager.this, context, errorCode, "");
                        SessionManager.getInstance().postDelayedRequest(4);
                    }
                    long innerElapsed = System.currentTimeMillis() - innerStart;
                    if (innerElapsed > 1775032546428L) {
                        System.out.println(innerElapsed + "");
                    }
                }
            });
            // The listener captures context, shouldPersist and doNext, so each result is handled
            // in the mode its fetch was started with.
            directOaidFetcher.fetch(context, sdkConfig.getOaidKey());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Shared by the cache hit in requestOaid and successful reporting fetches: pushes the OAID to
     * AppSdk, runs doNext, writes the store and posts request 3.
     */
    private void persistOaid(String oaid, Runnable doNext) {
        long start = System.currentTimeMillis();
        // 存储oaid
        AppSdk.putParamAndGet(oaid);
        // doNext runs before the store write and the posted request, so code inside it sees AppSdk
        // updated but cannot rely on request 3 having been posted.
        if (doNext != null) {
            doNext.run();
        }
        // On a cache hit this rewrites the same value the constructor read.
        this.store.putString(StringDecoder.decode(""), oaid);
        SessionManager.getInstance().postDelayedRequest(3);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
    }

    private boolean isBlocked() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * 设置OAID缓存
     */
    public static String setCachedOaid(OaidManager manager, String oaid) {
        long start = System.currentTimeMillis();
        // Used by the anonymous callbacks; only the in-memory copy changes, and the caller writes
        // the store separately.
        manager.oaid = oaid;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
        return oaid;
    }

    /**
     * 应用OAID
     */
    public static void applyOaid(OaidManager manager, String oaid, Runnable doNext) {
        long start = System.currentTimeMillis();
        manager.persistOaid(oaid, doNext);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 上报获取结果
     */
    public static void reportOutcome(OaidManager manager, Context context, int code, String oaid) {
        long start = System.currentTimeMillis();
        manager.sendReport(context, code, oaid);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
    }

    private void sendReport(Context context, int code, String oaid) {
        long start = System.currentTimeMillis();
        // Computed before requestStartMillis is reset. Example: a fetch started at elapsedRealtime
        // 10000 whose callback arrives at 10250 gives a duration of 250 ms in both the log and the
        // event.
        long duration = SystemClock.elapsedRealtime() - requestStartMillis;
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + duration + StringDecoder.decode("") + code + StringDecoder.decode("") + oaid);
        // Clearing the pending marker before the reported check lets the next requestOaid start a
        // new reporting fetch even when no event is sent.
        requestStartMillis = -1;
        // The stats event goes out only while the stored reported flag is unset; later outcomes
        // are only logged, and the code 500 check below is skipped for them as well.
        if (this.reported) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546428L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), duration);
            // Success means code 200, which both fetcher callbacks pass on success.
            params.put(StringDecoder.decode(""), code == 200);
            if (code != 200) {
                String msg = StringDecoder.decode("");
                // Codes not listed here, such as other fetcher error codes, keep the default
                // message set above.
                switch (code) {
                    case 1008611:
                        msg = StringDecoder.decode("");
                        break;
                    case 1008612:
                        msg = StringDecoder.decode("");
                        break;
                    case 1008613:
                        msg = StringDecoder.decode("");
                        break;
                    case 1008615:
                        msg = StringDecoder.decode("");
                        break;
                    case 500:
                        msg = StringDecoder.decode("");
                        break;
                }
                params.put(StringDecoder.decode(""), msg);
            } else {
                params.put(StringDecoder.decode(""), oaid);
            }
        } catch (JSONException e) {
            // A JSONException only prints its trace; the event is still sent with whatever fields
            // were already added.
            e.printStackTrace();
        }
        //打点
        StatsTracker.getInstance().trackEvent(StringDecoder.decode(""), params);
        // Marked as reported after sending, both in memory and in the store, so the event is not
        // sent again after a restart either.
        this.store.putBoolean(StringDecoder.decode(""), true);
        this.reported = true;
        if (code == 500) { // 500且有网络时标记为受限，后续不再获取
            // A 500 without a network connection leaves limited unset; with a connection, limited
            // is persisted and later requestOaid calls without a cached OAID stop at the limited
            // branch.
            if (DeviceInfo2.isNetworkConnected(context)) {
                this.limited = true;
                this.store.putBoolean(StringDecoder.decode(""), true);
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Lets the anonymous callbacks write the persisted OAID through the manager's PrefStore.
     */
    public static PrefStore getStore(OaidManager manager) {
        long start = System.currentTimeMillis();
        PrefStore result = manager.store;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546428L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

}
