/*
 * Declares what a strategy must do to drive ad loaders: track pending loads, take load results,
 * cancel, reset or destroy, judge expiry and replacement between two loaders, and report events,
 * failures and status logs.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告加载策略接口
 */
public interface AdLoadStrategy {
    boolean hasPendingLoad();

    void updateLoaders(List<QueueItem> queue);

    void notifyLoaded(AdLoader loader, boolean result);

    void onLoadResult(AdLoader loader, boolean ready);

    void cancelLoad();

    void reset();

    void destroy();

    boolean isExpired(AdLoader loader);

    void reportEvent(String param1, String param2, String param3);
    void reportFailure(AdLoader loader, int error);

    void logStatus();
    void logMessage(String msg);


    String getLoaderKey(AdLoader adLoader);
    boolean shouldReplace(AdLoader loader1,AdLoader loader2);
}
