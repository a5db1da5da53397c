/*
 * Decides which ad loader of a chain gets delivered by comparing the bid prices of finished
 * loaders with each other, with a loader handed over by a sub chain, with the slot of a parent
 * controller, and with floor prices. Loader results come in through onLoadFinished,
 * onLoaderAttached and forceFinishLoader, which route to handleSilentResult or handleNormalResult
 * depending on isSilent. Those handlers post processChainLoaderSelection (silent) or
 * processChainLoaderSelectionB (showing) to the UI thread, and those methods enqueue a winner and
 * deliver it. The Observer update method feeds in sub chain results, floor prices and
 * re-evaluation requests. The flags isLoaded2, isStarted, isFinalStage, queueExhausted and
 * isCancelled, the loaderStates map and two main-looper handlers are shared across all of these;
 * setStrategy must run before onStart, because onStart calls the strategy without a null check.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * A chain node that picks the winning {@link AdLoader} of its chain by price,
 * applies the floor price and reports the result. It observes {@link AdEvent}
 * notifications.
 */
public abstract class AdLoaderManager2 extends AdChainNode implements Observer {

    public static final int PRIORITY_NONE = -1;
    /**
     * Caps the walks in findBestLoader, isAllReady and isChainExhausted at 25 loaders, so loaders
     * further down are ignored there; findHighestPriceLoader, findSecondBestLoader and isHeadReady
     * walk the whole chain.
     */
    private static final int MAX_CHAIN_LENGTH = 25;
    public static final int PRIORITY_HIGH = 1;
    /**
     * Set by setStrategy; onStart asks it checkAvailable and getReloadTask, handleSilentResult
     * calls startBidding and prepareAd on it, and onRelease calls tryShow, none with a null check.
     */
    private AdLoadCallback strategy;
    /**
     * When true, both result handlers skip the local price comparison and go straight to
     * onBiddingComplete, and the selection passes may run before isStarted() turns true.
     */
    public boolean useBidding;
    /**
     * processChainLoaderSelectionB reads this node's getAdSlot to weigh the local winner against
     * the parent's loaders; destroy also destroys this node.
     */
    public AdChainNode parentController;
    /**
     * Turned on by onSubChainReady, even when the sub chain is null; once on, selection compares
     * against selectedLoader instead of using the floor price or parent slot rule.
     */
    public boolean isCacheEnabled;
    /**
     * The realtime bidder whose bid request was started from processChainLoaderSelectionB's final
     * stage; handleNormalResult matches incoming results against it, and retryLoad drops it after
     * the timeout.
     */
    private AdLoader biddingLoader;
    /**
     * The first loader polled from the sub chain in onSubChainReady; it is the rival that local
     * winners must match or beat on eCPM.
     */
    public AdLoader selectedLoader;
    public AbstractAdLoaderChain subController;
    /**
     * Set when the enqueued winner is a realtime bidder, so the selection passes capture it as
     * biddingLoader and loadAd holds back until the queue is exhausted or a result is queued;
     * rejectBelowFloor clears it.
     */
    private boolean isFinalStage;
    /**
     * A realtime bidder that kept its bid running after the sub chain's loader won in
     * processChainLoaderSelectionB; handleNormalResult hands its later success to onLoaderEvent
     * and clears this field.
     */
    private AdLoader showingLoader;
    /**
     * Set once a result has been delivered or a bid request is under way; later selection passes
     * then only re-request the ad, and setFloorPrice just stores the price.
     */
    public boolean isLoaded2;
    /**
     * Set by beginRequest and retryLoad when a bid timeout fires; it lets
     * processChainLoaderSelectionB proceed without isStarted(), and it makes handleNormalResult
     * ignore a late result from biddingLoader apart from recording a success.
     */
    public boolean isRequestPending;
    /** True when the sub chain delivered no loader. */
    public boolean subChainEmpty;
    /**
     * Set by resetAndSchedule; processChainLoaderSelectionB then skips the local chain search, and
     * loadAd in the final stage stops waiting.
     */
    private boolean queueExhausted;
    /**
     * Set at the end of a completed startLoading pass so that loss notices and the queue rebuild
     * happen once per instance; the early returns leave it false so a later pass can retry.
     */
    private boolean isCancelled = false;
    /**
     * Carries the strategy reload task posted in onStart and the DELAY_MS bid timeouts
     * (beginRequest, retryLoad); removeCallbacksAndMessages(null) cancels all of them at once,
     * which several result paths do once the chain has an outcome.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /** Marks a loader as confirmed once its delayed message arrives. */
    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            long T = System.currentTimeMillis();
            // Only what == 1 messages from scheduleLoaderTimeout are handled; marking the loader
            // TRUE lets isAllReady count a silent bidder as done and lets handleSilentResult treat
            // its later success as a late result.
            if (msg.what == 1) {
                AdLoader loader = (AdLoader) msg.obj;
                // The map is reached through the static accessor because this is an anonymous
                // Handler subclass, so the write goes into the same loaderStates instance the
                // handlers read.
                getLoaderMap(AdLoaderManager2.this).put(loader, Boolean.TRUE);
                AdLogger.logWithLevel(
                        AdLoaderManager2.this.logTag,
                        AdLoaderManager2.this.logPrefix +
                                StringDecoder.decode("") +
                                loader.getSource() +
                                StringDecoder.decode("") +
                                loader.getPositionId() +
                                StringDecoder.decode(""),
                        AdLoaderManager2.this.logLevel
                );
            }
            long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
        }
    };
    /** Loaders waiting for confirmation (false) or confirmed (true). */
    private final Map<AdLoader, Boolean> loaderStates = new HashMap<>();

    /** The minimum acceptable ad price ("floor price"). -1 indicates no floor price is set. */
    private double floorPrice = -1.0;
    public boolean flagActive = false;

    public AdLoaderManager2(Bookmark adInfo) {
        super(adInfo);
    }

    /**
     * Returns true only when no realtime bidder in the chain is ready and every loader has
     * finished without success; an unfinished loader, a successful one or a ready realtime bidder
     * ends the walk with false. An empty chain gives true, and handleNormalResult then releases
     * the chain.
     */
    private boolean isHeadReady() {
        long T = System.currentTimeMillis();
        AdLoader load = headLoader;

        while (load != null) {
            if (load.isBidding() && load.isRealtimeBidding() && load.isReady()) {
                long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return false;
            }
            if (load.finished) {
                if (load.loadSucceeded) {
                    long T2 = System.currentTimeMillis() - T;
                    if (T2 > 1775032546360L) {
                        System.out.println(T2 + "");
                    }
                    return false;
                }
            } else {
                long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return false;
            }

            load = load.getNextLoader();
        }
        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return true;
    }

    /**
     * Runs DELAY_MS after processChainLoaderSelectionB kept showingLoader's bid running; marking a
     * request pending lets the next showing pass go ahead even though resetAndSchedule clears
     * isStarted and drops that loader.
     */
    private void beginRequest(AdLoader previousLoader) {
        long T = System.currentTimeMillis();
        isRequestPending = true;
        AdLogger.logInfo(logTag, logPrefix +
                StringDecoder.decode(""));
        resetAndSchedule(previousLoader);
        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Background entry for the price event posted from update; it only forwards the event's price
     * to setFloorPrice.
     */
    private void handleAdEvent(AdEvent event) {
        long T = System.currentTimeMillis();
        setFloorPrice(event.price);
        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Gets the map used for tracking loader states.
     *
     * @param adLoaderManager2 The instance of the manager.
     * @return The loader state map.
     */
    public static Map getLoaderMap(AdLoaderManager2 adLoaderManager2) {
        long T = System.currentTimeMillis();
        // Returns the field itself rather than a copy, so the loadHandler callback that writes
        // TRUE here changes the map that isAllReady and handleSilentResult read.
        Map<AdLoader, Boolean> map = adLoaderManager2.loaderStates;

        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return map;
    }

    /**
     * Finds the showable ad loader with the highest bid price in the chain.
     *
     * @return The ad loader with the highest price.
     */
    private AdLoader findHighestPriceLoader() {
        long T = System.currentTimeMillis();
        AdLoader load = headLoader;
        AdLoader highest = null;

        if (load == null) {
            long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return null;
        }

        for (; load != null; load = load.getNextLoader()) {
            if (canShowLoader(load)) {
                // The first showable loader with a price becomes the candidate, and later ones
                // replace it only with a strictly higher bid; loaders without a price are never
                // picked. For example, bids 3.0, 5.0 and 5.0 leave the second loader, because ties
                // keep the earlier one.
                if (highest != null || !load.hasPrice()) {
                    Double price = load.hasPrice() ? load.getBidPrice() : null;
                    if (price == null || !(price > highest.getBidPrice())) {
                        continue;
                    }
                }
                highest = load;
            }
        }

        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return highest;
    }

    /**
     * Picks the highest-priced loader other than exclude, among realtime bidders (finished or not)
     * and finished, successful loaders; processChainLoaderSelectionB uses the result as a
     * runner-up for the winner. A loader without a price never becomes best, and a strictly higher
     * bid is needed to replace the current pick.
     */
    private AdLoader findSecondBestLoader(AdLoader exclude) {
        long T = System.currentTimeMillis();
        AdLoader load = headLoader;
        AdLoader best = null;

        if (load == null) {
            long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return null;
        }

        for (; load != null; load = load.getNextLoader()) {
            if (load != exclude) {
                if (load.isBidding() && load.isRealtimeBidding()) {
                    // When best is still null and this bidder has no price, price is null, so the
                    // short-circuit avoids reading best; the loader then falls through to the
                    // finished-and-succeeded check below.
                    if (best == null && load.hasPrice()) {
                        best = load;
                        continue;
                    }
                    Double price = load.hasPrice() ? load.getBidPrice() : null;
                    if (price != null && price > best.getBidPrice()) {
                        best = load;
                        continue;
                    }
                }
                if (load.finished && load.loadSucceeded) {
                    if (best != null || !load.hasPrice()) {
                        Double price = load.hasPrice() ? load.getBidPrice() : null;
                        if (price != null && price > best.getBidPrice()) {
                            best = load;
                        }
                    } else {
                        best = load;
                    }
                }
            }
        }

        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return best;
    }

    private void setLoaderActive(AdLoader loader) {
        long T = System.currentTimeMillis();
        loader.setActive(true);
        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Drops currentLoader from this chain via removeLoaderAndLog when given. It then clears
     * isLoaded2 and isStarted so a fresh selection can deliver again, and sets queueExhausted so
     * the showing pass no longer searches the local chain. Finally it reschedules the silent or
     * showing selection. With null, only the reset and reschedule happen.
     */
    private void resetAndSchedule(AdLoader currentLoader) {
        long T = System.currentTimeMillis();
        if (currentLoader != null) {
            logBuffer.append(StringDecoder.decode(""));
            removeLoaderAndLog(currentLoader);
        }
        isLoaded2 = false;
        isStarted = false;
        queueExhausted = true;
        if (isSilent) {
            scheduleNextLoad();
        } else {
            scheduleShowCheck();
        }
        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Posted to a background thread by handleNormalResult after a bidder succeeds; it writes the
     * queued loader's source, platform, code id, resolved ad id and position id into the adConfig
     * log, then tells the listener the ad loaded. The two blocks each call pollNextLoader on their
     * own.
     */
    private void notifyAdReady() {
        long T = System.currentTimeMillis();
        if (adConfig != null) {
            AdLoader currentLoader = pollNextLoader();
            if (currentLoader != null) {
                adConfig.appendLog(StringDecoder.decode("") + currentLoader.getSource());
                adConfig.appendLog(StringDecoder.decode("") + currentLoader.getPlatform());
                adConfig.appendLog(StringDecoder.decode("") + currentLoader.getCodeId());
                adConfig.appendLog(StringDecoder.decode("") + adConfig.getResolvedAdId());
                adConfig.appendLog(StringDecoder.decode("") + currentLoader.getPositionId());
            }
        }

        if (listener != null) {
            AdLoader currentLoader = pollNextLoader();
            String loaderName = currentLoader != null ? currentLoader.getPositionId() : "";
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loaderName
                    + StringDecoder.decode(""));
            listener.onAdLoaded();
        }

        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Silent-path gate used by loadAd: it requests the placement only when loaders are settled
     * (useBidding, or every loader done) and the chain position allows it (no parent, cache on
     * without a sub chain, or a sub chain that has started or is bidding).
     */
    private void evaluateShowCondition() {
        long T = System.currentTimeMillis();

        boolean isArchiCode = useBidding || isAllReady();
        boolean isConfigPeiZhi = parentController == null
                || (isCacheEnabled && subController == null)
                || (subController != null && (subController.isStarted() || subController.isBidding));
        AdLogger.logTrace(logTag, logPrefix + StringDecoder.decode("") +
                isArchiCode + StringDecoder.decode("") + isConfigPeiZhi, 2);
        if (isArchiCode && isConfigPeiZhi) {
            getAdConfig().requestAd(placementId);
        }
        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Reports the bid result of the top loader to the other bidding loaders, once.
     */
    private void startLoading() {
        long T = System.currentTimeMillis();
        if (isCancelled) {
            long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        AdLogger.logDetail(
                logTag,
                logPrefix +
                        StringDecoder.decode(""),
                2
        );

        if (headLoader == null) {
            long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }

        AdLoader winner = getTopLoader();
        if (winner == null) {
            long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }

        // Every realtime bidder other than the winner is told the winner; other bidding loaders
        // are told only when they finished successfully, and non-bidding loaders get nothing.
        for (AdLoader current = headLoader; current != null; current = current.getNextLoader()) {
            if (current != winner && current.isBidding()) {
                if (current.isRealtimeBidding()) {
                    current.reportBidResult(winner);
                } else if (current.finished && current.loadSucceeded) {
                    current.reportBidResult(winner);
                }
            }
        }

        // The chain is cleared and only the winner is enqueued, so the delivery steps that follow
        // in processChainLoaderSelectionB poll this loader.
        clearChain(false);
        enqueueLoader(winner);
        AdLogger.logInfo(logTag, logPrefix +
                StringDecoder.decode(""));
        isCancelled = true;

        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Silent-mode selection, run on the UI thread by scheduleNextLoad. Once a result is delivered
     * it only re-requests, and it waits while neither bidding nor started. Without a sub chain it
     * needs a floor price that the best finished loader meets. With a sub chain it weighs the sub
     * chain's loader against local loaders. The chosen loader is enqueued and then handed to
     * notifyLoaderSelection.
     */
    private void processChainLoaderSelection() {
        long T = System.currentTimeMillis();

        if (isLoaded2) {
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            if (getAdConfig() != null) {
                getAdConfig().requestAd(sourceName);
            }
            long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }

        if (!useBidding && !isStarted()) {
            AdLogger.logInfo(logTag,
                    logPrefix + StringDecoder.decode(""));
            long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }

        // highestLoader may include ready realtime bidders that have not finished; currentLoader
        // comes from findBestLoader and covers only finished, successful ones.
        AdLoader highestLoader = findHighestPriceLoader();
        AdLoader currentLoader = findBestLoader();
        if (currentLoader == null) {
            AdLogger.logInfo(logTag,
                    logPrefix + StringDecoder.decode(""));
        } else {
            AdLogger.logInfo(logTag,
                    logPrefix + StringDecoder.decode("")
                            + currentLoader.getPositionId() + StringDecoder.decode("")
                            + currentLoader.getEcpm());
        }

        boolean isHighestBetter;
        int i;
        if (!isCacheEnabled) {
            AdLogger.logDebug(logTag,
                    logPrefix + StringDecoder.decode(""));
            double ecpm;
            // The floor rule: it passes only when a floor has been set (not the initial -1) and
            // the best finished loader meets it. With floor 2.0 and best eCPM 2.5, i becomes 1 and
            // that loader is enqueued; with floor -1 the pass returns and waits for setFloorPrice.
            if (floorPrice >= 0.0 && currentLoader != null
                    && (ecpm = currentLoader.getEcpm()) >= floorPrice) {
                AdLogger.logInfo(logTag, logPrefix
                        + StringDecoder.decode("")
                        + ecpm + StringDecoder.decode("")
                        + floorPrice + StringDecoder.decode(""));
                i = 1;
            } else {
                i = 0;
            }

            if (i == 0) {
                AdLogger.logDebug(logTag,
                        logPrefix + StringDecoder.decode(""));
                long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return;
            }
            isHighestBetter = false;
        } else {
            // True when the sub chain delivered a loader whose price exceeds the local highest
            // eCPM; onSubChainReady sets subChainEmpty to false only when selectedLoader is
            // non-null, so the dereference follows that check.
            isHighestBetter = highestLoader != null &&
                    !subChainEmpty && selectedLoader.getPrice() > highestLoader.getEcpm();

            if (isHighestBetter) {
                AdLogger.logInfo(logTag,
                        logPrefix + StringDecoder.decode("") +
                                selectedLoader.getPrice() + StringDecoder.decode("") +
                                highestLoader.getEcpm() + StringDecoder.decode("")
                );
            } else if (highestLoader == null) {
                AdLogger.logDebug(logTag,
                        logPrefix + StringDecoder.decode(""));
            }
            i = 0;
        }

        // The sub chain's loader wins here: it is removed from the node that owns it before being
        // enqueued on this one, and isStarted is set so getTopLoader and getNextLoader answer.
        if (isHighestBetter) {
            AdLogger.logInfo(logTag,
                    logPrefix + StringDecoder.decode("") +
                            selectedLoader.getPrice() + StringDecoder.decode("") + highestLoader.getEcpm() + StringDecoder.decode("")
            );
            isStarted = true;
            AdChainNode node = selectedLoader.getChainNode();
            if (node != null) {
                logBuffer.append(StringDecoder.decode(""));
                node.removeLoaderWithLog(selectedLoader, false);
            }
            enqueueLoader(selectedLoader);
        } else if (i != 0) {
            if (currentLoader.isBidding() && currentLoader.isRealtimeBidding()) {
                isFinalStage = true;
            }
            enqueueLoader(currentLoader);
        } else {
            // With no local winner yet, the pass waits for every loader to finish unless bidding
            // is on.
            if (!isAllReady() && !useBidding) {
                AdLogger.logInfo(logTag,
                        logPrefix + StringDecoder.decode(""));
                long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return;
            }
            if (currentLoader != null) {
                AdLogger.logInfo(logTag,
                        logPrefix + StringDecoder.decode(""));
                // The sub chain gave nothing, so the best local loader is taken without
                // comparison; a realtime bidder also switches on the final stage.
                if (isCacheEnabled && subChainEmpty) {
                    AdLogger.logInfo(logTag,
                            logPrefix + StringDecoder.decode(""));
                    if (currentLoader.isBidding() && currentLoader.isRealtimeBidding()) {
                        isFinalStage = true;
                    }
                    enqueueLoader(currentLoader);
                } else {
                    AdLogger.logInfo(logTag,
                            logPrefix + StringDecoder.decode("")
                                    + currentLoader.getEcpm() + StringDecoder.decode("")
                                    + selectedLoader.getEcpm());

                    // Ties go to the local loader; for example, local 3.0 against a sub chain
                    // loader at 3.0 keeps the local one, while 2.9 hands the slot to the sub
                    // chain's loader.
                    if (currentLoader.getEcpm() >= selectedLoader.getEcpm()) {
                        AdLogger.logInfo(logTag,
                                logPrefix + StringDecoder.decode(""));
                        if (currentLoader.isBidding() && currentLoader.isRealtimeBidding()) {
                            isFinalStage = true;
                        }
                        enqueueLoader(currentLoader);
                    } else {
                        AdLogger.logInfo(logTag,
                                logPrefix + StringDecoder.decode(""));
                        isStarted = true;
                        AdLoader selected = selectedLoader;
                        if (selected != null) {
                            AdChainNode node = selected.getChainNode();
                            if (node != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                node.removeLoaderWithLog(selectedLoader, false);
                            }
                        }
                        enqueueLoader(selectedLoader);
                    }
                }
            } else if (handleNoWinner()) {
                long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return;
            }
        }

        // In the final stage isStarted is recomputed from whether a finished local loader still
        // exists, and a realtime BaseBiddingAd at the top is remembered as biddingLoader so
        // handleNormalResult can recognise its result.
        if (isFinalStage) {
            isStarted = findBestLoader() != null;
            AdLoader topLoader = getTopLoader();
            if (topLoader instanceof BaseBiddingAd && topLoader.isBidding() && topLoader.isRealtimeBidding()) {
                biddingLoader = topLoader;
            }
        }

        notifyLoaderSelection();
        long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Showing-mode selection, run on the UI thread by scheduleShowCheck. It finds the best local
     * loader and, without a sub chain, compares it with the parent's slot; with one, it compares
     * against selectedLoader. It then applies the bid floor in the start state, picks a runner-up,
     * and lets startLoading rebuild the queue. A realtime bidder that has not loaded gets its bid
     * request started and the pass returns; otherwise the queued loader is delivered.
     */
    private void processChainLoaderSelectionB() {
        final long T = System.currentTimeMillis();

        // After delivery, a pass only makes sure the sub chain's loader is returned: if the queue
        // does not hold it, it goes back to its own node via onLoaderEvent and that loader's
        // controller re-requests.
        if (this.isLoaded2) {
            if (this.selectedLoader != null) {
                final AdLoader currentLoader = pollNextLoader();
                if (currentLoader != null && currentLoader == this.selectedLoader) {
                    final long T2 = System.currentTimeMillis() - T;
                    if (T2 > 1775032546360L) {
                        System.out.println(T2 + "");
                    }
                    return;
                }
                if (this.selectedLoader.getChainNode() != null) {
                    this.selectedLoader.getChainNode().onLoaderEvent(this.sourceName, this.selectedLoader);
                    if (this.selectedLoader.getController() != null) {
                        this.selectedLoader.getController().requestAd(this.sourceName);
                    }
                }
            }
            final long T3 = System.currentTimeMillis() - T;
            if (T3 > 1775032546360L) {
                System.out.println(T3 + "");
            }
            return;
        }
        // Waits unless bidding is on, a timed-out request is pending, or the chain has started.
        if (!this.useBidding && !this.isRequestPending && !this.isStarted()) {
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            final long T4 = System.currentTimeMillis() - T;
            if (T4 > 1775032546360L) {
                System.out.println(T4 + "");
            }
            return;
        }

        // After resetAndSchedule set queueExhausted the local chain is no longer searched, so the
        // pass falls to handleNoWinner or the sub chain's loader.
        AdLoader highestLoader = this.queueExhausted ? null : findHighestPriceLoader();
        if (highestLoader == null) {
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
        } else {
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("")
                    + highestLoader.getPositionId() + StringDecoder.decode("") + highestLoader.getEcpm());
        }

        AdLoader bestAlternative = null;
        boolean isHighestBetter = false;

        if (!this.isCacheEnabled) {
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            // Parent slot rule: the local price must reach the slot's loader; if that loader has
            // not loaded, it must reach currentLoaderRef instead. For example, local 4.0 against a
            // slot loader at 5.0 that has not loaded and a reference at 3.5 passes, and 3.5
            // becomes bestAlternative.
            if (highestLoader != null && this.parentController != null) {
                LoaderSlot loaderSlot = this.parentController.getAdSlot();
                AdLoader topSubLoader = loaderSlot.loader;
                AdLoader topParentLoader = loaderSlot.currentLoaderRef;
                double highestPrice = highestLoader.getPrice();

                if (topSubLoader != null) {
                    double topSubPrice = topSubLoader.getPrice();
                    AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("")
                            + topSubLoader.getPositionId() + StringDecoder.decode("") + topSubPrice);

                    if (highestPrice >= topSubPrice) {
                        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                        isHighestBetter = true;
                    } else if (!topSubLoader.loadSucceeded) {
                        if (topParentLoader == null) {
                            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                            isHighestBetter = true;
                            topSubLoader = null;
                        } else {
                            final double topParentPrice = topParentLoader.getPrice();
                            AdLogger.logDetail(logTag, logPrefix + StringDecoder.decode("")
                                    + topParentLoader.getPositionId() + StringDecoder.decode("") + topParentPrice, 2);
                            if (highestPrice >= topParentPrice) {
                                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                                topSubLoader = topParentLoader;
                                isHighestBetter = true;
                            } else {
                                isHighestBetter = false;
                                topSubLoader = null;
                            }
                        }
                    } else {
                        isHighestBetter = false;
                        topSubLoader = null;
                    }
                    // Whatever topSubLoader ended as (the slot loader on a win, the reference, or
                    // null) becomes the alternative offered later as runner-up.
                    topParentLoader = topSubLoader;
                } else if (topParentLoader != null) {
                    final double topParentPrice2 = topParentLoader.getPrice();
                    AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("")
                            + topParentLoader.getPositionId() + StringDecoder.decode("") + topParentPrice2);
                    if (highestPrice >= topParentPrice2) {
                        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));

                        isHighestBetter = true;
                    } else {
                        topParentLoader = null;
                    }
                } else {
                    topParentLoader = null;
                }
                bestAlternative = topParentLoader;
            }

            // Without a sub chain the pass continues only if the local loader beat the parent
            // slot; a null parent or no local loader leaves isHighestBetter false and the pass
            // returns.
            if (!isHighestBetter) {
                final long T5 = System.currentTimeMillis() - T;
                if (T5 > 1775032546360L) {
                    System.out.println(T5 + "");
                }
                return;
            }
        }

        if (highestLoader != null) {
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));

            // Outside the start state the local loader goes straight to the comparison; in the
            // start state it must first meet getBidLimitEcpm, and a null limit counts as met.
            boolean useBiddingNow = !this.adConfig.isStartState();
            final boolean useBiddingForced = this.adConfig.isStartState();
            final Double priceFloor = this.adConfig.getBidLimitEcpm();
            if (useBiddingForced) {
                // Below the floor (for example eCPM 0.8 against 1.0): the loaders from
                // highestLoader onward get their loss notices, the chain is cleared, and
                // handleNoWinner decides. If the sub chain has a loader, useBiddingNow stays false
                // and the pass skips to startLoading with that loader queued.
                if (priceFloor != null && highestLoader.getEcpm() < priceFloor) {
                    AdLogger.logWarning(logTag, logPrefix + StringDecoder.decode("")
                            + highestLoader.getLoaderName() + StringDecoder.decode("")
                            + this.adConfig.getBidLimitEcpm() + StringDecoder.decode(""));
                    this.rejectBelowFloor(highestLoader, highestLoader, false);
                    if (this.handleNoWinner()) {
                        final long T6 = System.currentTimeMillis() - T;
                        if (T6 > 1775032546360L) {
                            System.out.println(T6 + "");
                        }
                        return;
                    }
                } else {
                    AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode("")
                            + this.adConfig.getBidLimitEcpm(), logLevel);
                    useBiddingNow = true;
                }
            }
            if (useBiddingNow) {
                // The sub chain's loader is compared only when the parent rule did not already
                // decide and a sub chain loader exists.
                if (!isHighestBetter && (!this.isCacheEnabled || !this.subChainEmpty)) {
                    AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode("")
                            + highestLoader.getEcpm() + StringDecoder.decode("")
                            + this.selectedLoader.getEcpm(), logLevel);
                    if (highestLoader.getEcpm() >= this.selectedLoader.getEcpm()) {
                        AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode(""), logLevel);
                        AdLoader secondBestLoader = findSecondBestLoader(highestLoader);
                        AdLoader selected = this.selectedLoader;
                        // The runner-up is the second-best local loader only when its eCPM beats
                        // the sub chain's loader; otherwise the sub chain's loader itself is
                        // recorded.
                        highestLoader.setRunnerUp(
                                secondBestLoader == null
                                        || !(secondBestLoader.getEcpm() > this.selectedLoader.getEcpm())
                                        ? selected : secondBestLoader);
                        if (highestLoader.isBidding() && highestLoader.isRealtimeBidding()) {
                            this.isFinalStage = true;
                        }
                        this.enqueueLoader(highestLoader);
                    } else {
                        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                        this.isStarted = true;
                        // The sub chain's loader won, but a local loader that still clears the
                        // floor is pulled out of the chain. An unloaded realtime bidder keeps
                        // bidding as showingLoader, with beginRequest as its DELAY_MS timeout; a
                        // loaded non-realtime loader is handed to onLoaderEvent and priced.
                        if (this.adConfig.isStartState() && this.adConfig.getBidLimitEcpm() != null &&
                                highestLoader.getPrice() >= this.adConfig.getBidLimitEcpm()) {
                            AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode("")
                                    + this.adConfig.getBidLimitEcpm(), logLevel);
                            logBuffer.append(StringDecoder.decode(""));
                            this.removeLoaderWithLog(highestLoader, false);
                            highestLoader.setRunnerUp(null);
                            if (highestLoader.isRealtimeBidding()) {
                                if (!highestLoader.loadSucceeded) {
                                    this.isLoaded2 = true;
                                    this.showingLoader = highestLoader;
                                    final AdLoader finalHl = highestLoader;
                                    this.timeoutHandler.postDelayed(() -> beginRequest(finalHl), DELAY_MS);
                                    ((BaseBiddingAd) highestLoader).startBidRequest();
                                }
                            } else if (highestLoader.loadSucceeded) {
                                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                                this.onLoaderEvent(this.sourceName, highestLoader);
                                this.updateLoaderPrice(highestLoader);
                            }
                        }
                        AdLoader selected = this.selectedLoader;
                        if (selected != null) {
                            AdChainNode node = selected.getChainNode();
                            if (node != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                node.removeLoaderWithLog(this.selectedLoader, false);
                            }
                        }
                        this.enqueueLoader(this.selectedLoader);
                    }
                } else {
                    if (isHighestBetter) {
                        AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode(""), logLevel);
                    }
                    if (this.isCacheEnabled && this.subChainEmpty) {
                        AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode(""), logLevel);
                    }
                    AdLoader secondBestLoader = findSecondBestLoader(highestLoader);
                    // bestAlternative becomes runner-up only if it finished successfully and
                    // either no second-best exists or it outbids that loader. For example, an
                    // alternative at 3.0 against a second-best at 2.5 is chosen; at 2.5 against
                    // 3.0 the second-best is.
                    highestLoader.setRunnerUp(bestAlternative == null || !bestAlternative.finished
                            || !bestAlternative.loadSucceeded || secondBestLoader != null
                            && !(bestAlternative.getEcpm() > secondBestLoader.getEcpm())
                            ? secondBestLoader : bestAlternative);
                    if (highestLoader.isBidding() && highestLoader.isRealtimeBidding()) {
                        this.isFinalStage = true;
                    }
                    this.enqueueLoader(highestLoader);
                }
            }
        } else if (this.handleNoWinner()) {
            final long T7 = System.currentTimeMillis() - T;
            if (T7 > 1775032546360L) {
                System.out.println(T7 + "");
            }
            return;
        }

        // Sends loss notices and rebuilds the queue around the top loader; after its first full
        // run, it does nothing.
        this.startLoading();

        if (this.isFinalStage) {
            AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode(""));
            AdLoader topLoader2 = this.getTopLoader();
            if (topLoader2 == null) {
                if (!this.isStarted) {
                    AdLogger.logWarning(logTag, this.logPrefix + StringDecoder.decode(""));
                }
            } else {
                topLoader2.markUsed();
            }

            // A realtime BaseBiddingAd at the top that has not loaded gets its bid request started
            // now. isLoaded2 blocks repeat passes, retryLoad is armed for DELAY_MS, and the result
            // is picked up in handleNormalResult through biddingLoader.
            if ((topLoader2 instanceof BaseBiddingAd) && topLoader2.isBidding() && topLoader2.isRealtimeBidding() && !topLoader2.loadSucceeded) {
                AdLogger.logDetail(logTag, this.logPrefix + StringDecoder.decode(""), 2);
                this.biddingLoader = topLoader2;
                this.isLoaded2 = true;
                this.timeoutHandler.postDelayed(() -> retryLoad(), DELAY_MS);
                ((BaseBiddingAd) this.biddingLoader).startBidRequest();
                this.biddingLoader.getPositionConfig().setStartTime(SystemClock.uptimeMillis());
                final long T8 = System.currentTimeMillis() - T;
                if (T8 > 1775032546360L) {
                    System.out.println(T8 + "");
                }
                return;
            }
        }

        // Delivery: bidding or cached loaders are reported to onLoaderChanged with the sub chain's
        // loader, the loader is marked used, the ad is loaded, and listeners are told on a
        // background thread.
        final AdLoader nextLoader = this.pollNextLoader();
        if (nextLoader != null) {
            if (nextLoader.isBidding() || nextLoader.isCached()) {
                this.onLoaderChanged(nextLoader, this.selectedLoader);
            }
            nextLoader.markUsed();
        }

        this.loadAd();
        final String loaderInfo1 = (nextLoader != null)
                ? (StringDecoder.decode("") + nextLoader.getLoaderName() + StringDecoder.decode("") + nextLoader.getPositionId() + StringDecoder.decode("") + nextLoader.getEcpm() + StringDecoder.decode(""))
                : "";
        AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode("") + loaderInfo1);
        AdLogger.logWithLevel(logTag, this.logPrefix + StringDecoder.decode(""), logLevel);
        this.notifyLoaded(nextLoader);

        final AdLoader shownLoader = this.pollNextLoader();
        final String loaderInfo2 = (shownLoader != null)
                ? (StringDecoder.decode("") + shownLoader.getLoaderName() + StringDecoder.decode("") + shownLoader.getPositionId() + StringDecoder.decode("") + shownLoader.getEcpm() + StringDecoder.decode(""))
                : "";
        AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode("") + loaderInfo2);

        ThreadUtils2.execute(() -> notifyLoaded());

        // Marking the chain loaded makes later selection passes only re-request instead of picking
        // again.
        this.isLoaded2 = true;
        AdLoadController config = this.adConfig;
        if (config != null) {
            config.requestAd(this.sourceName);
        }
        final long T9 = System.currentTimeMillis() - T;
        if (T9 > 1775032546360L) {
            System.out.println(T9 + "");
        }
    }

    /**
     * Falls back to the selected loader of the sub chain.
     *
     * @return {@code true} if loading was finished because the sub chain is empty.
     */
    private boolean handleNoWinner() {
        final long T = System.currentTimeMillis();

        // With an empty sub chain there is nothing to fall back to, so finishLoading delivers
        // whatever is queued or reports failure, and the caller stops its pass.
        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
        if (this.subChainEmpty) {
            this.finishLoading();
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return true;
        }

        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("") + groupId);
        // Otherwise the sub chain's loader is adopted: isStarted is set, the loader is removed
        // from the node that owns it, and it is enqueued here so the caller's delivery steps poll
        // it.
        this.isStarted = true;
        AdLoader selected = this.selectedLoader;
        if (selected != null) {
            AdChainNode node = selected.getChainNode();
            if (node != null) {
                logBuffer.append(StringDecoder.decode(""));
                node.removeLoaderWithLog(this.selectedLoader, false);
            }
        }
        this.enqueueLoader(this.selectedLoader);

        final long T3 = System.currentTimeMillis() - T;
        if (T3 > 1775032546360L) {
            System.out.println(T3 + "");
        }
        return false;
    }

    /**
     * Always stores the floor, but acts on it only before delivery, without bidding, and once
     * every loader is settled. It then enqueues the best finished loader if its eCPM meets a
     * non-negative floor; for example, floor 1.5 and best 2.0 delivers, floor 1.5 and best 1.2
     * only logs. If the chain is not settled, processChainLoaderSelection applies the stored floor
     * later.
     */
    private void setFloorPrice(double floorPrice) {
        final long T = System.currentTimeMillis();

        this.floorPrice = floorPrice;
        if (this.isLoaded2) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + floorPrice + StringDecoder.decode(""));
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        if (this.useBidding) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + floorPrice + StringDecoder.decode(""));
            final long T3 = System.currentTimeMillis() - T;
            if (T3 > 1775032546360L) {
                System.out.println(T3 + "");
            }
            return;
        }
        if (!this.isAllReady()) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + floorPrice + StringDecoder.decode(""));
            final long T4 = System.currentTimeMillis() - T;
            if (T4 > 1775032546360L) {
                System.out.println(T4 + "");
            }
            return;
        }

        final AdLoader newBest = this.findBestLoader();
        if (newBest != null) {
            if (newBest.getEcpm() >= floorPrice && floorPrice >= 0.0) {
                AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + floorPrice + StringDecoder.decode("")
                        + newBest.getEcpm() + StringDecoder.decode(""));
                this.enqueueLoader(newBest);
                this.notifyLoaderSelection();
            } else {
                AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + floorPrice
                        + StringDecoder.decode("") + newBest.getEcpm() + StringDecoder.decode(""));
            }
        } else {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + floorPrice + StringDecoder.decode(""));
        }

        final long T5 = System.currentTimeMillis() - T;
        if (T5 > 1775032546360L) {
            System.out.println(T5 + "");
        }
    }

    private void updateLoaderPrice(AdLoader loader) {
        final long T = System.currentTimeMillis();

        // The reported winner is the top loader when its eCPM is at least this loader's, otherwise
        // the loader itself. For example, top 3.0 against loader 2.0 reports the top, and loader
        // 4.0 reports itself; with no top loader it always reports itself.
        if (loader.needsPriceUpdate()) {
            final AdLoader topLoader = getTopLoader();
            loader.reportBidResult(
                    (topLoader == null || !(topLoader.getEcpm() >= loader.getEcpm())) ? loader : topLoader
            );
        }

        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Merges the sub chain's log buffer into this node's buffer before onSubChainReady runs, so
     * one log shows both chains; a null chain or buffer adds nothing.
     */
    private void appendLog(AbstractAdLoaderChain chain) {
        final long T = System.currentTimeMillis();
        final StringBuffer request = (chain != null) ? chain.getLogBuffer() : null;
        if (request != null) {
            logBuffer.append(StringDecoder.decode(""));
            logBuffer.append(request);
            logBuffer.append(StringDecoder.decode(""));
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Timeout for the bid request started in processChainLoaderSelectionB's final stage. It marks
     * a request pending so a late result from biddingLoader is ignored, then drops that loader and
     * reschedules.
     */
    private void retryLoad() {
        final long T = System.currentTimeMillis();

        this.isRequestPending = true;
        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
        this.resetAndSchedule(this.biddingLoader);

        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Delivery step of the silent path, reached from processChainLoaderSelection and
     * setFloorPrice; it mirrors the end of processChainLoaderSelectionB, but its background task
     * also calls markReady.
     */
    private void notifyLoaderSelection() {
        final long T = System.currentTimeMillis();

        final AdLoader nextLoader = pollNextLoader();
        if (nextLoader != null) {
            if (nextLoader.isBidding() || nextLoader.isCached()) {
                this.onLoaderChanged(nextLoader, this.selectedLoader);
            }
            nextLoader.markUsed();
        }

        final String loaderInfo1 = (nextLoader != null)
                ? (StringDecoder.decode("") + nextLoader.getLoaderName() + StringDecoder.decode("") + nextLoader.getPositionId() + StringDecoder.decode("") + nextLoader.getEcpm() + StringDecoder.decode(""))
                : "";
        AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode("") + loaderInfo1);

        AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode(""));
        this.loadAd();
        this.notifyLoaded(nextLoader);

        final AdLoader shownLoader = this.pollNextLoader();
        final String loaderInfo2 = (shownLoader != null)
                ? (StringDecoder.decode("") + shownLoader.getLoaderName() + StringDecoder.decode("") + shownLoader.getPositionId() + StringDecoder.decode("") + shownLoader.getEcpm() + StringDecoder.decode(""))
                : "";
        AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode("") + loaderInfo2);

        ThreadUtils2.execute(() -> notifyLoadedWithLoader());

        this.isLoaded2 = true;
        AdLoadController config = this.adConfig;
        if (config != null) {
            config.requestAd(this.sourceName);
        }

        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Takes the sub chain's result: it enables the cache mode, takes the sub chain's next loader
     * as selectedLoader, and flags the sub chain as empty when there is none. A pass is scheduled
     * only if this chain has started or is bidding; otherwise the result waits for the next loader
     * event.
     */
    private void onSubChainReady(AbstractAdLoaderChain chain) {
        final long T = System.currentTimeMillis();
        this.subController = chain;
        this.isCacheEnabled = true;
        if (chain == null) {
            this.subChainEmpty = true;
        } else {
            this.subChainEmpty = (this.selectedLoader = chain.pollNextLoader()) == null;
        }
        if (!isStarted() && !this.useBidding) {
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
        } else if (isSilent) {
            scheduleNextLoad();
        } else {
            scheduleShowCheck();
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Walks from start along getNextLoader, sending loss notices with the same rule as
     * startLoading, clears the chain and leaves the final stage. isStarted takes the reload
     * argument, and the sub chain's loader, if any, is moved here and enqueued.
     */
    private void rejectBelowFloor(AdLoader start, AdLoader winner, boolean reload) {
        final long T = System.currentTimeMillis();
        for (AdLoader loader = start; loader != null; loader = loader.getNextLoader()) {
            if (loader.isBidding()) {
                if (loader.isRealtimeBidding()) {
                    loader.reportBidResult(winner);
                } else if (loader.finished && loader.loadSucceeded) {
                    loader.reportBidResult(winner);
                }
            }
        }
        clearChain(false);
        this.isStarted = reload;
        this.isFinalStage = false;
        AdLoader selected = this.selectedLoader;
        if (selected != null) {
            AdChainNode node = selected.getChainNode();
            if (node != null) {
                logBuffer.append(StringDecoder.decode(""));
                node.removeLoaderWithLog(this.selectedLoader, false);
            }
            this.enqueueLoader(this.selectedLoader);
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Background task from notifyLoaderSelection; it logs the queued loader's details into
     * adConfig, passes that loader to markReady, and then notifies the listener.
     */
    private void notifyLoadedWithLoader() {
        final long T = System.currentTimeMillis();

        final AdLoader nextLoader = pollNextLoader();
        final AdLoadController config = this.adConfig;
        if (config != null && nextLoader != null) {
            config.appendLog(StringDecoder.decode("") + nextLoader.getSource());
            this.adConfig.appendLog(StringDecoder.decode("") + nextLoader.getPlatform());
            this.adConfig.appendLog(StringDecoder.decode("") + nextLoader.getCodeId());
            this.adConfig.appendLog(StringDecoder.decode("") + this.adConfig.getResolvedAdId());
            this.adConfig.appendLog(StringDecoder.decode("") + nextLoader.getPositionId());
        }

        final String adSourceName = (nextLoader != null) ? nextLoader.getPositionId() : "";
        AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode("") + adSourceName + StringDecoder.decode(""));

        this.markReady(nextLoader);

        final AdBidConfig callback = this.listener;
        if (callback != null) {
            callback.onAdLoaded();
        }

        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * True only when each of the first 25 loaders finished without success; any unfinished or
     * successful loader returns false. An empty chain gives true, and handleSilentResult then asks
     * the strategy to prepareAd.
     */
    private boolean isChainExhausted() {
        final long T = System.currentTimeMillis();

        boolean isExhausted = true;
        AdLoader currentLoader = headLoader;
        int depth = MAX_CHAIN_LENGTH;

        while (currentLoader != null && depth > 0) {
            if (currentLoader.finished) {
                if (currentLoader.loadSucceeded) {
                    final long T2 = System.currentTimeMillis() - T;
                    if (T2 > 1775032546360L) {
                        System.out.println(T2 + "");
                    }
                    return false;
                }
                depth--;
                currentLoader = currentLoader.getNextLoader();
            } else {
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return false;
            }
        }

        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return isExhausted;
    }

    /**
     * Arms the confirmation for a silent realtime bidder: after DELAY_MS, loadHandler marks it
     * TRUE unless handleSilentResult removed the message with removeMessages(1, loader) because
     * its result came first.
     */
    private void scheduleLoaderTimeout(AdLoader loader) {
        final long T = System.currentTimeMillis();
        Message message = Message.obtain(loadHandler, 1, loader);
        loadHandler.sendMessageDelayed(message, DELAY_MS);
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Background task from processChainLoaderSelectionB; it logs the queued loader's details into
     * adConfig, then tells the listener the ad loaded.
     */
    private void notifyLoaded() {
        final long T = System.currentTimeMillis();

        final AdLoader nextLoader = pollNextLoader();
        final AdLoadController config = this.adConfig;
        if (config != null && nextLoader != null) {
            config.appendLog(StringDecoder.decode("") + nextLoader.getSource());
            this.adConfig.appendLog(StringDecoder.decode("") + nextLoader.getPlatform());
            this.adConfig.appendLog(StringDecoder.decode("") + nextLoader.getCodeId());
            this.adConfig.appendLog(StringDecoder.decode("") + this.adConfig.getResolvedAdId());
            this.adConfig.appendLog(StringDecoder.decode("") + nextLoader.getPositionId());
        }

        final String adSourceName = (nextLoader != null) ? nextLoader.getPositionId() : "";
        AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode("") + adSourceName + StringDecoder.decode(""));

        final AdBidConfig callback = this.listener;
        if (callback != null) {
            callback.onAdLoaded();
        }

        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Posted by finishLoading when nothing is queued; it logs into adConfig and calls the
     * listener's onAdFailed.
     */
    private void notifyAdFailed() {
        final long T = System.currentTimeMillis();
        final AdLoadController config = this.adConfig;
        if (config != null) {
            config.appendLog(StringDecoder.decode(""));
        }
        AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode(""));
        final AdBidConfig callback = this.listener;
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(""));
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Posted by finishLoading when a loader is queued; it logs that loader's position id and
     * reports success to the listener.
     */
    private void notifyLoadedFrom(AdLoader loader) {
        final long T = System.currentTimeMillis();
        AdLogger.logInfo(logTag, this.logPrefix + StringDecoder.decode("")
                + loader.getPositionId() + StringDecoder.decode(""));
        final AdBidConfig callback = this.listener;
        if (callback != null) {
            callback.onAdLoaded();
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        final long T = System.currentTimeMillis();
        // Only AdEvent notifications matter; any other argument is ignored, as is an action that
        // matches none of the four constants below.
        if (!(o instanceof AdEvent)) {
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        AdEvent event = (AdEvent) o;
        String action = event.action;
        // The first action re-runs selection and loadAd; the second takes a sub chain result, the
        // third applies a floor price on a background thread, and the fourth only re-runs
        // selection.
        if (StringDecoder.decode("").equals(action)) {
            if (isSilent) {
                scheduleNextLoad();
            } else {
                scheduleShowCheck();
            }
            loadAd();
        } else if (StringDecoder.decode("").equals(action)) {
            appendLog(event.chain);
            onSubChainReady(event.chain);
        } else if (StringDecoder.decode("").equals(action)) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + event.price);
            ThreadUtils2.execute(() -> handleAdEvent(event));
        } else if (StringDecoder.decode("").equals(action)) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            if (isSilent) {
                scheduleNextLoad();
            } else {
                scheduleShowCheck();
            }
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    @Override
    public void destroy() {
        final long T = System.currentTimeMillis();
        // The parent controller is destroyed with this node, and both handlers are emptied so no
        // delayed beginRequest, retryLoad, reload task or confirmation runs afterwards.
        super.destroy();
        AdChainNode parent = this.parentController;
        if (parent != null) {
            parent.destroy();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    public boolean canShowLoader(AdLoader loader) {
        final long T = System.currentTimeMillis();
        boolean isBidding = loader.isBidding();
        boolean canShow = true;
        // A realtime bidder that is ready and not marked below the floor counts as showable before
        // it finishes; any other loader needs to have finished successfully.
        if (isBidding && loader.isRealtimeBidding() && loader.isReady()
                && !loader.belowFloor) {
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return true;
        }
        if (!loader.finished || !loader.loadSucceeded) {
            canShow = false;
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return canShow;
    }

    public AdChainNode getParentController() {
        final long T = System.currentTimeMillis();
        AdChainNode parent = this.parentController;
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return parent;
    }

    /**
     * Gate before getAdConfig().requestAd(placementId). Silent mode defers to
     * evaluateShowCondition. With a sub chain, the cache must be on and the sub chain bidding or
     * started; without one, cache or bidding must be on. In the final stage it requests only after
     * delivery with a queued loader, or once the queue is exhausted. Otherwise bidding or a
     * started chain is required.
     */
    @Override
    public void loadAd() {
        final long T = System.currentTimeMillis();
        if (isSilent) {
            evaluateShowCondition();
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        AdChainNode node = this.subController;
        if (node != null) {
            if (!this.isCacheEnabled) {
                AdLogger.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return;
            }
            if (!node.isBidding && !node.isStarted()) {
                AdLogger.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return;
            }
        } else if (!this.isCacheEnabled && !this.useBidding) {
            AdLogger.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        if (this.isFinalStage) {
            if (this.isLoaded2 && pollNextLoader() != null) {
                AdLogger.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
                getAdConfig().requestAd(placementId);
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return;
            }
            if (!this.queueExhausted) {
                AdLogger.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return;
            }
        }
        if (!this.useBidding && !isStarted()) {
            AdLogger.logTrace(logTag, logPrefix + StringDecoder.decode(""), 2);
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        getAdConfig().requestAd(placementId);
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Silent-mode result handler. It first diverts late successes, and under bidding it only
     * reports and calls onBiddingComplete. Next it enforces the start-state floor and starts bid
     * requests for new realtime bidders with a confirmation timer. Otherwise it moves the best
     * finished loader to the queue and schedules selection once the chain is settled, or asks the
     * strategy to prepareAd when everything failed.
     */
    public void handleSilentResult(AdLoader loader) {
        final long T = System.currentTimeMillis();
        if (destroyed) {
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        Boolean state = loaderStates.get(loader);
        // A late success is a realtime bidder already confirmed by loadHandler, or a bidding or
        // cached loader while bidding is on; it is taken out of this chain and handed to
        // onLoaderEvent, and the ad is re-requested if delivery already happened.
        if (loader.loadSucceeded) {
            int i;
            if (loader.isRealtimeBidding() && Boolean.TRUE.equals(state)) {
                loaderStates.remove(loader);
                i = 1;
            } else if (!loader.isBidding() && !loader.isCached()
                    || !this.useBidding) {
                i = 0;
            } else {
                i = 1;
            }
            if (i != 0) {
                AdLogger.logWarning(logTag, logTag
                        + StringDecoder.decode("")
                        + loader.getPositionId());
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderAndLog(loader);
                onLoaderEvent(sourceName, loader);
                if (this.isLoaded2) {
                    AdLoadController config = this.adConfig;
                    if (config != null) {
                        config.requestAd(sourceName);
                    }
                }
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return;
            }
        }
        if (this.useBidding) {
            // Under bidding, a ready realtime bidder with no tracked state gets its end and
            // bid-end times set and an error report with code 500; in all cases the pass then goes
            // to onBiddingComplete and stops.
            if (loader.isRealtimeBidding() && loader.isReady()
                    && !loaderStates.containsKey(loader)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getPositionConfig().setEndTime(uptimeMillis);
                if (loader.isRealtimeBidding()) {
                    loader.getPositionConfig().setBidEndTime(uptimeMillis);
                }
                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                AdReporter.reportAdError(loader.getPositionConfig(), 500,
                        StringDecoder.decode(""));
            } else {
                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
            onBiddingComplete();
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        // In the start state a bidding loader under the floor is forced to a failed, below-floor
        // finish so canShowLoader rejects it; for example, eCPM 0.6 against a floor of 1.0. A
        // ready one also gets onLoadFailed with code 515.
        if (adConfig.isStartState() && loader.isBidding()) {
            Double floor = adConfig.getBidLimitEcpm();
            double ecpm = loader.getEcpm();
            if (floor != null && ecpm < floor) {
                loader.finished = true;
                loader.loadSucceeded = false;
                loader.belowFloor = true;
                AdLogger.logWarning(logTag,
                        StringDecoder.decode("") + getGroupId()
                                + StringDecoder.decode("")
                                + loader.getPositionId() + StringDecoder.decode("") + ecpm
                                + StringDecoder.decode("") + floor
                                + StringDecoder.decode(""));
                if (loader.isReady()) {
                    loader.onLoadFailed(515, StringDecoder.decode(""));
                }
            }
        }
        // Once the chain has started, pending timeouts are cancelled and the strategy is told to
        // start bidding.
        if (isStarted()) {
            timeoutHandler.removeCallbacksAndMessages(null);
            strategy.startBidding();
        }
        // The first result from an unloaded realtime BaseBiddingAd above the floor starts its bid
        // request. It is tracked as FALSE, with a DELAY_MS confirmation pending, and its start
        // time is recorded; the pass returns so the bid's own result comes back later.
        if (!loaderStates.containsKey(loader) && loader instanceof BaseBiddingAd && loader.isBidding()
                && loader.isRealtimeBidding() && !loader.loadSucceeded
                && !loader.belowFloor) {
            loaderStates.put(loader, Boolean.FALSE);
            scheduleLoaderTimeout(loader);
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("")
                    + loader.getLoaderName() + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode(""));
            ((BaseBiddingAd) loader).startBidRequest();
            loader.getPositionConfig().setStartTime(SystemClock.uptimeMillis());
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("")
                + loader.getLoaderName() + StringDecoder.decode("")
                + loader.getPositionId()
                + StringDecoder.decode(""));
        // A real result arrived, so the pending confirmation and the tracked state are dropped;
        // isAllReady then goes by the finished flag.
        loadHandler.removeMessages(1, loader);
        loaderStates.remove(loader);
        if (canShowLoader(loader)) {
            // A successful loader is priced, taken out of the chain, reported via onLoaderEvent
            // and recorded in loaderList.
            if (loader.loadSucceeded) {
                updateLoaderPrice(loader);
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderWithLog(loader, false);
                onLoaderEvent(sourceName, loader);
                logBuffer.append(StringDecoder.decode(""));
                loaderList.add(loader);
            }
            // The best finished loader is bound to this node and moved to the queue, unless a
            // result was already delivered.
            AdLoader bestLoader = findBestLoader();
            if (bestLoader != null) {
                bestLoader.setChainNode(this);
                AdLogger.logInfo(logTag, logPrefix
                        + StringDecoder.decode("")
                        + bestLoader.getPositionId() + StringDecoder.decode("")
                        + bestLoader.getEcpm());
                if (!this.isLoaded2) {
                    logBuffer.append(StringDecoder.decode(""));
                    removeLoaderWithLog(bestLoader, false);
                    enqueueLoader(bestLoader);
                }
            }
            // When every loader is settled, timeouts are cancelled, isStarted is set if a winner
            // exists, and the silent selection is scheduled; otherwise the pass waits for more
            // results.
            if (isAllReady()) {
                timeoutHandler.removeCallbacksAndMessages(null);
                if (bestLoader != null) {
                    isStarted = true;
                    AdLogger.logInfo(logTag, logPrefix + bestLoader.getPositionId()
                            + StringDecoder.decode("")
                            + bestLoader.getSource()
                            + StringDecoder.decode(""));
                }
                scheduleNextLoad();
            } else {
                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        // The loader itself is not showable, but a settled chain with an earlier winner still
        // triggers selection.
        if (isAllReady() && findBestLoader() != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            isStarted = true;
            scheduleNextLoad();
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        // Nothing is pending and nothing succeeded, so the strategy is asked to prepareAd.
        if (isChainExhausted()) {
            timeoutHandler.removeCallbacksAndMessages(null);
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            strategy.prepareAd();
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Selection runs on the UI thread, the same thread the main-looper handlers use, so it sees
     * state those handlers write in order.
     */
    public void scheduleNextLoad() {
        final long T = System.currentTimeMillis();
        ThreadUtils2.runOnUiThread(() -> processChainLoaderSelection(), false);
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    public void setParentController(AdChainNode node) {
        final long T = System.currentTimeMillis();
        this.parentController = node;
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Showing-mode result handler. It first handles results of the tracked biddingLoader and
     * showingLoader, and under bidding it only reports. It then enqueues the highest showable
     * loader and schedules the showing pass once started. When every loader failed it clears the
     * chain and releases to the strategy.
     */
    public void handleNormalResult(AdLoader loader) {
        final long T = System.currentTimeMillis();
        if (destroyed) {
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        AdLoader pendingBidding = this.biddingLoader;
        if (pendingBidding != null && loader == pendingBidding) {
            // A timeout already fired for this bidder, so its late result is only recorded in
            // loaderList when it succeeded.
            if (this.isRequestPending) {
                AdLogger.logWithLevel(logTag, logPrefix
                        + StringDecoder.decode(""), logLevel);
                if (loader.isBidding() && loader.isRealtimeBidding()
                        && loader.loadSucceeded) {
                    loaderList.add(loader);
                }
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return;
            }
            if (loader.isBidding() && loader.isRealtimeBidding()) {
                timeoutHandler.removeCallbacksAndMessages(null);
                // The bid succeeded: it is priced and reported to onLoaderChanged, delivered with
                // notifyLoaded, announced through notifyAdReady on a background thread, and the
                // chain is marked loaded.
                if (loader.loadSucceeded) {
                    updateLoaderPrice(loader);
                    onLoaderChanged(loader, this.selectedLoader);
                    AdLoader nextLoader = pollNextLoader();
                    String loaderInfo1 = nextLoader != null
                            ? StringDecoder.decode("") + nextLoader.getLoaderName()
                            + StringDecoder.decode("") + nextLoader.getPositionId()
                            + StringDecoder.decode("") + nextLoader.getEcpm()
                            + StringDecoder.decode("") : "";
                    AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loaderInfo1);
                    AdLogger.logWithLevel(logTag, logPrefix
                            + StringDecoder.decode(""), logLevel);
                    notifyLoaded(nextLoader);
                    AdLoader shownLoader = pollNextLoader();
                    String loaderInfo2 = shownLoader != null
                            ? StringDecoder.decode("") + shownLoader.getLoaderName()
                            + StringDecoder.decode("") + shownLoader.getPositionId()
                            + StringDecoder.decode("") + shownLoader.getEcpm()
                            + StringDecoder.decode("") : "";
                    AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loaderInfo2);
                    ThreadUtils2.execute(() -> notifyAdReady());
                    this.isLoaded2 = true;
                    AdLoadController config = this.adConfig;
                    if (config != null) {
                        config.requestAd(sourceName);
                    }
                    final long T2 = System.currentTimeMillis() - T;
                    if (T2 > 1775032546360L) {
                        System.out.println(T2 + "");
                    }
                    return;
                }
                AdLogger.logInfo(logTag, logPrefix
                        + StringDecoder.decode("")
                        + this.biddingLoader.getPositionId());
                AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode("")
                        + this.biddingLoader.getPositionId(), logLevel);
                // The bid failed: the bidder is dropped and selection rescheduled, and the result
                // then falls through to the checks below.
                resetAndSchedule(this.biddingLoader);
            }
        }
        AdLoader showing = this.showingLoader;
        // showingLoader's success is handed to onLoaderEvent and the field is cleared; a failure
        // is only logged, and beginRequest's timeout stays armed.
        if (showing != null && loader == showing) {
            if (loader.loadSucceeded) {
                timeoutHandler.removeCallbacksAndMessages(null);
                onLoaderEvent(sourceName, loader);
                this.showingLoader = null;
                AdLogger.logWithLevel(logTag, logPrefix
                        + StringDecoder.decode(""), logLevel);
            } else {
                AdLogger.logWithLevel(logTag, logPrefix
                        + StringDecoder.decode(""), logLevel);
            }
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        // Under bidding, a ready realtime bidder that has not finished is reported with code 500.
        // onBiddingComplete runs only when the sub chain result is in.
        if (this.useBidding) {
            if (loader.isRealtimeBidding() && loader.isReady()
                    && !loader.finished) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getPositionConfig().setEndTime(uptimeMillis);
                if (loader.isRealtimeBidding()) {
                    loader.getPositionConfig().setBidEndTime(uptimeMillis);
                }
                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                AdReporter.reportAdError(loader.getPositionConfig(), 500,
                        StringDecoder.decode(""));
            } else {
                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
            if (this.isCacheEnabled) {
                onBiddingComplete();
            }
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        // A showable result moves the highest-priced showable loader to the queue; the showing
        // pass is scheduled only after the chain started.
        if (canShowLoader(loader)) {
            if (loader.loadSucceeded) {
                updateLoaderPrice(loader);
            }
            AdLoader highestLoader = findHighestPriceLoader();
            if (highestLoader != null) {
                AdLogger.logDetail(logTag, logPrefix
                        + StringDecoder.decode("")
                        + highestLoader.getPositionId() + StringDecoder.decode("")
                        + highestLoader.getEcpm(), 2);
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderWithLog(highestLoader, false);
                enqueueLoader(highestLoader);
            }
            if (isStarted()) {
                timeoutHandler.removeCallbacksAndMessages(null);
                if (highestLoader != null) {
                    isStarted = true;
                }
                scheduleShowCheck();
            } else {
                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        if (isStarted() && hasShowableLoader()) {
            timeoutHandler.removeCallbacksAndMessages(null);
            isStarted = true;
            scheduleShowCheck();
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        // Every loader failed and no realtime bidder is ready, so the chain is cleared and
        // onRelease hands over to the strategy's tryShow.
        if (isHeadReady()) {
            timeoutHandler.removeCallbacksAndMessages(null);
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            clearChain(true);
            onRelease();
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    @Override
    public void onLoadFinished(AdLoader loader) {
        final long T = System.currentTimeMillis();
        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode("") + loader.getIndex()
                + StringDecoder.decode("") + loader.getPositionId()
                + StringDecoder.decode(""));
        logBuffer.append(StringDecoder.decode(""))
                .append(loader.getPositionId()).append(StringDecoder.decode(""))
                .append(loader.getCodeId()).append(StringDecoder.decode(""));
        // The silent path also updates the loader's price after handling, so its reported winner
        // reflects the queue state the handler left.
        if (isSilent) {
            handleSilentResult(loader);
            updateLoaderPrice(loader);
        } else {
            handleNormalResult(loader);
        }
        // loadAd is skipped only while bidding without a sub chain result; the bidding path waits
        // for onBiddingComplete instead.
        if (!this.useBidding || this.isCacheEnabled) {
            loadAd();
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    public boolean hasShowableLoader() {
        final long T = System.currentTimeMillis();
        // Same test as findHighestPriceLoader, so a ready realtime bidder that has not finished
        // counts.
        boolean hasLoader = findHighestPriceLoader() != null;
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return hasLoader;
    }

    /**
     * Forces a loader to its end, for example on timeout. Under bidding its eCPM is zeroed first
     * so it cannot win a price comparison. It is then marked timed out and active, and it goes
     * through the same result handler as a normal finish before flag 2 is added.
     */
    public void forceFinishLoader(AdLoader loader) {
        final long T = System.currentTimeMillis();
        if (this.useBidding) {
            loader.setEcpm(0.0);
        }
        loader.markTimeout();
        setLoaderActive(loader);
        if (isSilent) {
            handleSilentResult(loader);
        } else {
            handleNormalResult(loader);
        }
        if (this.useBidding) {
            loader.addFlag(2);
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Finds the finished, successfully loaded loader with the highest bid price.
     */
    public AdLoader findBestLoader() {
        final long T = System.currentTimeMillis();
        AdLoader loader = headLoader;
        AdLoader best = null;
        if (loader == null) {
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return null;
        }
        // Capped at MAX_CHAIN_LENGTH and requiring a successful finish, so a ready realtime bidder
        // still bidding is left out; the tie and no-price rules match findHighestPriceLoader.
        for (int i = MAX_CHAIN_LENGTH; loader != null && i > 0; i--, loader = loader.getNextLoader()) {
            if (canShowLoader(loader) && loader.finished
                    && loader.loadSucceeded) {
                if (best != null || !loader.hasPrice()) {
                    Double price = loader.hasPrice() ? loader.getBidPrice() : null;
                    if (price == null || !(price > best.getBidPrice())) {
                        continue;
                    }
                }
                best = loader;
            }
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return best;
    }

    public void scheduleShowCheck() {
        final long T = System.currentTimeMillis();
        // Showing-mode counterpart of scheduleNextLoad, posting processChainLoaderSelectionB to
        // the UI thread.
        ThreadUtils2.runOnUiThread(() -> processChainLoaderSelectionB(), false);
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    @Override
    public void onStart() {
        final long T = System.currentTimeMillis();
        // loaderList is emptied first, so results recorded during this round are the only ones
        // held.
        loaderList.clear();
        if (!strategy.checkAvailable()) {
            final long T2 = System.currentTimeMillis() - T;
            if (T2 > 1775032546360L) {
                System.out.println(T2 + "");
            }
            return;
        }
        AdLoader loader = headLoader;
        AdLogger.logInfo(logTag,
                new StringBuilder().append(logPrefix)
                        .append(StringDecoder.decode(""))
                        .append(StringDecoder.decode(isSilent ? ""
                                : "")).toString());
        // Every loader in chain order is started, and each one increments the placement's request
        // count.
        for (; loader != null; loader = loader.getNextLoader()) {
            String kind = StringDecoder.decode(loader.isCached() ? ""
                    : loader.isRealtimeBidding() ? ""
                    : loader.isBidding() ? "" : "");
            AdLogger.logInfo(logTag,
                    logPrefix + StringDecoder.decode("")
                            + loader.getIndex() + StringDecoder.decode("")
                            + loader.getPositionId() + StringDecoder.decode("")
                            + loader.getSource()
                            + StringDecoder.decode("") + kind
                            + StringDecoder.decode(""));
            loader.load();
            getAdConfig().incrementRequestCount(placementId);
        }
        // The strategy's reload task fires after DELAY_MS unless a result path cancels
        // timeoutHandler first.
        timeoutHandler.postDelayed(strategy.getReloadTask(), DELAY_MS);
        new AdConfig.LoadTracker(adConfig).start();
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Checks whether every loader of the chain has finished or was confirmed.
     */
    public boolean isAllReady() {
        final long T = System.currentTimeMillis();
        AdLoader loader = headLoader;
        int i = MAX_CHAIN_LENGTH;
        while (loader != null && i > 0) {
            Boolean state = loaderStates.get(loader);
            // A realtime bidder still bidding counts as settled once loadHandler marked it TRUE;
            // an empty chain gives true.
            boolean confirmed = loader.isRealtimeBidding() && Boolean.TRUE.equals(state);
            if (!loader.finished && !confirmed) {
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return false;
            }
            i--;
            loader = loader.getNextLoader();
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return true;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onLoaderAttached(AdLoader loader) {
        final long T = System.currentTimeMillis();
        if (AdLogger.isDebug()) {
            AdLogger.logInfo(logTag,
                    String.format(StringDecoder.decode(""),
                            logPrefix, Integer.valueOf(loader.getIndex()), loader.getBidPrice(),
                            loader.getPositionId(), loader.getSource()));
        }
        logBuffer.append(StringDecoder.decode(""))
                .append(loader.getPositionId()).append(StringDecoder.decode(""))
                .append(loader.getCodeId()).append(StringDecoder.decode(""));
        // Same routing as onLoadFinished, except that the silent path is not followed by a price
        // update and the loader is marked active afterwards.
        if (isSilent) {
            handleSilentResult(loader);
        } else {
            handleNormalResult(loader);
        }
        if (!this.useBidding || this.isCacheEnabled) {
            loadAd();
        }
        setLoaderActive(loader);
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    @Override
    public AdLoader getNextLoader(boolean allowCache) {
        final long T = System.currentTimeMillis();
        // Nothing is handed out before the chain has started. With loaders, the head's findWinner
        // decides; with an empty chain and allowCache, a loader from pollLoader(false) is enqueued
        // and returned through the queue.
        if (isStarted) {
            AdLoader loader = headLoader;
            if (loader != null) {
                AdLoader winner = loader.findWinner();
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return winner;
            }
            if (!allowCache) {
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return null;
            }
            AdLoader cached = pollLoader(false);
            if (cached != null) {
                AdLogger.logWithLevel(logTag, logPrefix
                        + StringDecoder.decode("")
                        + cached.getPositionId(), logLevel);
                enqueueLoader(cached);
                AdLoader nextLoader = pollNextLoader();
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return nextLoader;
            }
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return null;
    }

    @Override
    public void onRelease() {
        final long T = System.currentTimeMillis();
        // Release from handleNormalResult after all loaders failed; the strategy's tryShow decides
        // what happens next.
        strategy.tryShow();
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    public void setStrategy(AdLoadCallback callback) {
        final long T = System.currentTimeMillis();
        this.strategy = callback;
        // isCustomStrategy is true only for SequentialStrategy and ParallelStrategy instances;
        // null or any other strategy gives false.
        isCustomStrategy = callback instanceof SequentialStrategy || callback instanceof ParallelStrategy;
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    public AdLoader getTopLoader() {
        final long T = System.currentTimeMillis();
        // Returns null until isStarted is set, so startLoading and updateLoaderPrice see no top
        // loader before a winner is chosen.
        if (isStarted) {
            AdLoader loader = headLoader;
            if (loader != null) {
                AdLoader topLoader = loader.findTopLoader();
                final long T2 = System.currentTimeMillis() - T;
                if (T2 > 1775032546360L) {
                    System.out.println(T2 + "");
                }
                return topLoader;
            }
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
        return null;
    }

    /**
     * Reached from handleNoWinner when the sub chain is empty. After loadAd and
     * notifyLoaded(null), a queued loader is announced as loaded and otherwise a failure is
     * reported, both on a background thread. In either case the chain is marked loaded and the ad
     * re-requested.
     */
    public void finishLoading() {
        final long T = System.currentTimeMillis();
        loadAd();
        notifyLoaded(null);
        AdLoader loader = pollNextLoader();
        if (loader != null) {
            isRequesting = true;
            AdLogger.logInfo(logTag, logPrefix
                    + StringDecoder.decode(""));
            ThreadUtils2.execute(() -> notifyLoadedFrom(loader));
        } else {
            AdLogger.logInfo(logTag, logPrefix
                    + StringDecoder.decode("")
                    + groupId);
            AdLogger.logInfo(logTag, logPrefix
                    + StringDecoder.decode(""));
            ThreadUtils2.execute(() -> notifyAdFailed());
        }
        this.isLoaded2 = true;
        AdLoadController config = this.adConfig;
        if (config != null) {
            config.requestAd(sourceName);
        }
        final long T2 = System.currentTimeMillis() - T;
        if (T2 > 1775032546360L) {
            System.out.println(T2 + "");
        }
    }

    /**
     * Called with the loader about to be delivered and the sub chain's loader, from the showing
     * pass, notifyLoaderSelection and a bidder's success in handleNormalResult; only bidding or
     * cached loaders are passed from the first two.
     */
    public abstract void onLoaderChanged(AdLoader loader, AdLoader selected);

    // ---- members the chain's callers use ----

    /** How long the chain waits for its loaders (load timeout, bid preload, confirmation) before it goes on. */
    public static final long DELAY_MS = 5000L;

    /** True when the load strategy is a plain (non-bidding) one: {@link SequentialStrategy} or {@link ParallelStrategy}. */
    public boolean isCustomStrategy;

    /** Set once the bidding strategy has started this group's bid round. */
    public boolean started;

    /** A bid result came in: pick the winner again, the way this chain picks (silent or showing). */
    public void onBiddingComplete() {
        // handleSilentResult calls this on every result under bidding, and handleNormalResult only
        // once the sub chain result is in.
        if (isSilent) {
            scheduleNextLoad();
        } else {
            scheduleShowCheck();
        }
    }

    /** The retry limit of this chain, handed to each loader's position config (AdLoadHelper). */
    public int getChainValue() {
        return getMaxRetry();
    }
}
