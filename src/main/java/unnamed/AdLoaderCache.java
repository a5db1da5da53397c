/*
 * Defines a per-slot store with query and cacheLoader as the primitives. getCachedLoaders and
 * registerCache are defaults built only on those two, so an implementer supplies query,
 * cacheLoader and getAllQueues.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.SortedSet;

/**
 * 按广告位存放已加载的广告加载器的缓存。
 */
public interface AdLoaderCache {
    /** 该广告位缓存着的加载器，没有时为空数组 */
    AdLoader[] query(String adId);

    default AdLoader[] getCachedLoaders(String adId) {
        return query(adId);
    }

    /** 把加载器记进该广告位的缓存（各仓库都继承 AdLoaderManager.cacheLoader） */
    void cacheLoader(String adId, AdLoader loader);

    /** 所有广告位的加载器队列（AdLoaderManager.getAllQueues） */
    Collection<? extends SortedSet<AdLoaderHolder>> getAllQueues();

    /** 把加载链一环里加载好的加载器都记进该广告位的缓存 */
    default void registerCache(String adId, AdChainNode group) {
        // A null chain node registers nothing.
        if (group == null) return;
        for (AdLoader loader : group.getLoadedLoaders()) {
            cacheLoader(adId, loader);
        }
    }
}
