/*
 * Keeps ad loaders in per-id queues held by the AdLoaderManager base class. Most methods that take
 * an adId build a key by joining StringDecoder.decode("") with the adId, then pass that key to a
 * base-class method such as cacheLoader, clearQueue, countCache or getQueue. The create methods
 * set up an AdRequestBuilder and hand the built request to pickLoader or pickLoaders. Every
 * override reads System.currentTimeMillis before and after its work and prints the difference only
 * when it exceeds a fixed threshold.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Carries no fields of its own; all loader state is the base class's loaderQueues and tag.
 */
public final class AdCacheManager extends AdLoaderManager implements AdLogger2 {

    public AdCacheManager() {
        // The base class's no-arg constructor runs first, so this appends to whatever tag it set;
        // the tag-taking constructor below skips this append.
        tag += StringDecoder.decode("");
    }

    @Override
    public void addLoader(String adId, AdLoader loader) {
        final long time11 = System.currentTimeMillis();
        cacheLoader(StringDecoder.decode("") + adId, loader);
        final long time12 = System.currentTimeMillis();
        // Elapsed time is in milliseconds; output goes to standard out, not AdLogger, and nothing
        // is printed unless the threshold is passed.
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
    }

    @Override
    public void removeAll(String adId) {
        final long time11 = System.currentTimeMillis();
        clearQueue(StringDecoder.decode("") + adId);
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
    }

    @Override
    public AdLoader findLoader(String adId, String callsite, int timeout) {
        final long time11 = System.currentTimeMillis();
        // The callsite and timeout go through unchanged; only the id is turned into a key.
        final AdLoader loader = super.findLoader(StringDecoder.decode("") + adId, callsite, timeout);
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return loader;
    }

    @Override
    public void registerFactory(String adId, AdLoaderCache factory) {
        final long time11 = System.currentTimeMillis();
        // The factory is asked with the raw adId while putLoaders receives the joined key, so the
        // two ids differ whenever the decoded text is non-empty.
        putLoaders(StringDecoder.decode("") + adId, factory.getCachedLoaders(adId));
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
    }

    @Override
    public void onSlotChanged(int slot) {
        final long time11 = System.currentTimeMillis();
        // Zero and negative slots only pass through the timing code; for slot 3 the position
        // loader gets "3" and an empty second argument.
        if (slot > 0) {
            AdLogger.log(tag, StringDecoder.decode("") + slot + StringDecoder.decode(""));
            AdPositionLoader.getInstance().tryLoadPosition(String.valueOf(slot), "");
        }
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
    }

    @Override
    public int getCount(String adId, boolean filter) {
        final long time11 = System.currentTimeMillis();
        final int count = countCache(StringDecoder.decode("") + adId, filter);
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return count;
    }

    @Override
    public AdLoader createDefaultLoader(String adId) {
        final long time11 = System.currentTimeMillis();
        // The request turns caching off and sets no loader, callback or preload flag, unlike
        // createLoader, which turns caching on and passes isPreload.
        final AdLoader loader = pickLoader(AdLoaderBuilder.AdRequestBuilder
                .create(StringDecoder.decode("") + adId)
                .setCacheEnabled(false)
                .setAdLoader(null)
                .setWithCallback(false)
                .build());
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return loader;
    }

    @Override
    public AdLoader createLoader(String adId, boolean isPreload) {
        final long time11 = System.currentTimeMillis();
        final AdLoader loader = pickLoader(AdLoaderBuilder.AdRequestBuilder
                .create(StringDecoder.decode("") + adId)
                .setCacheEnabled(true)
                .setAdLoader(null)
                .setWithCallback(false)
                .setPreload(isPreload)
                .build());
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return loader;
    }

    @Override
    public Set<AdLoaderHolder> findLoaders(String adId, boolean isPreload) {
        final long time11 = System.currentTimeMillis();
        // The returned set comes straight from getQueue, so whether callers may change it depends
        // on the base class.
        final Set<AdLoaderHolder> queue =
                getQueue(StringDecoder.decode("") + adId, isPreload);
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return queue;
    }

