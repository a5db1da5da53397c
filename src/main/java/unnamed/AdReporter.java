/*
 * Turns each ad event, error and slot report into one line written through AdLogger, so output
 * appears only while AdLogger is enabled. Most methods return at once when their main argument is
 * null. reportPair and reportLoop have no such check and print "null" for null parts. The only
 * state is a lazily created request UUID that lasts for the life of the process.
 */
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
        // Uses the record's own tag instead of TAG, so error records appear under whatever tag
        // their producer set.
        AdLogger.logError(record.tag, "error " + record.key + ": " + record.content + " @" + record.time);
    }

    /** 上报一次配置请求的结果与耗时 */
    public static void reportAdLoad(AdConfigStore store) {
        if (store == null) return;
        // A priority of 0 is logged as ok, and any other value as failed. The time is getTimeout()
        // minus getStartTime(); for example, 1500 and 1200 give 300 ms.
        AdLogger.logInfo(TAG, "config request " + (store.getPriority() == 0 ? "ok" : "failed")
                + " in " + (store.getTimeout() - store.getStartTime()) + " ms");
    }

    /** 本进程的请求 UUID */
    public static String getCachedValue() {
        String uuid = cachedUuid;
        // Double-checked locking: the volatile read skips the lock once the id exists, and the
        // second check inside the lock stops two threads from each creating one.
        if (uuid == null) {
            synchronized (AdReporter.class) {
                if (cachedUuid == null) {
                    // Removing the hyphens leaves the 32 hex digits of a random UUID.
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

    // ---- 加载链各环的上报（AdLoadController, AdLoadTask, AdRequestDispatcher, AdLoaderManager, AdLoadHelper, AdBiddingTask, AdChainNode） ----
    /** 用广告位配置补全一次上报的投放位信息：上报前记下策略与人群 */
    public static void applyPositionConfig(AdPositionConfig info, com.talratra.guang.adcore.ad.data.PositionConfigBean bean) {
        if (info == null || bean == null) return;
        // Only logs the bean's position, strategy, crowd and cache-origin values next to info;
        // neither argument is changed.
        AdLogger.logInfo(TAG, "position " + bean.getVAdPosId() + " strategy " + bean.getStgId()
                + " crowd " + bean.getCrowdId() + " from cache " + bean.isConfigFromCache() + ": " + info);
    }

    /** 上报一次广告位请求 */
    public static void reportAdRequest(AdPositionConfig info) {
        if (info == null) return;
        AdLogger.logInfo(TAG, "request " + info);
    }

    /** 上报一次带附加信息的广告位请求（配置为空等情形） */
    public static void reportAdExtra(AdPositionConfig info) {
        if (info == null) return;
        AdLogger.logInfo(TAG, "request extra " + info);
    }

    /** 上报一次加载完成：开始、结束时刻与耗时 */
    public static void reportLoad(AdPositionConfig info, long startTime, long endTime, long duration) {
        if (info == null) return;
        // duration is logged as given; it is not recomputed from startTime and endTime.
        AdLogger.logInfo(TAG, "load " + info.getSourceId() + " " + startTime + "-" + endTime + " in " + duration + " ms");
    }

    /** 上报加载器的一次错误 */
    public static void reportAdError(AdPositionConfig info, int code, String message) {
        if (info == null) return;
        AdLogger.logError(TAG, "error " + code + " " + message + ": " + info);
    }

    /** 上报加载器的一次错误，带广告位的上报数据 */
    public static void reportError(AdPositionConfig info, ReportBundle report, int code, String message) {
        if (info == null) return;
        // The slot bundle is appended only when present, so a null report still logs the error.
        AdLogger.logError(TAG, "error " + code + " " + message + ": " + info + (report != null ? " slot " + report : ""));
    }

    /** 上报一次点击（竞价展示的结果） */
    public static void reportAdClick(AdPositionConfig info) {
        if (info == null) return;
        AdLogger.logInfo(TAG, "click " + info);
    }

    /** 上报一条带类型的事件 */
    public static void reportAdWithType(AdPositionConfig info, int type) {
        if (info == null) return;
        AdLogger.logInfo(TAG, "event " + type + ": " + info);
    }

    /** 上报加载器在链中的位次 */
    public static void reportAdIndex(AdPositionConfig info, int index) {
        if (info == null) return;
        AdLogger.logInfo(TAG, "index " + index + ": " + info);
    }

    /** 上报被跳过的加载器 */
    public static void reportSkipped(AdPositionConfig info, int reason) {
        if (info == null) return;
        AdLogger.logInfo(TAG, "skipped " + reason + ": " + info);
    }

    /** 上报从缓存移除的加载器：广告位、类型、代码位与移除原因 */
    public static void reportRemoved(AdPositionConfig info, String posId, int type, String positionId, String reason) {
        if (info == null) return;
        AdLogger.logInfo(TAG, "removed " + posId + " type " + type + " code " + positionId + " (" + reason + "): " + info);
    }

    /** 上报广告位与其请求标识的配对 */
    public static void reportPair(String posKey, String requestKey) {
        AdLogger.logInfo(TAG, "pair " + posKey + " -> " + requestKey);
    }

    /** 上报加载链的循环状态 */
    public static void reportLoop(int type, String log) {
        AdLogger.logInfo(TAG, "loop " + type + ": " + log);
    }

    /** 上报一次广告位加载事件（AdLoadController 填好的 AdReportBean），带广告位仓库的存量 */
    public static void reportEvent(AdReportBean bean, AdStoreInfo store, int code, String message) {
        if (bean == null) return;
        // Only the bean's position name, scene id and step go into the line, along with the code
        // and message.
        AdLogger.logInfo(TAG, "event " + code + " " + message + ": position " + bean.getAdPosName() + " scene " + bean.getSceneId() + " step " + bean.getStep());
    }
}
