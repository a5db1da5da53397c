/*
 * Runs a chain of ad loaders linked through headLoader and getNextLoader, and decides which loaded
 * ad is accepted and shown. onStart either loads every loader at once on the calling thread or
 * loads them one per main-thread message through processLoader, and it may schedule
 * handleLoadTimeout on mainHandler2 after expireTime. Load results come back through
 * onLoadFinished and onLoaderAttached into handleAdLoader, which enqueues the loader, keeps it as
 * currentLoader, or shows it through showAd and showLoader. Results are reported as AdEvents when
 * observers are attached, or otherwise as listener callbacks run through ThreadUtils2. onRelease
 * hands control to parentRunner.onStart, or at the root calls refreshAd. loaderSlot,
 * currentLoader, lastEcpm and fallbackActive are shared across these calls, together with the
 * inherited flags isStarted, isBidding and isSuspended.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Map;
import java.util.Observer;

public abstract class AbstractAdLoaderChain extends AdChainNode {
    /**
     * Per-chain slot read through getAdSlotInternal and filled by pollNextLoaderTask; its loader
     * field chooses between this slot and an ancestor's slot, and currentLoaderRef points at the
     * loader expected to come next.
     */
    public final LoaderSlot loaderSlot = new LoaderSlot();

    /**
     * Candidate loader kept by handleAdLoader and committed later by showAd; in the fallback
     * branch it is replaced only when it is null or its priority number is larger than the new
     * loader's, e.g. current 5 and new 3 gives 3.
     */
    public AdLoader currentLoader;
    /**
     * Separate from the inherited mainHandler and used only for the timeout posted by
     * scheduleRetryDelayed, so removeCallbacksAndMessages(null) on it cancels a pending
     * handleLoadTimeout without touching load steps posted on mainHandler.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * Created on the first addObserver; while it is null or has no observers, results go to the
     * listener instead of to observers.
     */
    public AdObservable observable;
    /**
     * -1 means no eCPM recorded yet; it takes the tail loader's eCPM after a chain load, and
     * onRelease sends a price event only when the value is zero or more.
     */
    public double lastEcpm = -1;
    public volatile boolean paused = false;
    /**
     * Becomes true once a loader has been shown from handleAdLoader or showAd, or after the root's
     * onRelease; while true, handleAdLoader only records candidates and showAd skips its commit
     * branch.
     */
    public boolean fallbackActive;

    public AbstractAdLoaderChain(Bookmark config) {
        super(config);
    }

    @Override
    public void addObserver(Observer observer) {
        long time111 = System.currentTimeMillis();
        // Lazy creation means a chain that never gets an observer keeps observable null, and every
        // observer check then reports false.
        if (observable == null) {
            observable = new AdObservable();
        }
        observable.addObserver(observer);

        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546361L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * The single switch between the observer path (post an AdEvent) and the direct path (poll
     * loaders, call the listener) in refreshAd, showLoader, loadAd, the two load callbacks and
     * onRelease.
     */
    public boolean isObserverAttached() {
        long time111 = System.currentTimeMillis();
        boolean result = observable != null && observable.countObservers() > 0;
        long timeEnd = System.currentTimeMillis();
        if (timeEnd-time111>1775032546362L) {
            System.out.println(""+(timeEnd-time111));
        }
        return result;
    }

    @Override
    public void onStart() {
        long time111 = System.currentTimeMillis();
        // Emptied at each start so it holds only loaders added during this run by
        // enqueueLoaderAndNotify; handleLoadTimeout of another chain can search these lists.
        loaderList.clear();

        // A suspended chain loads nothing and passes control straight on through onRelease, to the
        // parent's onStart or, at the root, to refreshAd.
        if (!isSuspendedFlag()) {
            if (!AppSdk.isSdkEnabled()) {
                AdLoader loader;
                // Loads every loader in chain order on the calling thread; for A→B→C it calls load
                // three times, adds three to the request count, and stores C's eCPM in lastEcpm
                // because only C has no next loader.
                for (AdLoader loader1 = headLoader; loader1 != null; loader1 = loader) {
                    AdLogger.logDebug(logTag,
                            logPrefix + StringDecoder.decode("")
                                    + loader1.getLoaderKey() + StringDecoder.decode("")
                                    + loader1.getLoaderKey() + StringDecoder.decode("")
                                    + loader1.getPositionConfig().getTitle() + StringDecoder.decode(""));
                    logBuffer.append(StringDecoder.decode("")).append(getGroupId()).append(StringDecoder.decode(""));
                    loader1.load();
                    getAdConfig().incrementRequestCount(placementId);
                    loader = loader1.getNextLoader();
                    if (loader == null) {
                        lastEcpm = loader1.getEcpm();
                    }
                }
            } else {
                // Posted instead of loaded inline, so processLoader loads the head and then posts
                // each following loader as its own main-loop message.
                mainHandler.post(() -> processCurrentLoader());
            }
            // A timeout is scheduled unless the settings count is positive and at most priority;
            // count 0 schedules one, count 3 with priority 5 does not, and count 7 with priority 5
            // does.
            if (!isWithinFrequencyLimit()) {
                scheduleRetryDelayed();
            }
            // Set after loading starts, so the slot's next-loader reference begins at the head of
            // the chain.
            loaderSlot.currentLoaderRef = headLoader;
        } else {
            onRelease();
        }

        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546361L) {
            System.out.println(""+(time222-time111));
        }
    }

    private void processCurrentLoader() {
        long time111 = System.currentTimeMillis();
        processLoader(headLoader);

        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    @Override
    public AdLoader getNextLoader(boolean flag) {
        long time111 = System.currentTimeMillis();
        AdLoader loader = fetchOwnLoader(flag);
        if (loader != null) {
            long time222 = System.currentTimeMillis();
            if (time222-time111>1775032546361L) {
                System.out.println(""+(time222-time111));
            }
            return loader;
        }

        AdLoader loader1;
        AdChainNode group = parentRunner;

        if (group != null) {
            loader1 = group.getNextLoader(flag);

            long time222 = System.currentTimeMillis();
            if (time222-time111>1775032546361L) {
                System.out.println(""+(time222-time111));
            }
            return loader1;
        } else {
            long time222 = System.currentTimeMillis();
            if (time222-time111>1775032546361L) {
                System.out.println(""+(time222-time111));
            }
            return null;
        }
    }

    /**
     * Gives an answer only after the chain has started. With a head loader it returns the loader
     * after the head. With no head and flag false it returns null. With flag true it polls a
     * loader, enqueues it and asks again, so the result comes from the newly enqueued state.
     */
    public AdLoader fetchOwnLoader(boolean flag) {
        long time111 = System.currentTimeMillis();
        if (isStarted) {
            AdLoader result = headLoader;
            if (result != null) {
                AdLoader next = result.getNext();
                long time222 = System.currentTimeMillis();
                if (time222-time111>1775032546361L) {
                    System.out.println(""+(time222-time111));
                }
                return next;
            } else if (!flag) {
                long time222 = System.currentTimeMillis();
                if (time222-time111>1775032546361L) {
                    System.out.println(""+(time222-time111));
                }
                return null;
            } else {
                // If polling yields nothing, control falls through to the final return null.
                result = pollLoader(false);
                if (result != null) {
                    AdLoader nextLoader;
                    AdLogger.logDebug(logTag,
                            logPrefix + StringDecoder.decode("")
                                    + result.getLoaderKey());
                    isStarted = true;
                    enqueueLoader(result);

                    nextLoader = fetchOwnLoader(flag);
                    long time222 = System.currentTimeMillis();
                    if (time222-time111>1775032546361L) {
                        System.out.println(""+(time222-time111));
                    }
                    return nextLoader;
                }
            }
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546361L) {
            System.out.println(""+(time222-time111));
        }
        return null;
    }

    @Override
    public LoaderSlot getAdSlot() {
        long time111 = System.currentTimeMillis();
        LoaderSlot internal = getAdSlotInternal();
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
        return internal;
    }

    /**
     * Recurses up through consecutive AbstractAdLoaderChain parents and returns the topmost slot
     * whose loader is set. For root R with a loader, then M without one, then this chain, the
     * result is R's slot; if R also has none, this chain's own slot is returned.
     */
    public LoaderSlot getAdSlotInternal() {
        long time111 = System.currentTimeMillis();
        AdChainNode parentRunner = this.parentRunner;
        // The instanceof test is also false for a null parent, so a root chain always returns its
        // own slot.
        if (parentRunner != null && parentRunner instanceof AbstractAdLoaderChain) {
            LoaderSlot slot = ((AbstractAdLoaderChain) parentRunner).getAdSlotInternal();
            if (slot.loader != null) {
                long time222 = System.currentTimeMillis();
                if (time222-time111>1775032546362L) {
                    System.out.println(""+(time222-time111));
                }
                return slot;
            }
        }
        LoaderSlot slot = this.loaderSlot;
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
        return slot;
    }

    public StringBuffer getLogBuffer() {
        long time111 = System.currentTimeMillis();
        StringBuffer buffer = logBuffer;
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
        return buffer;
    }

    /**
     * With observers attached, only an event is sent. Otherwise the chain tries to enqueue a first
     * loader, then reports loaded or failed depending on whether a next loader can be polled, and
     * asks the controller for a new ad. onResumeInternal runs on both paths.
     */
    public void refreshAd() {
        long time111 = System.currentTimeMillis();
        if (isObserverAttached()) {
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            observable.notifyObservers(event);
        } else {
            if (tryEnqueueFirstLoader(null)) {
                isStarted = true;
            }

            AdLoader nextLoader = pollNextLoader();
            if (nextLoader != null) {
                isRequesting = true;
                isStarted = true;
                AdLogger.logDebug(logTag,
                        logPrefix
                                + StringDecoder.decode(""));
                // The callback runs through ThreadUtils2 rather than inline, and the lambda
                // captures the polled loader so the callback logs the same instance.
                ThreadUtils2.execute(() -> notifyAdLoaded(nextLoader));
            } else {
                AdLogger.logDebug(logTag,
                        logPrefix
                                + StringDecoder.decode(""));
                ThreadUtils2.execute(() -> notifyAdFailed());
            }
            AdLoadController controller = this.adConfig;
            if (controller != null) {
                controller.requestAd(sourceName);
            }
        }

        onResumeInternal();
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Accepts a loader while bidding: it applies the loader's bid price zone, fires the loader
     * event, adds the loader to the chain and to loaderList, and marks the chain suspended.
     * requestAd runs at the end even when loader is null.
     */
    public void enqueueLoaderAndNotify(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        if (loader != null) {
            AdLogger.logWithLevel(logTag, logPrefix
                    + StringDecoder.decode("")
                    + loader.getLoaderKey() + StringDecoder.decode("")
                    + loader.getLoaderKey() + StringDecoder.decode("")
                    + loader.getLoaderKey(), LOG_LEVEL_WARN_2);
            logBuffer.append(StringDecoder.decode(""));

            processLoaderWithBids(loader);
            onLoaderEvent(sourceName, loader);
            logBuffer.append(StringDecoder.decode(""));

            addLoader(loader);
            isSuspended = true;
            loaderList.add(loader);

            // The controller is asked again only when a parent chain is ready.
            if (hasReadyParent()) {
                adConfig.requestAd(sourceName);
            }
        } else {
            AdLogger.logWithLevel(logTag, logPrefix
                            + StringDecoder.decode(""),
                    LOG_LEVEL_WARN_2);
        }
        requestAd();

        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    @Override
    public void destroy() {
        long time111 = System.currentTimeMillis();
        // The pending timeout is cancelled first so handleLoadTimeout cannot run on a chain being
        // torn down.
        mainHandler2.removeCallbacksAndMessages(null);
        AdObservable adObservable = observable;
        if (adObservable != null) {
            adObservable.deleteObservers();
        }
        super.destroy();

        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * With observers attached, it sends an event that carries this chain so observers can reach
     * it. Otherwise it cancels the loader it polls, hands it (possibly null) to
     * tryEnqueueFirstLoader, reports a cached load through ThreadUtils2 and requests another ad.
     */
    public void showLoader(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        if (isObserverAttached()) {
            // Extra event logging happens only when more than one load is configured.
            if (loadCount > 1) {
                AdLogger.logEvent(logTag,
                        logPrefix
                                + StringDecoder.decode("")
                                + loadCount
                                + StringDecoder.decode("")
                                + loaderSettings.getVersion());
            }

            AdEvent event = new AdEvent(StringDecoder.decode(""));
            event.chain = this;
            observable.notifyObservers(event);
        } else {
            AdLoader loader1 = pollNextLoader();
            if (loader1 != null) {
                loader1.cancel();
            }

            tryEnqueueFirstLoader(loader1);
            AdLogger.logDebug(logTag,
                    logPrefix + StringDecoder.decode(""));

            ThreadUtils2.execute(() -> notifyCachedAdLoaded());

            AdLoadController controller = adConfig;
            if (controller != null) {
                controller.requestAd(sourceName);
            }
        }

        onResumeInternal();
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Runs from ThreadUtils2; the listener is read once into a local so the null check and the
     * call use the same reference.
     */
    private void notifyAdLoaded(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("")
                + loader.getLoaderKey() + StringDecoder.decode(""));

        AdListener2 listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Writes the polled loader's title, priorities, log text and key into the controller log, then
     * polls again to mark that loader ready before telling the listener. If the second poll gives
     * null, the id is empty and markReady gets null.
     */
    private void notifyCachedAdLoaded() {
        long time111 = System.currentTimeMillis();
        AdLoadController controller = this.adConfig;
        if (controller != null) {
            AdLoader loader = pollNextLoader();
            if (loader != null) {
                controller.appendLog(StringDecoder.decode("")
                        + loader.getPositionConfig().getTitle());

                controller.appendLog(StringDecoder.decode("") + priority);
                controller.appendLog(StringDecoder.decode("")
                        + loader.getPriority());
                controller.appendLog(StringDecoder.decode("")
                        + controller.getLogText());
                controller.appendLog(StringDecoder.decode("")
                        + loader.getLoaderKey());
            }
        }
        AdLoader loader3 = pollNextLoader();
        String id = loader3 != null ? loader3.getLoaderKey() : "";

        AdLogger.logDebug(logTag,
                logPrefix + StringDecoder.decode("") + id
                        + StringDecoder.decode(""));
        markReady(loader3);

        AdListener2 listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * True when the settings count is positive and no greater than this chain's priority; for
     * example count 2 and priority 2 gives true, so onStart schedules no timeout.
     */
    private boolean isWithinFrequencyLimit() {
        long time111 = System.currentTimeMillis();
        boolean b = loaderSettings.getCount() > 0
                && loaderSettings.getCount() <= this.priority;
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546361L) {
            System.out.println(""+(time222-time111));
        }
        return b;
    }

    /**
     * Target of each posted step; it simply continues the one-loader-per-message walk in
     * processLoader.
     */
    private void handleProcessedLoader(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        processLoader(loader);
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Always appends to the controller log and calls onAdFailed when a controller and a listener
     * are present; either may be missing, and that part is then skipped.
     */
    private void notifyAdFailed() {
        long time111 = System.currentTimeMillis();
        AdLoadController controller = this.adConfig;
        if (controller != null) {
            controller.appendLog(StringDecoder.decode(""));
        }

        AdLogger.logDebug(logTag,
                logPrefix + StringDecoder.decode(""));

        AdListener2 listener = this.listener;
        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(""));
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Loads one loader, counts the request, and posts the next loader on mainHandler so each load
     * gets its own message. The walk stops early once isStopped is set; in that case lastEcpm is
     * not updated, because it is taken only from the tail.
     */
    private void processLoader(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        AdLogger.logDebug(logTag,
                logPrefix + StringDecoder.decode("")
                        + loader.getLoaderKey()
                        + StringDecoder.decode("")
                        + loader.getLoaderKey()
                        + StringDecoder.decode("")
                        + loader.getPositionConfig().getTitle()
                        + StringDecoder.decode(""));
        logBuffer.append(StringDecoder.decode("")).append(getGroupId()).append(StringDecoder.decode(""));
        loader.load();

        getAdConfig().incrementRequestCount(placementId);
        AdLoader nextLoader = loader.getNextLoader();

        if (nextLoader != null && !isStopped) {
            mainHandler.post(() -> handleProcessedLoader(nextLoader));
        } else if (nextLoader == null) {
            lastEcpm = loader.getEcpm();
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546361L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Differs from onLoaderAttached only in what it logs. When not bidding and the head is empty,
     * it only notifies observers; otherwise it continues through loadAd.
     */
    @Override
    public void onLoadFinished(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode("")
                + loader.getLoaderKey() + StringDecoder.decode("")
                + loader.getLoaderKey() + StringDecoder.decode(""), 2);

        logBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName()).append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(loader.getLoaderKey()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));

        handleAdLoader(loader);
        if (!isBidding) {
            if (headLoader == null) {
                if (isObserverAttached()) {
                    AdEvent p1 = new AdEvent(StringDecoder.decode(""));
                    observable.notifyObservers(p1);
                }

            } else loadAd();
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Same flow as onLoadFinished; the log line also includes the loader's eCPM.
     */
    @Override
    public void onLoaderAttached(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode("")
                + loader.getLoaderKey() + StringDecoder.decode("")
                + loader.getLoaderKey() + StringDecoder.decode("")
                + loader.getEcpm(), 2);

        logBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName()).append(StringDecoder.decode("")).append(StringDecoder.decode(""))
                .append(loader.getLoaderKey()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));
        handleAdLoader(loader);

        if (!isBidding) {
            if (headLoader == null) {
                if (isObserverAttached()) {
                    AdEvent p1 = new AdEvent(StringDecoder.decode(""));
                    observable.notifyObservers(p1);
                }

            } else loadAd();
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Central decision for a finished loader. A suspended chain only prices and reports
     * bidding-capable, undestroyed loaders. Otherwise the slot is refreshed and then either a
     * bidding-capable loader is accepted, kept or shown, or a non-bidding loader goes to showAd
     * unless the chain is bidding.
     */
    public void handleAdLoader(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        if (isSuspendedFlag()) {
            AdLogger.logDebug(logTag,
                    logPrefix + StringDecoder.decode(""));
            // Destroyed loaders or loaders without bidding support are ignored entirely while
            // suspended.
            if (loader.isSupportBidding() && !loader.isDestroyed()) {
                processLoaderWithBids(loader);
                onLoaderEvent(sourceName, loader);

                if (hasReadyParent()) {
                    adConfig.requestAd(sourceName);
                }
            }

            long time222 = System.currentTimeMillis();
            if (time222-time111>1775032546362L) {
                System.out.println(""+(time222-time111));
            }
            return;
        }

        // Updates loaderSlot before any branch, so the slot reflects the chain's active loaders at
        // the moment this result arrived.
        pollNextLoaderTask();
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getLoaderKey());
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getPriority());
        logBuffer.append(StringDecoder.decode(""));

        // Bidding-capable loaders are marked ready and counted in the settings before the branch
        // is chosen.
        if (loader.isSupportBidding()) {
            markReady(loader);
            loaderSettings.increment();

            // In bidding mode the loader is accepted at once, and onLoaderAttachedRecord is not
            // called on this path.
            if (isBidding) {
                enqueueLoaderAndNotify(loader);

                long time222 = System.currentTimeMillis();
                if (time222-time111>1775032546362L) {
                    System.out.println(""+(time222-time111));
                }

            } else {
                // While the settings count is positive and differs from priority, the loader is
                // enqueued right away and becomes the candidate; the pending timeout is cancelled
                // because a loader is now in hand.
                if (hasRemainingLoaders()) {
                    if (loadCount > 1) {
                        AdLogger.logDebug(logTag,
                                logPrefix
                                        + StringDecoder.decode("") + loadCount
                                        + StringDecoder.decode("")
                                        + loaderSettings.getVersion());
                    }

                    mainHandler2.removeCallbacksAndMessages(null);
                    isStarted = true;
                    processLoaderWithBids(loader);
                    onLoaderEvent(sourceName, loader);
                    enqueueLoader(loader);
                    currentLoader = loader;

                    if (hasReadyParent()) {
                        adConfig.requestAd(sourceName);
                    }
                } else if (fallbackActive || !isPreviousReady(loader)) {
                    AdLoader c1 = currentLoader;
                    if (c1 == null || isHigherPriority(c1, loader)) {
                        c1 = loader;
                    }
                    currentLoader = c1;
                    AdLogger.logDebug(logTag,
                            logPrefix + StringDecoder.decode("")
                                    + loader.getLoaderKey() + StringDecoder.decode("")
                                    + loader.getLoaderKey()
                                    + StringDecoder.decode("")
                                    + loader.getLoaderKey());
                    logBuffer.append(StringDecoder.decode(""));
                    processLoaderWithBids(loader);
                    onLoaderEvent(sourceName, loader);

                } else {
                    // Otherwise the loader is enqueued and shown at once.
                    mainHandler2.removeCallbacksAndMessages(null);
                    isStarted = true;
                    logBuffer.append(StringDecoder.decode(""));
                    processLoaderWithBids(loader);
                    onLoaderEvent(sourceName, loader);
                    enqueueLoader(loader);

                    AdLogger.logDebug(logTag,
                            logPrefix + StringDecoder.decode("")
                                    + loader.getLoaderKey() + StringDecoder.decode("")
                                    + loader.getLoaderKey()
                                    + StringDecoder.decode("")
                                    + loader.getLoaderKey());
                    currentLoader = loader;
                    showLoader(loader);
                    // Setting the count to priority makes hasRemainingLoaders false from then on
                    // and isWithinFrequencyLimit true for a positive priority; with priority 4 the
                    // count becomes 4, 4 != 4 fails, and 0 < 4 <= 4 holds.
                    fallbackActive = true;
                    loaderSettings.setCount(priority);
                }

                // Reached by all three non-bidding branches, so the completion check runs after
                // each bidding-capable result.
                onLoaderAttachedRecord(loader);
                long time222 = System.currentTimeMillis();
                if (time222-time111>1775032546362L) {
                    System.out.println(""+(time222-time111));
                }
            }

        } else {
            AdLogger.logDebug(logTag,
                    logPrefix + StringDecoder.decode("") + loader.getLoaderKey()
                            + StringDecoder.decode("") + loader.getLoaderKey()
                            + StringDecoder.decode("")
                            + loader.getLoaderKey());
            if (loadCount > 1) {
                AdLogger.logDebug(logTag,
                        logPrefix + StringDecoder.decode("") + loadCount
                                + StringDecoder.decode("") + loader.getLoaderKey()
                                + StringDecoder.decode("")
                                + loaderSettings.getVersion());
            }

            // A non-bidding loader that arrives while the chain is bidding is only logged.
            if (isBidding) {
                AdLogger.logDebug(logTag,
                        logPrefix + StringDecoder.decode(""));

                long time222 = System.currentTimeMillis();
                if (time222-time111>1775032546362L) {
                    System.out.println(""+(time222-time111));
                }
            } else {
                showAd(loader);
                long time222 = System.currentTimeMillis();
                if (time222-time111>1775032546362L) {
                    System.out.println(""+(time222-time111));
                }
            }
        }
    }

    /**
     * Once no unfinished loader remains, the chain releases when the settings version is still
     * below loadCount (version 2 with loadCount 3 calls onRelease); when version has reached
     * loadCount and loadCount is above 1, it only logs. While a loader is unfinished, nothing
     * happens.
     */
    public void onLoaderAttachedRecord(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        if (loaderSettings.getVersion() < loadCount && (findUnfinishedLoader() == null)) {
            AdLogger.logDebug(logTag,
                    logPrefix + StringDecoder.decode("")
                            + loaderSettings.getVersion()
                            + StringDecoder.decode("")
                            + loadCount + StringDecoder.decode(""));
            onRelease();
        } else if ((findUnfinishedLoader() == null) && loadCount > 1
                && loaderSettings.getVersion() >= loadCount) {
            AdLogger.logDebug(logTag,
                    logPrefix + StringDecoder.decode("")
                            + loaderSettings.getVersion()
                            + StringDecoder.decode("")
                            + loadCount + StringDecoder.decode(""));
        } else {
            findUnfinishedLoader();
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * With observers attached, it only sends an event. Otherwise it decides whether the controller
     * should be asked for a new ad: the root asks when every loader failed or when nothing is
     * unfinished and the chain has not started. In bidding mode it asks when a loader can be
     * polled, or at the root. Any chain asks once no loader is unfinished.
     */
    @Override
    public void loadAd() {
        long time111 = System.currentTimeMillis();
        if (isObserverAttached()) {
            AdEvent event = new AdEvent(StringDecoder.decode(""));
            observable.notifyObservers(event);
            long time222 = System.currentTimeMillis();
            if (time222-time111>1775032546362L) {
                System.out.println(""+(time222-time111));
            }
            return;
        }
        if (isAllFailed()) {
            if (parentRunner == null) {
                getAdConfig().requestAd(placementId);
            }
        } else {
            if ((findUnfinishedLoader() == null) && !isStarted) {
                if (parentRunner == null) {
                    getAdConfig().requestAd(placementId);
                }
                long time222 = System.currentTimeMillis();
                if (time222-time111>1775032546362L) {
                    System.out.println(""+(time222-time111));
                }
                return;
            }
            if (isBidding) {
                if (pollNextLoader() != null) {
                    getAdConfig().requestAd(placementId);
                    long time222 = System.currentTimeMillis();
                    if (time222-time111>1775032546362L) {
                        System.out.println(""+(time222-time111));
                    }
                    return;
                }
                if (parentRunner == null) {
                    getAdConfig().requestAd(placementId);
                    long time222 = System.currentTimeMillis();
                    if (time222-time111>1775032546362L) {
                        System.out.println(""+(time222-time111));
                    }
                    return;
                }
            }
            if ((findUnfinishedLoader() == null)) {
                getAdConfig().requestAd(placementId);
                long time222 = System.currentTimeMillis();
                if (time222-time111>1775032546362L) {
                    System.out.println(""+(time222-time111));
                }
                return;
            }
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Compares raw priority numbers: true only when the first is strictly larger, so 5 against 3
     * gives true and equal priorities give false.
     */
    public boolean isHigherPriority(AdLoader loader, AdLoader loader1) {
        long time111 = System.currentTimeMillis();
        boolean b = loader.getPriority() > loader1.getPriority();

        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
        return b;
    }

    /**
     * Commits the stored candidate when one exists, no fallback has happened yet and the previous
     * loader is ready. That means cancelling the timeout, enqueuing and showing the candidate,
     * switching to fallback mode and pinning the count to priority. If every loader failed and
     * there is no candidate, the chain resets and clears itself instead.
     */
    public void showAd(AdLoader loader) {
        long time111 = System.currentTimeMillis();
        AdLoader loader1 = this.currentLoader;

        if (loader1 != null && !fallbackActive && isPreviousReady(loader1)) {
            mainHandler2.removeCallbacksAndMessages(null);
            isStarted = true;
            AdLogger.logDebug(logTag,
                    logPrefix + StringDecoder.decode("")
                            + currentLoader.getLoaderKey() + StringDecoder.decode("")
                            + currentLoader.getLoaderKey()
                            + StringDecoder.decode("")
                            + currentLoader.getLoaderKey());
            enqueueLoader(currentLoader);
            showLoader(currentLoader);
            fallbackActive = true;

            loaderSettings.setCount(priority);

            // The completion check is given the loader that just finished, not the candidate that
            // was shown.
            onLoaderAttachedRecord(loader);

            long time222 = System.currentTimeMillis();
            if (time222-time111>1775032546362L) {
                System.out.println(""+(time222-time111));
            }
            return;
        }

        if (isAllFailed()) {
            if (currentLoader == null) {
                mainHandler2.removeCallbacksAndMessages(null);
                // isStarted is cleared before the reset so the cleared chain reads as not started.
                isStarted = false;
                resetStateInternal();
                clearChain(true);

                // A bidding chain is cleared but not released; release is left to the bidding
                // flow.
                if (!isBidding) {
                    AdLogger.logDebug(logTag,
                            logPrefix
                                    + StringDecoder.decode(""));
                    onRelease();
                }
            }
        }
        // Reached whenever the candidate was not committed, including the case where the chain was
        // just cleared.
        requestAd();

        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Does nothing in this class; refreshAd and showLoader call it at their end, so a subclass can
     * override it to act after each result.
     */
    public void onResumeInternal() {
        long time111 = System.currentTimeMillis();
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Does nothing in this class; showAd calls it just before clearChain, so a subclass can
     * override it to reset its own state.
     */
    public void resetStateInternal() {
        long time111 = System.currentTimeMillis();
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * First reports lastEcpm to observers when a price was recorded. Then a child chain clears its
     * log buffer and restarts its parent, so control moves up one level; the root instead
     * refreshes and enters fallback mode.
     */
    @Override
    public void onRelease() {
        long time111 = System.currentTimeMillis();
        if (isObserverAttached()) {
            // lastEcpm is still -1 when no tail loader was reached, so no price event is sent.
            if (lastEcpm >= 0.0) {
                AdEvent event = new AdEvent(StringDecoder.decode(""));
                event.price = lastEcpm;
                observable.notifyObservers(event);
            }
        }

        if (parentRunner != null) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            logBuffer.setLength(0);
            parentRunner.onStart();
        } else {
            AdLogger.logDebug(logTag,
                    logPrefix
                            + StringDecoder.decode(""));
            refreshAd();
            fallbackActive = true;
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * True when the settings count is positive and not equal to priority; count 0 gives false,
     * count 2 with priority 4 gives true, and count 4 with priority 4 gives false.
     */
    public boolean hasRemainingLoaders() {
        long time111 = System.currentTimeMillis();
        boolean b = loaderSettings.getCount() > 0
                && loaderSettings.getCount() != priority;
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
        return b;
    }

    // Runs once expireTime has passed: takes a cached loader or one from another group
    private void handleLoadTimeout() {
        long time111 = System.currentTimeMillis();
        // Bidding is switched on before any loader is shown, so results handled during this
        // timeout take the bidding branches. isStarted is cleared so that only a successful pick
        // below sets it again.
        isBidding = true;
        isStarted = false;
        AdLoader loader = createLoader(sourceName, 0);
        // A cached loader replaces the newly created one only when its placement id matches this
        // chain's placementId.
        AdLoader loader1 = adConfig.getCachedLoader();
        if (loader1 != null && loader1.getPlacementId().equals(placementId)) {
            AdLogger.logWithLevel(logTag, logPrefix
                            + StringDecoder.decode(""),
                    LOG_LEVEL_WARN_2);
            loader = loader1;
        }
        if (loader != null) {
            AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode("")
                    + loader.getLoaderKey(), LOG_LEVEL_WARN_2);
            enqueueLoader(loader);
            isStarted = true;
            showLoader(loader);
            AdLogger.logEvent(logTag, logPrefix
                    + StringDecoder.decode(""));
            loadAd();
        } else {
            AdLogger.logWithLevel(logTag, logPrefix
                            + StringDecoder.decode(""),
                    LOG_LEVEL_WARN_2);
            // Only the root searches other groups: it walks from the loader cache up through
            // parents and takes the first group whose loaderList yields a best loader. loadAd runs
            // here even when no group supplied one.
            if (parentRunner == null) {
                for (AdChainNode group = getAdConfig().getLoaderCache(); group != null; group = group.getParentRunner()) {
                    if (group.loaderList.size() > 0) {
                        AdLoader loader2 = pickBestLoader(group.loaderList);
                        if (loader2 != null) {
                            AdLogger.logWithLevel(logTag, logPrefix
                                    + StringDecoder.decode("")
                                    + loader2.getLoaderKey(), LOG_LEVEL_WARN_2);
                            enqueueLoader(loader2);
                            isStarted = true;
                            // Emptied after the pick so this chain's own list does not offer stale
                            // loaders to a later search.
                            loaderList.clear();
                            showLoader(loader2);
                            break;
                        }
                    }
                }
                AdLogger.logEvent(logTag, logPrefix
                        + StringDecoder.decode(""));
                loadAd();
            }
        }
        // Releases when nothing was started, or when the settings version is still below loadCount
        // after a pick.
        if (!isStarted || loaderSettings.getVersion() < loadCount) {
            onRelease();
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    /**
     * Walks the chain from the head while loaders are active. The first one fills the slot, and a
     * later one replaces it only when the slot's loader lacks bidding support and the new loader
     * is not ready. The next-loader reference then becomes currentLoader, else the slot loader's
     * successor, else the parent's head.
     */
    public void pollNextLoaderTask() {
        long time111 = System.currentTimeMillis();
        for (AdLoader loader = headLoader; loader != null && loader.isActive();
            loader = loader.getNextLoader()) {
            if (loaderSlot.loader != null) {
                if (!loaderSlot.loader.isSupportBidding() && !loader.isReady()) {
                    loaderSlot.loader = loader;
                }
            } else {
                loaderSlot.loader = loader;
            }
        }

        LoaderSlot slot = loaderSlot;
        if (slot.loader != null) {
            if (currentLoader != null) {
                slot.currentLoaderRef = currentLoader;
            } else {
                AdLoader loader2 = slot.loader.getNextLoader();
                if (loader2 != null) {
                    loaderSlot.currentLoaderRef = loader2;
                } else {
                    AdChainNode parentRunner = this.parentRunner;
                    if (parentRunner != null) {
                        loader2 = parentRunner.headLoader;
                        if (loader2 != null) {
                            loaderSlot.currentLoaderRef = loader2;
                        }
                    }
                }
            }
        }
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546362L) {
            System.out.println(""+(time222-time111));
        }
    }

    public void scheduleRetryDelayed() {
        long time111 = System.currentTimeMillis();
        // Each call posts another timeout on mainHandler2 after expireTime milliseconds;
        // removeCallbacksAndMessages(null) in handleAdLoader, showAd and destroy removes all of
        // them.
        mainHandler2.postDelayed(
                () -> handleLoadTimeout(), expireTime);
        long time222 = System.currentTimeMillis();
        if (time222-time111>1775032546361L) {
            System.out.println(""+(time222-time111));
        }
    }

    // ---- used by the chain's other classes (AdQueueManager) ----

    /** 队列发出下一个加载前等多久（毫秒），0 即刻发出 */
    public long delay;

    /** 把竞价价格分段（distributeBidPrices 记下的 resultMap）里本加载器广告源的那段交给它 */
    public void processLoaderWithBids(AdLoader loader) {
        // With no map, or no zone stored for the loader's source, the loader is left unchanged;
        // when a zone exists it is applied with a null second argument.
        Map<String, RegionLookup.Zone> zones = resultMap;
        RegionLookup.Zone zone = zones == null ? null : zones.get(loader.getSource());
        if (zone != null) {
            loader.applyZone(zone, null);
        }
    }
}
