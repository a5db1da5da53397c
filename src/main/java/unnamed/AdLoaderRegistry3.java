/*
 * Declares a string-keyed registry that stores, finds, counts and removes ad loaders and exposes
 * their queues of holders. The only method with a body, cacheLoaders, adds every given loader
 * under one key by calling addLoader once per loader.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public interface AdLoaderRegistry3 extends BaseAdLoaderRegistry, AdLoaderCache {
    String EMPTY_KEY = StringDecoder.decode("");

    int getLoadedCount(String key, boolean isVip);

    AdLoader putLoader(String key, @Nullable AdLoader loader, boolean override);

    void setLoader(String key, AdLoader loader);

    void addLoader(String key, AdLoader loader);

    AdLoader getLoader(String key);

    AdLoader findLoader(String key);

    AdLoader[] getLoaders(String key, @Nullable AdLoader except, boolean includeEmpty);

    void removeLoader(String key);

    boolean isLoaderReady(String key, boolean requireVideo);

    /** 所有广告位的加载器队列（AdLoaderManager.getAllQueues） */
    Collection<? extends SortedSet<AdLoaderHolder>> getAllQueues();

    /** 广告位的加载器队列，onlyCacheAble 时只要能进缓存的（AdLoaderManager.getQueue） */
    Set<AdLoaderHolder> getQueue(String key, boolean onlyCacheAble);

    /** 把几个加载器都放进该广告位的缓存（AdLoadController.registerLoaderGroup 放加载组上已加载的） */
    default void cacheLoaders(String key, List<AdLoader> loaders) {
        // Loaders are added in list order, and an empty list adds nothing.
        for (AdLoader loader : loaders) {
            addLoader(key, loader);
        }
    }
}
