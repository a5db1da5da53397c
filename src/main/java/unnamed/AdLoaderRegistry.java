/*
 * Thin facade that maps ad-id calls onto the loader queues it inherits from AdLoaderManager.
 * Methods taking an ad id build a queue key by prepending a StringTable lookup to the id. They
 * then hand that key to an inherited helper: cacheLoader or putLoaders to store, pickLoader or
 * pickLoaders to retrieve through an AdLoaderBuilder request, and getCandidates, getQueue,
 * getAllQueues or clearQueue to inspect and remove. Every overridden method times itself with
 * System.currentTimeMillis and prints the elapsed milliseconds only when they exceed a fixed
 * threshold.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/** Implementation of {@link AdLoaderRegistry2} with a distinct tag. */
public final class AdLoaderRegistry extends AdLoaderManager implements AdLoaderRegistry2 {

    /**
     * Appends a StringTable entry to the inherited tag, so AdLogger lines from this registry carry
     * their own label.
     */
    public AdLoaderRegistry() {
        tag = tag + StringTable.get("");
    }

    @Override
    public void putLoader(String adId, AdLoader adLoader) {
        long timestamp = System.currentTimeMillis();

        // This call is the only difference from addLoader: both cache under the same prefixed key,
        // but only this path runs prepareForCache first.
        adLoader.prepareForCache();

        cacheLoader(StringTable.get("") + adId, adLoader);


        long cost = System.currentTimeMillis() - timestamp;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void addLoaderWithQuery(String adId, AdLoaderCache cache) {
        long st = System.currentTimeMillis();

        // The cache is queried with the raw ad id, while the results are stored under the prefixed
        // key.
        putLoaders(StringTable.get("") + adId, cache.query(adId));

        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public String dumpLoaders(String adId) {
        long st = System.currentTimeMillis();

        StringBuilder stringBuilder = new StringBuilder(StringTable.get(""));
        String key = StringTable.get("") + adId;
        // This is null when nothing was stored under the key, and the dump then holds only the
        // builder's initial text.
        ConcurrentSkipListSet<AdLoaderHolder> set = loaderQueues.get(key);
        if (set != null) {
            stringBuilder.append(StringTable.get(""));
            stringBuilder.append(key);
            stringBuilder.append(StringTable.get(""));
            // Iteration follows the skip-list set's sort order and is weakly consistent, so
            // holders added or removed concurrently may or may not appear.
            for (AdLoaderHolder holder : set) {
                stringBuilder.append(holder.loader.getDescription());
                stringBuilder.append(StringTable.get(""));
            }
        }


        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }

        return stringBuilder.toString();
    }


    @Override
    public AdLoader createLoader(String adId, String sceneId, int bid) {
        long st = System.currentTimeMillis();
        // Because bid is an int, this resolves to a different findLoader overload than this
        // class's String-sourceId version. The prefix added here is therefore not prepended a
        // second time by that method.
        AdLoader loader = findLoader(StringTable.get("") + adId, sceneId, bid);
        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
        return loader;
    }

    @Override
    public AdLoader[] getLoaders(String adId, @Nullable String sceneId, @Nullable String sourceId, @Nullable AdLoader loader, boolean autoRemove) {
        long st =System.currentTimeMillis();

        // Same request as getLoader except that the preload strategy is forced on. pickLoaders
        // returns an array instead of a single loader.
        AdLoaderBuilder request = AdLoaderBuilder.AdRequestBuilder.create(StringTable.get("") + adId)
                .setPreload(true)
                .setSceneId(sceneId)
                .setSourceId(sourceId)
                .setAdLoader(loader)
                .setAutoRemove(autoRemove)
                .setUsePreloadStrategy(true)
                .build();

        AdLoader[] loaders = pickLoaders(request);


        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }

        return loaders;
    }

    @Override
    public AdLoader getLoader(String adId, @Nullable String sceneId, @Nullable String sourceId, @Nullable AdLoader loader, boolean autoRemove, boolean usePreloadStrategy) {
        long st = System.currentTimeMillis();

        // A preload request that forwards the caller's loader, autoRemove flag and
        // preload-strategy choice unchanged to pickLoader.
        AdLoaderBuilder request = AdLoaderBuilder.AdRequestBuilder.create(StringTable.get("") + adId)
                .setPreload(true)
                .setSceneId(sceneId)
                .setSourceId(sourceId)
                .setAdLoader(loader)
                .setAutoRemove(autoRemove)
                .setUsePreloadStrategy(usePreloadStrategy)
                .build();

        AdLoader adLoader = pickLoader(request);

        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
        return adLoader;
    }

