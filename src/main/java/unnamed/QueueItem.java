/*
 * Priority and loader are fixed once built; only inFlight changes. Being atomic, inFlight can be
 * claimed with compareAndSet from any thread.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 加载队列里的一项：加载器、它的优先级（小的先），以及是否正在请求。
 */
public class QueueItem {
    public final AdLoader loader;
    public final int priority;
    public final AtomicBoolean inFlight = new AtomicBoolean(false);

    public QueueItem(AdLoader loader, int priority) {
        this.loader = loader;
        this.priority = priority;
    }
}
