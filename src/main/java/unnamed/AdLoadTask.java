/*
 * Wraps one ad loader in a chain node and decides, when an ad is requested, which loader actually
 * gets shown. create binds the initial loader as both head and last of the chain; onStart then
 * feeds the head loader through onLoaderAttached into handleLoader off the calling thread, which
 * sets isStarted from whether that loader has loaded and posts a loaded or failed callback.
 * isAdReady, getNextLoader and showAd all start from pollNextLoader and swap closed or held
 * loaders for others from pollLoader, getLoader or findLoader(s). showAd needs isStarted to be
 * true and ends by showing a bidding loader built from the chosen loader or by reporting failure.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 一次广告加载任务
 */
public class AdLoadTask extends AdChainNode {

    /**
     * Builds the task and attaches the loader in one step; the constructor alone leaves headLoader
     * and lastLoader unset, so tasks made without this factory have an empty chain until something
     * binds a loader.
     */
    public static AdLoadTask create(Bookmark bookmark, AdLoader loader) {
        long time = System.currentTimeMillis();
        AdLoadTask task = new AdLoadTask(bookmark);
        task.bindLoader(loader);
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
        return task;

    }


    public AdLoadTask(Bookmark bookmark) {
        super(bookmark);
        // adConfig, groupId and priority are read right after super(bookmark), so they must
        // already be set when the AdChainNode constructor returns; adConfig is dereferenced and
        // must be non-null.
        String defaultSuffix = StringDecoder.decode("");
        // The suffix, and so the log prefix, differs only by whether bidding is enabled in the
        // config at construction time; later config changes do not alter logPrefix.
        String suffix = adConfig.isBiddingEnabled() ? StringDecoder.decode("") : defaultSuffix;
        // logPrefix is built once and reused as the start of every log line this task writes,
        // tying each line to this group, caption and priority.
        logPrefix = new StringBuilder()
                .append(StringDecoder.decode(""))
                .append(groupId)
                .append(StringDecoder.decode(""))
                .append(bookmark.getCaption())
                .append(StringDecoder.decode(""))
                .append(priority)
                .append(StringDecoder.decode(""))
                .append(suffix)
                .append(StringDecoder.decode(""))
                .toString();

    }


    /**
     * Makes the loader both head and last of this node's chain, and claims it for this node unless
     * it already belongs to some AdLoadTask.
     */
    private void bindLoader(AdLoader adLoader) {
        long time = System.currentTimeMillis();
        headLoader = adLoader;
        lastLoader = adLoader;

        // A null chain node also fails the instanceof test, so this branch runs for loaders that
        // are unowned or owned by any non-AdLoadTask node; a loader already owned by another
        // AdLoadTask keeps that owner.
        if (adLoader.getChainNode() == null || !(adLoader.getChainNode() instanceof AdLoadTask)) {
            logBuffer.append(StringDecoder.decode(""));
            removeLoaderWithLog(adLoader, false);
            // head and last are assigned again after removeLoaderWithLog so that they point at
            // adLoader whatever that call changed.
            headLoader = adLoader;
            lastLoader = adLoader;
            // Setting the chain node last means later callbacks from this loader are routed to
            // this task.
            adLoader.setChainNode(this);
        }
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
    }


