package unnamed;

/** 广告 SDK 初始化结果。 */
public interface InitListener {
    void onResult(boolean success, String info);
}
