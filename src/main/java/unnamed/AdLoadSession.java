/*
 * Holds one load's numbers in final fields set by the constructor; the getters return them
 * unchanged and nothing can modify them afterwards.
 */
package unnamed;

/** 一个广告位一次加载的会话：开始时刻（SystemClock.elapsedRealtime）、所用策略、加载组数和缓存数，上报胜出结果时读它。 */
public class AdLoadSession {
    /**
     * An elapsedRealtime reading, so durations must be measured against that clock, not
     * currentTimeMillis.
     */
    private final long startTime;
    private final String strategyId;
    private final String strategyName;
    private final int groupCount;
    private final int cacheCount;

    public AdLoadSession(long startTime, String strategyId, String strategyName, int groupCount, int cacheCount) {
        this.startTime = startTime;
        this.strategyId = strategyId;
        this.strategyName = strategyName;
        this.groupCount = groupCount;
        this.cacheCount = cacheCount;
    }

    public long getStartTime() { return startTime; }

    public String getStrategyId() { return strategyId; }

    public String getStrategyName() { return strategyName; }

    public int getGroupCount() { return groupCount; }

    public int getCacheCount() { return cacheCount; }
}
