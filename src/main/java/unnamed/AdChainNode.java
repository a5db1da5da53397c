/*
 * Runs one node of an ad loading chain. The node keeps a doubly linked list of AdLoader objects
 * from headLoader to lastLoader, and the base class appends, moves to the front, detaches, resets,
 * walks and ranks those loaders. Subclasses supply the loading policy through the abstract
 * methods. Loader results come back through postLoader and postAddLoader, which move the work to
 * the UI thread and use each loader's handled flag so that only one of the two callbacks ever runs
 * for a loader. Nodes stack through parentRunner: destroy walks upward through it, and
 * distributeBidPrices pushes bid price zones down to this node's loaders and up to every ancestor.
 * The constructor copies all configuration from a Bookmark, and logBuffer collects a text trace of
 * chain edits that is sent out only when hasRequested finds a loop.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * 广告基类
 */
public abstract class AdChainNode {

    /**
     * The controller's ad unit id, copied once at construction; tryEnqueueFirstLoader passes it as
     * the event name to onLoaderEvent when it drops a displaced loader.
     */
    public final String sourceName;
    public final int priority;

    /**
     * The controller that looks up loaders, stores zones and forwards stats. createLoader,
     * getLoader, onLoaderEvent and notifyLoaded call it directly and assume it is non-null;
     * markReady, distributeBidPrices, hasReadyParent and tryEnqueueFirstLoader check for null
     * first.
     */
    public final AdLoadController adConfig;
    /**
     * The key this node uses with its controller: it is compared with a loader's placement id in
     * markReady and passed to applyZone, setStatusForKey and isRecordEnabled. markReady calls
     * equals on it, so it must be non-null there.
     */
    public String placementId;
    /**
     * Taken from the bookmark total; its only use in this class is as the third argument to
     * RegionLookup.resolve in distributeBidPrices.
     */
    private final int maxRetry;

    /**
     * Put in front of most log messages; nothing in this class assigns it.
     */
    public String logPrefix;

    /**
     * The controller's log tag followed by a fixed suffix, built in the constructor.
     */
    public String logTag;
    /**
     * Receives errors through notifyError. destroy sets it to null, after which notifyError still
     * records the code but reaches no listener.
     */
    @Nullable
    public AdBidConfig listener;

    // 链表头
    public AdLoader headLoader;
    // 链表尾
    public AdLoader lastLoader;
    /**
     * Only read through isAttachedFlag; the constructor sets it to false and nothing in this class
     * changes it.
     */
    public boolean isAttached;
    /**
     * Returned by isRunning; the constructor starts it as false.
     */
    public boolean isRequesting;

    /**
     * Set by destroy and never cleared in this class.
     */
    public boolean destroyed;

    /**
     * The zone for each bid source key from the last distributeBidPrices call, or null when that
     * call got an empty map. The same map object is also given to every ancestor node.
     */
    public Map<String, RegionLookup.Zone> resultMap;

    /**
     * A snapshot read once from AdConfigManager at construction, so later config changes do not
     * reach this node.
     */
    public boolean isSilent;
    public boolean isDebug;
    /** 链上日志的级别：调试链打警告级，其余打调试级 */
    public int logLevel;
    /**
     * Android's Log.WARN level, used as logLevel for debug chains.
     */
    public static final int LOG_LEVEL_WARN_2 = android.util.Log.WARN;

    /**
     * Set to true by enqueueLoader and by the cache and bottom-pool paths of
     * tryEnqueueFirstLoader; nothing in this class sets it back to false.
     */
    public boolean isStarted;

    /**
     * Like isSuspended, nothing in this class writes it; isSuspendedFlag reports only isSuspended.
     */
    public boolean isStopped;
    public boolean isSuspended;

    /**
     * When true, attachLoaderAndReport sends a bid report to ParamManager for every loader it
     * attaches.
     */
    public boolean isBidding;
    /**
     * 过期时间
     */
    public long expireTime;

    /**
     * Taken from the bookmark level at construction.
     */
    public int loadCount;

    /**
     * A synchronized StringBuffer that chain edits append to. It leaves this class only in the
     * loop report inside hasRequested, and nothing here clears it.
     */
    public StringBuffer logBuffer;
    // 父节点
    public AdChainNode parentRunner;

    /**
     * The bookmark cursor, stored for subclasses.
     */
    public Bookmark.Cursor2 loaderSettings;
    @Nullable
    public final String extraInfo;

    /**
     * Copied from the bookmark's enabled flag.
     */
    public boolean isBlocking;

    /**
     * Passed to LoaderFinder when selecting loaders; distributeBidPrices also uses the parent's
     * group id to register a failed zone lookup.
     */
    public final String groupId;
    public final String sceneId;
    /**
     * Starts as an empty list; this class never adds to it.
     */
    public List<AdLoader> loaderList;
    /**
     * Taken from the bookmark rank and passed as the first argument to RegionLookup.resolve.
     */
    public final int timeoutSeconds;
    public final Context context;

    /**
     * Bound to the main looper so the constructor may run on any thread. destroy removes
     * everything queued on it, but postLoader and postAddLoader go through ThreadUtils2, so
     * destroy does not cancel those posts.
     */
    public final Handler mainHandler;

    /**
     * The slot state object handed over by the bookmark.
     */
    public final AdSlotState adStore;