    @Override
    public void loadAd() {
        long time = System.currentTimeMillis();
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }

    }

    @Override
    public void onLoadFinished(AdLoader loader) {
        long time = System.currentTimeMillis();

        AdLogger.debug(logTag, new StringBuilder()
                .append(logPrefix)
                .append(StringDecoder.decode(""))
                .append(loader.getLoaderKey())
                .append(StringDecoder.decode(""))
                .append(loader.getAdUnitId())
                .append(StringDecoder.decode(""))
                .toString(), logLevel);
        handleLoader(loader);
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
    }

    @Override
    public void onStart() {
        long time = System.currentTimeMillis();


        // With nothing in the chain there is no head loader to inspect, so start is a no-op and
        // isStarted stays as it was.
        if (isChainEmpty()) {
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
            return;
        }
        AdLogger.info(logTag, new StringBuilder()
                .append(logPrefix)
                .append(StringDecoder.decode(""))
                .append(headLoader.getAdUnitId()).toString());
        // retryLoad runs onLoaderAttached(headLoader) through ThreadUtils2.executeAsync, so the
        // loaded/failed decision and listener callback happen after onStart has returned.
        ThreadUtils2.executeAsync(this::retryLoad, false);
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
    }


    @Override
    public void onLoaderAttached(AdLoader loader) {
        long time = System.currentTimeMillis();
        // retryLoad can pass a null headLoader; the guard keeps handleLoader from dereferencing
        // it.
        if (loader == null) {
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
            return;
        }
        AdLogger.debug(logTag, new StringBuilder()
                .append(logPrefix)
                .append(StringDecoder.decode(""))
                .append(loader.getLoaderKey())
                .append(StringDecoder.decode(""))
                .append(loader.getAdUnitId())
                .append(StringDecoder.decode(""))
                .toString(), logLevel);
        handleLoader(loader);
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
    }


    /**
     * Reports whether the next loader can be shown, replacing unusable ones on the way; a next
     * loader is unusable only when it is active, expired or bidding and also closed or held in
     * BidInfoStore.
     */
    @Override
    public boolean isAdReady() {
        long time = System.currentTimeMillis();

        AdLoader next = pollNextLoader();
        if (next == null) {
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
            return false;
        }

        // Example: an active loader that is closed fails both groups and gets replaced; an active
        // loader that is neither closed nor held, or a closed loader that is neither active,
        // expired nor bidding, falls through and counts as ready.
        if ((next.isActive() || next.isExpired() || next.isBidding())
                && (next.isClosed() || BidInfoStore.isHeld(next))) {
            // The replacement is requested with the same bidding flag as the loader it replaces,
            // so bidding loaders are swapped for bidding ones and others for others.
            AdLoader firstLoader = pollLoader(next.isBidding());

            if (firstLoader != null) {
                AdLogger.debug(logTag, new StringBuilder()
                        .append(logPrefix)
                        .append(StringDecoder.decode(""))
                        .append(firstLoader.getAdUnitId())
                        .toString(), logLevel);
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderAndLog(next);
                enqueueLoader(firstLoader);
                // After the swap the check repeats on the new next loader, so several unusable
                // loaders in a row are replaced one after another until a usable one is found or
                // pollLoader returns null.
                boolean adReady = isAdReady();
                long end = System.currentTimeMillis() - time;

                if (end > 1775032546371L) {
                    System.out.println("" + end);
                }
                return adReady;
            }
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
            // An unusable loader with no replacement makes the whole task not ready, even though
            // other loaders may remain.
            return false;
        }
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
        return true;
    }

    /**
     * Returns nothing unless a loaded loader has set isStarted; with a head loader it simply
     * follows that loader's next link, which may itself be null.
     */
    @Override
    public AdLoader getNextLoader(boolean isCycled) {
        AdLoader loader;
        long time = System.currentTimeMillis();

        if (isStarted) {
            if (headLoader != null) {
                loader = headLoader.getNext();
                long end = System.currentTimeMillis() - time;
                if (end > 1775032546371L) {
                    System.out.println("" + end);
                }
                return loader;
            } else if (isCycled) {
                loader = pollLoader(false);
                if (loader != null) {
                    AdLogger.debug(logTag, new StringBuilder()
                            .append(logPrefix)
                            .append(StringDecoder.decode(""))
                            .append(loader.getAdUnitId())
                            .toString(), logLevel);
                    enqueueLoader(loader);
                    loader = pollNextLoader();
                    long end = System.currentTimeMillis() - time;
                    if (end > 1775032546371L) {
                        System.out.println("" + end);
                    }
                    return loader;
                }
            }

        }
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
        return null;
    }

    /**
     * Chooses a loader to show: rejects calls before a successful load, replaces a closed or held
     * loader and calls itself again, otherwise picks a successor or keeps the current loader, and
     * finally shows a bidding loader derived from it.
     */
    @Override
    public void showAd(Activity activity, int i) {
        long time = System.currentTimeMillis();

        AdLogger.debug(logTag, new StringBuilder()
                .append(logPrefix)
                .append(StringDecoder.decode(""))
                .toString(), logLevel);
        // isStarted is set true only by handleLoader after a loaded loader and cleared on failure
        // or terminal exhaustion below, so showing is refused until a load has succeeded.
        if (!isStarted) {
            AdLogger.debug(logTag, new StringBuilder()
                    .append(logPrefix)
                    .append(StringDecoder.decode(""))
                    .toString(), logLevel);
            notifyError(new AdError2(-500, StringDecoder.decode("")));
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
            return;
        }

        AdLoader currentLoader = pollNextLoader();
        if (currentLoader == null) {
            // When the config exists, has flag1 set and a listener is present, error 506 goes
            // straight to the listener and notifyError is skipped; in every other case error 509
            // goes through notifyError.
            if (!(getAdConfig() == null || !getAdConfig().isFlag1Set() || listener == null)) {
                listener.onError(new AdError2(506, StringDecoder.decode("")));
                long end = System.currentTimeMillis() - time;
                if (end > 1775032546371L) {
                    System.out.println("" + end);
                }
                return;
            }
            AdLogger.debug(logTag, new StringBuilder()
                    .append(logPrefix)
                    .append(StringDecoder.decode(""))
                    .toString(), logLevel);
            notifyError(new AdError2(509, StringDecoder.decode("")));
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
            return;
        }
        // The shown loader is reattached to this node so its later events come back here even if
        // it was bound elsewhere.
        currentLoader.setChainNode(this);
        AdLogger.debug(logTag, new StringBuilder()
                .append(logPrefix)
                .append(StringDecoder.decode(""))
                .toString(), logLevel);
        boolean zClosed = currentLoader.isClosed();
        boolean zHeld = BidInfoStore.isHeld(currentLoader);
        // tryLoadAd is attempted only for a loader that is neither closed nor held and whose
        // placement, position and cache type (cacheType 0 passed as true) are enabled in
        // AdPreloadManager4; its short-circuit placement means it is not called otherwise.
        if ((!zClosed && !zHeld && AdPreloadManager4.isConfigEnabled(currentLoader.getPositionConfig().getPlacementId(), currentLoader.getPositionId(), currentLoader.getCacheType() == 0)) && tryLoadAd(currentLoader)) {
            // A true result from tryLoadAd is handled exactly like a closed loader, sending it
            // down the failure-and-replace path below.
            zClosed = true;
        }
        if (zClosed || zHeld) {
            AdError2 adError = createFailure(currentLoader, zClosed, zHeld);
            AdLogger.debug(logTag, new StringBuilder()
                    .append(logPrefix)
                    .append(adError.getCode())
                    .append(StringDecoder.decode(""))
                    .append(currentLoader.getAdUnitId())
                    .toString(), logLevel);
            removeLoaderAndLog(currentLoader);
            // getLoader may hand back the loader just removed; that case is treated as no
            // replacement so the recursion below cannot loop on the same loader.
            AdLoader nextLoaderCandidate = getLoader(currentLoader.isBidding(), true);
            if (nextLoaderCandidate == currentLoader) {
                nextLoaderCandidate = null;
            }
            AdLoader nextLoader = nextLoaderCandidate;
            if (nextLoader != null) {
                AdLogger.debug(logTag, new StringBuilder()
                        .append(logPrefix)
                        .append(StringDecoder.decode(""))
                        .append(nextLoader.getAdUnitId())
                        .toString(), logLevel);
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderWithLog(currentLoader, false);
                enqueueLoader(nextLoader);
                // The recursive call repeats every check on the newly enqueued loader, so a run of
                // closed or held loaders is skipped one at a time.
                showAd(activity, i);
            } else {
                AdLogger.debug(logTag, new StringBuilder()
                        .append(logPrefix)
                        .append(StringDecoder.decode(""))
                        .toString(), logLevel);
                // With no replacement the loader is marked failed with the error message followed
                // by its code, and the same error is reported through notifyError.
                currentLoader.markFailed(getAdConfig(),
                        new StringBuilder()
                                .append(adError.getMessage())
                                .append(StringDecoder.decode(""))
                                .append(adError.getCode())
                                .toString());
                notifyError(adError);
            }
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
            return;
        }
        AdLogger.warn(logTag, new StringBuilder()
                .append(logPrefix)
                .append(StringDecoder.decode(""))
                .append(currentLoader.getAdUnitId())
                .toString());
        // From here the loader is neither closed nor held; whether it is replaceable decides how
        // findLoader or findLoaders search for a successor.
        boolean z = LoaderFilter.isReplaceable(currentLoader);
        AdLoader nextValidLoader;
        // The non-silent path looks for one successor; the silent path also obtains an anchor
        // loader used for linking further down.
        if (!isSilent) {
            nextValidLoader = findLoader(currentLoader, z);
            if (nextValidLoader != null) {
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderAndLog(currentLoader);
                enqueueLoader(nextValidLoader);
                // The event and attempt count are recorded only when the replaced loader was not
                // active.
                if (!currentLoader.isActive()) {
                    onLoaderEvent(sourceName, currentLoader);
                    getAdConfig().incrementAttemptCount(sourceName);
                }
                AdLogger.warn(logTag, new StringBuilder()
                        .append(logPrefix)
                        .append(StringDecoder.decode(""))
                        .append(nextValidLoader.getLoaderName())
                        .append(StringDecoder.decode(""))
                        .append(currentLoader.getLoaderName())
                        .append(StringDecoder.decode(""))
                        .toString());
            } else {
                // When no successor exists, a non-terminal loader is kept and shown itself; only a
                // terminal one ends the attempt.
                if (!LoaderFilter.isTerminal(currentLoader)) {
                    AdLogger.warn(logTag, new StringBuilder()
                            .append(logPrefix)
                            .append(StringDecoder.decode(""))
                            .toString());
                    nextValidLoader = currentLoader;
                } else {
                    StringDecoder.decode("");
                    AdLogger.error(logTag, new StringBuilder()
                            .append(logPrefix)
                            .append(StringDecoder.decode(""))
                            .toString());
                    // On exhaustion an active terminal loader is cancelled, index 1 is reported
                    // for its position, and isStarted is cleared so later showAd calls fail until
                    // another load succeeds.
                    if (currentLoader.isActive()) {
                        AdLogger.warn(logTag, new StringBuilder()
                                .append(logPrefix)
                                .append(StringDecoder.decode(""))
                                .toString());
                        currentLoader.cancel();
                    }
                    AdReporter.reportAdIndex(currentLoader.getPositionConfig(), 1);
                    isStarted = false;
                    if (listener != null) {
                        listener.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    long end = System.currentTimeMillis() - time;
                    if (end > 1775032546371L) {
                        System.out.println("" + end);
                    }
                    return;
                }
            }
        } else {
            AdLoader[] loaders = findLoaders(currentLoader, z);
            // findLoaders returns a two-slot array: slot 0 is the successor (may be null) and slot
            // 1 is the anchor passed to LoaderLinker.
            nextValidLoader = loaders[0];
            AdLoader anchorLoader = loaders[1];
            if (nextValidLoader != null) {
                // Unlike the non-silent path, an active current loader is cancelled here before it
                // is removed and replaced.
                if (currentLoader.isActive()) {
                    currentLoader.cancel();
                }
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderAndLog(currentLoader);
                enqueueLoader(nextValidLoader);
                if (!currentLoader.isActive()) {
                    onLoaderEvent(sourceName, currentLoader);
                    getAdConfig().incrementAttemptCount(sourceName);
                }
                // A terminal loader that still had a successor reports index 1 as well, while the
                // non-silent path reports only on exhaustion.
                if (LoaderFilter.isTerminal(currentLoader)) {
                    AdReporter.reportAdIndex(currentLoader.getPositionConfig(), 1);
                }
                AdLogger.warn(logTag, new StringBuilder()
                        .append(logPrefix)
                        .append(StringDecoder.decode(""))
                        .append(nextValidLoader.getLoaderName())
                        .append(StringDecoder.decode(""))
                        .append(currentLoader.getLoaderName())
                        .append(StringDecoder.decode(""))
                        .toString());
            } else {
                if (!LoaderFilter.isTerminal(currentLoader)) {
                    AdLogger.warn(logTag, new StringBuilder()
                            .append(logPrefix)
                            .append(StringDecoder.decode(""))
                            .toString());
                    nextValidLoader = currentLoader;
                } else {
                    StringDecoder.decode("");
                    AdLogger.error(logTag, new StringBuilder()
                            .append(logPrefix)
                            .append(StringDecoder.decode(""))
                            .toString());
                    if (currentLoader.isActive()) {
                        AdLogger.warn(logTag, new StringBuilder()
                                .append(logPrefix)
                                .append(StringDecoder.decode(""))
                                .toString());
                        currentLoader.cancel();
                    }
                    AdReporter.reportAdIndex(currentLoader.getPositionConfig(), 1);
                    isStarted = false;
                    if (listener != null) {
                        listener.onError(new AdError2(-500, StringDecoder.decode("")));
                    }
                    long end = System.currentTimeMillis() - time;
                    if (end > 1775032546371L) {
                        System.out.println("" + end);
                    }
                    return;
                }
            }
            // When the current loader was kept for lack of a successor, nextValidLoader equals
            // currentLoader, so link receives the same loader as its first two arguments.
            if (adConfig != null && adConfig.isBelowBidLimit(null, nextValidLoader)) {
                LoaderLinker.link(nextValidLoader, currentLoader, anchorLoader);
            }
        }
        AdLoader loader = nextValidLoader;
        // The same bid-limit check gates the final step: below the limit a bidding loader is built
        // from the chosen one, owned by this node and shown on the activity; otherwise the chosen
        // loader is reported through notifyLoadFailed.
        if (adConfig != null && adConfig.isBelowBidLimit(null, loader)) {
            AdLoader chainedLoader = loader.createBiddingLoader(context, getAdConfig(), adStore, placementId, listener);
            chainedLoader.setChainNode(this);
            chainedLoader.show(activity);
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
        } else {
            notifyLoadFailed(loader);
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
        }
    }


    @Override
    public void onRelease() {
        long time = System.currentTimeMillis();
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
    }




    /**
     * Posted through ThreadUtils2.execute by handleLoader; the listener is re-checked here because
     * it may be null.
     */
    private void notifyLoaded() {
        long time = System.currentTimeMillis();

        AdLogger.debug(logTag, new StringBuilder()
                .append(logPrefix)
                .append(StringDecoder.decode(""))
                .toString(), logLevel);
        if (listener != null) {
            listener.onAdLoaded();
        }
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
    }

    /**
     * Failure counterpart of notifyLoaded, also posted from handleLoader and skipped when there is
     * no listener.
     */
    private void notifyFailed() {
        long time = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(""));
        }
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
    }

    /**
     * Shared end point of onLoadFinished and onLoaderAttached: turns one loader's loaded state
     * into isStarted and a single loaded or failed callback.
     */
    private void handleLoader(AdLoader loader) {
        long time = System.currentTimeMillis();
        // An empty chain gives no callback and leaves isStarted unchanged.
        if (isChainEmpty()) {
            long end = System.currentTimeMillis() - time;
            if (end > 1775032546371L) {
                System.out.println("" + end);
            }
            return;
        }
        // Only the handled loader's isLoaded decides success, so a later failing loader clears
        // isStarted even if an earlier one had loaded.
        if (loader.isLoaded()) {
            isStarted = true;
            // The result here only feeds the log line describing which loader would be shown next.
            AdLoader nextLoader = pollNextLoader();
            String nextAdInfo = "";
            if (nextLoader != null) {
                nextAdInfo = StringDecoder.decode("") + nextLoader.getLoaderName()
                        + StringDecoder.decode("") + nextLoader.getAdUnitId()
                        + StringDecoder.decode("") + nextLoader.getStatus()
                        + StringDecoder.decode("");
            }
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + loader.getLoaderKey() + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getAdUnitId(), logLevel);
            AdLogger.debug(logTag, logPrefix + StringDecoder.decode("") + nextAdInfo, logLevel);
            // The listener is notified through ThreadUtils2.execute rather than inline, so the
            // callback happens after isStarted has already been updated.
            ThreadUtils2.execute(this::notifyLoaded);
        } else {
            isStarted = false;
            ThreadUtils2.execute(this::notifyFailed);
        }
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
    }

    /**
     * Runs from onStart via executeAsync and reprocesses the current head loader as if it had just
     * been attached; a null head is ignored by onLoaderAttached.
     */
    private void retryLoad() {
        long time = System.currentTimeMillis();
        onLoaderAttached(headLoader);
        long end = System.currentTimeMillis() - time;
        if (end > 1775032546371L) {
            System.out.println("" + end);
        }
    }
}
