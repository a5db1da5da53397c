/*
 * Hands out int keys from one atomic counter. The first key is 1 and each call adds one, even when
 * called from many threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** 绑定键的来源：每个瀑布流收集器（AdWaterfallCollector）取一个本进程内不重复的键，绑在同一组加载器上。 */
public final class AdKeyProvider {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private AdKeyProvider() {
    }

    /** 下一个绑定键 */
    public static int getKey() {
        // getAndIncrement returns the value before the step, so keys run 1, 2, 3. After
        // Integer.MAX_VALUE the counter wraps around to negative numbers.
        return NEXT.getAndIncrement();
    }
}
