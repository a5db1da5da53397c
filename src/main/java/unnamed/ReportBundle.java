/*
 * A mutable record with no logic beyond defaults: unset object fields stay null, and primitives
 * stay 0 or false. Several values are read back under names other than the ones they are stored
 * under. slotKey is set by setSlotIdentity, callbackKey is read by getLastKey, loadCount by
 * getRetryCount, statusCode by getRequestStatus and timeoutMillis by getCachedDelay. Fields
 * without a getter are exposed in this class only through toString.
 */
package unnamed;

/**
 * 一个广告位一轮加载的上报数据（AdSlotController 填，AdReporter 上报）：广告位与策略信息、
 * 会话键、各时刻、加载状态与结果码、出价与缓存信息、错误。
 */
public class ReportBundle {
    private String slotId;
    private String posName;
    private int adPositionType;
    private String adPositionTypeName;
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String requestId;
    private String strategyId;
    private int strategyType;
    private int autoStrategyType;
    private int priority;
    /** 本轮的会话键（SDK 会话 token） */
    private String slotKey;
    /** 最近一次回调带来的键 */
    private String callbackKey;
    /**
     * Boxed so it can stay null; getStartTime hands that null on, while getBeginTime reports it as
     * 0.
     */
    private Long startTime;
    /**
     * Read back through getEndTime; it is 0 until setRequestTime is called.
     */
    private long requestTime;
    private long readyTime;
    /**
     * Read back through getCachedDelay, not through a getter of its own name.
     */
    private long timeoutMillis;
    /**
     * Also serves as the fallback slot status: getDefaultSlotStatus boxes it, giving 0 if it was
     * never set.
     */
    private int loadState;
    /**
     * Both flags are false until set.
     */
    private boolean loadFlag;
    private boolean loaded;
    /**
     * Read back through getRetryCount unchanged, so it is the count as set, with nothing
     * subtracted.
     */
    private int loadCount;
    private int nodeCode;
    private int failureCode;
    private int resultCode;
    /**
     * Read back through getRequestStatus.
     */
    private int statusCode;
    private int errorCode;
    private String errorText;
    /**
     * Boxed so that null can mean no status was set.
     */
    private Integer slotStatus;
    /**
     * Plain doubles, 0.0 until set.
     */
    private double ecpm;
    private double price;
    private double cacheLimit;
    private String cacheLabel;
    private String message;

    public void setSlotId(String slotId) { this.slotId = slotId; }
    public String getSlotId() { return slotId; }
    public void setPosName(String posName) { this.posName = posName; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public void setStgName(String stgName) { this.stgName = stgName; }
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getStrategyId() { return strategyId; }
    public void setStrategyId(String strategyId) { this.strategyId = strategyId; }
    public void setStrategyType(int strategyType) { this.strategyType = strategyType; }
    public void setAutoStrategyType(int autoStrategyType) { this.autoStrategyType = autoStrategyType; }
    public void setPriority(int priority) { this.priority = priority; }

    public String getSlotKey() { return slotKey; }
    /**
     * Stores into slotKey despite the setter's name; getSlotKey reads it back.
     */
    public void setSlotIdentity(String slotKey) { this.slotKey = slotKey; }
    /**
     * Returns callbackKey; getSlotKey is the getter that returns the session key.
     */
    public String getLastKey() { return callbackKey; }
    public void setCallbackKey(String callbackKey) { this.callbackKey = callbackKey; }

    /** 本轮第一次请求的时刻（uptime）；还没请求时为 null */
    public Long getStartTime() { return startTime; }
    public void setStartTime(Long startTime) { this.startTime = startTime; }
    /**
     * Example: with startTime null this returns 0, and with 1500L it returns 1500.
     */
    public long getBeginTime() { return startTime != null ? startTime : 0L; }
    /** 最近一次请求的时刻（uptime） */
    public long getEndTime() { return requestTime; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
    public void setReadyTime(long readyTime) { this.readyTime = readyTime; }
    public long getCachedDelay() { return timeoutMillis; }
    public void setTimeoutMillis(long timeoutMillis) { this.timeoutMillis = timeoutMillis; }

    public void setLoadState(int loadState) { this.loadState = loadState; }
    public void setLoadFlag(boolean loadFlag) { this.loadFlag = loadFlag; }
    public void setLoaded(boolean loaded) { this.loaded = loaded; }
    public int getRetryCount() { return loadCount; }
    public void setLoadCount(int loadCount) { this.loadCount = loadCount; }
    public void setNodeCode(int nodeCode) { this.nodeCode = nodeCode; }
    public void setFailureCode(int failureCode) { this.failureCode = failureCode; }
    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public int getRequestStatus() { return statusCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setErrorText(String errorText) { this.errorText = errorText; }

    /**
     * Returns null until setSlotStatus gets a value; getDefaultSlotStatus is the fallback, and it
     * never returns null.
     */
    public Integer getSlotStatus() { return slotStatus; }
    public void setSlotStatus(Integer slotStatus) { this.slotStatus = slotStatus; }
    /** 没有设过状态时用加载状态 */
    public Integer getDefaultSlotStatus() { return loadState; }

    public void setEcpm(double ecpm) { this.ecpm = ecpm; }
    public void setPrice(double price) { this.price = price; }
    public void setCacheLimit(double cacheLimit) { this.cacheLimit = cacheLimit; }
    public void setCacheLabel(String cacheLabel) { this.cacheLabel = cacheLabel; }
    public void setMessage(String message) { this.message = message; }

    @Override
    public String toString() {
        // Prints every field, including label and loadTime, which are declared below; null strings
        // and a null startTime or slotStatus appear as "null".
        return "ReportBundle{slotId=" + slotId + ", posName=" + posName + ", adPositionType=" + adPositionType
                + ", adPositionTypeName=" + adPositionTypeName + ", vAdPosId=" + vAdPosId + ", vadPosName=" + vadPosName
                + ", stgId=" + stgId + ", stgName=" + stgName + ", crowdId=" + crowdId + ", requestId=" + requestId
                + ", strategyId=" + strategyId + ", strategyType=" + strategyType + ", autoStrategyType=" + autoStrategyType
                + ", priority=" + priority + ", slotKey=" + slotKey + ", callbackKey=" + callbackKey
                + ", startTime=" + startTime + ", requestTime=" + requestTime + ", readyTime=" + readyTime
                + ", timeoutMillis=" + timeoutMillis + ", loadState=" + loadState + ", loadFlag=" + loadFlag
                + ", loaded=" + loaded + ", loadCount=" + loadCount + ", nodeCode=" + nodeCode
                + ", failureCode=" + failureCode + ", resultCode=" + resultCode + ", statusCode=" + statusCode
                + ", errorCode=" + errorCode + ", errorText=" + errorText + ", slotStatus=" + slotStatus
                + ", ecpm=" + ecpm + ", price=" + price + ", cacheLimit=" + cacheLimit + ", cacheLabel=" + cacheLabel
                + ", message=" + message + ", label=" + label + ", loadTime=" + loadTime + "}";
    }

    // ---- for AdSlotController: the slot's label and the last load's time ----
    private String label;
    /**
     * Like most fields here, these have setters but no getters.
     */
    private long loadTime;

    public void setLabel(String label) { this.label = label; }
    public void setLoadTime(long loadTime) { this.loadTime = loadTime; }
}
