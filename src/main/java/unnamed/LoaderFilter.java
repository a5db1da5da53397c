/*
 * Two null-tolerant checks on a loader's state: a null loader is never replaceable and always
 * terminal. A ready loader is not replaceable even when it is also expired or used.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 链换加载器时的判断（AdLoadTask、AdRequestDispatcher）：当前加载器能不能让缓存里的换掉，还能不能等它。
 */
public final class LoaderFilter {

    private LoaderFilter() {
    }

    /** 还没拿到广告，可以让缓存里的加载器换掉 */
    public static boolean isReplaceable(AdLoader loader) {
        return loader != null && !loader.isReady();
    }

    /** 到头了：已失败、已销毁、已用过或已过期，不能再等它展示 */
    public static boolean isTerminal(AdLoader loader) {
        return loader == null || loader.isDestroyed() || loader.isLoadFailed() || loader.isUsed() || loader.isExpired();
    }
}
