/*
 * A queue that hands its finished loads to a listener and can retag its loaders for logging.
 */
package unnamed;

import java.util.List;

/** 加载链的加载队列：队列里的加载都有结果后把它们交回链，也按链的日志标签更新它的加载器。 */
public interface LoadQueue {
    void onLoadsReady(ReadyListener listener);

    void updateLoaders(String logTag, String logPrefix);

    interface ReadyListener {
        void onReady(List<QueueItem> items);
    }
}
