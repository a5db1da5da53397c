/*
 * Chooses which ad loader of a chain node to show and walks the fallback paths when it cannot.
 * showAd hands the node to dispatchLoad, which takes the node's next loader, or selects and
 * enqueues one when the node has none, and ties it to the node. A loader that is already ready or
 * holder-ready is swapped for another queued loader when one exists, and dispatch restarts.
 * Otherwise a replacement is looked up, singly or as a bidding pair, before the ad is shown
 * through a bidding loader. With no loader, the parent runner is asked or the listener gets an
 * error, while isAdReady runs a similar swap-and-retry check without showing.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdRequestDispatcher extends AbstractAdLoaderChain {

    /**
     * The log prefix is built from the inherited groupId and priority and the bookmark's caption,
     * so it relies on super having run first.
     */
    public AdRequestDispatcher(Bookmark bookmark) {
        super(bookmark);
        logPrefix = StringDecoder.decode("") + groupId + StringDecoder.decode("") + bookmark.getCaption() + StringDecoder.decode("") + priority + StringDecoder.decode("");
    }

    /**
     * Static so the same flow serves any chain node; after a loader swap it calls showAd on the
     * node again, which re-enters this method for the new head.
     */
    public static void dispatchLoad(AbstractAdLoaderChain chain, Activity activity, int requestCode) {
        // The start time feeds the elapsed check that is repeated before each return.
        long start = System.currentTimeMillis();
        {
            AdLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
            // The node's queued loader is taken first, and the best loader is picked from the same
            // list before any removal so it can serve as the fallback when the chosen loader turns
            // out to be already ready.
            AdLoader loader = chain.getNextLoader(true);
            // 取组件中优先级最大的loader
            AdLoader oldLoader = pickBestLoader2(chain.loaderList);
            // One attempt is counted per dispatch, and only when the node's list holds at least
            // one loader.
            if (chain.loaderList.size() > 0) {
                chain.getAdConfig().incrementAttemptCount(chain.sourceName);
            }
            // With nothing queued, the first selected loader for the group is used and the node is
            // marked started; an empty selection leaves loader null, so the parent or error path
            // below runs.
            if (loader == null) {
                // 当前组件没有可用的loader，重新选取
                AdLoader[] loaders = LoaderFinder.selectLoaders(chain.groupId, chain.adConfig, null, true, false);
                if (loaders.length > 0) {
                    loader = loaders[0];
                }
                if (loader != null) {
                    chain.isStarted = true;
                    chain.enqueueLoader(loader);
                } else {
                    AdLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                }
            }
            if (loader != null) {
                {
                    // The loader is linked to this node before any check so that later callbacks
                    // from it reach this chain.
                    loader.setChainNode(chain); // 让Loader与当前组件关联
                    AdLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));

                    // 校验广告是否已经加载完成
                    boolean isReady = loader.isReady();
                    // 是否有预加载的Loader已经创建好了广告
                    boolean isHolderReady = AdLoaderHolder.hasPreloadedAd(loader);
                    // 是否满足广告加载的条件
                    if (!isReady && !isHolderReady && AdPreloadManager4.isLoadAllowed(loader.getPositionConfig().getPositionId(), loader.getController(), loader.getPriority() == 0) && chain.tryLoadAd(loader)) {
                        isReady = true;
                    }
                    // A ready or preloaded loader is not shown here: a failure is built from both
                    // flags, and the chain looks for another loader to show instead.
                    if (isReady || isHolderReady) {
                        AdError2 error = chain.createFailure(loader, isReady, isHolderReady);
                        AdLogger.logDebug(chain.logTag, chain.logPrefix + error.getMessage() + StringDecoder.decode("") + loader.getDescription());
                        // If the list had a best loader, that one is dropped; otherwise the
                        // current loader is removed and a replacement is polled, which is
                        // discarded when it is the same loader.
                        if (oldLoader != null) {
                            chain.loaderList.remove(oldLoader); // 移除的是优先级最大的loader
                            AdLogger.logWithLevel(chain.logTag, chain.logPrefix + StringDecoder.decode("") + oldLoader.getDescription(), chain.logLevel);
                        } else {
                            chain.removeLoaderAndLog(loader);
                            oldLoader = chain.getLoader(loader.isLoadFailed(), true);
                            if (oldLoader == loader) {
                                oldLoader = null;
                            }
                            if (oldLoader != null) {
                                AdLogger.logWithLevel(chain.logTag, chain.logPrefix + StringDecoder.decode("") + oldLoader.getDescription(), chain.logLevel);
                            }
                        }

                        // With a replacement, the current loader is removed, the replacement is
                        // queued and showAd runs again, so the whole dispatch repeats for it;
                        // without one, the show error goes to the loader and to the listener.
                        if (oldLoader != null) {
                            AdLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode("") + oldLoader.getDescription());
                            chain.logBuffer.append(StringDecoder.decode(""));
                            chain.removeLoaderWithLog(loader, false);
                            chain.enqueueLoader(oldLoader);
                            chain.showAd(activity, requestCode);
                        } else {
                            AdLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                            String errorMsg = error.getErrorCode() + StringDecoder.decode("") + error.getMessage();
                            loader.notifyShowError(chain.getAdConfig(), errorMsg);
                            if (chain.listener != null) {
                                chain.listener.onError(error);
                            }
                        }

                        long seconds = System.currentTimeMillis() - start;
                        if (seconds > 1775032546372L) {
                            System.out.println(seconds + "");
                        }
                        return;
                    } else {
                        AdLogger.logVerbose(chain.logTag, chain.logPrefix + StringDecoder.decode("") + loader.getDescription());
                    }

                    // region 针对当前的loader （优先级最大的Loader）查询替换Loader
                    boolean isPhoneOrRomChannel = LoaderFilter.isReplaceable(loader);
                    // Outside bidding, a single replacement is looked up for the current loader,
                    // passing whether the loader is replaceable.
                    if (!chain.isBidding) {
                        AdLoader prior = chain.findLoader(loader, isPhoneOrRomChannel);
                        // The replacement takes the loader's place in the queue, and a loader that
                        // never finished loading is reported and counted as a spent attempt.
                        if (prior != null) {
                            chain.logBuffer.append(StringDecoder.decode(""));
                            chain.removeLoaderAndLog(loader);
                            chain.enqueueLoader(prior);
                            if (!loader.isLoaded()) {
                                chain.onLoaderEvent(chain.sourceName, loader);
                                chain.getAdConfig().incrementAttemptCount(chain.sourceName);
                            }
                            AdLogger.logVerbose(chain.logTag, chain.logPrefix + StringDecoder.decode("") + prior.getLevel() + StringDecoder.decode("") + loader.getLevel() + StringDecoder.decode(""));
                            loader = prior;
                        } else if (LoaderFilter.isTerminal(loader)) {
                            // A terminal loader with no replacement ends the dispatch: index 1 is
                            // reported, the loader is removed if unloaded or released if loaded,
                            // the node stops, and the listener gets error -500.
                            StringDecoder.decode("");
                            AdLogger.logWarn(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                            AdReporter.reportAdIndex(loader.getPositionConfig(), 1);
                            if (!loader.isLoaded()) {
                                chain.logBuffer.append(StringDecoder.decode(""));
                                chain.removeLoaderAndLog(loader);
                                chain.onLoaderEvent(chain.sourceName, loader);
                                chain.getAdConfig().incrementAttemptCount(chain.sourceName);
                            } else {
                                AdLogger.logVerbose(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                                loader.release(); // 释放loader
                            }
                            chain.isStarted = false;
                            if (chain.listener != null) {
                                AdError2 chainError = new AdError2(-500, StringDecoder.decode(""));
                                chain.listener.onError(chainError);
                            }
                            long seconds = System.currentTimeMillis() - start;
                            if (seconds > 1775032546372L) {
                                System.out.println(seconds + "");
                            }
                            return;
                        } else {
                            // 没有替代的loader也没有达到最大优先级，执行展示广告流程
                            AdLogger.logVerbose(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                        }
                    } else {
                        // 竞价时可能返回两个替换的loader
                        AdLoader[] loaders = chain.findLoaders(loader, isPhoneOrRomChannel);
                        // findLoaders must return at least two slots; slot 0 is the replacement
                        // and slot 1 a second bid, and either may be null.
                        AdLoader prior1 = loaders[0];
                        AdLoader prior2 = loaders[1];
                        // A loaded loader is released before removal and the replacement is queued
                        // in its place; a terminal loader is still reported with index 1, but
                        // dispatch goes on with the replacement.
                        if (prior1 != null) {
                            if (loader.isLoaded()) {
                                loader.release(); // 释放loader
                            }
                            chain.logBuffer.append(StringDecoder.decode(""));
                            chain.removeLoaderAndLog(loader);
                            chain.enqueueLoader(prior1);
                            if (!loader.isLoaded()) {
                                chain.onLoaderEvent(chain.sourceName, loader);
                                chain.getAdConfig().incrementAttemptCount(chain.sourceName);
                            }
                            if (LoaderFilter.isTerminal(loader)) {
                                AdReporter.reportAdIndex(loader.getPositionConfig(), 1);
                            }
                            AdLogger.logVerbose(chain.logTag, chain.logPrefix + StringDecoder.decode("") + prior1.getLevel() + StringDecoder.decode("") + loader.getLevel() + StringDecoder.decode(""));
                        } else {
                            // Terminal handling here matches the non-bidding branch; a
                            // non-terminal loader becomes its own replacement, so the linking
                            // below still has a first loader.
                            if (LoaderFilter.isTerminal(loader)) {
                                StringDecoder.decode("");
                                AdLogger.logWarn(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                                AdReporter.reportAdIndex(loader.getPositionConfig(), 1);
                                if (!loader.isLoaded()) {
                                    chain.logBuffer.append(StringDecoder.decode(""));
                                    chain.removeLoaderAndLog(loader);
                                    chain.onLoaderEvent(chain.sourceName, loader);
                                    chain.getAdConfig().incrementAttemptCount(chain.sourceName);
                                } else {
                                    AdLogger.logVerbose(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                                    loader.release(); // 释放loader
                                }
                                chain.isStarted = false;
                                if (chain.listener != null) {
                                    AdError2 chainError = new AdError2(-500, StringDecoder.decode(""));
                                    chain.listener.onError(chainError);
                                }
                                long seconds = System.currentTimeMillis() - start;
                                if (seconds > 1775032546372L) {
                                    System.out.println(seconds + "");
                                }
                                return;
                            } else {
                                // 没有达到最大优先级，继续使用当前loader
                                AdLogger.logVerbose(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                                prior1 = loader;
                            }
                        }
                        // The loaders are linked only while the config is below its bid limit for
                        // prior1; prior2 may be null here.
                        if (chain.getAdConfig() != null && chain.getAdConfig().isBelowBidLimit(null, prior1)) {
                            LoaderLinker.link(prior1, loader, prior2); // 关联竞价的两个广告，或者当前和替换的广告
                        }
                        loader = prior1;
                    }
                    // endregion


                    // 准备展示
                }
                // Below the bid limit, the ad is shown through a bidding loader created from the
                // chosen one and tied to this node; otherwise the loader is reported as failed and
                // nothing is shown.
                if (chain.getAdConfig() != null && chain.getAdConfig().isBelowBidLimit(null, loader)) {
                    AdLoader extension = loader.createBiddingLoader(chain.context, chain.getAdConfig(), chain.adStore, chain.placementId, chain.listener);
                    extension.setChainNode(chain);
                    extension.show(activity);
                } else {
                    chain.notifyLoadFailed(loader);
                }
            } else if (chain.parentRunner != null) {
                // 当前loader没有创建，但有父组件，去父组件展示广告
                AdLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                // A node without a loader of its own hands the show to its parent runner.
                chain.parentRunner.showAd(activity, requestCode);
            } else {
                // 没有父组件
                AdLogger.logDebug(chain.logTag, chain.logPrefix + StringDecoder.decode(""));
                // With no loader and no parent the node stops; the error code is 509 when the
                // config holds a cached ad for the placement, and 500 otherwise.
                chain.isStarted = false;
                String errorMsg;
                int errorCode;
                if (chain.getAdConfig().hasCachedAd(chain.placementId)) {
                    errorCode = 509;
                    errorMsg = StringDecoder.decode("");
                } else {
                    errorCode = 500;
                    errorMsg = StringDecoder.decode("");
                }
                if (chain.listener != null) {
                    AdError2 adError = new AdError2(errorCode, errorMsg);
                    chain.listener.onError(adError);
                }
            }
        }
        long seconds = System.currentTimeMillis() - start;
        if (seconds > 1775032546372L) {
            System.out.println(seconds + "");
        }
    }

    // 从Loader列表中取出优先级最大的Loader
    private static AdLoader pickBestLoader2(List<AdLoader> loaders) {
        long start = System.currentTimeMillis();

        // Loaders are compared by level, then priority, then weight, and the higher value wins; a
        // full tie keeps the earlier loader, and an empty list gives null. For example, A(level 2,
        // priority 1, weight 5) followed by B(2, 1, 7) picks B, and a later C(3, 0, 0) wins on
        // level alone.
        AdLoader bestLoader = null;
        for (AdLoader loader : loaders) {
            if (bestLoader == null || (bestLoader.getLevel() == loader.getLevel() ?
                    (bestLoader.getPriority() == loader.getPriority() ?
                            (bestLoader.getWeight() < loader.getWeight()) :
                            (bestLoader.getPriority() < loader.getPriority())
                    ) : (
                            bestLoader.getLevel() < loader.getLevel()
                    ))
            ) {
                bestLoader = loader;
            }
        }

        long seconds = System.currentTimeMillis() - start;
        if (seconds > 1775032546372L) {
            System.out.println(seconds + "");
        }
        return bestLoader;
    }

    // 检查是否有可展示的广告，当前loader不满足时尝试用替换的loader再检查
    @Override
    public boolean isAdReady() {
        long start = System.currentTimeMillis();

        // The head loader is checked without showing; when there is none, the answer comes from
        // the parent runner, or is false without one.
        AdLoader bestLoader = getNextLoader(true);
        boolean adReady;
        if (bestLoader != null) {
            // An idle loader (not loaded, loading or failed) counts as ready, and so does one in
            // those states that has neither its own nor a preloaded ad; only the remaining case is
            // swapped out.
            if (bestLoader.isLoaded() || bestLoader.isLoading() || bestLoader.isLoadFailed()) {
                if (!bestLoader.isReady() && !AdLoaderHolder.hasPreloadedAd(bestLoader)) {
                    adReady = true;
                } else {
                    // The polled replacement takes the loader's place and the check recurses on
                    // the new head; when there is no replacement the result is false.
                    AdLoader prior = pollLoader(bestLoader.isLoadFailed());
                    if (prior != null) {
                        AdLogger.logWithLevel(logTag, logPrefix + StringDecoder.decode("") + prior.getDescription(), logLevel);
                        logBuffer.append(StringDecoder.decode(""));
                        removeLoaderAndLog(bestLoader);
                        enqueueLoader(prior);
                        adReady = isAdReady();
                    } else {
                        adReady = false;
                    }
                }
            } else {
                adReady = true;
            }
        } else if (parentRunner != null) {
            adReady = parentRunner.isAdReady();
        } else {
            adReady = false;
        }

        long seconds = System.currentTimeMillis() - start;
        if (seconds > 1775032546372L) {
            System.out.println(seconds + "");
        }
        return adReady;
    }

    @Override
    public void showAd(Activity activity, int requestCode) {
        long start = System.currentTimeMillis();
        // Every show goes through dispatchLoad, with this node as the chain.
        dispatchLoad(this, activity, requestCode);
        long seconds = System.currentTimeMillis() - start;
        if (seconds > 1775032546372L) {
            System.out.println(seconds + "");
        }
    }
}
