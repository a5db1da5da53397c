/*
 * Keeps one ConcurrentSkipListSet of holders per queue key in loaderQueues, ordered best ecpm
 * first. Loaders enter through cacheLoader, mergeLoaders or storeLoaders, each of which may run
 * evictExcess to trim ready, unused loaders beyond the configured size. Reads such as pickLoader,
 * pickLoaders, checkCache and countCache first run pruneExpired. That drops expired, flagged and
 * used holders, reports each removal, and may pass a replacement loader to the removed one's
 * controller through transferLoader. pickLoader and pickLoaders mark the chosen loaders used
 * unless the request is a preview, so a later prune removes them.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Manages ad loader lifecycle, including storage, selection, and eviction.
 */
public abstract class AdLoaderManager implements AdLoaderCache {
    /**
     * Log tag. The suffix constructor appends to it, so each named store logs under its own tag.
     */
    public String tag = StringTable.decode("");
    /**
     * When true, evictExcess returns at once and no queue is trimmed.
     */
    public boolean timingDisabled = false;

    /**
     * Maps a queue key to that key's holders. Entries are created on demand and are cleared or
     * replaced but never removed here. removeFromQueue can swap in a new set, so don't keep a set
     * reference across calls.
     */
    public final Map<String, ConcurrentSkipListSet<AdLoaderHolder>> loaderQueues = new ConcurrentHashMap<>();

    public AdLoaderManager() {
    }

    public AdLoaderManager(String suffix) {
        tag += StringTable.decode("") + suffix;
    }

    /**
     * Returns the live, unpruned set or null, so it may still hold expired or used loaders and
     * reflects later changes.
     */
    public Set<AdLoaderHolder> getCandidates(String key) {
        return getQueue(key, false);
    }

    /**
     * Lists each holder's position id in queue order. reportStatus attaches this text to a removed
     * loader's position config. Without a queue under the key, only the opening text comes back.
     */
    public String describeQueue(String key) {
        StringBuilder sb = new StringBuilder(StringTable.decode(""));
        ConcurrentSkipListSet<AdLoaderHolder> candidates = this.loaderQueues.get(key);
        if (candidates != null) {
            sb.append(StringTable.decode("")).append(key).append(StringTable.decode(""));
            for (AdLoaderHolder candidate : candidates) {
                sb.append(candidate.loader.getPositionId()).append(StringTable.decode(""));
            }
        }
        return sb.toString();
    }

    /**
     * A live view of the map's values; sets added later show up in it.
     */
    public Collection<? extends SortedSet<AdLoaderHolder>> getAllQueues() {
        return this.loaderQueues.values();
    }