    /**
     * Copies every setting from the bookmark and builds fresh per-node state: an empty log buffer,
     * an empty loader list, and a main-thread handler. bookmark.getToken must return the
     * controller, because sourceName and logTag are read from it right away.
     */
    public AdChainNode(Bookmark bookmark) {
        adConfig = bookmark.getToken();
        placementId = bookmark.getSummary();
        priority = bookmark.getIndex();
        groupId = bookmark.getTitle();
        sceneId = bookmark.getPath();
        sourceName = adConfig.getAdUnitId();
        listener = bookmark.getHolder();
        adStore = bookmark.getHandler();
        context = bookmark.getContext();
        maxRetry = bookmark.getTotal();
        loaderSettings = bookmark.getCursor();
        loadCount = bookmark.getLevel();
        isRequesting = false;
        logTag = adConfig.getLogTag() + StringCodec.decode("");
        loaderList = new ArrayList<>();
        // Read once here, so the node keeps the value it saw at construction.
        isSilent = AdConfigManager.getInstance().getConfigSnapshot();
        logBuffer = new StringBuffer();
        isBlocking = bookmark.isEnabled();
        isDebug = bookmark.isFlag();
        // Debug chains log at WARN (5) and other chains at DEBUG (3), using Android's Log
        // constants.
        logLevel = isDebug ? LOG_LEVEL_WARN_2 : android.util.Log.DEBUG;
        extraInfo = bookmark.getUrl();
        timeoutSeconds = bookmark.getRank();
        isAttached = false;
        mainHandler = new Handler(Looper.getMainLooper());

    }


    /**
     * Called from processLoader on the UI thread, at most once per loader because of the handled
     * flag.
     */
    public abstract void onLoadFinished(AdLoader loader);

    public abstract void onStart();

    /**
     * Called from attachLoaderAndReport, again at most once per loader and never for a loader
     * already passed to onLoadFinished.
     */
    public abstract void onLoaderAttached(AdLoader loader);

//------------------------------------------抽象api-------------------------------------------------

    public abstract boolean isAdReady();


    /**
     * isHeadLoader calls this with false, and pollNextLoader calls it with true.
     */
    public abstract AdLoader getNextLoader( boolean whetherDestroy );

    /**
     * 展示
     */
    public abstract void showAd(Activity activity, int zoneId);

    public abstract void onRelease();

    /**
     * Marks the loader as loaded only when three things hold: it belongs to this node's placement,
     * its state is 0, and the controller's flag 1 is set. A null loader does nothing.
     */
    public void markReady(@Nullable AdLoader currentLoader) {
        long a = System.currentTimeMillis();
        if (currentLoader != null) {
            if (getPlacementId().equals(currentLoader.getPlacementId()) &&
                    currentLoader.getState() == 0) {
                if (adConfig != null && adConfig.isFlag1Set()) {
                    currentLoader.onLoadSuccess();
                }
            }
        }

        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }

    /**
     * Passes the request to the controller together with this node's placementId, so every loader
     * created here is tied to that placement.
     */
    public AdLoader createLoader(String className, int loaderType) {
        long a = System.currentTimeMillis();
        AdLoader adLoader = adConfig.findLoader(className, placementId, loaderType);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return adLoader;
    }