    @Override
    public Collection<? extends SortedSet<AdLoaderHolder>> getAllLoaders() {
        final long time11 = System.currentTimeMillis();
        // Returns every queue at once with no key step, so keys from any prefix are included.
        final Collection<? extends SortedSet<AdLoaderHolder>> allQueues = getAllQueues();
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return allQueues;
    }

    @Override
    public boolean hasLoader(String adId) {
        final long time11 = System.currentTimeMillis();
        final boolean serve = hasCache(StringDecoder.decode("") + adId);
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return serve;
    }

    @Override
    public String dumpLoaders(String adId) {
        final long time11 = System.currentTimeMillis();
        // The parameter is replaced by the joined key, so both the map lookup and the dumped
        // header use the key, not the caller's id.
        adId = StringDecoder.decode("") + adId;
        final StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        // This bypasses the base-class helpers and reads the shared map directly; a missing key
        // leaves only the builder's starting text.
        final ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(adId);
        if (queue != null) {
            sb.append(StringDecoder.decode(""));
            sb.append(adId);
            sb.append(StringDecoder.decode(""));
            // ConcurrentSkipListSet iterates in its sort order and tolerates concurrent changes,
            // showing holders present at some point during the walk.
            for (AdLoaderHolder holder : queue) {
                sb.append(holder.loader.getDescription());
                sb.append(StringDecoder.decode(""));
            }
        }
        final String s = sb.toString();
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return s;
    }

    @Override
    public void updateLoader(String adId, AdLoader loader) {
        final long time11 = System.currentTimeMillis();
        // The loader is prepared before it enters the queue, so code reading the queue sees it
        // already prepared.
        loader.prepareForCache();
        // The key is built here from the raw adId, which is why refreshLoader must pass the
        // unprefixed id; giving it a joined key would add the prefix twice.
        cacheLoader(StringDecoder.decode("") + adId, loader);
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
    }

    @Override
    public AdLoader[] createLoaders(String adId, @Nullable AdLoader adMapping, boolean withCallback) {
        final long time11 = System.currentTimeMillis();
        // Preload is always true and callback and listener are cleared; adMapping may be null and
        // is passed to the builder as is.
        final AdLoader[] loaders = pickLoaders(AdLoaderBuilder.AdRequestBuilder
                .create(StringDecoder.decode("") + adId)
                .setCacheEnabled(true)
                .setCallback(null)
                .setListener(null)
                .setAdLoader(adMapping)
                .setWithCallback(withCallback)
                .setPreload(true)
                .build());
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return loaders;
    }

    @Override
    public void refreshLoader(String adId, AdLoader loader) {
        final long time11 = System.currentTimeMillis();
        // Its timing wraps updateLoader's own timing, so one slow call can print twice.
        updateLoader(adId, loader);
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }

    }

    @Override
    public Set<AdLoaderHolder> getLoaders2(String adId) {
        final long time11 = System.currentTimeMillis();
        // Returns the candidates for the key from getCandidates, with no flag to pick a preload
        // queue as findLoaders has.
        final Set<AdLoaderHolder> loaders = getCandidates(StringDecoder.decode("") + adId);
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return loaders;
    }

    @Override
    public AdLoader createChainedLoader(String adId, @Nullable AdLoader adPageCaller,
                                        boolean withCallback, boolean isPreload) {
        final long time11 = System.currentTimeMillis();
        // Same request as createLoader except that the caller's loader and callback flag are set;
        // adPageCaller may be null.
        final AdLoader loader = pickLoader(AdLoaderBuilder.AdRequestBuilder
                .create(StringDecoder.decode("") + adId)
                .setCacheEnabled(true)
                .setAdLoader(adPageCaller)
                .setWithCallback(withCallback)
                .setPreload(isPreload)
                .build());
        final long time12 = System.currentTimeMillis();
        if ((time12 - time11) > 1775032546385l) {
            System.out.println((time12 - time11) + "");
        }
        return loader;
    }

    public AdCacheManager(String tag) {
        // Unlike the no-arg constructor, the given tag is used without the appended suffix.
        super(tag);
    }
}
