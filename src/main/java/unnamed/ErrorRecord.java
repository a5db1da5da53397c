/*
 * Plain mutable record whose time is set when it is created, in epoch milliseconds.
 */
package unnamed;

/** 一条解析/读取出错的记录，交给 AdReporter 上报。 */
public class ErrorRecord {
    public String tag;
    public String content;
    public String key;
    public long time = System.currentTimeMillis();
}
