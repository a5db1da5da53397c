/*
 * Callback pair that delivers either a typed result or a failure message.
 */
package unnamed;

/** 竞价/配置请求的结果回调。 */
public interface BidCallback<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
