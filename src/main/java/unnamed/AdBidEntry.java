package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个广告位键的竞价记录（AdLoadController 按键存放）：代码位、排序与分组位置、冗余数，
 * 各次请求的投放位配置，请求与尝试次数，是否成功、是否等待释放及状态。
 */
public class AdBidEntry {
    private final String adId;
    private final int sortIndex;
    private final int groupIndex;
    private final int redundancy;
    private final long createTime = SystemClock.uptimeMillis();
    private final List<AdPositionConfig> configs = new ArrayList<>();
    private long startUptime;
    private boolean success;
    private boolean pendingRelease;
    private int status;
    private int requestCount;
    private int attemptCount;

    public AdBidEntry(String adId, int sortIndex, int groupIndex, int redundancy) {
        this.adId = adId;
        this.sortIndex = sortIndex;
        this.groupIndex = groupIndex;
        this.redundancy = redundancy;
    }

    public String getAdId() { return adId; }

    public int getSortIndex() { return sortIndex; }

    public int getGroupIndex() { return groupIndex; }

    public int getRedundancy() { return redundancy; }

    public long getCreateTime() { return createTime; }

    /** 最近一次请求发出的时刻（uptime） */
    public long getRequestTime() { return startUptime; }

    public void setStartUptime(long startUptime) { this.startUptime = startUptime; }

    public void addConfig(AdPositionConfig config) { configs.add(config); }

    /** 最近一次请求的投放位配置；还没有时为 null */
    public AdPositionConfig getLastRequestConfig() {
        return configs.isEmpty() ? null : configs.get(configs.size() - 1);
    }

    public AdPositionConfig getPositionConfig() { return getLastRequestConfig(); }

    public AdPositionConfig getConfig() { return getLastRequestConfig(); }

    /** 已有请求记下了投放位配置（参与过竞价） */
    public boolean hasBid() { return !configs.isEmpty(); }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public boolean isPendingRelease() { return pendingRelease; }

    public void setPendingRelease(boolean pendingRelease) { this.pendingRelease = pendingRelease; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    /** 状态设为正数时该键可用 */
    public boolean isEnabled() { return status > 0; }

    public int getRequestCount() { return requestCount; }

    public void setRequestCount(int requestCount) { this.requestCount = requestCount; }

    public int getAttemptCount() { return attemptCount; }

    public void setAttemptCount(int attemptCount) { this.attemptCount = attemptCount; }

    // ---- for AdLoadController and AdSlotController: a record made on first use of its key ----
    private boolean handled;

    /** AdLoadController.getKeyRecord makes the record on first use of a key, before any request */
    public AdBidEntry() {
        this(null, 0, 0, 0);
    }

    /** the position config the record starts with (the cached one of its slot); none when null */
    public void setPositionConfig(AdPositionConfig config) {
        if (config != null) configs.add(config);
    }

    /** the slot's report has already waited once for this key's result */
    public boolean isHandled() { return handled; }

    public void setHandled(boolean handled) { this.handled = handled; }

    /** one line on the record: code id, status, counts and the last request's config */
    public String getDescription() {
        return "adId=" + adId + " status=" + status + " success=" + success + " requests=" + requestCount
                + " attempts=" + attemptCount + " config=" + getLastRequestConfig();
    }
}