    /**
     * Marks this node destroyed, drops the listener, destroys the parent (which then destroys its
     * own parent), and finally clears the main handler queue. Child nodes are not reached, because
     * the walk only goes upward.
     */
    public void destroy() {
        long a = System.currentTimeMillis();
        destroyed = true;
        listener = null;
        if (parentRunner != null) {
            parentRunner.destroy();
        }
        // A null token removes every callback and message posted to this handler.
        mainHandler.removeCallbacksAndMessages(null);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }
    public AdChainNode getParentRunner() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return parentRunner;
    }

    /**
     * Returns true only when the loader's third-party unit id is already cached. In that case the
     * loader is marked with flag 8 and STATE_LOADED and no network load starts. An empty id skips
     * the cache check and returns false.
     */
    public boolean tryLoadAd(AdLoader currentLoader) {
        long a = System.currentTimeMillis();
        String thirdPartyAdUnitId = currentLoader.getAdUnitId();
        // In debug config mode a non-empty override id replaces the loader's ad id, both on its
        // position config and for the cache lookup below.
        if (AppSdk.isConfigDebug() && !TextUtils.isEmpty(AdPreloadManager4.extraInfo)) {
            currentLoader.getPositionConfigItem().setAdId(AdPreloadManager4.extraInfo);
            thirdPartyAdUnitId = AdPreloadManager4.extraInfo;
        }

        if (!TextUtils.isEmpty(thirdPartyAdUnitId)) {
            AdLogger.info(StringCodec.decode(""),
                    StringCodec.decode("") + currentLoader.getPositionId() + StringCodec.decode("")
                            + currentLoader.getAdSource() + StringCodec.decode(""));
            if (AdPreloadManager4.isCached(currentLoader.getSource(), thirdPartyAdUnitId)) {
                AdLogger.error(logTag, StringCodec.decode("") + currentLoader.getAdSource() + StringCodec.decode("") +
                        thirdPartyAdUnitId + StringCodec.decode(""));
                // Flag 8 marks a cache hit; createFailure later turns any loader with this flag
                // into error type 605.
                currentLoader.addFlag(8);
                currentLoader.setState(AdLoader.STATE_LOADED);
                long b = System.currentTimeMillis();
                if (b - a > 1775032546363L) {
                    System.out.println(b - a + "");
                }
                return true;
            } else  {
                AdLogger.info(StringCodec.decode(""),
                        StringCodec.decode("") + thirdPartyAdUnitId + StringCodec.decode(""));
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return false;
    }
    /**
     * 没有父节点且链表检查通过时开始加载
     */
    public void requestAd() {
        // Only a root node (no parent) starts loading itself, and only when hasRequested finds
        // every loader in the chain ready; child nodes must be driven by their parent.
        long a = System.currentTimeMillis();
        if (this.parentRunner == null) {
            boolean adPassed = hasRequested();
            if (adPassed) {
                AdLogger.info(logTag, logPrefix
                        + StringCodec.decode(""));
                loadAd();
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }

    public abstract void loadAd();


    /**
     * The controller picks the loader; this method only passes the two flags through.
     */
    public AdLoader getLoader(boolean noRepeat, boolean notWork) {
        long a = System.currentTimeMillis();
        AdLoader adLoader = adConfig.pickLoader(noRepeat, notWork);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return adLoader;
    }

    public int getPriority() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return priority;
    }

    /**
     * Compares by identity with the subclass's next loader, fetched without its destroy option. A
     * null loader always gives false because of the non-null check.
     */
    public boolean isHeadLoader(AdLoader loader) {
        long a = System.currentTimeMillis();
        boolean result = false;
        AdLoader nextLoader = getNextLoader(false);
        if (nextLoader != null && nextLoader == loader) {
            result =  true;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return result;
    }

    /**
     * Walks from the head and returns false at the first loader that isLoaderReady rejects. A
     * loader met a second time means the links form a loop: the walk so far is logged, the next
     * link of the repeated loader's recorded previous is cleared, the loop is reported, and the
     * walk stops with true.
     */
    public boolean hasRequested() {
        long a = System.currentTimeMillis();
        AdLoader currentLoader = headLoader;
        // Repeats are detected through AdLoader's equals and hashCode.
        Set<AdLoader> loaders = new HashSet<>();
        while (currentLoader != null) {
            // The ready check runs before the repeat check, so a loader that comes around again
            // must pass isLoaderReady once more before the loop is seen.
            if (!isLoaderReady(currentLoader)) {
                long b = System.currentTimeMillis();
                if (b - a > 1775032546362L) {
                    System.out.println(b - a + "");
                }
                return false;
            }

            // 链表出现环时断开并上报
            if (loaders.contains(currentLoader)) {
                logBuffer.append(StringCodec.decode(""));
                appendChainLog(headLoader, currentLoader);
                logBuffer.append(StringCodec.decode(""));
                AdLoader previousLoader = currentLoader.getPrevious();
                if (previousLoader != null) {
                    previousLoader.setNext(null);
                }
                AdReporter.reportLoop(1, logBuffer.toString());
                // Ends the walk; the method then returns true as if the chain were complete.
                currentLoader = null;
            } else {
                loaders.add(currentLoader);
                currentLoader = currentLoader.getNext();
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return true;
    }

    /**
     * Counts loaders by following next links from the head. There is no guard against a loop, so
     * it relies on the chain being loop-free.
     */
    public int getChainSize() {
        long a = System.currentTimeMillis();
        int count = 0;
        AdLoader currentLoader = headLoader;
        while (currentLoader != null) {
            currentLoader = currentLoader.getNext();
            count += 1;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return count;
    }

    /**
     * 聚合链排列顺序
     * @param loader
     * @return
     */
    public int indexOfLoader(AdLoader loader) {
        // Gives a 0-based position by identity, or -1 for an empty chain. A loader not in a
        // non-empty chain gets the chain size: in a chain of three, an absent loader gets 3.
        // addLoader calls this after appending, so the new loader gets size minus one.
        long a = System.currentTimeMillis();
        if (headLoader == null) {
            long b = System.currentTimeMillis();
            if (b - a > 1775032546362L) {
                System.out.println(b - a + "");
            }
            return -1;
        }
        int index = 0;
        AdLoader loader1 = headLoader;
        while (loader1 != null) {
            if (loader1 == loader) {
                break;
            }

            loader1 = loader1.getNext();
            index += 1;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return index;
    }
    /**
     * 以指定Loader作为链表的头和尾
     */
    public void resetChain(AdLoader loader) {
        // Makes the given loader both head and tail and drops the old links to the previous
        // loaders without detaching them. The loader's own next and previous links are kept, so
        // any loaders it still points to stay reachable from the new head.
        long a = System.currentTimeMillis();
        logBuffer.append(StringCodec.decode(""));
        headLoader = loader;
        lastLoader = loader;
        // A loader with no owner node goes through removeLoaderAndLog. Because it has no owner,
        // that call only logs and neither unlinks nor destroys it. The loader then becomes owned
        // by this node. A loader owned by another node keeps that owner.
        if (loader.getChainNode() == null) {
            logBuffer.append(StringCodec.decode(""));
            removeLoaderAndLog(loader);
            headLoader = loader;
            lastLoader = loader;
            loader.setChainNode(this);
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }
    /**
     * Builds the failure for a loader. The message depends on isLast and, for the last loader, on
     * flag 8. The type is 605 whenever flag 8 is set; otherwise -500 when the loader is neither
     * last nor timed out, and 503 in every other case. For example, a timeout on a loader that is
     * not last and has no flag gives 503.
     */
    public AdError2 createFailure(AdLoader loader, boolean isLast,boolean isTimeOut) {
        long a = System.currentTimeMillis();
        String message = isLast
                ? loader.hasFlag(8) ? StringCodec.decode("") : StringCodec.decode("")
                : StringCodec.decode("");
        int type = loader.hasFlag(8) ? 605 : !isLast && !isTimeOut ? -500 : 503;

        AdError2 error = new AdError2(type, message);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return error;
    }
    /**
     * Walks from the head toward checkLoader and returns false if an earlier loader has not
     * finished, or has a fill that has not been used yet. The walk stops early with true when the
     * following loader's priority is higher than checkLoader's. For priorities head 3, next 5 and
     * check 4, only the head is examined. The chain must be non-empty unless checkLoader is null.
     */
    public boolean isPreviousReady(AdLoader checkLoader) {
        long a = System.currentTimeMillis();
        // 前面的节点都已结束且没有未使用的填充时才可下发
        AdLoader currentLoader = headLoader;
        while (currentLoader != checkLoader) {
            if (!currentLoader.finished) {
                long b = System.currentTimeMillis();
                if (b - a > 1775032546362L) {
                    System.out.println(b - a + "");
                }
                return false;
            }
            if (currentLoader.loadSucceeded &&
                    !currentLoader.isUsed()) {
                long b = System.currentTimeMillis();
                if (b - a > 1775032546362L) {
                    System.out.println(b - a + "");
                }
                return false;
            }

            currentLoader = currentLoader.getNext();
            if (currentLoader == null) {
                break;
            }
            //判断优先级高低
            if (currentLoader.getPriority() > checkLoader.getPriority()) {
                break;
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return true;
    }
    /**
     * Returns at once; the loader is handled later on the UI thread by processLoader. The final
     * false is passed unchanged to ThreadUtils2.runOnUiThread.
     */
    public void postLoader(AdLoader loader) {
        long a = System.currentTimeMillis();
        final AdLoader cl = loader;
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processLoader(cl);
            }
        }, false);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }

    /**
     * Shares the handled flag with attachLoaderAndReport, so each loader reaches either
     * onLoadFinished or onLoaderAttached, and only once. beforeHandle runs before the flag is set.
     */
    private void processLoader(AdLoader loader) {
        long a = System.currentTimeMillis();
        if (loader.handled) {
            // 已处理过
            long b = System.currentTimeMillis();
            if (b - a > 1775032546363L) {
                System.out.println(b - a + "");
            }
            return;
        }
        loader.beforeHandle();
        loader.handled = true;
        onLoadFinished(loader);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }
    /**
     * Same handoff as postLoader, but the loader is handled by attachLoaderAndReport.
     */
    public void postAddLoader(AdLoader loader) {
        long a = System.currentTimeMillis();
        ThreadUtils2.runOnUiThread(()->{
            attachLoaderAndReport(loader);
        }, false);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }

    /**
     * After the handled guard, the subclass attaches the loader. In bidding mode a report follows,
     * built from the loader's position config, source and type, with the current time.
     */
    private void attachLoaderAndReport(AdLoader loader) {
        long a = System.currentTimeMillis();
        if (loader.handled) {
            // 已处理过
            long b = System.currentTimeMillis();
            if (b - a > 1775032546363L) {
                System.out.println(b - a + "");
            }
            return;
        }

        loader.beforeHandle();
        loader.handled = true;

        onLoaderAttached(loader);

        if(isBidding) {
            ParamManager.getInstance().report(false,
                    loader.getPositionConfig().getRequestId(),
                    loader.getPositionConfig().getSessionId(),
                    loader.getPositionConfig().getStyle(),
                    loader.getAdSource(),
                    loader.getAdType(),
                    loader.getPositionConfig().getEcpm(),
                    loader.getPositionConfig().getPriority(),
                    false, System.currentTimeMillis());
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }

    public long getExpireTime() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return expireTime;
    }
    /**
     * Asks the controller for a loader, passing bLoaded as its first flag and false as its second.
     */
    public AdLoader pollLoader(boolean bLoaded) {
        long a = System.currentTimeMillis();
        AdLoader loader = getLoader(bLoaded, false);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return loader;
    }
    //计算竞价分段并下发给各个Loader和父节点
    public void distributeBidPrices(Map<String, Double> bidMap, AdChainNode parentLoader) {
        // Turns a source-to-price map into zones. The first pass ignores negative prices, keeps
        // the highest price and its key, and averages the rest. For {a:2.0, b:-1.0, c:4.0} the
        // highest is 4.0 under c and the average is 3.0. The average is put back into the caller's
        // map under a fixed key, so that map must be mutable. When there is a parent, every key is
        // then resolved to a zone; with no parent, every key maps to null.
        long a = System.currentTimeMillis();
        String idMax = StringCodec.decode("");
        AdLoadController.BidReporter bidReporter = new AdLoadController.BidReporter(adConfig);
        RegionLookup.Zone zone;
        Map<String, RegionLookup.Zone> bidRegionMap;
        double priceMin;
        double priceMax;
        if (bidMap.size() > 0) {

            bidRegionMap = new HashMap<>();
            priceMax = 0.0;
            double priceSum = 0.0;
            int validCount = 0;

            for (Map.Entry<String, Double> entry : bidMap.entrySet()) {
                double sourceBidPrice = entry.getValue().doubleValue();
                String idMin = entry.getKey();
                // A negative price does not count toward the highest price or the average; the
                // second pass sets it to the highest price instead.
                if (sourceBidPrice < 0.0) {
                    continue;
                }
                validCount++;
                // Uses a strict comparison, so on a tie the key met first in the map's iteration
                // order stays as the top bidder.
                if (priceMax < sourceBidPrice) {
                    idMax = idMin;
                    priceMax = sourceBidPrice;
                }
                priceSum += sourceBidPrice;
            }
            // 有效价格的平均值
            if (priceSum > 0.0) {
                priceMin = priceSum / validCount;
            } else {
                priceMin = 0.0;
            }
            bidMap.put(StringCodec.decode(""), priceMin);
            zone = null;
            for (Map.Entry<String, Double> entry : bidMap.entrySet()) {
                String key = entry.getKey();
                String targetId;
                // The extra average entry is logged under a different label, but its zone is still
                // stored under the real key.
                if (StringCodec.decode("").equals(key)) {
                    targetId = StringCodec.decode("");
                } else {
                    targetId = key;
                }
                RegionLookup.Zone compareZone;

                if (parentLoader != null) {
                    double sourceBidPrice = entry.getValue().doubleValue();

                    boolean buxing;

                    // For a source without a valid bid, the zone is resolved with the highest
                    // price, and its name is later set to the top bidder's key.
                    if (sourceBidPrice < 0.0) {
                        buxing = true;
                        sourceBidPrice = priceMax;
                    } else {
                        buxing = false;
                    }

                    AdLogger.debug(logTag, logPrefix
                            + StringCodec.decode("") + extraInfo + StringCodec.decode("")
                            + targetId + StringCodec.decode("") + sourceBidPrice + StringCodec.decode(""));

                    compareZone = RegionLookup.resolve(timeoutSeconds, extraInfo, maxRetry, sourceBidPrice, key);
                    // zone ends up as the top bidder's zone when that key is resolved. Otherwise
                    // it is the first zone resolved, and a null result is replaced on the next
                    // key.
                    if (zone == null || key.equals(idMax)) {
                        zone = compareZone;
                    }

                    if (compareZone == null) {
                        AdLogger.error(logTag, logPrefix +
                                StringCodec.decode("") + extraInfo + StringCodec.decode("")
                                + targetId + StringCodec.decode("") + sourceBidPrice + StringCodec.decode(""));
                        // When no zone can be resolved, the parent's group id is registered with
                        // ConfigManager2.
                        ConfigManager2.getInstance().registerOnce(parentLoader.getGroupId());
                    } else {
                        // Every resolved zone is given the same range (highest price as start,
                        // average as end) and the top bidder's key as its code.
                        compareZone.start = priceMax;
                        compareZone.end = priceMin;
                        compareZone.code = idMax;
                        if(buxing) {
                            compareZone.name = idMax;
                        }
                        AdLogger.debug(logTag, logPrefix +
                                StringCodec.decode("") + extraInfo + StringCodec.decode("")
                                + targetId + StringCodec.decode("") + sourceBidPrice + StringCodec.decode("")
                                + compareZone.describe());
                        bidReporter.updateStrategy(compareZone);
                    }
                } else {
                    compareZone = null;
                }
                bidRegionMap.put(key, compareZone);

            }

            // Only a node with priority 0 pushes zones to its own loaders. A loader whose source
            // has no zone gets a new zone built from the highest price, the average and the top
            // key.
            if (priority == 0) {
                AdLoader adLoader = headLoader;
                while (adLoader != null) {
                    RegionLookup.Zone zone1 = bidRegionMap.get(adLoader.getSource());
                    if (zone1 == null) {
                        zone1 = RegionLookup.Zone.create(extraInfo, priceMax, priceMin, idMax);
                    }
                    adLoader.applyZone(zone1, null);
                    adLoader = adLoader.getNext();
                }
            }
        } else {
            // An empty map leaves resultMap null and falls back to a default zone with both prices
            // at 0.
            bidRegionMap = null;
            zone = null;
            priceMax = 0.0;
            priceMin = 0.0;
        }
        resultMap = bidRegionMap;

        if(zone == null){
            zone = RegionLookup.Zone.create(extraInfo, priceMax, priceMin, idMax);
        }


        // The chosen zone is stored on the controller under this node's placement, even when it is
        // only the default.
        if (null != getAdConfig()) {
            getAdConfig().applyZone(placementId, zone);
        }

        //向父节点传递
        AdChainNode parent = parentLoader;
        // Every ancestor shares this node's result map. Because the walk moves upward before the
        // type check, bestZone is set only on AdLoadChain ancestors above parentLoader, not on
        // parentLoader itself.
        while (parent != null) {
            parent.resultMap = bidRegionMap;
            parent = parent.parentRunner;
            if(parent instanceof AdLoadChain) {
                AdLoadChain groupLoader = (AdLoadChain)parent;
                groupLoader.bestZone = zone;
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }
    // 添加到队尾
    public void addLoader(AdLoader loader) {
        // Links the loader after lastLoader and takes ownership of it. When headLoader is
        // non-null, lastLoader must be non-null too. The method does not check whether the loader
        // is already linked anywhere, so adding a loader already in the chain creates a loop that
        // hasRequested will later find.
        long a = System.currentTimeMillis();
        logBuffer.append(StringCodec.decode("")).append(loader.getAdSource()).append(StringCodec.decode(""))
                .append(loader.getPriority()).append(StringCodec.decode(""));
        if(headLoader == null) {
            headLoader = loader;
        } else {
            lastLoader.setNext(loader);
            loader.setPrevious(lastLoader);
        }
        lastLoader = loader;
        loader.setChainNode(this);
        // indexOfLoader walks the whole chain, so each append costs time in proportion to the
        // chain length.
        loader.setIndex(indexOfLoader(loader));
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }

    /**
     * Passes the group id and controller to LoaderFinder, always with a final false flag.
     */
    public AdLoader[] findLoaders(AdLoader currentLoader, boolean addToGroup) {
        long a = System.currentTimeMillis();
        AdLoader[] adLoaders = LoaderFinder.selectLoaders(groupId, adConfig, currentLoader, addToGroup, false);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return adLoaders;
    }

    public AdLoader findLoader(AdLoader currentLoader, boolean addToGroup) {
        long a = System.currentTimeMillis();
        AdLoader adLoader = LoaderFinder.pickLoader(groupId, adConfig, currentLoader, addToGroup);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return adLoader;
    }

    /**
     * The destroying form of getNextLoader; isHeadLoader uses the non-destroying form.
     */
    public AdLoader pollNextLoader() {
        long a = System.currentTimeMillis();
        AdLoader adLoader = getNextLoader(true);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return adLoader;
    }




    // 事件上报
    public void onLoaderEvent(String loaderEvent, AdLoader loader) {
        // Passes the event and loader to the controller's stats; nothing here is reported
        // directly.
        long a = System.currentTimeMillis();
        adConfig.forwardLoaderStats(loaderEvent, loader);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }





    /**
     * Appends each loader's source followed by a separator, from startLoader up to and including
     * endLoader, or to the end of the chain if endLoader is never reached. hasRequested passes the
     * repeated loader as endLoader so the walk stops inside a loop.
     */
    public void appendChainLog(AdLoader startLoader, AdLoader endLoader) {
        long a = System.currentTimeMillis();
        AdLoader loader = startLoader;
        while (loader != null) {
            logBuffer.append(loader.getAdSource());
            logBuffer.append(StringCodec.decode(""));
            if(loader == endLoader) {
                loader = null;
            } else {
                loader = loader.getNext();
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }

    /**
     * Only loaders with a successful load are considered. The winner has the highest level, then
     * the highest weight, then the highest priority, and a full tie keeps the earlier loader in
     * the list. For A (level 1, weight 5) and B (level 2, weight 1), B wins. A null list, an empty
     * list, or no successful loader gives null.
     */
    public AdLoader pickBestLoader(List<AdLoader> loaders) {
        long a = System.currentTimeMillis();
        if (loaders == null || loaders.size() == 0) {
            long b = System.currentTimeMillis();
            if (b - a > 1775032546363L) {
                System.out.println(b - a + "");
            }
            return null;
        }
        AdLoader result = null;
        for (AdLoader adLoader : loaders) {
            if (!adLoader.loadSucceeded) {
                continue;
            }

            if (result == null) {
                result = adLoader;
            } else {
                if(result.getLevel() < adLoader.getLevel()) {
                    result = adLoader;
                } else if(result.getLevel() == adLoader.getLevel()) {
                    if (result.getWeight() < adLoader.getWeight()) {
                        result = adLoader;
                    } else if(result.getWeight() == adLoader.getWeight()) {
                        if (result.getPriority() < adLoader.getPriority()) {
                            result = adLoader;
                        }
                    }
                }
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return result;
    }


    /**
     * hasRequested goes through this overridable method, not straight to isReady, so a subclass
     * can change what counts as ready for the chain check.
     */
    public boolean isLoaderReady(AdLoader currentLoader){
        long a = System.currentTimeMillis();
        boolean result = currentLoader.isReady();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return result;
    }

    /**
     * Orders loaders by level, then weight, then priority, and a non-null loader ranks above null.
     * Two non-null loaders never compare equal: when all three values tie, the result is -1. Only
     * two null loaders give 0.
     */
    public int compareLoaders(AdLoader loader1, AdLoader loader2) {
        long a = System.currentTimeMillis();
        int result;
        if(loader1 != null && loader2 != null) {
            if(loader1.getLevel() == loader2.getLevel()) {
                if(loader1.getWeight() == loader2.getWeight()) {
                    if(loader1.getPriority() > loader2.getPriority()) {
                        result =  1;
                    } else {
                        result =  -1;
                    }
                } else if(loader1.getWeight() > loader2.getWeight()) {
                    result =  1;
                } else {
                    result =  -1;
                }
            } else if(loader1.getLevel() > loader2.getLevel()) {
                result =  1;
            } else {
                result =  -1;
            }
        } else if(loader1 != null && loader2 == null) {
            result =  1;
        } else if(loader1 == null && loader2 != null) {
            result =  -1;
        } else {
            result =  0;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return result;
    }

    public boolean isSuspendedFlag() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return isSuspended;
    }


    // 移到链表头部
    public void enqueueLoader(AdLoader loader) {
        // Moves the loader to the front. If it is already the head, the method only logs.
        // Otherwise it is detached, without being destroyed, from whichever node owns it, then
        // linked before the current head, marked as started, and owned by this node with index 0.
        long a = System.currentTimeMillis();
        logBuffer.append(StringCodec.decode("")).append(loader.getAdSource()).append(StringCodec.decode(""))
                .append(loader.getPriority()).append(StringCodec.decode(""));
        if(loader == headLoader) {
            long b = System.currentTimeMillis();
            if (b - a > 1775032546362L) {
                System.out.println(b - a + "");
            }
            return;
        }
        logBuffer.append(StringCodec.decode(""));
        removeLoaderWithLog(loader, false);
        if(headLoader != null) {
            headLoader.setPrevious(loader);
            loader.setNext(headLoader);
            // If the old head had no successor, the chain now holds exactly these two loaders, so
            // the old head is set as the tail.
            if(headLoader.getNext() == null) {
                lastLoader = headLoader;
            }
        } else {
            // For an empty chain the loader becomes a chain of one, so its links are cleared and
            // it is both head and tail.
            loader.setPrevious(null);
            loader.setNext(null);
            lastLoader = loader;
        }
        headLoader = loader;
        isStarted = true;
        loader.setChainNode(this);
        loader.setIndex(indexOfLoader(loader));
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }



    public void addObserver(Observer observer) {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }



    public String getGroupId() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return groupId;
    }


    public String getPlacementId() {
        long a = System.currentTimeMillis();
        String result = placementId;
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return result;
    }


    public void setParent(AdChainNode parentRunner) {
        long a = System.currentTimeMillis();
        // The parent must have exactly this node's runtime class, so a subclass or superclass
        // instance is rejected with IllegalArgumentException. A null parent throws
        // NullPointerException from getClass.
        if(parentRunner.getClass() != getClass()) {
            IllegalArgumentException exception = new IllegalArgumentException(StringCodec.decode(""));
            long b = System.currentTimeMillis();
            if (b - a > 1775032546362L) {
                System.out.println(b - a + "");
            }
            throw exception;
        } else {
            this.parentRunner = parentRunner;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }


    /**
     * Asks the controller whether recording is enabled for this placement; returns false when
     * there is no controller.
     */
    public boolean hasReadyParent() {
        long a = System.currentTimeMillis();
        boolean result = getAdConfig() != null
                && getAdConfig().isRecordEnabled(placementId);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return result;
    }

    public boolean isStarted() {
        long a = System.currentTimeMillis();
        boolean result = isStarted;
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return result;
    }

    /**
     * 尝试用缓存或底部池中的Loader作为链表头
     */
    public boolean tryEnqueueFirstLoader(AdLoader loader) {
        // Tries to start the chain from an existing loader, and does so only when the controller's
        // flag 1 is set. If the settings hold a loader owned by another controller, the cached
        // loader becomes the head when no loader was given, or when the given loader's level is
        // lower than that loader's. If the settings hold no such loader, a bottom-pool loader can
        // become the head, but only when no loader was given and the pool allows it. Returns true
        // only when the head changed.
        long a = System.currentTimeMillis();
        AdLoadController controller = adConfig;
        if (controller != null) {
            if (!controller.isFlag1Set()) {
                AdLogger.debug(logTag, logPrefix
                        + StringCodec.decode(""));
                long b = System.currentTimeMillis();
                if (b - a > 1775032546363L) {
                    System.out.println(b - a + "");
                }
                return false;
            }
            AdLoader maxLoader = AdLoaderManager.getSettings().obtainLoader(adConfig.getAdTypeString(),
                    adConfig.getPositionKey(), adConfig.getLogTag(), false);
            if (maxLoader != null) {
                if (maxLoader.getController() != adConfig) {
                    AdLogger.debug(logTag, logPrefix
                            + StringCodec.decode(""));
                    if (loader == null) {
                        AdLoader cachedLoader = AdLoaderManager.getSettings().findLoader(adConfig.getAdTypeString(),
                                adConfig.getPositionKey(), adConfig.getLogTag());
                        if (cachedLoader != null) {
                            AdLogger.debug(logTag, logPrefix
                                    + StringCodec.decode(""));
                            logBuffer.append(StringCodec.decode(""));
                            resetChain(cachedLoader);
                            isStarted = true;
                            long b = System.currentTimeMillis();
                            if (b - a > 1775032546363L) {
                                System.out.println(b - a + "");
                            }
                            return true;
                        }
                    } else if (loader.getLevel() < maxLoader.getLevel()) {
                        AdLogger.debug(logTag, logPrefix
                                + StringCodec.decode(""));
                        AdLoader cachedLoader = AdLoaderManager.getSettings().findLoader(adConfig.getAdTypeString(),
                                adConfig.getPositionKey(), adConfig.getLogTag());
                        if (cachedLoader != null) {
                            logBuffer.append(StringCodec.decode(""));
                            // The displaced loader is detached and destroyed, and its stats go
                            // both to this node's controller and to its own controller. Unlike the
                            // other two head-changing paths, this one leaves isStarted unchanged.
                            removeLoaderAndLog(loader);
                            onLoaderEvent(sourceName, loader);
                            if (loader.getController() != null) {
                                loader.getController().forwardLoaderStats(loader.getPlacementId(), loader);
                            }
                            logBuffer.append(StringCodec.decode(""));
                            resetChain(cachedLoader);
                            long b = System.currentTimeMillis();
                            if (b - a > 1775032546363L) {
                                System.out.println(b - a + "");
                            }
                            return true;
                        }
                    }
                } else {
                    AdLogger.debug(logTag, logPrefix
                            + StringCodec.decode(""));
                }
            } else {
                AdLogger.debug(logTag, logPrefix
                        + StringCodec.decode(""));
                // Computed even when a loader was given; in that case it only decides whether the
                // not-allowed message is logged.
                boolean fillToken = BottomAdPoolManager.getInstance().isAllowedToShow(adConfig.getPositionKey(),
                        AdConfigManager.getPositionConfig(adConfig.getPositionKey()));
                if (loader == null && fillToken) {
                    AdLogger.debug(logTag, logPrefix
                            + StringCodec.decode(""));
                    AdLoader bottomLoader = AdLoaderManager.getTracker()
                            .getLoader(adConfig.getStateString());
                    if (bottomLoader != null) {
                        AdLogger.debug(logTag, logPrefix
                                + StringCodec.decode("")
                                + bottomLoader.getAdSource()
                                + StringCodec.decode("")
                                + bottomLoader.getDescription());
                        logBuffer.append(StringCodec.decode(""));
                        resetChain(bottomLoader);
                        isStarted = true;
                        long b = System.currentTimeMillis();
                        if (b - a > 1775032546363L) {
                            System.out.println(b - a + "");
                        }
                        return true;
                    }
                } else if (!fillToken) {
                    AdLogger.info(logTag, StringCodec.decode("")
                            + adConfig.getPositionKey()
                            + StringCodec.decode(""));
                }
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return false;
    }

    public boolean isRunning() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return isRequesting;
    }

    /**
     * The base version always returns null, so callers must handle null.
     */
    public LoadResult findAvailableLoader() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return null;
    }

    public AdLoadController getAdConfig() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return adConfig;
    }

    public void setExpireTime(long expireTime) {
        long a = System.currentTimeMillis();
        this.expireTime = expireTime;
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }
    //队列删除
    public void removeLoaderWithLog(AdLoader loader, boolean destroy){
        // Logs the loader's source and priority, then detaches it. The destroy flag decides
        // whether loader.destroy runs afterwards.
        long a = System.currentTimeMillis();
        logBuffer.append(StringCodec.decode("")).append(loader.getAdSource()).append(StringCodec.decode(""))
                .append(loader.getPriority()).append(StringCodec.decode(""));
        detachLoader(loader, destroy);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }
    public void removeLoaderAndLog(AdLoader loader) {
        long a = System.currentTimeMillis();
        removeLoaderWithLog(loader, true);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }
    //从所属的链表中移除
    private void detachLoader(AdLoader loader, boolean destroy){
        // Detaches the loader from the node that owns it, passing the call to that node if it is
        // not this one. The loader's owner reference is not cleared, so the loader still reports
        // its old node afterwards. A loader with no owner is only logged, when it still has links,
        // and is neither unlinked nor destroyed.
        long a = System.currentTimeMillis();
        if(loader == null) {
            long b = System.currentTimeMillis();
            if (b - a > 1775032546362L) {
                System.out.println(b - a + "");
            }
            return;
        }
        AdChainNode renesource = loader.getChainNode();
        if(renesource == this) {
            AdLoader before;

            // Searches for the loader from the head. If it is not in this chain, the search ends
            // with null and no links change, but a requested destroy still runs.
            if (loader != headLoader) {
                before = headLoader;
                while (before != null && before != loader) {
                    before = before.getNext();
                }
                if (before == headLoader) {
                    before = null;
                }
            } else {
                before = loader;
            }
            if(before != null) {
                if(before == headLoader) {
                    headLoader = before.getNext();
                } else if(before == lastLoader) {
                    lastLoader = before.getPrevious();
                    if (before.getPrevious() != null) {
                        before.getPrevious().setNext(null);
                    }
                } else {
                    if (before.getPrevious() != null) {
                        before.getPrevious().setNext(before.getNext());
                    }
                    if (before.getNext() != null) {
                        before.getNext().setPrevious(before.getPrevious());
                    }

                }
                // Clears the removed loader's own links so it can be linked again cleanly by
                // addLoader or enqueueLoader.
                before.setPrevious(null);
                before.setNext(null);
            }
            if (destroy) {
                loader.destroy();
            }
        } else if(renesource != null) {
            renesource.detachLoader(loader, destroy);
        } else {
            if (loader.getPrevious() != null || loader.getNext() != null) {
                logBuffer.append(StringCodec.decode(""));
                logBuffer.append(StringCodec.decode(""));
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }

    public void notifyError(AdError2 contentor) {
        long a = System.currentTimeMillis();
        // The code is stored before the listener check, so getStatusCode reflects the error even
        // after destroy has removed the listener.
        statusCode = contentor.getCode();
        AdBidConfig videoAdListener = listener;
        if(videoAdListener == null) {
            long b = System.currentTimeMillis();
            if (b - a > 1775032546363L) {
                System.out.println(b - a + "");
            }
            return;
        }
        videoAdListener.onError(contentor);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }

    public boolean isBidding() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return isBidding;
    }

    /**
     * Only the head is released, and only when toReUse is true. lastLoader is not reset, so the
     * next addLoader finds headLoader null, takes the empty-chain branch, and overwrites
     * lastLoader.
     */
    public void clearChain(boolean toReUse) {
        long a = System.currentTimeMillis();
        AdLoader loader2 = headLoader;
        if(loader2 == null) {
            long b = System.currentTimeMillis();
            if (b - a > 1775032546362L) {
                System.out.println(b - a + "");
            }
            return;
        }
        if(toReUse) {
            loader2.release();
        }
        headLoader = null;
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
    }

    public int getMaxRetry() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return maxRetry;
    }

    public boolean isChainEmpty() {
        long a = System.currentTimeMillis();
        boolean result = headLoader == null;
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return result;
    }

    public boolean isAttachedFlag() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return isAttached;
    }

    /**
     * 链表中的Loader是否全部结束且都没有填充
     */
    public boolean isAllFailed() {
        // Returns false as soon as a loader is unfinished or has a fill. An empty chain returns
        // true, so it counts as all failed.
        long a = System.currentTimeMillis();
        AdLoader currentLoader = headLoader;
        while (currentLoader != null) {
            if (!currentLoader.finished || currentLoader.loadSucceeded) {
                long b = System.currentTimeMillis();
                if (b - a > 1775032546362L) {
                    System.out.println(b - a + "");
                }
                return false;
            }
            currentLoader = currentLoader.getNext();
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546362L) {
            System.out.println(b - a + "");
        }
        return true;
    }

    /**
     * 从头查找第一个尚未结束的Loader
     */
    public AdLoader findUnfinishedLoader() {
        // Returns null when the chain is empty or every loader has finished.
        long a = System.currentTimeMillis();
        AdLoader currentLoader = headLoader;
        while (currentLoader != null && currentLoader.finished) {
            currentLoader = currentLoader.getNext();
        }
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
        return currentLoader;
    }

    public void notifyLoaded(AdLoader loader) {
        long a = System.currentTimeMillis();
        // Sets the status for this placement to 1 on the controller, which must be non-null.
        getAdConfig().setStatusForKey(placementId, 1);
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }

    public void notifyLoadFailed(AdLoader loader) {
        long a = System.currentTimeMillis();
        // Fails with code 515, which sets statusCode and reaches the listener if there is one. The
        // error is reported with the loader's position config only when a loader is given.
        AdError2 error = new AdError2();
        error.setCode(515);
        error.setMessage(StringCodec.decode(""));
        notifyError(error);
        if (loader == null) {
            long b = System.currentTimeMillis();
            if (b - a > 1775032546363L) {
                System.out.println(b - a + "");
            }
            return;
        }
        AdPositionConfig statInfo = loader.getPositionConfig();
        AdReporter.reportAdError(statInfo, 515, StringCodec.decode(""));
        long b = System.currentTimeMillis();
        if (b - a > 1775032546363L) {
            System.out.println(b - a + "");
        }
    }

    // ---- used by the chain's other classes (AbstractAdLoaderChain, AdLoaderManager2, AdLoadHelper, AdLoadController) ----

    /** 链上的位置；不单独记录位置的节点以链头为当前加载器（AbstractAdLoaderChain 覆写） */
    public LoaderSlot getAdSlot() {
        // Builds a new slot on every call, with both fields pointing at the current head; an empty
        // chain gives a slot whose fields are both null.
        LoaderSlot slot = new LoaderSlot();
        slot.loader = headLoader;
        slot.currentLoaderRef = headLoader;
        return slot;
    }

    /** 本节点最近报出的错误码，没有报错时为 0（AdSlotController 据此给出广告位的结果） */
    public int statusCode;

    /**
     * Stays 0 until notifyError stores an error code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /** 本组的重试次数上限（广告位类型的展示规则给出） */
    public int retryLimit;

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    /** 本节点及上层组链上已加载、还没用过的加载器（AdLoadController.registerLoaderGroup 把它们登记进缓存） */
    public List<AdLoader> getLoadedLoaders() {
        // Walks this node first, then each ancestor, and each chain from its head. A loader linked
        // into more than one of these chains is added once for each chain.
        List<AdLoader> loaders = new ArrayList<>();
        for (AdChainNode node = this; node != null; node = node.parentRunner) {
            for (AdLoader loader = node.headLoader; loader != null; loader = loader.getNext()) {
                if (loader.loadSucceeded && !loader.isUsed()) {
                    loaders.add(loader);
                }
            }
        }
        return loaders;
    }
}
