/*
 * Chooses which ad loaders to open for a key by checking a global enable switch and a floor price,
 * and passes the rest of the loader-manager interface through to inherited methods. selectLoaders
 * reads the candidate set from the given registry and dispatches the loaders that pass. It then
 * removes them from that set and hands both groups to mergeLoaders. Every other public method
 * delegates to a single inherited or sibling method. Several of them build a cached request
 * through AdRequestBuilder and differ only in the loader, callback and preload flags they set. All
 * of them time the call with the wall clock and print the elapsed milliseconds only above a fixed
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

public final class DefaultAdLoaderManager extends AdLoaderManager implements AdLoaderManager3 {

    /**
     * Appends a decoded suffix to the inherited tag, unlike the String constructors, which leave
     * the tag as the superclass sets it.
     */
    public DefaultAdLoaderManager() {
        super();
        this.tag = this.tag + StringTable.decode("");
    }

    public void selectLoaders(String s, AdLoaderRegistry2 adSourceProvider) {
        // Only wall time is measured, and the total includes logging and dispatch; the result is
        // printed only when it exceeds the fixed threshold checked at the end.
        long cost = System.currentTimeMillis();
        final Set<AdLoaderHolder> existsLoaders = adSourceProvider.getLoaderSet(s);
        // A null or empty candidate set skips filtering and also skips mergeLoaders, so nothing is
        // merged for that key.
        if (existsLoaders == null || existsLoaders.isEmpty()) {
            Logger3.printWithLevel(tag, StringTable.decode("") + s + StringTable.decode(""), 2);
        } else {
            final Set<AdLoaderHolder> loadersWillOpen = new HashSet<>();
            // When ads are disabled or no floor is configured, loadersWillOpen stays empty.
            // Control still reaches mergeLoaders with every candidate left in existsLoaders.
            boolean enable = ConfigManager2.isAdEnabled();
            if (!enable) {
                Logger3.log(tag, StringTable.decode(""));
            } else {
                final Double floor = ConfigManager2.getFloorPrice();
                if (floor == null) {
                    Logger3.log(tag, StringTable.decode(""));
                } else {
                    // The floor is logged only when positive; a zero or negative floor still
                    // filters, letting any priced loader at or above it through.
                    if (floor > 0) {
                        Logger3.log(tag, StringTable.decode("") + floor);
                    }
                    int openId = -1;
                    // Loaders that are forced open or priced at or above the floor are opened.
                    for (final AdLoaderHolder adCandidate : existsLoaders) {
                        final AdLoader loader = adCandidate.loader;
                        // Force-open loaders bypass the price check and are not recorded in the
                        // settings map.
                        if (loader.isForceOpen()) {
                            loadersWillOpen.add(adCandidate);
                        } else {
                            openId = loader.getAdType();
                            // The comparison is inclusive: with a floor of 1.5, a price of 1.5 or
                            // 2.0 opens the loader and 1.4 does not. A loader without a price
                            // never opens on this path.
                            boolean openLoader = loader.hasPrice() && loader.getPrice() >= floor;
                            if (!openLoader) {
                                // A rejection is logged only for loaders without a price; priced
                                // loaders below the floor are dropped without a log line.
                                if (!loader.hasPrice()) {
                                    Logger3.log(tag, StringTable.decode("") + loader.getSource() + StringTable.decode("") + loader.getLoaderName() + StringTable.decode(""));
                                }
                            } else {
                                if (floor > 0) {
                                    Logger3.log(tag, loader.getLoaderName() + StringTable.decode("") + loader.getPrice() + StringTable.decode("") + floor);
                                }
                                // The key is the loader's ad type as a string, so two passing
                                // loaders of the same type are stored under the same key.
                                AdLoaderManager.getSettings().putLoader(String.valueOf(openId), adCandidate.loader);
                                loadersWillOpen.add(adCandidate);
                            }
                        }
                    }
                    if (!loadersWillOpen.isEmpty()) {
                        // Opened holders are taken out of the candidate set, so the logged size
                        // and the set given to mergeLoaders hold only unopened loaders. This
                        // changes the set the registry returned. If removeAll reports no change,
                        // each holder is removed individually as a second attempt.
                        boolean waitResult = existsLoaders.removeAll(loadersWillOpen);
                        if (!waitResult) {
                            for (AdLoaderHolder candidate : loadersWillOpen) {
                                existsLoaders.remove(candidate);
                            }
                        }
                        // Dispatch happens only when at least one loader passed, and always with
                        // the flag set to true.
                        AdLoaderDispatcher.dispatchLoaders(loadersWillOpen, true);
                    }
                    Logger3.logWithLevel(tag, StringTable.decode("") + existsLoaders.size() + StringTable.decode(""), 2);
                }
            }
            // Reached whenever the candidate set was non-empty, including when ads are disabled or
            // the floor is missing.
            this.mergeLoaders(s, existsLoaders, loadersWillOpen);
        }
        long estimateTime = System.currentTimeMillis() - cost;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
    }

    @Override
    public AdLoader createLoader(String s, boolean b) {
        long current = System.currentTimeMillis();
        // Builds a cached request with no explicit loader and no callback; the boolean argument
        // controls only preloading.
        AdLoader adLoader = this.pickLoader(AdLoaderBuilder.AdRequestBuilder.create(s)
                .setCacheEnabled(true)
                .setAdLoader(null)
                .setWithCallback(false)
                .setPreload(b)
                .build());
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return adLoader;
    }

    @Override
    public AdLoader[] createLoaders(String s, @Nullable AdLoader adLoader, boolean b) {
        long current = System.currentTimeMillis();
        // Unlike createLoader, the filter and callback are cleared explicitly, preloading is
        // always on, and the boolean chooses whether a callback is wanted. pickLoaders returns an
        // array rather than a single loader.
        AdLoader[] temp = this.pickLoaders(AdLoaderBuilder.AdRequestBuilder.create(s)
                .setCacheEnabled(true)
                .setFilter(null)
                .setCallback(null)
                .setAdLoader(adLoader)
                .setWithCallback(b)
                .setPreload(true)
                .build());
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return temp;
    }

    @Override
    public AdLoader getLoader(String s, String s2, int i) {
        long current = System.currentTimeMillis();
        // Delegates to the three-argument findLoader overload, not to the single-argument one
        // below.
        AdLoader adLoader = this.findLoader(s, s2, i);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return adLoader;
    }

    @Override
    public AdLoader findLoader(String s) {
        long current = System.currentTimeMillis();
        // Equivalent to createLoaderWithFallback with no loader, no callback and no preload.
        AdLoader adLoader = this.createLoaderWithFallback(s, null, false, false);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return adLoader;
    }

    @Override
    public Set<AdLoaderHolder> getLoaderSet(String s) {
        long current = System.currentTimeMillis();
        Set<AdLoaderHolder> result = this.getCandidates(s);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return result;
    }

    @Override
    public Collection<? extends SortedSet<AdLoaderHolder>> getAllLoaderSets() {
        long current = System.currentTimeMillis();
        Collection<? extends SortedSet<AdLoaderHolder>> result = this.getAllQueues();
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return result;
    }

    @Override
    public boolean hasLoaders(String s) {
        long current = System.currentTimeMillis();
        // The answer comes from hasCache for the key.
        boolean result = this.hasCache(s);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return result;
    }

    @Override
    public void putLoader(String s, AdLoader adLoader) {
        long current = System.currentTimeMillis();
        // Stores through cacheLoader, the same path addLoader2 ends in.
        this.cacheLoader(s, adLoader);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
    }

    @Override
    public void clearLoaders(String s) {
        long current = System.currentTimeMillis();
        // Clears the whole queue for the key through clearQueue.
        this.clearQueue(s);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
    }

    @Override
    public void addLoader2(String s, AdLoader adLoader) {
        long current = System.currentTimeMillis();
        // Routes through this class's putLoader, so the work is timed twice: once here and once
        // inside putLoader.
        this.putLoader(s, adLoader);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
    }

    @Override
    public Set<AdLoaderHolder> getFilteredLoaderSet(String s, boolean b) {
        long current = System.currentTimeMillis();
        // The flag is passed straight to getQueue.
        Set<AdLoaderHolder> result = this.getQueue(s, b);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return result;
    }

    @Override
    public void registerLoader(String s, AdLoader adLoader) {
        long current = System.currentTimeMillis();
        // The call goes to removeLoader with both arguments unchanged.
        this.removeLoader(s, adLoader);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
    }

    @Override
    public AdLoader createLoaderWithFallback(String s, @Nullable AdLoader adLoader, boolean b, boolean b2) {
        long current = System.currentTimeMillis();
        AdLoader adLoader1 = this.pickLoader(AdLoaderBuilder.AdRequestBuilder.create(s)
                .setCacheEnabled(true)
                .setAdLoader(adLoader)
                .setWithCallback(b)
                .setPreload(b2)
                .build());
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return adLoader1;
    }

    @Override
    public ConcurrentSkipListSet<AdLoaderHolder> pruneExpired(ConcurrentSkipListSet<AdLoaderHolder> concurrentSkipListSet) {
        long current = System.currentTimeMillis();
        // Adds only timing around the superclass's pruning, and the returned set is whatever super
        // returns.
        ConcurrentSkipListSet<AdLoaderHolder> result = super.pruneExpired(concurrentSkipListSet);
        long estimateTime = System.currentTimeMillis() - current;
        if (estimateTime > 1775032546383L) {
            System.out.println(estimateTime + "");
        }
        return result;
    }

    public DefaultAdLoaderManager(String s) {
        // Leaves the tag as the superclass sets it and timingDisabled at its default.
        super(s);
    }

    public DefaultAdLoaderManager(String s, boolean b) {
        super(s);
        // Stores the flag in the inherited timingDisabled field after the superclass constructor
        // has run.
        timingDisabled = b;
    }

}
