/*
 * Keeps ad loaders per key in the queues inherited from AdLoaderManager; each method maps onto an
 * inherited queue operation: cacheLoader, clearQueue, countCache, hasCache, pickLoader or
 * pickLoaders. Reads build a request for the key with AdLoaderBuilder.AdRequestBuilder, with the
 * cache enabled, and getLoader and findLoader differ only in the preload flag. putLoader with
 * override set, and setLoader, empty the key's queue before adding, so it then holds only the new
 * loader; addLoader appends to the queue.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器登记表（AdLoaderManager.getTracker/newTracker 给出）：按广告位存放加载器，
 * 同 {@link DefaultAdLoaderManager}、{@link AdLoaderRegistry} 一样放在 {@link AdLoaderManager} 的队列里。
 */
public final class TrackerImpl extends AdLoaderManager implements AdLoaderRegistry3 {

    public TrackerImpl() {
        super();
    }

    public TrackerImpl(String name) {
        super(name);
    }

    /** 该广告位队列里的加载器数；[isVip] 时没准备好的也算 */
    @Override
    public int getLoadedCount(String key, boolean isVip) {
        return countCache(key, isVip);
    }

    /** 放入加载器；[override] 时先清掉该广告位原有的 */
    @Override
    public AdLoader putLoader(String key, @Nullable AdLoader loader, boolean override) {
        // A null loader leaves the queue as it was, even when override is set, and null is
        // returned.
        if (loader == null) {
            return null;
        }
        if (override) {
            clearQueue(key);
        }
        cacheLoader(key, loader);
        return loader;
    }

    @Override
    public void setLoader(String key, AdLoader loader) {
        putLoader(key, loader, true);
    }

    @Override
    public void addLoader(String key, AdLoader loader) {
        cacheLoader(key, loader);
    }

    /** 取走（标为已用）该广告位最前的加载器 */
    @Override
    public AdLoader getLoader(String key) {
        return pickLoader(AdLoaderBuilder.AdRequestBuilder.create(key)
                .setCacheEnabled(true)
                .setAdLoader(null)
                .setWithCallback(false)
                .setPreload(true)
                .build());
    }

    /** 只看不取 */
    @Override
    public AdLoader findLoader(String key) {
        return pickLoader(AdLoaderBuilder.AdRequestBuilder.create(key)
                .setCacheEnabled(true)
                .setAdLoader(null)
                .setWithCallback(false)
                .setPreload(false)
                .build());
    }

    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader except, boolean includeEmpty) {
        // except goes in as the request's loader and includeEmpty as its callback flag; preload is
        // true, as in getLoader.
        return pickLoaders(AdLoaderBuilder.AdRequestBuilder.create(key)
                .setCacheEnabled(true)
                .setAdLoader(except)
                .setWithCallback(includeEmpty)
                .setPreload(true)
                .build());
    }

    @Override
    public void removeLoader(String key) {
        clearQueue(key);
    }

    @Override
    public boolean isLoaderReady(String key, boolean requireVideo) {
        return hasCache(key);
    }
}
