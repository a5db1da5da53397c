package unnamed;

import java.util.UUID;

/**
 * 广告事件与错误的上报口：错误记进广告日志；请求用的 UUID 本进程内只生成一次。
 */
public final class AdReporter {
    public static final String TAG = "AdReporter";
    private static volatile String cachedUuid;

    private AdReporter() {
    }

    /** 上报一条错误记录（解析失败的内容与出处） */
    public static void reportError(ErrorRecord record) {
        if (record == null) return;
        AdLogger.logError(record.tag, "error " + record.key + ": " + record.content + " @" + record.time);
    }

    /** 上报一次配置请求的结果与耗时 */
    public static void reportAdLoad(AdConfigStore store) {
        if (store == null) return;
        AdLogger.logInfo(TAG, "config request " + (store.getPriority() == 0 ? "ok" : "failed")
                + " in " + (store.getTimeout() - store.getStartTime()) + " ms");
    }

    /** 本进程的请求 UUID */
    public static String getCachedValue() {
        String uuid = cachedUuid;
        if (uuid == null) {
            synchronized (AdReporter.class) {
                if (cachedUuid == null) {
                    cachedUuid = UUID.randomUUID().toString().replace("-", "");
                }
                uuid = cachedUuid;
            }
        }
        return uuid;
    }

    // ---- 广告位一轮加载的上报（AdSlotController） ----
    /** 上报广告位加载链节点的状态 */
    public static void reportSlotDetail(ReportBundle bundle) {
        if (bundle == null) return;
        AdLogger.logInfo(TAG, "slot detail " + bundle);
    }

    /** 上报广告位一轮加载的结果 */
    public static void reportSlotPlain(ReportBundle bundle) {
        if (bundle == null) return;
        AdLogger.logInfo(TAG, "slot result " + bundle);
    }

    /** 上报广告位就绪 */
    public static void reportSlotStats(ReportBundle bundle) {
        if (bundle == null) return;
        AdLogger.logInfo(TAG, "slot ready " + bundle);
    }
}
