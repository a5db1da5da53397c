/*
 * A plain holder for one request's start time, timeout and priority value. Each field reads as 0
 * until its setter is called, and nothing here checks the values.
 */
package unnamed;

/** 一次配置请求的记录：开始与结束（超时）时刻、结果（0 成功，-1 失败），交 AdReporter.reportAdLoad 上报。 */
public class AdConfigStore {
    private long startTime;
    private long timeout;
    private int priority;

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public void setTimeout(long timeout) { this.timeout = timeout; }

    public void setPriority(int priority) { this.priority = priority; }

    public long getStartTime() { return startTime; }

    public long getTimeout() { return timeout; }

    public int getPriority() { return priority; }
}
