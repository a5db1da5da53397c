package unnamed;

/** 一次 SDK 服务端请求的结果：成功时的数据，失败时的原因。 */
public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