    public void removeLoader(String key, AdLoader adLoader) {
        Logger3.log(tag, StringTable.decode("") + key, 2);

        if (key == null) {
            return;
        }

        if (loaderQueues.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
            if (AppSdk.isDebug()) {
                Logger3.log(tag, StringTable.decode("") + key + StringTable.decode("") + queue.toString(), 2);
            }

            if (!queue.isEmpty()) {
                // A fresh wrapper. The set locates elements by compareTo, and this holder has its
                // own cache time and identity, so it matches a stored holder only when ecpm, cache
                // time and identity hash all tie. When remove reports false, removeFromQueue looks
                // the loader up by reference instead.
                AdLoaderHolder candidate = AdLoaderHolder.wrap(adLoader);
                boolean removed = queue.remove(candidate);
                Logger3.log(tag, StringTable.decode("") + removed, 2);
                if (!removed) {
                    removeFromQueue(key, queue, candidate);
                    if (AppSdk.isDebug()) {
                        // After the fallback, the map holds a new set for this key, so the log
                        // reads it from loaderQueues rather than from queue.
                        Logger3.log(tag, StringTable.decode("") + key + StringTable.decode("") + loaderQueues.get(key).toString(), 2);
                    }
                } else {
                    Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + adLoader.getPositionId() + StringTable.decode("") + (adLoader.getController() == null ? "" : adLoader.getController().getResolvedAdId()) + StringTable.decode(""));
                    if (AppSdk.isDebug()) {
                        Logger3.log(tag, StringTable.decode("") + key + StringTable.decode("") + queue.toString(), 2);
                    }
                }

                AdTracker.onQueueChanged(queue, false);
            }
        }
    }

    /**
     * No report set is given, so every holder is added, even already used ones, and mergeLoaders
     * empties the caller's set afterwards.
     */
    public void storeLoaders(String key, Set<AdLoaderHolder> loaders) {
        mergeLoaders(key, loaders, null);
    }

    /**
     * Walks the queue best ecpm first without pruning it. Returns the first unexpired, unused
     * loader whose position config carries requestId and whose preload state fits state: 1 wants a
     * preloaded loader, any other value a loader that isn't. A null requestId, a missing queue or
     * no match gives null.
     */
    public AdLoader findLoader(String key, String requestId, int state) {
        if (requestId == null) {
            return null;
        }

        if (!loaderQueues.containsKey(key)) {
            return null;
        }

        ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
        if (queue == null) {
            return null;
        }

        for (AdLoaderHolder candidate : queue) {
            if (candidate.isExpired()) {
                continue;
            }

            AdLoader loader = candidate.loader;
            if (loader == null || loader.isUsed()) {
                continue;
            }

            if (requestId.equals(loader.getPositionConfig().getRequestId()) && matchesState(loader, state)) {
                return loader;
            }
        }

        return null;
    }

    public boolean hasCache(String key) {
        // Lazy exactly when transfer is off. Off the whitelist path, lazy means any non-empty
        // pruned queue counts; strict needs a loader in a state above 0.
        return checkCache(key, null, null, !isTransferEnabled());
    }

    public boolean hasAnyCache(String key, boolean lazy) {
        return checkCache(key, null, null, lazy);
    }

    /**
     * Prunes first, then counts holders that have a loader; when lazy is false it leaves out those
     * isNotReady flags. Example: three holders left, one in state 0 and not exempt: lazy gives 3,
     * strict gives 2. A null key or no queue gives 0.
     */
    public int countCache(String key, boolean lazy) {
        if (key == null) {
            return 0;
        }

        int count = 0;
        if (loaderQueues.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
            if (queue != null && !queue.isEmpty()) {
                queue = this.pruneExpired(queue);
            }

            List<AdLoaderHolder> matches = new ArrayList<>();
            if (queue != null) {
                Iterator<AdLoaderHolder> iter = queue.iterator();
                while (iter.hasNext()) {
                    AdLoaderHolder candidate = iter.next();
                    AdLoader loader = candidate.loader;
                    if (loader != null) {
                        if (lazy) {
                            matches.add(candidate);
                        } else {
                            if (isNotReady(loader)) {
                                continue;
                            }
                            matches.add(candidate);
                        }
                    }
                }
                count = matches.size();
            }
        }
        return count;
    }

    /**
     * Hook that pruneExpired calls when a prune removed holders and left the set empty. It
     * receives the cache type of the last holder that prune looked at. Does nothing here.
     */
    public void onQueueEmptied(int lockMode) {
    }

    public boolean isNotReady(AdLoader loader) {
        // Only a state-0 loader without exemption counts as not ready; null gives false.
        return loader != null && loader.getState() == 0 && !loader.isExempt();
    }

    /**
     * Empties the set in place and keeps the key, so holders of the set see it empty and later
     * adds reuse it. No removal is reported and onQueueChanged is not called.
     */
    public void clearQueue(String key) {
        if (key == null) {
            return;
        }

        Logger3.info(tag, StringTable.decode("") + key + StringTable.decode(""));
        if (loaderQueues.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
            if (queue != null) {
                queue.clear();
                if (AppSdk.isDebug()) {
                    Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + queue.toString());
                }
            }
        }
    }

    /**
     * Governs the readiness filter in pickLoader and selectLoader and the lazy default of hasCache
     * and hasMatchingCache. transferLoader reads the same setting straight from ConfigManager2, so
     * overriding this method does not change hand-overs.
     */
    public boolean isTransferEnabled() {
        return ConfigManager2.getInstance().isTransferEnabled();
    }

    /**
     * Prunes, then answers in one of three ways. On the whitelist path (key with the StringTable
     * prefix and adId whitelisted), it needs a loader matching adId or adPlatform that is ready,
     * or any such loader when lazy. Otherwise lazy accepts any non-empty queue, and strict needs a
     * loader whose state is above 0. The whitelist path tests readiness with isNotReady, so an
     * exempt state-0 loader passes there, but not on the strict path.
     */
    public boolean checkCache(String key, String adId, String adPlatform, boolean lazy) {
        if (key == null) {
            return false;
        }

        if (loaderQueues.containsKey(key)) {
            ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
            if (queue != null && !queue.isEmpty()) {
                queue = this.pruneExpired(queue);
            }

            if (queue != null && !queue.isEmpty()) {
                boolean matchSlot = key.startsWith(StringTable.decode("")) && ConfigManager2.getInstance().isInWhiteList(adId);
                if (matchSlot) {
                    for (AdLoaderHolder candidate : queue) {
                        AdLoader loader = candidate.loader;
                        if (lazy || !isNotReady(loader)) {
                            // Each side matches only when non-empty on the loader. Example: a
                            // loader with an empty adId and platform P matches any request for
                            // platform P, whatever adId it names.
                            boolean slotMatch = (!TextUtils.isEmpty(loader.getAdId()) && loader.getAdId().equals(adId)) || (!TextUtils.isEmpty(loader.getAdPlatform()) && loader.getAdPlatform().equals(adPlatform));
                            if (slotMatch) {
                                return true;
                            }
                        }
                    }
                } else if (lazy) {
                    return true;
                } else {
                    for (AdLoaderHolder candidate : queue) {
                        if (candidate.loader.getState() > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks the pruned queue best ecpm first and returns the first loader surviving the filters,
     * or null. Each survivor goes through selectLoader, which may swap in a same-priority loader
     * that better matches adId or adPlatform. A blocked result is skipped when checkBlocked is
     * set. The winner is marked used unless preview, and its bid price is reset to -1 either way.
     */
    public AdLoader pickLoader(AdLoaderBuilder builder) {
        String key = builder.getQueueKey();
        boolean preview = builder.isPreview();
        String adId = builder.getAdId();
        String adPlatform = builder.getAdPlatform();
        AdLoader currentLoader = builder.getCurrentLoader();
        boolean checkBlocked = builder.isCheckBlocked();
        boolean ignoreReady = builder.isIgnoreReady();
        AdLoaderHolder theLoader = null;

        if (!loaderQueues.containsKey(key)) {
            return null;
        }

        ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
        if (queue == null || queue.isEmpty()) {
            return null;
        }

        queue = pruneExpired(queue);
        if (queue.isEmpty()) {
            return null;
        }

        // On the whitelist path, loaders matching neither adId nor adPlatform are passed over.
        boolean matchSlot = key.startsWith(StringTable.decode("")) && ConfigManager2.getInstance().isInWhiteList(adId);
        Iterator<AdLoaderHolder> iter = queue.iterator();
        // Set to 1 once currentLoader itself came up blocked. Its skip report waits until a
        // different loader wins, so nothing is reported for it when null is returned.
        int apiCount = 0;
        while (iter.hasNext()) {
            AdLoaderHolder candidate = iter.next();
            AdLoader loader = candidate.loader;

            // Only logged when a blocked loader is skipped.
            int attempts = loader.getCacheType();
            if (matchSlot && !((!TextUtils.isEmpty(loader.getAdId()) && loader.getAdId().equals(adId)) || (!TextUtils.isEmpty(loader.getAdPlatform()) && loader.getAdPlatform().equals(adPlatform)))) {
                continue;
            }

            Logger3.log(tag, StringTable.decode("") + adId + StringTable.decode("") + adPlatform, 2);

            // With transfer on, a state-0, non-exempt loader is skipped unless the request sets
            // ignoreReady; with transfer off, readiness is not checked.
            if (!ignoreReady && isTransferEnabled() && isNotReady(loader)) {
                Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + loader.getPriority() + StringTable.decode("") + (loader.getController() == null ? "" : loader.getController().getResolvedAdId()) + StringTable.decode(""));
                continue;
            }

            // The result can differ from candidate; of the filters above, only the blocked check
            // below is applied to it again.
            theLoader = selectLoader(builder, candidate, queue);
            AdLoader result = theLoader.loader;
            if (checkBlocked && AdLoaderUtil.isBlocked(result)) {
                Logger3.debug(tag, StringTable.decode("") + key + StringTable.decode("") + result.getPositionId() + StringTable.decode("") + attempts + StringTable.decode("") + result.getPositionConfig().getRequestId() + StringTable.decode(""));
                // A blocked current loader is only remembered; any other blocked loader is
                // reported as skipped at once.
                if (currentLoader != null && result == currentLoader) {
                    apiCount = 1;
                } else {
                    AdReporter.reportSkipped(result.getPositionConfig(), 1);
                }
                continue;
            }

            // Reports the remembered current loader as skipped, now that a different loader has
            // won.
            if (apiCount != 0 && result != currentLoader) {
                AdReporter.reportSkipped(currentLoader.getPositionConfig(), 1);
            }

            if (AppSdk.isDebug()) {
                if (preview) {
                    Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + result.getPositionId() + StringTable.decode("") + (result.getController() == null ? "" : result.getController().getResolvedAdId()) + StringTable.decode(""));
                } else {
                    Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + result.getPositionId() + StringTable.decode("") + (result.getController() == null ? "" : result.getController().getResolvedAdId()) + StringTable.decode(""));
                }
            }

            if (AppSdk.isDebug()) {
                Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + queue.toString());
            }

            // A preview leaves the loader unmarked, so it stays pickable. A real pick marks it
            // used, and the next prune drops it from the queue.
            if (!preview) {
                result.markUsed();
            }
            result.getPositionConfig().setBidPrice(-1.0);
            return result;
        }

        return null;
    }

    /**
     * Returns a two-slot array whose empty slots stay null. It is filled in queue order with up to
     * two loaders that pass the whitelist and blocked filters and that AdTracker.isDuplicate does
     * not flag against the first slot. Unlike pickLoader, it has no readiness filter, and a
     * blocked current loader is only logged, never reported.
     */
    public AdLoader[] pickLoaders(AdLoaderBuilder builder) {
        String key = builder.getQueueKey();
        boolean preview = builder.isPreview();
        String adId = builder.getAdId();
        String adPlatform = builder.getAdPlatform();
        AdLoader currentLoader = builder.getCurrentLoader();
        boolean checkBlocked = builder.isCheckBlocked();
        AdLoader[] results = new AdLoader[2];

        if (!loaderQueues.containsKey(key)) {
            return results;
        }

        ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
        AdLoaderHolder theLoader = null;
        if (queue == null || queue.isEmpty()) {
            return results;
        }

        queue = pruneExpired(queue);
        if (queue.isEmpty()) {
            return results;
        }

        Iterator<AdLoaderHolder> iter = queue.iterator();
        int i = 0;
        Logger3.info(tag, StringTable.decode(""));

        boolean matchSlot = key.startsWith(StringTable.decode("")) && ConfigManager2.getInstance().isInWhiteList(adId);
        // Stops once two loaders are taken; filtered holders don't count toward i.
        while (iter.hasNext() && i < 2) {
            Logger3.info(tag, StringTable.decode("") + i);
            AdLoaderHolder candidate = iter.next();
            AdLoader loader = candidate.loader;
            if (matchSlot && !((!TextUtils.isEmpty(loader.getAdId()) && loader.getAdId().equals(adId)) || (!TextUtils.isEmpty(loader.getAdPlatform()) && loader.getAdPlatform().equals(adPlatform)))) {
                continue;
            }

            if (checkBlocked && AdLoaderUtil.isBlocked(loader)) {
                Logger3.debug(tag, StringTable.decode("") + key + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + loader.getCacheType() + StringTable.decode("") + loader.getPositionConfig().getRequestId() + StringTable.decode(""));
                if (currentLoader != null && loader == currentLoader) {
                    Logger3.debug(StringTable.decode(""), StringTable.decode("") + loader.getAdId() + StringTable.decode("") + loader.getPositionId() + StringTable.decode(""));
                } else {
                    AdReporter.reportSkipped(loader.getPositionConfig(), 1);
                }
            } else {
                if (AppSdk.isDebug()) {
                    if (preview) {
                        Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + (loader.getController() == null ? "" : loader.getController().getResolvedAdId()) + StringTable.decode(""));
                    } else {
                        Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + (loader.getController() == null ? "" : loader.getController().getResolvedAdId()) + StringTable.decode(""));
                    }
                }

                if (AppSdk.isDebug()) {
                    Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + queue.toString());
                }

                // Compared only with the first slot, which is still null while i is 0.
                if (AdTracker.isDuplicate(tag, results[0], loader)) {
                    continue;
                }

                loader.getPositionConfig().setBidPrice(-1.0);
                results[i] = loader;
                i++;
                // Remembers the last holder taken; the reordering below asks selectLoader for that
                // holder's priority peers.
                theLoader = candidate;
            }
        }

        // Put the preferred loader for the requested id or platform first
        if (i > 0 && (!TextUtils.isEmpty(adId) || !TextUtils.isEmpty(adPlatform))) {
            AdLoader theAdLoader = selectLoader(builder, theLoader, queue).loader;
            if (i == 2) {
                AdLoader load0 = results[0];
                AdLoader load1 = results[1];
                if (theAdLoader == load0 || theAdLoader == load1) {
                    if (load0.getPriority() == load1.getPriority() && load1 == theAdLoader) {
                        AdLoader tem = results[0];
                        results[0] = results[1];
                        results[1] = tem;
                    }
                } else if (load0.getPriority() == load1.getPriority()) {
                    results[0] = theAdLoader;
                    results[1] = load0;
                } else {
                    results[1] = theAdLoader;
                }
            } else {
                results[0] = theAdLoader;
            }
        }

        // Marking runs after reordering, so a loader swapped in is marked and a dropped one is
        // not.
        if (!preview) {
            for (int ai = 0; ai < 2; ai++) {
                AdLoader adLoader = results[ai];
                if (adLoader != null) {
                    adLoader.markUsed();
                }
            }
        }

        return results;
    }

    /**
     * Adds a batch to key's queue, creating the set if needed. When reportEvent is given, used
     * loaders in the batch are gathered into it, and only holders it does not contain are added;
     * without it, the whole batch is added. Then evictExcess runs, favouring the batch's first
     * loader, and the batch set is cleared.
     */
    public void mergeLoaders(String key, Set<AdLoaderHolder> newLoaders, Set<AdLoaderHolder> reportEvent) {
        Logger3.info(tag, StringTable.decode("") + key + StringTable.decode(""));

        // A null or empty batch returns before touching the map, so no queue is created for it.
        if (newLoaders == null || newLoaders.isEmpty()) {
            Logger3.log(tag, StringTable.decode("") + key + StringTable.decode(""), 2);
            return;
        }

        for (AdLoaderHolder candidate : newLoaders) {
            if (candidate != null && reportEvent != null && candidate.loader.isUsed()) {
                reportEvent.add(candidate);
            }
        }

        Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + newLoaders.toString());

        // computeIfAbsent creates the set atomically, so concurrent merges for one key share one
        // set.
        ConcurrentSkipListSet<AdLoaderHolder> existingQueue = loaderQueues.computeIfAbsent(key, k -> new ConcurrentSkipListSet<>());

        if (reportEvent == null || reportEvent.size() == 0) {
            existingQueue.addAll(newLoaders);
        } else {
            for (AdLoaderHolder candidate : newLoaders) {
                if (!reportEvent.contains(candidate)) {
                    existingQueue.add(candidate);
                } else {
                    Logger3.warn(tag, StringTable.decode("") + key + StringTable.decode("") + candidate.loader.getPositionId() + StringTable.decode(""));
                }
            }
        }

        // The batch can't be empty here, so next() finds an element; which loader counts as first
        // follows the iteration order of the caller's set.
        evictExcess(existingQueue, newLoaders.iterator().next().loader);
        if (Logger3.isEnabled()) {
            Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + existingQueue.toString());
        }

        // Empties the caller's set; the holders now live only in the queue.
        newLoaders.clear();
        if (Logger3.isEnabled()) {
            Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + newLoaders.toString());
        }

        AdTracker.onQueueChanged(existingQueue, true);
    }

    public boolean hasMatchingCache(String key, String adId, String adPlatform) {
        // Like hasCache but passes adId and adPlatform, which only matter on checkCache's
        // whitelist path.
        return checkCache(key, adId, adPlatform, !isTransferEnabled());
    }

    /**
     * Queues a loader under key unless it is null, not cacheable or already used. The controller
     * decides a mark and whether the queue is trimmed. Flag 8 or 128 marks bidding and trims. Flag
     * 1024 marks shared cache. Start state marks preload cache. Any other state, or no controller,
     * just trims. Shared and preload entries skip evictExcess, so the queue may exceed the cap
     * until a later trim.
     */
    public void cacheLoader(String key, AdLoader loader) {
        if (loader == null) {
            return;
        }

        boolean removeStale = false;
        if (!loader.isCacheable()) {
            if (AppSdk.isDebug()) {
                Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + (loader.getController() == null ? "" : loader.getController().getResolvedAdId()) + StringTable.decode(""));
            }
            return;
        }

        if (loader.isUsed()) {
            if (AppSdk.isDebug()) {
                Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + (loader.getController() == null ? "" : loader.getController().getResolvedAdId()) + StringTable.decode(""));
            }
            return;
        }

        AdLoadController adConfig = loader.getController();
        if (adConfig != null) {
            if (adConfig.isFlag8Set() || adConfig.isFlag128Set()) {
                loader.markBidding();
                removeStale = true;
            } else if (adConfig.isFlag1024Set()) {
                loader.markSharedCache();
            } else if (adConfig.isStartState()) {
                loader.markPreloadCache();
            } else {
                removeStale = true;
            }
        } else {
            removeStale = true;
        }

        // The holder wraps getCacheLoader's result, not the loader passed in. removeLoader matches
        // by reference, so it must be given the queued object.
        AdLoader loaderWrapper = loader.getCacheLoader();
        ConcurrentSkipListSet<AdLoaderHolder> queue;
        if (loaderQueues.containsKey(key)) {
            queue = loaderQueues.get(key);
            // ConcurrentHashMap holds no null values, so null here means the key vanished between
            // the two calls; the put below registers the new set.
            if (queue == null) {
                queue = new ConcurrentSkipListSet<>();
            }
        } else {
            queue = loaderQueues.computeIfAbsent(key, k -> new ConcurrentSkipListSet<>());
        }

        AdLoaderHolder addCandidate = AdLoaderHolder.wrap(loaderWrapper);
        queue.add(addCandidate);
        if (AppSdk.isDebug()) {
            Logger3.log(tag, StringTable.decode("") + key + StringTable.decode("") + loaderWrapper.getPositionId() + StringTable.decode("") + loaderWrapper.getPriority() + StringTable.decode("") + (loaderWrapper.getController() == null ? "" : loaderWrapper.getController().getResolvedAdId()) + StringTable.decode(""), 2);
        }

        if (removeStale) {
            // Passes the original loader, not the wrapper, as the one evictExcess favours.
            evictExcess(queue, loader);
        }

        // Example: with flag 8 set and a next loader present, three holders get indexes 1, 2, 3;
        // otherwise 0, 1, 2.
        int startIndex = adConfig != null && adConfig.isFlag8Set() && loader.getNextLoader() != null ? 1 : 0;
        clearQueueSize(queue, startIndex);
        // Usually re-puts the same set; it matters when a new set was made above.
        loaderQueues.put(key, queue);
        if (AppSdk.isDebug()) {
            Logger3.log(tag, StringTable.decode("") + key + StringTable.decode("") + queue.toString(), 2);
        }
    }

    /**
     * Text dump of every queue whose key lacks the StringTable prefix that dumpPrefixedQueues
     * selects, each followed by a blank line; the two dumps together cover every key.
     */
    public String dumpOtherQueues() {
        StringBuffer logFile = new StringBuffer(StringTable.decode(""));
        for (String key : loaderQueues.keySet()) {
            if (key.startsWith(StringTable.decode(""))) {
                continue;
            }

            ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
            if (queue != null) {
                logFile.append(key).append(StringTable.decode("")).append(queue.toString()).append("\n").append("\n");
            }
        }

        return logFile.toString();
    }

    public String dumpPrefixedQueues() {
        StringBuffer logFile = new StringBuffer(StringTable.decode(""));
        for (String key : loaderQueues.keySet()) {
            if (!key.startsWith(StringTable.decode(""))) {
                continue;
            }

            ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
            if (queue != null) {
                logFile.append(key).append(StringTable.decode("")).append(queue.toString()).append("\n").append("\n");
            }
        }

        return logFile.toString();
    }

    /**
     * Returns the live set, or null for a null or unknown key. With onlyCacheAble, it prunes
     * first, which can remove holders and send reports as a side effect.
     */
    public Set<AdLoaderHolder> getQueue(String key, boolean onlyCacheAble) {
        if (key == null) {
            return null;
        }

        if (!loaderQueues.containsKey(key)) {
            return null;
        }

        ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(key);
        if (onlyCacheAble && queue != null && queue.size() > 0) {
            queue = this.pruneExpired(queue);
        }
        return queue;
    }

    /**
     * Keeps only the holders whose loader matches no entry of toRemoves by both loader key and
     * position id. It refills the same set and returns it. Matching by keys, not reference, means
     * every holder sharing both keys with a listed loader goes.
     */
    private ConcurrentSkipListSet<AdLoaderHolder> removeDuplicates(ConcurrentSkipListSet<AdLoaderHolder> queue, List<AdLoader> toRemoves) {
        if (toRemoves == null || toRemoves.size() == 0) {
            return queue;
        }

        if (queue == null) {
            return null;
        }

        if (queue.size() == 0) {
            return queue;
        }

        // Collects the holders to keep.
        List<AdLoaderHolder> removes = new ArrayList<>();
        for (AdLoaderHolder candidate : queue) {
            boolean find = false;
            for (AdLoader loader : toRemoves) {
                if (candidate.loader.getLoaderKey().equals(loader.getLoaderKey()) && candidate.loader.getPositionId().equals(loader.getPositionId())) {
                    find = true;
                    Logger3.warn(tag, StringTable.decode("") + loader.getPositionId());
                    break;
                }
            }

            if (!find) {
                removes.add(candidate);
            }
        }

        // Cleared and refilled in place, so between the two calls other threads can see the set
        // empty.
        queue.clear();
        queue.addAll(removes);
        return queue;
    }

    // Trims the queue down to the configured cache size, keeping the best-priced loaders
    private void evictExcess(ConcurrentSkipListSet<AdLoaderHolder> queue, AdLoader optimalLoader) {
        long startMillis = System.currentTimeMillis();
        if (timingDisabled) {
            long lastMillis = System.currentTimeMillis() - startMillis;
            if (lastMillis > 1775032546384L) {
                System.out.println(lastMillis + "");
            }
            return;
        }
        if (queue == null || queue.size() < 1) {
            long lastMillis = System.currentTimeMillis() - startMillis;
            if (lastMillis > 1775032546384L) {
                System.out.println(lastMillis + "");
            }
            return;
        }

        // Without a favoured loader, the queue head stands in; head loaders of its controller are
        // protected below.
        if (optimalLoader == null) {
            optimalLoader = queue.first().loader;
        }

        int maxCache = ConfigManager2.getInstance().getMaxCacheSize();
        // Acts only when the queue is larger than getMaxCacheSize; a queue at or under the cap is
        // left as is.
        if (queue.size() > maxCache) {
            ConcurrentSkipListSet<AdLoaderHolder> temporaryQueue = new ConcurrentSkipListSet<>();
            Logger3.debug(StringTable.decode(""), StringTable.decode("") + maxCache + StringTable.decode("") + queue.size());
            // The head before any removal is the hand-over target for every loader this pass
            // removes.
            AdLoaderHolder highestCandidate = queue.first();
            List<AdLoaderHolder> finalLoaders = new ArrayList<>();

            Iterator<AdLoaderHolder> iter = queue.iterator();
            while (iter.hasNext()) {
                AdLoaderHolder candidate = iter.next();
                AdLoader loader = candidate.loader;
                // Holders that are not evictable, or not both state 0 and unused, go straight to
                // the kept set. Expired ones are removed at once and handed over to the head. Only
                // ready, unused holders compete for the cap.
                if (!loader.isEvictable()) {
                    temporaryQueue.add(candidate);
                    continue;
                }

                if (candidate.isExpired()) {
                    boolean remove = queue.remove(candidate);
                    Logger3.debug(StringTable.decode(""), StringTable.decode("") + loader.getAdId() + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + loader.getPriority() + StringTable.decode("") + remove + StringTable.decode("") + Integer.toHexString(candidate.hashCode()));
                    transferLoader(loader, highestCandidate.loader);
                    continue;
                }

                if (loader.getState() == 0 && !loader.isUsed()) {
                    finalLoaders.add(candidate);
                } else {
                    temporaryQueue.add(candidate);
                }
            }

            // Orders the competitors by ecpm descending, then later cache time first.
            Collections.sort(finalLoaders, (AdLoaderHolder o1, AdLoaderHolder o2) -> {
                long sortStart = System.currentTimeMillis();
                double d1 = o1.loader.getEcpm();
                double d2 = o2.loader.getEcpm();
                if (d1 > d2) {
                    long lastMillis = System.currentTimeMillis() - sortStart;
                    if (lastMillis > 1775032546384L) {
                        System.out.println(lastMillis + "");
                    }
                    return -1;
                } else if (o1.loader.getEcpm() < o2.loader.getEcpm()) {
                    long lastMillis = System.currentTimeMillis() - sortStart;
                    if (lastMillis > 1775032546384L) {
                        System.out.println(lastMillis + "");
                    }
                    return 1;
                }

                long d3 = o1.getCacheTime();
                long d4 = o2.getCacheTime();
                int result = 0;
                if (d3 > d4) {
                    result = -1;
                } else {
                    result = 1;
                }
                long lastMillis = System.currentTimeMillis() - sortStart;
                if (lastMillis > 1775032546384L) {
                    System.out.println(lastMillis + "");
                }
                return result;
            });

            Logger3.debug(StringTable.decode(""), StringTable.decode("") + finalLoaders.size());
            // Only the competing group is capped, so the queue can stay above the cap. Example:
            // cap 3 and six holders, one not evictable and five ready and unused. The best three
            // are kept and the other two removed unless protected, leaving four.
            if (finalLoaders.size() > maxCache) {
                int limit = 0;
                for (AdLoaderHolder candidate : finalLoaders) {
                    limit++;
                    if (limit <= maxCache) {
                        temporaryQueue.add(candidate);
                    } else {
                        AdLoader removeLoader = candidate.loader;
                        // A loader is protected when it is the head loader of the favoured
                        // loader's controller or of its own controller, or while its retain count
                        // is above 0. A protected loader stays even past the cap.
                        boolean isBestClassify = optimalLoader.getController() != null && optimalLoader.getController().isHeadLoader(removeLoader);
                        boolean isBestMine = removeLoader.getController() != null && removeLoader.getController().isHeadLoader(removeLoader);

                        if (!isBestClassify && !isBestMine && removeLoader.getRetainCount() <= 0) {
                            // Removed holders are also left out of the kept set, so the rebuild
                            // below can't bring them back.
                            boolean remove = queue.remove(candidate);
                            Logger3.debug(StringTable.decode(""), StringTable.decode("") + removeLoader.getAdId() + StringTable.decode("") + removeLoader.getPositionId() + StringTable.decode("") + removeLoader.getPriority() + StringTable.decode("") + remove + StringTable.decode("") + Integer.toHexString(candidate.hashCode()));
                            transferLoader(removeLoader, highestCandidate.loader);
                        } else {
                            temporaryQueue.add(candidate);
                            Logger3.debug(StringTable.decode(""), StringTable.decode("") + removeLoader.getAdId() + StringTable.decode("") + removeLoader.getPositionId() + StringTable.decode("") + removeLoader.getPriority() + StringTable.decode("") + Integer.toHexString(candidate.hashCode()));
                        }
                    }
                }
            } else {
                temporaryQueue.addAll(finalLoaders);
            }

            // Rebuilds only when the sizes differ. In the worked example, both are four because
            // removals already happened in place, so nothing is rebuilt. An empty kept set never
            // clears the queue.
            if (temporaryQueue.size() > 0 && temporaryQueue.size() != queue.size()) {
                queue.clear();
                queue.addAll(temporaryQueue);
            }

            if (AppSdk.isDebug()) {
                for (AdLoaderHolder candidate : queue) {
                    AdLoader loader = candidate.loader;
                    Logger3.debug(StringTable.decode(""), StringTable.decode("") + loader.getAdId() + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + Integer.toHexString(candidate.hashCode()) + StringTable.decode("") + (loader.getState() == 0) + StringTable.decode("") + ((SystemClock.elapsedRealtime() - candidate.getCacheTime()) / 1000) + StringTable.decode("") + loader.getEcpm());
                }
            }
        }
        long lastMillis = System.currentTimeMillis() - startMillis;
        if (lastMillis > 1775032546384L) {
            System.out.println(lastMillis + "");
        }
    }

    // Drops expired, flagged and used loaders from the queue and reports each removal
    public ConcurrentSkipListSet<AdLoaderHolder> pruneExpired(ConcurrentSkipListSet<AdLoaderHolder> queue) {
        if (queue == null) {
            return null;
        }

        // Ends up as the cache type of the last holder iterated, which onQueueEmptied receives.
        int priority = -1;
        List<AdLoader> toRemove = new ArrayList<>();
        int removedCount = 0;

        // Removing while iterating is allowed: ConcurrentSkipListSet iterators are weakly
        // consistent and never throw ConcurrentModificationException.
        for (AdLoaderHolder candidate : queue) {
            AdLoader loader = candidate.loader;
            boolean isReady = loader.getState() == 0;
            int removedBefore = removedCount;
            priority = loader.getCacheType();
            boolean drop;
            // Checks run in this order, and the first that applies decides the report. Expired
            // gives type 1; flags 4, 8, 2 and 16 give type 3 with that flag; used gives type 2.
            if (candidate.isExpired()) {
                reportStatus(loader, 1, 0);
                drop = queue.remove(candidate);
                Logger3.debug(StringTable.decode(""), StringTable.decode("") + loader.getAdId() + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + loader.getPriority() + StringTable.decode("") + drop);
                removedCount++;
            } else if (loader.hasFlag(4)) {
                reportStatus(loader, 3, 4);
                drop = queue.remove(candidate);
                Logger3.debug(StringTable.decode(""), StringTable.decode("") + loader.getAdId() + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + loader.getPriority() + StringTable.decode(""));
                removedCount++;
            } else if (loader.hasFlag(8)) {
                reportStatus(loader, 3, 8);
                drop = queue.remove(candidate);
                Logger3.debug(StringTable.decode(""), StringTable.decode("") + loader.getAdId() + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + loader.getPriority() + StringTable.decode(""));
                removedCount++;
            } else if (loader.hasFlag(2)) {
                reportStatus(loader, 3, 2);
                drop = queue.remove(candidate);
                Logger3.debug(StringTable.decode(""), StringTable.decode("") + loader.getAdId() + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + loader.getPriority() + StringTable.decode(""));
                removedCount++;
            } else if (loader.hasFlag(16)) {
                reportStatus(loader, 3, 16);
                queue.remove(candidate);
                Logger3.debug(StringTable.decode(""), StringTable.decode("") + loader.getAdId() + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + loader.getPriority() + StringTable.decode(""));
                removedCount++;
                // Left not dropped although remove ran, so a flag-16 loader is also queued for
                // removeDuplicates, which drops every holder sharing its loader key and position
                // id.
                drop = false;
            } else if (loader.isUsed()) {
                reportStatus(loader, 2, 0);
                drop = queue.remove(candidate);
                Logger3.debug(StringTable.decode(""), StringTable.decode("") + loader.getAdId() + StringTable.decode("") + loader.getPositionId() + StringTable.decode("") + loader.getPriority() + StringTable.decode(""));
                removedCount++;
                // A used loader never triggers a hand-over.
                isReady = false;
            } else {
                drop = false;
            }

            // Only a removed loader still in state 0 hands over, to whatever findHighestLoader
            // picks across its related queues.
            if (removedCount > removedBefore && isReady) {
                AdLoader transferLoader = findHighestLoader(loader);
                transferLoader(candidate.loader, transferLoader);
            }

            // A removal the set didn't confirm falls back to key-based removal below.
            if (removedCount > removedBefore && !drop) {
                toRemove.add(loader);
            }
        }

        ConcurrentSkipListSet<AdLoaderHolder> queueRemoved = queue;
        if (toRemove.size() != 0) {
            queueRemoved = removeDuplicates(queue, toRemove);
            toRemove.clear();
        }

        // Reports fire only if something was removed; onQueueEmptied also needs the set to end up
        // empty.
        if (removedCount > 0) {
            if (queueRemoved == null || queueRemoved.size() == 0) {
                onQueueEmptied(priority);
            }

            AdTracker.onQueueChanged(queueRemoved, false);
        }
        // The same set object that came in, since removeDuplicates refills in place.
        return queueRemoved;
    }

    /**
     * Writes consecutive indexes into loaders in queue order, starting at startIndex. The indexes
     * go stale if the queue changes later without another renumbering.
     */
    private void clearQueueSize(ConcurrentSkipListSet<AdLoaderHolder> loaderQueue, int startIndex) {
        if (loaderQueue == null) {
            return;
        }

        int stay = startIndex;
        for (AdLoaderHolder candidate : loaderQueue) {
            candidate.loader.setIndex(stay);
            stay++;
        }
    }

    private boolean matchesState(AdLoader loader, int state) {
        if (state == 1) {
            return loader.isPreloaded() || loader.isPreloaded();
        } else {
            return !loader.isPreloaded() && !loader.isPreloaded();
        }
    }

    /**
     * Reports a removal with its type: 1 expired, 2 used, 3 flagged, as pruneExpired passes them.
     * For type 3, a label is picked by flag: flags 4 and 8 share one, 2 and 16 have their own, and
     * any other gives null.
     */
    private void reportStatus(AdLoader loader, int type, int ntyType) {
        if (loader == null) {
            return;
        }

        AdPositionConfig positionConfig = loader.getPositionConfig();
        String posId = null;

        AdLoadController config2 = loader.getController();
        if (config2 != null) {
            posId = loader.getController().getResolvedAdId();
        }

        // When the controller yields a non-empty resolved ad id, the queue under that id is
        // described into the position config first; otherwise cache info is left unset.
        if (!TextUtils.isEmpty(posId)) {
            positionConfig.setCacheInfo(describeQueue(posId));
        }

        String type2 = null;
        if (type == 3) {
            if (ntyType == 4 || ntyType == 8) {
                type2 = StringTable.decode("");
            } else if (ntyType == 2) {
                type2 = StringTable.decode("");
            } else if (ntyType == 16) {
                type2 = StringTable.decode("");
            }
        }

        AdReporter.reportRemoved(positionConfig, posId, type, loader.getPositionId(), type2);
    }

    /**
     * Refines a pick among equal-priority peers, but only when adId or adPlatform is given;
     * otherwise candidate comes back unchanged.
     */
    private AdLoaderHolder selectLoader(AdLoaderBuilder builder, AdLoaderHolder theAdLoader, ConcurrentSkipListSet<AdLoaderHolder> queue) {
        String key = builder.getQueueKey();
        String adId = builder.getAdId();
        String adPlatform = builder.getAdPlatform();
        boolean ignoreReady = builder.isIgnoreReady();
        boolean checkBlocked = builder.isCheckBlocked();

        if (!TextUtils.isEmpty(adId) || !TextUtils.isEmpty(adPlatform)) {
            List<AdLoaderHolder> canSees = new ArrayList<>();
            double priority = theAdLoader.loader.getPriority();
            Iterator<AdLoaderHolder> iter = queue.iterator();
            // The scan starts at the queue head and stops at the first eligible holder whose
            // priority differs from the candidate's. If that first eligible holder differs, the
            // candidate is kept.
            while (iter.hasNext()) {
                AdLoaderHolder candidate = iter.next();
                AdLoader adLoader = candidate.loader;
                if (adLoader == null) {
                    continue;
                }

                if (candidate.isExpired()) {
                    continue;
                }

                if (adLoader.isUsed()) {
                    continue;
                }

                if (candidate == theAdLoader) {
                    continue;
                }

                // Peers face the same readiness and blocked filters as the callers apply; the
                // candidate itself is taken as is.
                if (!ignoreReady && isTransferEnabled() && isNotReady(adLoader)) {
                    Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + adLoader.getPositionId() + StringTable.decode("") + (adLoader.getController() == null ? "" : adLoader.getController().getResolvedAdId()) + StringTable.decode(""));
                    continue;
                }

                if (checkBlocked && AdLoaderUtil.isBlocked(adLoader)) {
                    continue;
                }

                if (priority == adLoader.getPriority()) {
                    // The candidate joins the list only once a peer is found, so a lone candidate
                    // skips sorting.
                    if (canSees.size() == 0) {
                        canSees.add(theAdLoader);
                    }
                    canSees.add(candidate);
                } else {
                    break;
                }
            }

            if (canSees.size() > 0) {
                // Order: adId match first, then platform match, then older cache time first, the
                // reverse of the queue's newer-first tie rule. Example: candidate X with adId a1
                // and peer Y with adId a2; a request for a2 sorts Y first, and Y is returned.
                Collections.sort(canSees, (AdLoaderHolder ld1, AdLoaderHolder ld2) -> {
                    long sortStart = System.currentTimeMillis();
                    int result = 0;
                    boolean match_id_ld1 = ld1.loader.getAdId().equals(adId);
                    boolean match_id_ld2 = ld2.loader.getAdId().equals(adId);
                    boolean match_adPlatform_ld1 = ld1.loader.getAdPlatform() != null && ld1.loader.getAdPlatform().equals(adPlatform);
                    boolean match_adPlatform_ld2 = ld2.loader.getAdPlatform() != null && ld2.loader.getAdPlatform().equals(adPlatform);

                    if (match_id_ld1 && match_id_ld2) {
                        if (ld1.getCacheTime() < ld2.getCacheTime()) {
                            result = -1;
                        } else {
                            result = 1;
                        }

                        long lastMillis = System.currentTimeMillis() - sortStart;
                        if (lastMillis > 1775032546384L) {
                            System.out.println(lastMillis + "");
                        }
                        return result;

                    } else if (match_id_ld1) {
                        long lastMillis = System.currentTimeMillis() - sortStart;
                        if (lastMillis > 1775032546384L) {
                            System.out.println(lastMillis + "");
                        }
                        return -1;

                    } else if (match_id_ld2) {
                        long lastMillis = System.currentTimeMillis() - sortStart;
                        if (lastMillis > 1775032546384L) {
                            System.out.println(lastMillis + "");
                        }
                        return 1;

                    }

                    if (match_adPlatform_ld1 && match_adPlatform_ld2) {
                        if (ld1.getCacheTime() < ld2.getCacheTime()) {
                            result = -1;
                        } else {
                            result = 1;
                        }

                        long lastMillis = System.currentTimeMillis() - sortStart;
                        if (lastMillis > 1775032546384L) {
                            System.out.println(lastMillis + "");
                        }
                        return result;

                    } else if (match_adPlatform_ld1) {
                        long lastMillis = System.currentTimeMillis() - sortStart;
                        if (lastMillis > 1775032546384L) {
                            System.out.println(lastMillis + "");
                        }
                        return -1;

                    } else if (match_adPlatform_ld2) {
                        long lastMillis = System.currentTimeMillis() - sortStart;
                        if (lastMillis > 1775032546384L) {
                            System.out.println(lastMillis + "");
                        }
                        return 1;

                    }

                    if (ld1.getCacheTime() < ld2.getCacheTime()) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                    long lastMillis = System.currentTimeMillis() - sortStart;
                    if (lastMillis > 1775032546384L) {
                        System.out.println(lastMillis + "");
                    }
                    return result;
                });

                logLoaders(canSees, key, adId, adPlatform);
                // The sorted head wins; it may be the candidate itself.
                theAdLoader = canSees.get(0);
                Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + theAdLoader.loader.getAdId() + StringTable.decode("") + theAdLoader.loader.getPositionId());
            } else {
                Logger3.info(tag, StringTable.decode("") + key + StringTable.decode("") + theAdLoader.loader.getPositionId());
            }
        }
        return theAdLoader;
    }

    /**
     * Hands a removed loader's place to destination via its controller's onLoaderSucceed. This
     * happens only when ConfigManager2 has transfer enabled and the source is still in state 0;
     * otherwise it only logs. destination may be null when findHighestLoader finds no head.
     */
    private void transferLoader(AdLoader sourceLoader, AdLoader destinationLoader) {
        if (!ConfigManager2.getInstance().isTransferEnabled()) {
            Logger3.debug(StringTable.decode(""), StringTable.decode("") + sourceLoader.getSource() + StringTable.decode("") + sourceLoader.getAdId() + " " + sourceLoader.getPositionId() + " " + sourceLoader.getPriority() + StringTable.decode(""));
            Logger3.debug(StringTable.decode(""), StringTable.decode("") + sourceLoader.getAdId() + " " + sourceLoader.getPositionId() + StringTable.decode(""));
            return;
        }

        Logger3.debug(StringTable.decode(""), StringTable.decode(""));
        // A loader past state 0, or without a controller, is not handed over.
        if (sourceLoader != null && sourceLoader.getState() == 0) {
            Logger3.debug(StringTable.decode(""), StringTable.decode("") + sourceLoader.getSource() + StringTable.decode("") + sourceLoader.getAdId() + " " + sourceLoader.getPositionId() + " " + sourceLoader.getPriority() + StringTable.decode(""));
            if (sourceLoader.getController() != null) {
                sourceLoader.getController().onLoaderSucceed(destinationLoader);
            } else {
                Logger3.warn(StringTable.decode(""), StringTable.decode(""));
            }
            Logger3.debug(StringTable.decode(""), StringTable.decode("") + sourceLoader.getSource() + StringTable.decode("") + sourceLoader.getAdId() + " " + sourceLoader.getPositionId() + " " + sourceLoader.getPriority() + StringTable.decode(""));
            return;
        }
        Logger3.debug(StringTable.decode(""), StringTable.decode("") + sourceLoader.getSource() + StringTable.decode("") + sourceLoader.getAdId() + " " + sourceLoader.getPositionId() + " " + sourceLoader.getPriority() + StringTable.decode(""));
    }

    /**
     * Looks at the heads of the queues under three keys tied to the loader's controller: two
     * StringTable prefixes joined to its key and its ad type, and its resolved ad id. It keeps the
     * head with the highest ecpm. Without a controller, all three keys are empty strings.
     */
    private AdLoader findHighestLoader(AdLoader loader) {
        AdLoaderHolder highestCandidate = null;
        String hv = loader.getController() != null ? StringTable.decode("") + loader.getController().getKey() : "";
        String hv1 = loader.getController() != null ? StringTable.decode("") + loader.getController().getAdTypeString() : "";
        String highestV = loader.getController() != null ? loader.getController().getResolvedAdId() : "";
        try {
            for (String ri : loaderQueues.keySet()) {
                if (ri.equals(hv) || ri.equals(hv1) || ri.equals(highestV)) {
                    ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(ri);
                    if (queue == null || queue.size() == 0) {
                        continue;
                    }

                    if (highestCandidate == null) {
                        highestCandidate = queue.first();
                    } else if (highestCandidate.loader.getEcpm() < queue.first().loader.getEcpm()) {
                        highestCandidate = queue.first();
                    }
                }
            }
        } catch (NoSuchElementException e) {
        }

        AdLoader highestLoader;
        // The loader itself is returned only if it beats the best head. Example: ecpm 5 against a
        // best head of 3 gives the loader, against 8 gives the head. With no head found, the
        // result is null.
        if (highestCandidate == null || !(highestCandidate.loader.getEcpm() < loader.getEcpm())) {
            highestLoader = highestCandidate != null ? highestCandidate.loader : null;
        } else {
            highestLoader = loader;
        }

        return highestLoader;
    }

    private void logLoaders(List<AdLoaderHolder> loaders, String key, String adId, String adPlatform) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringTable.decode("")).append(key).append(StringTable.decode("")).append(StringTable.decode("")).append(adId).append(StringTable.decode("")).append(adPlatform).append(StringTable.decode("")).append(StringTable.decode(""));
        SimpleDateFormat format = new SimpleDateFormat(StringTable.decode(""), Locale.CHINA);
        for (AdLoaderHolder loader : loaders) {
            sb.append(StringTable.decode("")).append(StringTable.decode(""))
                    .append(loader.loader.getAdId()).append(StringTable.decode("")).append(loader.loader.getAdPlatform())
                    .append(StringTable.decode("")).append(loader.loader.getPositionId())
                    .append(StringTable.decode("")).append(loader.loader.getSource())
                    .append(StringTable.decode("")).append(loader.loader.getEcpm())
                    .append(StringTable.decode("")).append(loader.getCacheTime())
                    .append(StringTable.decode("")).append(StringTable.decode(""));
        }
        sb.append(StringTable.decode(""));

        Logger3.info(tag, sb.toString());
    }

    /**
     * Fallback removal by loader reference. It copies the set into a list, drops the first holder
     * whose loader is that very object, and builds a new set from the rest.
     */
    private void removeFromQueue(String key, ConcurrentSkipListSet<AdLoaderHolder> targetQueue, AdLoaderHolder candidate) {
        if (candidate == null) {
            return;
        }
        Logger3.warn(tag, StringTable.decode("") + candidate.loader.getPositionId());

        List<AdLoaderHolder> candidates = new ArrayList<>(targetQueue);
        AdLoaderHolder findCandidate = null;
        Iterator<AdLoaderHolder> iter = candidates.iterator();
        while (iter.hasNext()) {
            AdLoaderHolder c = iter.next();
            if (c.loader == candidate.loader) {
                findCandidate = c;
                break;
            }
        }

        if (findCandidate != null) {
            candidates.remove(findCandidate);
        }

        // The new set replaces the map entry, so anyone still holding the old set keeps seeing the
        // removed holder.
        targetQueue = new ConcurrentSkipListSet<>(candidates);
        loaderQueues.put(key, targetQueue);
    }

    private AdLoader pickHigherPriority(AdLoader loader1, AdLoader loader2) {
        if (loader1 == null) {
            return loader2;
        }
        if (loader2 == null) {
            return loader1;
        }
        return loader1.getEcpm() >= loader2.getEcpm() ? loader1 : loader2;
    }

    private boolean hasAvailable(String sloat) {
        if (sloat == null) {
            return false;
        }
        if (loaderQueues.containsKey(sloat)) {
            ConcurrentSkipListSet<AdLoaderHolder> queue = loaderQueues.get(sloat);
            if (queue != null && !queue.isEmpty()) {
                queue = pruneExpired(queue);
            }
            List<AdLoaderHolder> teams = new ArrayList<>();
            if (queue != null) {
                Iterator<AdLoaderHolder> iter = queue.iterator();
                while (iter.hasNext()) {
                    AdLoaderHolder candidate = iter.next();
                    AdLoader loader = candidate.loader;
                    if (loader == null) {
                        continue;
                    }
                    if (loader.getState() > 0) {
                        teams.add(candidate);
                    }
                }
            }
            return !teams.isEmpty();
        }
        return false;
    }

    /**
     * Each call builds a new AdCacheManager from a StringTable prefix plus name; the default
     * methods instead return shared instances.
     */
    public static AdLogger2 newLogger(String name) {
        long startMillis = System.currentTimeMillis();
        AdLogger2 adCacheLogger = new AdCacheManager(StringTable.decode("") + name);
        long lastMillis = System.currentTimeMillis() - startMillis;
        if (lastMillis > 1775032546384L) {
            System.out.println(lastMillis + "");
        }
        return adCacheLogger;
    }

    public static AdLoaderRegistry3 defaultTracker() {
        long startMillis = System.currentTimeMillis();
        AdLoaderRegistry3 adLoaderRegistry3 = InstanceHolder.getTracker();
        long lastMillis = System.currentTimeMillis() - startMillis;
        if (lastMillis > 1775032546384L) {
            System.out.println(lastMillis + "");
        }
        return adLoaderRegistry3;
    }

    /**
     * A new DefaultAdLoaderManager per call, built with name and true.
     */
    public static AdLoaderManager3 newStore(String name) {
        long startMillis = System.currentTimeMillis();
        AdLoaderManager3 adLoaderManager3 = new DefaultAdLoaderManager(name, true);
        long lastMillis = System.currentTimeMillis() - startMillis;
        if (lastMillis > 1775032546384L) {
            System.out.println(lastMillis + "");
        }
        return adLoaderManager3;
    }

    public static AdLoaderManager3 defaultStore() {
        long startMillis = System.currentTimeMillis();
        AdLoaderManager3 adLoaderManager3 = InstanceHolder.getStore();
        long lastMillis = System.currentTimeMillis() - startMillis;
        if (lastMillis > 1775032546384L) {
            System.out.println(lastMillis + "");
        }
        return adLoaderManager3;
    }

    public static AdLoaderRegistry2 defaultSettings() {
        long startMillis = System.currentTimeMillis();
        AdLoaderRegistry2 adLoaderRegistry2 = InstanceHolder.getSettings();
        long lastMillis = System.currentTimeMillis() - startMillis;
        if (lastMillis > 1775032546384L) {
            System.out.println(lastMillis + "");
        }
        return adLoaderRegistry2;
    }

    public static AdLogger2 defaultLogger() {
        long startMillis = System.currentTimeMillis();
        AdLogger2 adCacheLogger = InstanceHolder.getLogger();
        long lastMillis = System.currentTimeMillis() - startMillis;
        if (lastMillis > 1775032546384L) {
            System.out.println(lastMillis + "");
        }
        return adCacheLogger;
    }

    /**
     * A new TrackerImpl per call, built from a StringTable prefix plus name.
     */
    public static AdLoaderRegistry3 newTracker(String name) {
        long startMillis = System.currentTimeMillis();
        AdLoaderRegistry3 tracker = new TrackerImpl(StringTable.decode("") + name);
        long lastMillis = System.currentTimeMillis() - startMillis;
        if (lastMillis > 1775032546384L) {
            System.out.println(lastMillis + "");
        }
        return tracker;
    }

    /**
     * Same shared instances as the default methods.
     */
    public static AdLogger2 getLogger() { return InstanceHolder.getLogger(); }

    public static AdLoaderManager3 getStore() { return InstanceHolder.getStore(); }

    public static AdLoaderRegistry2 getSettings() { return InstanceHolder.getSettings(); }

    public static AdLoaderRegistry3 getTracker() { return InstanceHolder.getTracker(); }

    public static class InstanceHolder {
        private InstanceHolder() {
        }

        /**
         * The four shared instances are created together when this class is initialized, which the
         * JVM does on first use of any of its getters.
         */
        private static final AdLogger2 logger = new AdCacheManager();
        private static final AdLoaderManager3 store = new DefaultAdLoaderManager();
        private static final AdLoaderRegistry2 settings = new AdLoaderRegistry();
        private static final AdLoaderRegistry3 tracker = new TrackerImpl();

        public static AdLogger2 getLogger() {
            long startMillis = System.currentTimeMillis();
            AdLogger2 adCacheLogger = logger;
            long lastMillis = System.currentTimeMillis() - startMillis;
            if (lastMillis > 1775032546384L) {
                System.out.println(lastMillis + "");
            }
            return adCacheLogger;
        }

        public static AdLoaderManager3 getStore() {
            long startMillis = System.currentTimeMillis();
            AdLoaderManager3 adLoaderManager3 = store;
            long lastMillis = System.currentTimeMillis() - startMillis;
            if (lastMillis > 1775032546384L) {
                System.out.println(lastMillis + "");
            }
            return adLoaderManager3;
        }

        public static AdLoaderRegistry2 getSettings() {
            long startMillis = System.currentTimeMillis();
            AdLoaderRegistry2 adLoaderRegistry2 = settings;
            long lastMillis = System.currentTimeMillis() - startMillis;
            if (lastMillis > 1775032546384L) {
                System.out.println(lastMillis + "");
            }
            return adLoaderRegistry2;
        }

        public static AdLoaderRegistry3 getTracker() {
            long startMillis = System.currentTimeMillis();
            AdLoaderRegistry3 adLoaderRegistry3 = tracker;
            long lastMillis = System.currentTimeMillis() - startMillis;
            if (lastMillis > 1775032546384L) {
                System.out.println(lastMillis + "");
            }
            return adLoaderRegistry3;
        }
    }

    // ---- AdLoaderCache.query for the stores that are caches (AdLoaderRegistry2/3, AdLoaderManager3) ----
    /** 该广告位队列里的加载器，没有时为空数组 */
    public AdLoader[] query(String adId) {
        // Reads the live set without pruning, so expired and used loaders come back too, in queue
        // order.
        Set<AdLoaderHolder> queue = getCandidates(adId);
        if (queue == null) {
            return new AdLoader[0];
        }
        List<AdLoader> loaders = new ArrayList<>();
        for (AdLoaderHolder holder : queue) {
            if (holder.loader != null) {
                loaders.add(holder.loader);
            }
        }
        return loaders.toArray(new AdLoader[0]);
    }

    // ---- members the chain's callers use ----

    /** A pool of its own for a controller in its start state (AdLoadController): a new pool like newLogger's, used as a cache. */
    public static AdLoaderCache newPausedCache(String name) {
        // The cast holds because newLogger builds an AdCacheManager; each call gives a separate
        // instance.
        return (AdCacheManager) newLogger(name);
    }

    /** Puts each of [loaders] into [key]'s queue, as {@link #cacheLoader} does one (AdCacheManager, AdLoaderRegistry). */
    public void putLoaders(String key, AdLoader[] loaders) {
        // Each loader is queued on its own, so marking, eviction and renumbering run once per
        // loader. cacheLoader skips null entries; a null array throws.
        for (AdLoader loader : loaders) {
            cacheLoader(key, loader);
        }
    }
}
