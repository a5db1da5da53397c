/*
 * Declares the strategy hooks as plain abstract methods, so every concrete implementation must
 * supply all six.
 */
package unnamed;

/** 一个广告位加载组的加载策略（AdLoadHelper 按配置选出，AdLoaderManager2 在加载的各阶段问它）。 */
public interface AdLoadCallback {
    void reportFailure(int code, String reason);

    Runnable getReloadTask();

    void prepareAd();

    void tryShow();

    void startBidding();

    boolean checkAvailable();
}
