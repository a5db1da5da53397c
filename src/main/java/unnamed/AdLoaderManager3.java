/*
 * Declares a per-key store of ad loaders on top of AdLoaderCache. Callers create, register, look
 * up, filter and clear loaders by a string key, and read them back as sets of AdLoaderHolder,
 * either per key or as sorted sets across all keys. The interface holds no state and sets no call
 * order of its own.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器仓库（DefaultAdLoaderManager，AdLoaderManager.getStore/newStore 给出）：按广告位存取、
 * 创建与查找加载器。
 */
public interface AdLoaderManager3 extends AdLoaderCache {
    AdLoader createLoader(String key, boolean consume);

    AdLoader[] createLoaders(String key, @Nullable AdLoader current, boolean strict);

    AdLoader getLoader(String key, String requestId, int state);

    AdLoader findLoader(String key);

    Set<AdLoaderHolder> getLoaderSet(String key);

    Collection<? extends SortedSet<AdLoaderHolder>> getAllLoaderSets();

    boolean hasLoaders(String key);

    void putLoader(String key, AdLoader loader);

    void clearLoaders(String key);

    void addLoader2(String key, AdLoader loader);

    Set<AdLoaderHolder> getFilteredLoaderSet(String key, boolean lazy);

    void registerLoader(String key, AdLoader loader);

    AdLoader createLoaderWithFallback(String key, @Nullable AdLoader current, boolean strict, boolean consume);

    /**
     * Works on a holder queue that is passed in directly, instead of looking one up by key.
     */
    ConcurrentSkipListSet<AdLoaderHolder> pruneExpired(ConcurrentSkipListSet<AdLoaderHolder> queue);

    /** 所有广告位的加载器队列（AdLoaderManager.getAllQueues） */
    Collection<? extends SortedSet<AdLoaderHolder>> getAllQueues();
}
