/*
 * Declares a per-ad-id cache of ad loaders. Loaders are added, updated, created, looked up and
 * removed by ad id, AdLoaderCache factories can be registered per id, and held loaders are read
 * back as sets of AdLoaderHolder. The only behaviour defined here is cacheLoaders, which passes a
 * list through updateLoader.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

/**
 * 广告缓存池（AdCacheManager，AdLoaderManager.getLogger/newLogger 给出）：按广告位存取、创建与查找加载器。
 */
public interface AdLogger2 {
    void addLoader(String adId, AdLoader loader);

    void removeAll(String adId);

    AdLoader findLoader(String adId, String callsite, int timeout);

    void registerFactory(String adId, AdLoaderCache factory);

    void onSlotChanged(int slot);

    int getCount(String adId, boolean filter);

    AdLoader createDefaultLoader(String adId);

    AdLoader createLoader(String adId, boolean isPreload);

    Set<AdLoaderHolder> findLoaders(String adId, boolean isPreload);

    Collection<? extends SortedSet<AdLoaderHolder>> getAllLoaders();

    boolean hasLoader(String adId);

    String dumpLoaders(String adId);

    void updateLoader(String adId, AdLoader loader);

    AdLoader[] createLoaders(String adId, @Nullable AdLoader adMapping, boolean withCallback);

    void refreshLoader(String adId, AdLoader loader);

    Set<AdLoaderHolder> getLoaders2(String adId);

    AdLoader createChainedLoader(String adId, @Nullable AdLoader adPageCaller, boolean withCallback, boolean isPreload);

    /** 所有广告位的加载器队列（AdLoaderManager.getAllQueues） */
    Collection<? extends SortedSet<AdLoaderHolder>> getAllQueues();

    /** 把几个加载器都放进该广告位的缓存（AdLoadController.registerLoaderGroup 放加载组上已加载的） */
    default void cacheLoaders(String adId, List<AdLoader> loaders) {
        // Each loader goes through updateLoader one at a time in list order, so the
        // implementation's rules for a single update apply to each one. An empty list does
        // nothing, and a null list throws.
        for (AdLoader loader : loaders) {
            updateLoader(adId, loader);
        }
    }
}