    @Override
    public boolean hasLoader(String adUniqueId, String adId) {
        long st = System.currentTimeMillis();
        // A null ad id returns false before any key is built or any queue is read.
        if (adId == null) {
            long cost = System.currentTimeMillis() - st;
            if (cost > 1775032546383L) {
                System.out.println(cost + "");
            }
            return false;
        }
        String key = StringTable.get("") + adId;
        if (loaderQueues.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
            Set<AdLoaderHolder> loaders = queue;
            if (loaders != null && !queue.isEmpty()) {
                // Expired holders are pruned only when the queue is non-empty. The result replaces
                // queue, so the debug log and the filter below both see the pruned set.
                queue = pruneExpired(queue);
                loaders = queue;
            }
            if (AppSdk.isDebug()) {
                AdLogger.log(tag, StringTable.get("") + key + StringTable.get("") + queue.toString());
            }

            // With filtering on, loaders that pass isNotReady are copied into a separate HashSet,
            // leaving the stored queue untouched. With filtering off, the pruned queue is searched
            // as it is.
            if (AdConfigManager.getInstance().isFilterEnabled()) {
                Set<AdLoaderHolder> tmpLoaders = new HashSet<>();
                for (AdLoaderHolder holder : queue) {
                    if (isNotReady(holder.loader)) {
                        continue;
                    }
                    tmpLoaders.add(holder);
                }
                loaders = tmpLoaders;
            }


            // The first holder whose controller log id equals adUniqueId returns true; holders
            // without a controller are skipped.
            for (AdLoaderHolder holder : loaders) {
                AdLoadController controller = holder.loader.getController();
                if (controller != null && controller.getLogId().equals(adUniqueId)) {
                    long cost = System.currentTimeMillis() - st;
                    if (cost > 1775032546383L) {
                        System.out.println(cost + "");
                    }
                    return true;
                }
            }
        }
        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
        return false;
    }

    @Override
    public Set<AdLoaderHolder> getLoaderSet(String adId) {
        long st = System.currentTimeMillis();
        Set<AdLoaderHolder> set = getCandidates(StringTable.get("") + adId);
        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
        return set;
    }

    @Override
    public Collection<? extends SortedSet<AdLoaderHolder>> getAllLoaderSets() {
        long st = System.currentTimeMillis();
        Collection<? extends SortedSet<AdLoaderHolder>> collection = getAllQueues();
        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
        return collection;
    }

    @Override
    public void removeLoaders(String adId) {
        long st = System.currentTimeMillis();
        clearQueue(StringTable.get("") + adId);
        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void addLoader(String adId, AdLoader adLoader) {
        long st = System.currentTimeMillis();
        // Caches directly, without the prepareForCache step that putLoader performs.
        cacheLoader(StringTable.get("") + adId, adLoader);
        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void addLoaderSilently(String adId, AdLoader adLoader) {
        long st = System.currentTimeMillis();
        // Passes the raw id because putLoader adds the prefix itself, so this behaves exactly like
        // putLoader, prepareForCache included.
        putLoader(adId, adLoader);
        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public AdLoader obtainLoader(String adId, @Nullable String sceneId, @Nullable String sourceId, boolean usePreloadStrategy) {
        long st = System.currentTimeMillis();
        // Unlike getLoader, no caller loader or autoRemove flag is set, so both stay at the
        // builder's defaults.
        AdLoaderBuilder request = AdLoaderBuilder.AdRequestBuilder.create(StringTable.get("") + adId)
                .setPreload(true)
                .setSceneId(sceneId)
                .setSourceId(sourceId)
                .setUsePreloadStrategy(usePreloadStrategy)
                .build();
        AdLoader adLoader = pickLoader(request);

        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
        return adLoader;
    }

    @Override
    public boolean canLoad(String adId, @Nullable String sceneId, @Nullable String source) {
        long st = System.currentTimeMillis();

        boolean hasLoader = hasMatchingCache(StringTable.get("") + adId, sceneId, source);

        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
        return hasLoader;
    }

    @Override
    public AdLoader findLoader(String adId, @Nullable String sceneId, @Nullable String sourceId) {
        long st = System.currentTimeMillis();
        // This is the only request in this class built with preload set to false.
        AdLoaderBuilder request = AdLoaderBuilder.AdRequestBuilder.create(StringTable.get("") + adId)
                .setPreload(false)
                .setSceneId(sceneId)
                .setSourceId(sourceId)
                .build();

        AdLoader adLoader = pickLoader(request);

        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
        return adLoader;
    }

    @Override
    public Set<AdLoaderHolder> getLoaderSetFiltered(String adId, boolean useStrictFiltering) {
        long st = System.currentTimeMillis();
        Set<AdLoaderHolder> set = getQueue(StringTable.get("") + adId, useStrictFiltering);
        long cost = System.currentTimeMillis() - st;
        if (cost > 1775032546383L) {
            System.out.println(cost + "");
        }
        return set;
    }
}
