/*
 * Chooses an ad loader for an ad position by pooling candidates from four sources reached through
 * AdLoaderManager: logger, settings, store and tracker. Each source is consulted only when its own
 * gate passes: the position load check, the global ad switch, the per-position cache flag or the
 * bottom-pool show check. selectLoaders and pickBestLoader take a leading candidate and weigh it
 * against the loader already in use, first by price and then by the state rank from
 * getLoaderPriority. selectLoaders also returns a second choice, while pickBestLoader returns at
 * most one loader. buildLoaderList gathers every candidate from the same gated sources into one
 * sorted list, and the class keeps no state of its own.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public class LoaderFinder {
    /**
     * Wraps each non-null loader in a new holder and adds it; a null array adds nothing. When the
     * target is a TreeSet, a holder that compares equal to one already present is not added.
     */
    private static void addLoaders(Collection<AdLoaderHolder> entries, AdLoader... loaders) {
        AdLoaderHolder entry;
        if (loaders != null) {
            for (AdLoader ldr:loaders) {
                if (ldr != null) {
                    entry = AdLoaderHolder.wrap(ldr);
                    entries.add(entry);
                }
            }
        }
    }
    /**
     * Returns a two-slot array: slot 0 holds the loader to switch to, or null to keep the current
     * one, and slot 1 holds a fallback, or null. Callers can rely on the array itself never being
     * null.
     */
    public static AdLoader[] selectLoaders(String vAdPosId, AdLoadController adConfig2, AdLoader currentAdLoader, boolean b, boolean consume) {
        String positionKey;
        String statusDesc;
        String statusLabel;
        String statusString;
        String tag;
        AdLoader lLog;
        AdLoader[] lLogs;
        AdLoader lSetting;
        AdLoader[] lSettings;
        AdLoader lTracker;
        AdLoader[] lTrackers;
        AdLoader lStore;
        AdLoader[] stores;
        PositionConfigBean positionConfigBean;
        double currentAdPrice;

        // With no current loader the price stays at -1, so any candidate priced at 0 or more
        // passes the price test below.
        currentAdPrice = -1;
        if (currentAdLoader != null) {
            currentAdPrice = currentAdLoader.getPrice();
        }
        // The position config gates the cache source and is passed to two of the other gates, so
        // it must be looked up before them.
        positionConfigBean = AdConfigManager.getPositionConfig(vAdPosId);

        positionKey = adConfig2.getPositionKey();
        statusDesc = adConfig2.getKey();
        statusLabel = adConfig2.getAdTypeString();
        statusString = adConfig2.getStateString();
        tag = adConfig2.getLogTag();

        // Each source follows the same pattern: when its gate fails, its array is set to null so
        // that addLoaders skips it. Only element 0 is read, and only for logging.
        if (AdPositionLoader.getInstance().shouldLoad(vAdPosId, positionConfigBean)) {
            Logger3.logLevel(tag, Where3.generate(""), 2);
            lLogs = AdLoaderManager.getLogger().createLoaders(statusDesc, currentAdLoader, b);

            lLog = null;
            if (lLogs != null) {
                lLog = lLogs[0];
            }

            if (lLog != null) {
                Logger3.log(tag, Where3.generate("") + lLog.getLoaderName());
                Logger3.log(tag, Where3.generate("") + lLog.getPrice());
            } else {
                Logger3.logLevel(tag, Where3.generate(""), 2);
            }
        } else {
            Logger3.log(tag, Where3.generate(""));
            lLogs = null;
        }

        if (ConfigManager2.isAdEnabled()) {
            Logger3.logLevel(tag, Where3.generate(""), 2);
            lSettings = AdLoaderManager.getSettings().getLoaders(statusLabel, vAdPosId, AdLoadController.getAdPosition(adConfig2), currentAdLoader, b);

            lSetting = null;
            if (lSettings != null) {
                lSetting = lSettings[0];
            }

            if (lSetting != null) {
                Logger3.log(tag, Where3.generate("") + lSetting.getLoaderName());
                Logger3.log(tag, Where3.generate("") + lSetting.getPrice());
            } else {
                Logger3.logLevel(tag, Where3.generate(""), 2);
            }
        } else {
            Logger3.log(tag, Where3.generate(""));
            lSettings = null;
        }

        if (positionConfigBean != null && positionConfigBean.isEnableCache()) {
            Logger3.logLevel(tag, Where3.generate(""), 2);
            stores = AdLoaderManager.getStore().createLoaders(positionKey, currentAdLoader, b);

            lStore = null;
            if (stores != null) {
                lStore = stores[0];
            }

            if (lStore != null) {
                Logger3.log(tag, Where3.generate("") + lStore.getLoaderName());
                Logger3.log(tag, Where3.generate("") + lStore.getPrice());
            } else {
                Logger3.logLevel(tag, Where3.generate(""), 2);
            }
        } else {
            Logger3.log(tag, Where3.generate(""));
            stores = null;
        }

        if (BottomAdPoolManager.getInstance().isAllowedToShow(vAdPosId, positionConfigBean)) {
            Logger3.logLevel(tag, Where3.generate(""), 2);
            lTrackers = AdLoaderManager.getTracker().getLoaders(statusString, currentAdLoader, b);

            lTracker = null;
            if (lTrackers != null) {
                lTracker = lTrackers[0];
            }

            if (lTracker != null) {
                Logger3.log(tag, Where3.generate("") + lTracker.getLoaderName());
                Logger3.log(tag, Where3.generate("") + lTracker.getPrice());
            } else {
                Logger3.logLevel(tag, Where3.generate(""), 2);
            }
        } else {
            Logger3.log(tag, Where3.generate(""));
            lTrackers = null;
        }

        AdLoader targetAdLoader;
        NavigableSet<AdLoaderHolder> entries;
        AdLoaderHolder entry;

        // The TreeSet orders the holders by AdLoaderHolder's own comparison. The order of the four
        // addLoaders calls matters only when holders compare equal, because the first one added
        // stays and later equal ones are dropped.
        entries = new TreeSet<>();
        addLoaders(entries, stores);
        addLoaders(entries, lLogs);
        addLoaders(entries, lTrackers);
        addLoaders(entries, lSettings);

        AdLoader[] target;
        targetAdLoader = null;
        entry = null;
        // The first holder in the set's ordering becomes the target; this happens before the
        // current loader is added, so the current loader cannot become the target through this
        // set.
        if (!entries.isEmpty()) {
            entry = entries.first();
        }
        if (entry != null) {
            targetAdLoader = entry.loader;
        }

        // The current loader joins the set only now, so it can still be offered as the second
        // choice in slot 1.
        addLoaders(entries, currentAdLoader);
        // Second choice: the first other entry not priced above the best one and not a duplicate of it
        AdLoader nextLoader = null;
        // The search needs at least one other entry. The condition reads as (both loaders present
        // and the target cheaper than the candidate) OR the two are duplicates, and either case
        // skips the candidate. For example, with a target at 3.0, candidates at 4.0 and 2.5 in
        // that order, the 4.0 one is skipped and the 2.5 one becomes the second choice.
        if (entry != null && entries.size() > 1) {
            for (AdLoaderHolder entry2:entries) {
                if (entry2 == null || entry.equals(entry2) ) {
                    continue;
                }
                if ((entry.loader != null) && (entry2.loader != null) && (entry.loader.getPrice() < entry2.loader.getPrice())
                        || AdTracker.isDuplicateLoader(tag, entry.loader, entry2.loader)) {
                    continue;
                }
                nextLoader = entry2.loader;
                break;
            }
        }
        // Slot 0 starts null, so every early return below keeps the current loader and offers at
        // most a fallback.
        target = new AdLoader[2];
        target[0] = null;
        target[1] = nextLoader;
        if (targetAdLoader == null) {
            return target;
        } else {
            // When the target is the very loader already in use, there is nothing to switch to.
            if (targetAdLoader == currentAdLoader) {
                Logger3.log(tag, Where3.generate(""));
                return target;
            }
            double price = targetAdLoader.getPrice();
            Logger3.log(tag, Where3.generate("") + targetAdLoader.getPositionId() + Where3.generate("") + targetAdLoader.getLoaderName() + Where3.generate("") + price);
            // When the flag b is set and the current loader counts as preferred, the price and
            // rank checks are bypassed and the target is chosen.
            if (b && currentAdLoader != null && AdLoaderUtil.isPreferred(currentAdLoader)) {
                Logger3.log(tag, Where3.generate("") + price);
            } else {
                // A target cheaper than the current loader is not switched to. It replaces the
                // fallback in slot 1 unless AdTracker treats it as a duplicate of the current
                // loader. For example, current 5.0 and target 3.0 gives [null, target].
                if (price < currentAdPrice) {
                    Logger3.log(tag, Where3.generate("") + price + Where3.generate("") + currentAdPrice + Where3.generate(""));
                    if (!AdTracker.isDuplicateLoader(tag, currentAdLoader, targetAdLoader)) {
                        target[1] = targetAdLoader;
                    }
                    return target;
                } else if (price == currentAdPrice) {
                    int v12 = getLoaderPriority(targetAdLoader);
                    if (getLoaderPriority(currentAdLoader) >= v12) {
                        Logger3.log(tag, Where3.generate("") + price + Where3.generate("") + targetAdLoader.getLoaderName() + Where3.generate("") + currentAdLoader.getLoaderName() + Where3.generate(""));
                        if (!AdTracker.isDuplicateLoader(tag, currentAdLoader, targetAdLoader)) {
                            target[1] = targetAdLoader;
                        }
                        return target;
                    }
                }
            }
            // When consume is false, the chosen loader is marked used before it is returned.
            if (!consume) {
                targetAdLoader.markUsed();
            }
            target[0] = targetAdLoader;
            return target;
        }
    }

    /**
     * Passes consume as false, so whatever pickBestLoader returns has already been marked used.
     */
    public static AdLoader pickLoader(String vAdPosId, AdLoadController adConfig2, AdLoader currentAdLoader, boolean b) {
        return LoaderFinder.pickBestLoader(vAdPosId, adConfig2, currentAdLoader, b, false);
    }

    /**
     * Gathers every candidate from the gated sources as fresh holders. The list can hold the same
     * loader more than once, unlike the TreeSet in selectLoaders.
     */
    public static List<AdLoaderHolder> buildLoaderList(@NonNull String adPosId, int uid) {
        String uid_stat;
        String vAdPosId;
        String cacheKey;
        String sid;
        String sdkversion;
        Set<AdLoaderHolder> get_desc;
        List<AdLoaderHolder> loaders;
        PositionConfigBean positionConfig;

        positionConfig = AdConfigManager.getPositionConfig(adPosId);

        vAdPosId = null;
        if (positionConfig != null) {
            vAdPosId = positionConfig.getVAdPosId();
        }

        // vAdPosId can only be empty here when no config exists. In that case the preload manager
        // supplies the virtual position id.
        if ((positionConfig == null) && (TextUtils.isEmpty(vAdPosId))) {
            vAdPosId = AdPreloadManager3.getInstance().getVAdPosId(adPosId);
        }
        // The cache store is keyed by the virtual position id when there is one, otherwise by the
        // plain id.
        cacheKey = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;
        // The keys for the logger, tracker and settings sources are all the same decimal text of
        // uid.
        sid = String.valueOf(uid);
        sdkversion = String.valueOf(uid);
        uid_stat = String.valueOf(uid);

        loaders = new ArrayList<>();
        boolean lStatusDesc = AdPositionLoader.getInstance().shouldLoad(adPosId, positionConfig);
        boolean adEnabled = ConfigManager2.isAdEnabled();
        // Evaluates to the config's cache flag, or false when the config is null.
        boolean hasVal2 = ((positionConfig == null ? (false) : (positionConfig.isEnableCache())) ? (true) : (false));
        boolean lStatusString = BottomAdPoolManager.getInstance().isAllowedToShow(adPosId, positionConfig);
        // The sources are appended in the order store, logger, tracker, settings; after the final
        // sort, this order only affects entries that compare equal.
        if (hasVal2) {
            AdLoaderManager3 adCacheStore = AdLoaderManager.getStore();
            Set<AdLoaderHolder> candidates = adCacheStore.getFilteredLoaderSet(cacheKey, true);
            addWrappers(loaders, candidates);
        }
        if (lStatusDesc) {
            get_desc = AdLoaderManager.getLogger().findLoaders(sid, true);
            addWrappers(loaders, get_desc);
        }
        if (lStatusString) {
            get_desc = AdLoaderManager.getTracker().getQueue(uid_stat, true);
            addWrappers(loaders, get_desc);
        }
        if (adEnabled) {
            get_desc = AdLoaderManager.getSettings().getLoaderSetFiltered(sdkversion, true);
            if (get_desc != null) {
                // With position filtering on, a settings candidate is kept when its position id
                // equals adPosId, or when both virtual ids are non-empty and equal. Every other
                // candidate is removed through the iterator, so the removal acts on the set that
                // getLoaderSetFiltered returned.
                if (ConfigManager2.getInstance().isPositionFilterEnabled(adPosId)) {
                    // Keep only candidates belonging to this position or its virtual position
                    Iterator<AdLoaderHolder> adCandidates = get_desc.iterator();
                    while (true) {
                        AdLoader adLoader;
                        boolean hasValA;

                        if (!adCandidates.hasNext()) {
                            break;
                        }
                        adLoader = adCandidates.next().loader;
                        hasValA = false;
                        // An empty position id never matches, which avoids calling equals on a
                        // missing value.
                        if (!TextUtils.isEmpty(adLoader.getPositionId())) {
                            if (adLoader.getPositionId().equals(adPosId)) {
                                hasValA = true;
                            }
                        }
                        if (!hasValA) {
                            hasValA = false;
                            if (!TextUtils.isEmpty(vAdPosId)) {
                                if (!TextUtils.isEmpty(adLoader.getVAdPosId())) {
                                    if (adLoader.getVAdPosId().equals(vAdPosId)) {
                                        hasValA = true;
                                    }
                                }
                            }
                            if (!hasValA) {
                                adCandidates.remove();
                            }
                        }
                    }
                }
                addWrappers(loaders, get_desc);
            }
        }
        // Collections.sort keeps equal elements in their relative order, so ties keep the source
        // order above.
        Collections.sort(loaders);
        return loaders;
    }

    /**
     * Ranks a loader's state, and a higher number wins an equal-price tie: null gives -1,
     * unavailable 10, available and idle 9, showing 8, loading 7, pending show 6. The checks run
     * in that order, so a loader that is both showing and loading gets 8.
     */
    private static int getLoaderPriority(@Nullable AdLoader adLoader) {
        boolean isShowing;
        boolean isLoading;
        boolean isPendingShow;
        boolean v3;
        if (adLoader != null) {
            isShowing = adLoader.isShown();
            isLoading = adLoader.isLoading();
            isPendingShow = adLoader.isPendingShow();
            v3 = adLoader.isAvailable() && !isShowing && !isLoading && !isPendingShow;
            if (!adLoader.isAvailable()) {
                return 10;
            } else if (v3) {
                return 9;
            } else {
                if (isShowing) {
                    return 8;
                } else if (isLoading) {
                    return 7;
                } else if (isPendingShow) {
                    return 6;
                }
                return 0;
            }
        }
        return -1;
    }

    /**
     * Wraps each candidate's loader in a new holder rather than adding the existing holder. A null
     * or empty set adds nothing.
     */
    private static void addWrappers(List<AdLoaderHolder> loaderResults, Set<AdLoaderHolder> adCandidates) {
        AdLoaderHolder loaderResult;

        if (adCandidates != null && adCandidates.size() != 0) {
            for (AdLoaderHolder adCandidate : adCandidates) {
                loaderResult = AdLoaderHolder.wrap(adCandidate.loader);
                loaderResults.add(loaderResult);
            }
        }
    }

    /**
     * Returns the non-null loader when only one is present, and null when both are null. At equal
     * prices loader1 wins; for example, two loaders priced 2.0 give back loader1.
     */
    private static AdLoader higherPriceLoader(AdLoader loader1, AdLoader loader2) {
        if (loader2 != null) {
            if (loader1 != null) {
                double price1 = loader1.getPrice();
                double price2 = loader2.getPrice();
                if (price1 >= price2) {
                    return loader1;
                } else {
                    return loader2;
                }
            } else {
                return loader2;
            }
        } else {
            return loader1;
        }
    }

    /**
     * Returns the single loader to switch to, or null to keep the current one. Each source
     * contributes one loader instead of an array, and no fallback is computed.
     */
    public static AdLoader pickBestLoader(String vAdPosId, AdLoadController adConfig2, AdLoader currentAdLoader, boolean b, boolean consume) {
        String positionKey;
        String statusDesc;
        String statusLabel;
        String statusString;
        String tag;
        AdLoader lLog;
        AdLoader lSetting;
        AdLoader lStore;
        AdLoader lTracker;
        PositionConfigBean positionConfigBean;
        double currentAdPrice;

        // With no current loader the price stays at -1, so the price checks below let any
        // candidate priced at 0 or more through.
        currentAdPrice = -1;
        if (currentAdLoader != null) {
            currentAdPrice = currentAdLoader.getPrice();
        }
        positionConfigBean = AdConfigManager.getPositionConfig(vAdPosId);

        positionKey = adConfig2.getPositionKey();
        statusDesc = adConfig2.getKey();
        statusLabel = adConfig2.getAdTypeString();
        statusString = adConfig2.getStateString();
        tag = adConfig2.getLogTag();

        if (AdPositionLoader.getInstance().shouldLoad(vAdPosId, positionConfigBean)) {
            Logger3.logLevel(tag, Where3.generate(""), 2);
            lLog = AdLoaderManager.getLogger().createChainedLoader(statusDesc, currentAdLoader, b, true);

            if (lLog != null) {
                Logger3.log(tag, Where3.generate("") + lLog.getLoaderName());
                Logger3.log(tag, Where3.generate("") + lLog.getPrice());
            } else {
                Logger3.logLevel(tag, Where3.generate(""), 2);
            }
        } else {
            Logger3.log(tag, Where3.generate(""));
            lLog = null;
        }

        if (ConfigManager2.isAdEnabled()) {
            Logger3.logLevel(tag, Where3.generate(""), 2);
            lSetting = AdLoaderManager.getSettings().getLoader(statusLabel, vAdPosId, AdLoadController.getAdPosition(adConfig2), currentAdLoader, b, true);

            if (lSetting != null) {
                Logger3.log(tag, Where3.generate("") + lSetting.getLoaderName());
                Logger3.log(tag, Where3.generate("") + lSetting.getPrice());
            } else {
                Logger3.logLevel(tag, Where3.generate(""), 2);
            }
        } else {
            Logger3.log(tag, Where3.generate(""));
            lSetting = null;
        }

        if (positionConfigBean != null && positionConfigBean.isEnableCache()) {
            Logger3.logLevel(tag, Where3.generate(""), 2);
            lStore = AdLoaderManager.getStore().createLoaderWithFallback(positionKey, currentAdLoader, b, true);

            if (lStore != null) {
                Logger3.log(tag, Where3.generate("") + lStore.getLoaderName());
                Logger3.log(tag, Where3.generate("") + lStore.getPrice());
            } else {
                Logger3.logLevel(tag, Where3.generate(""), 2);
            }
        } else {
            Logger3.log(tag, Where3.generate(""));
            lStore = null;
        }

        if (BottomAdPoolManager.getInstance().isAllowedToShow(vAdPosId, positionConfigBean)) {
            Logger3.logLevel(tag, Where3.generate(""), 2);
            AdLoader[] trackers = AdLoaderManager.getTracker().getLoaders(statusString, currentAdLoader, b);
            // The tracker source returns an array, and only its first element is used; an empty or
            // null array gives no candidate.
            lTracker = trackers != null && trackers.length > 0 ? trackers[0] : null;

            if (lTracker != null) {
                Logger3.log(tag, Where3.generate("") + lTracker.getLoaderName());
                Logger3.log(tag, Where3.generate("") + lTracker.getPrice());
            } else {
                Logger3.logLevel(tag, Where3.generate(""), 2);
            }
        } else {
            Logger3.log(tag, Where3.generate(""));
            lTracker = null;
        }
        // Keeps the highest-priced of the four candidates. Because ties favour the first argument,
        // an equal price prefers store over logger, logger over tracker, and tracker over
        // settings. For example, with store 1.5, logger 1.5, tracker 1.2 and settings 2.0, the
        // settings loader is chosen.
        AdLoader lStore2 = higherPriceLoader(lStore, higherPriceLoader(lLog, higherPriceLoader(lTracker, lSetting)));

        if (lStore2 == null) {
            return null;
        } else if (lStore2 == currentAdLoader) {
            Logger3.log(tag, Where3.generate(""));
            return null;
        } else {
            double price = lStore2.getPrice();
            Logger3.log(tag, Where3.generate("") + lStore2.getPositionId() + Where3.generate("") + lStore2.getLoaderName() + Where3.generate("") + price);
            // When the flag b is set and the current loader counts as preferred, the price and
            // rank checks are bypassed.
            if (b && currentAdLoader != null && AdLoaderUtil.isPreferred(currentAdLoader)) {
                Logger3.log(tag, Where3.generate("") + price);
            } else {
                // A cheaper winner means the current loader is kept and the method returns null.
                if (price < currentAdPrice) {
                    Logger3.log(tag, Where3.generate("") + price + Where3.generate("") + currentAdPrice + Where3.generate(""));
                    return null;
                } else if (price == currentAdPrice) {
                    int v12 = getLoaderPriority(lStore2);
                    if (getLoaderPriority(currentAdLoader) >= v12) {
                        Logger3.log(tag, Where3.generate("") + price + Where3.generate("") + lStore2.getLoaderName() + Where3.generate("") + currentAdLoader.getLoaderName() + Where3.generate(""));
                        return null;
                    }
                }
            }

            // When consume is false, the winner is marked used before it is returned.
            if (!consume) {
                lStore2.markUsed();
            }
            return lStore2;
        }
    }
}
