/*
 * Base of every ad-source loader: state moves IDLE to LOADING through load(), which calls the
 * adapter's loadAd(); the adapter answers through onLoadSuccess() or onLoadFailed(), which set the
 * state plus the public chain flags finished and loadSucceeded and notify the listener.
 * show(Activity) displays only a LOADED ad, while show(activity, index, true) records the page and
 * shows once the load succeeds. The chain walks next links in findWinner and findTopLoader,
 * comparing getBidPrice(), and uses the cache marks, flags and expiry to decide what can be
 * cached, reused or evicted. Before a reload the chain calls prepareLoad() so stale results are
 * cleared.
 */
package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import unnamed.AdListener2;
import unnamed.AdLogger;
import unnamed.AdRequest;
import unnamed.AdSlotState;

/**
 * 一个广告源代码位的加载器：各 SDK 适配器继承它，实现 loadAd()/showAd()。
 * 同一广告位的加载器按优先级串成链（next/previous），前一个失败时由链去加载下一个。
 */
public abstract class AdLoader {
    protected static final String TAG = "AdLoader";

    /**
     * Values of state; getState, getLoaderState and getStatus all return it, and setState can
     * store any int.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_DESTROYED = 5;

    protected Context context;
    protected AdRequest adRequest;
    protected PositionConfigBean.PositionConfigItem positionConfigItem;
    protected AdListener2 adListener;
    protected AdSlotState slotState;
    protected String positionId;

    /**
     * Source of getVAdPosId and getAdPosType; copied into loaders made by createBiddingLoader.
     */
    private PositionConfigBean positionConfigBean;
    /**
     * Walked by findWinner and findTopLoader, which stop at null or on returning to the start, so
     * both open and circular chains end.
     */
    private AdLoader next;
    private AdLoader previous;
    private int state = STATE_IDLE;
    /**
     * Bit set filled by addFlag; isCacheable refuses a loader carrying any of bits 2, 4, 8 or 16.
     */
    private int flags;
    /**
     * Taken from the item's third ecpm in the constructor, else 0; used as the bid price whenever
     * no bid price is set.
     */
    private double ecpm;
    private int priority;
    private long loadTime;
    private long timeoutMillis;
    private String failureReason;
    private boolean used;
    private long loadedTime;
    /**
     * Negative means no bid: with bidPrice -1 and ecpm 3.5, getBidPrice gives 3.5; after
     * setBidPrice(0) it gives 0.
     */
    private double bidPrice = -1;
    private boolean bidding;
    private boolean preloaded;
    private boolean shared;
    /** 加载成功后可用多久，0 表示不过期 */
    private long expireMillis;

    protected AdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                       AdListener2 adListener, AdSlotState slotState, String positionId) {
        this.context = context;
        this.adRequest = adRequest;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.slotState = slotState;
        this.positionId = positionId;
        // A null item leaves priority and ecpm at 0; a null third ecpm is skipped before unboxing
        // so ecpm stays 0.
        if (positionConfigItem != null) {
            this.priority = positionConfigItem.getPriorityS();
            Double third = positionConfigItem.getThirdEcpm();
            if (third != null) this.ecpm = third;
        }
    }

    /** 向 SDK 请求广告；结果用 onLoadSuccess()/onLoadFailed() 报回 */
    protected abstract void loadAd();

    /** 展示已加载的广告 */
    protected abstract void showAd(Activity activity);

    public void load() {
        // A second call while loading, or any call after destroy, is ignored; LOADED, FAILED and
        // SHOWN loaders may load again.
        if (state == STATE_LOADING || state == STATE_DESTROYED) return;
        state = STATE_LOADING;
        loadTime = System.currentTimeMillis();
        AdLogger.logLoad(positionId, getLoaderName() + " load");
        try {
            // A runtime exception from the adapter becomes a failure with code -1, so the chain
            // still gets a result; a null message becomes "null".
            loadAd();
        } catch (RuntimeException e) {
            onLoadFailed(-1, String.valueOf(e.getMessage()));
        }
    }

    /** 适配器在 SDK 返回广告后调用 */
    public void onLoadSuccess() {
        // Drops results after destroy, or after markTimeout moved the loader from LOADING to
        // FAILED, so a late SDK callback cannot revive a loader the chain gave up on.
        if (state == STATE_DESTROYED || (state == STATE_FAILED && "timeout".equals(failureReason))) return;
        state = STATE_LOADED;
        finished = true;
        loadSucceeded = true;
        loadedTime = System.currentTimeMillis();
        if (adListener != null) adListener.onAdLoaded();
        // Finishes a deferred show from show(activity, index, true), using the recorded page.
        if (autoShow && pendingActivity != null) show();
    }

    /** 适配器在 SDK 报错或无广告时调用 */
    public void onLoadFailed(int code, String msg) {
        if (state == STATE_DESTROYED || (state == STATE_FAILED && "timeout".equals(failureReason))) return;
        state = STATE_FAILED;
        finished = true;
        loadSucceeded = false;
        // Clears the waiting page so a failed loader no longer counts as pending a show.
        pendingActivity = null;
        // Code 3 with message "no fill" gives "3 no fill"; the same string goes to the log and to
        // onAdFailed.
        failureReason = code + " " + msg;
        AdLogger.logLoadEvent(positionId, getLoaderName() + " failed " + failureReason);
        if (adListener != null) adListener.onAdFailed(failureReason);
    }

    public void show(Activity activity) {
        // Shows only once: after SHOWN further calls do nothing, and a null activity leaves the
        // loader LOADED.
        if (state != STATE_LOADED || activity == null) return;
        state = STATE_SHOWN;
        used = true;
        showAd(activity);
    }

    public void destroy() {
        // Only the state changes; afterwards load() and both load callbacks return early and
        // show() finds it not LOADED.
        state = STATE_DESTROYED;
    }

    /** 释放：同 destroy */
    public void release() {
        destroy();
    }

    public String getLoaderName() {
        return getClass().getSimpleName();
    }

    public String getLoaderKey() {
        // Source "src" and ad id "123" give "src_123"; a missing part prints as "null".
        return getSource() + "_" + getAdId();
    }

    public String getPositionId() { return positionId; }

    public String getAdId() { return positionConfigItem == null ? null : positionConfigItem.getAdId(); }

    public String getAdUnitId() { return getAdId(); }

    public String getCodeId() { return getAdId(); }

    /** 广告源名（平台） */
    public String getSource() {
        // The request's source wins; the configured platform is used only when there is no
        // request.
        if (adRequest != null) return adRequest.getSource();
        return positionConfigItem == null ? null : positionConfigItem.getAdPlatform();
    }

    public String getPlacementId() { return getAdId(); }

    public String getPlatform() { return getAdPlatform(); }

    public String getPlatformName() { return getAdPlatform(); }

    public String getSourceName() { return getSource(); }

    public String getAdPlatform() { return positionConfigItem == null ? null : positionConfigItem.getAdPlatform(); }

    public int getAdType() { return positionConfigItem == null ? -1 : positionConfigItem.getAdType(); }

    public AdRequest getAdSource() { return adRequest; }

    public AdRequest getAdRequest() { return adRequest; }

    public PositionConfigBean.PositionConfigItem getPositionConfigItem() { return positionConfigItem; }

    public void setPositionConfig(PositionConfigBean positionConfig) { this.positionConfigBean = positionConfig; }

    public AdListener2 getAdListener() { return adListener; }

    public AdSlotState getSlotState() { return slotState; }

    public Context getContext() { return context; }

    public double getEcpm() { return ecpm; }

    public void setEcpm(double ecpm) { this.ecpm = ecpm; }

    public double getPrice() { return ecpm; }

    public int getPriority() { return priority; }

    public void setPriority(int priority) { this.priority = priority; }

    public AdLoader getNext() { return next; }

    public AdLoader getNextLoader() { return next; }

    public void setNext(AdLoader next) { this.next = next; }

    public AdLoader getPrevious() { return previous; }

    public void setPrevious(AdLoader previous) { this.previous = previous; }

    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    public boolean isLoading() { return state == STATE_LOADING; }

    public boolean isLoaded() { return state == STATE_LOADED; }

    public boolean isReady() { return state == STATE_LOADED; }

    public boolean isLoadFailed() { return state == STATE_FAILED; }

    public boolean isShown() { return state == STATE_SHOWN; }

    public boolean isDestroyed() { return state == STATE_DESTROYED; }

    public boolean isUsed() { return used; }

    public void markUsed() { used = true; }

    public String getFailureReason() { return failureReason; }

    public int getLoaderState() { return state; }

    public long getLoadedTime() { return loadedTime; }

    /** 竞价出价；没有出价时用 ecpm */
    public double getBidPrice() { return bidPrice >= 0 ? bidPrice : ecpm; }

    public void setBidPrice(double bidPrice) { this.bidPrice = bidPrice; }

    public boolean isBidding() { return bidding; }

    public void markBidding() { bidding = true; }

    public boolean isPreloaded() { return preloaded; }

    public void markPreloadCache() { preloaded = true; }

    public boolean isShared() { return shared; }

    public void markSharedCache() { shared = true; }

    public boolean isCached() { return preloaded || shared; }

    public void setExpireMillis(long expireMillis) { this.expireMillis = expireMillis; }

    /** 已加载的广告超过可用时长 */
    public boolean isExpired() {
        // Loaded at time t with expireMillis 30000, it turns expired at t + 30001; shown or failed
        // loaders never count as expired.
        return state == STATE_LOADED && expireMillis > 0 && System.currentTimeMillis() - loadedTime > expireMillis;
    }

    public long getLoadTime() { return loadTime; }

    public long getTimeoutMillis() { return timeoutMillis; }

    public void setTimeoutMillis(long timeoutMillis) { this.timeoutMillis = timeoutMillis; }

    /**
     * All bits must be set: with flags 6, hasFlag(2) is true and hasFlag(10) is false.
     */
    public boolean hasFlag(int flag) { return (flags & flag) == flag; }

    public void addFlag(int flag) { flags |= flag; }

    public String getDescription() {
        return getLoaderName() + "[" + getSource() + " " + getAdId() + " ecpm=" + ecpm + " p=" + priority + "]";
    }

    @Override
    public String toString() {
        return getDescription();
    }

    /** 进缓存的就是加载器本身 */
    public AdLoader getCacheLoader() {
        return this;
    }

    /** 同一代码位再预加载时用 */
    public unnamed.AdDisplayTracker getAdDisplayTracker() {
        // Without a tracker set through setDisplayTracker, each call returns a new one for
        // positionId that is not kept.
        if (displayTracker != null) return displayTracker;
        return new unnamed.AdDisplayTracker(positionId);
    }

    // Used by the ad stats listeners (AdCacheStore, AdRevenueTracker).
    public int getStatus() { return state; }

    public String getUnitId() { return getAdId(); }

    public String getAdKey() { return getAdId(); }

    // --- Used by the loader chain (AdChainNode, AdLoaderManager/2, AdLoadTask, AdQueueManager ...) ---

    /** 本次加载已有结果（成功或失败） */
    public boolean finished;
    /** 本次加载成功；出价低于底价时链把它改回 false */
    public boolean loadSucceeded;
    /** 竞价出价低于广告位底价 */
    public boolean belowFloor;
    /** 链已处理过本加载器的结果 */
    public boolean handled;
    /** 本加载器这次加载、展示的统计与开关（缓存、置顶等） */
    protected unnamed.AdPositionConfig positionConfig;
    private unnamed.AdLoadController controller;
    private String sceneId;
    private boolean active;
    private boolean attached;
    private int index;
    private AdLoader runnerUp;

    /** 本次加载的统计记录，没有时建一个 */
    public unnamed.AdPositionConfig getPositionConfig() {
        // Created on first use, so beforeHandle and markFailed can write to it without a null
        // check.
        if (positionConfig == null) positionConfig = new unnamed.AdPositionConfig();
        return positionConfig;
    }

    /** 加载本加载器的广告位控制器 */
    public unnamed.AdLoadController getController() { return controller; }

    public void attachController(unnamed.AdLoadController controller, String sceneId) {
        this.controller = controller;
        this.sceneId = sceneId;
    }

    public void setSceneId(String sceneId) { this.sceneId = sceneId; }

    public String getScene() { return sceneId; }

    public boolean isFinished() { return finished; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }

    public boolean isAttached() { return attached; }

    public void setAttached(boolean attached) { this.attached = attached; }

    /** 在链中的位置 */
    public int getIndex() { return index; }

    public void setIndex(int index) { this.index = index; }

    /** 竞价中价格仅次于本加载器的那个 */
    public AdLoader getRunnerUp() { return runnerUp; }

    public void setRunnerUp(AdLoader runnerUp) { this.runnerUp = runnerUp; }

    /** 还能用：没销毁、没用过、没过期，广告源没停用 */
    public boolean isAvailable() {
        // Beyond not being destroyed the state is not checked, so idle, loading or failed loaders
        // count too; a request whose isEnabled() is false makes it unavailable.
        return state != STATE_DESTROYED && !used && !isExpired() && (adRequest == null || adRequest.isEnabled());
    }

    public boolean isStarted() { return state != STATE_IDLE; }

    /** 能参与竞价（竞价加载器覆写） */
    public boolean isSupportBidding() { return bidding; }

    /** 走服务端竞价（S2S）时为真 */
    public boolean isServerBidding() { return false; }

    /** 客户端实时竞价：参与竞价且不走服务端竞价 */
    public boolean isRealtimeBidding() { return bidding && !isServerBidding(); }

    /**
     * False when no positive bid is set and the configured ecpm is also 0.
     */
    public boolean hasPrice() { return getBidPrice() > 0; }

    /** 排序第一层：出价（分） */
    public int getLevel() { return (int) Math.round(getBidPrice() * 100); }

    /** 排序第二层：配置的 ecpm（分） */
    public int getWeight() { return (int) Math.round(ecpm * 100); }

    public String getVAdPosId() { return positionConfigBean == null ? null : positionConfigBean.getVAdPosId(); }

    public int getAdPosType() { return positionConfigBean == null ? -1 : positionConfigBean.getAdPositionType(); }

    /** 链给本加载器的绑定标记 */
    public String bindTag;
    public int bindType;
    private int loadType;
    private boolean countLimited;
    private unnamed.AdDisplayTracker displayTracker;

    /** 不再参与本轮加载 */
    public void cancel() { active = false; }

    /** 超时：按没有结果结束本次加载 */
    public void markTimeout() {
        // Only a LOADING loader becomes FAILED; in any other state the state stays and just the
        // flags and reason change, so the late-result guard applies only to the LOADING case.
        if (state == STATE_LOADING) state = STATE_FAILED;
        finished = true;
        loadSucceeded = false;
        failureReason = "timeout";
    }

    /** 广告源已停用 */
    public boolean isClosed() { return adRequest != null && !adRequest.isEnabled(); }

    /** 0 不是缓存，1 预加载缓存，2 共享缓存 */
    public int getCacheType() { return preloaded ? 1 : shared ? 2 : 0; }

    public int getLoadType() { return loadType; }

    public void setLoadType(int loadType) { this.loadType = loadType; }

    public boolean isCountLimited() { return countLimited; }

    public void setCountLimited(boolean countLimited) { this.countLimited = countLimited; }

    public void setDisplayTracker(unnamed.AdDisplayTracker displayTracker) { this.displayTracker = displayTracker; }

    /** 竞价有了结果：告诉本加载器它胜出还是落败 */
    public void reportBidResult(AdLoader winner) {
        // Compared by identity, so only the exact winning instance gets the success call.
        if (winner == this) {
            notifyBiddingSuccess(winner);
        } else {
            notifyBiddingFail(winner);
        }
    }

    /** 本加载器竞价胜出（竞价加载器覆写，回报给 SDK） */
    public void notifyBiddingSuccess(AdLoader winner) {
    }

    /** 别的加载器竞价胜出（竞价加载器覆写，回报给 SDK） */
    public void notifyBiddingFail(AdLoader winner) {
    }

    // --- Used by the loader chain (AdLoadController, AdLoadDispatcher, AdLoaderManager/2, AdLoadTask ...) ---

    /** 链给本加载器划定的竞价价格区间（AdChainNode 按广告源算出） */
    private unnamed.RegionLookup.Zone bidZone;
    private unnamed.RegionLookup.Zone compareZone;
    /** 加载成功后自己展示（show(activity, index, true) 时广告还没到） */
    private boolean autoShow;
    private Activity pendingActivity;
    private int showIndex;
    /** 加载、展示时链交来的上报信息 */
    private org.json.JSONObject showInfo;

    public void applyZone(unnamed.RegionLookup.Zone zone, unnamed.RegionLookup.Zone compareZone) {
        this.bidZone = zone;
        this.compareZone = compareZone;
    }

    /** 链处理本加载器的结果之前：记下本次加载的结束时刻 */
    public void beforeHandle() {
        getPositionConfig().setEndTime(android.os.SystemClock.uptimeMillis());
    }

    /** 不再计本次加载的超时 */
    public void stopTimer() {
        timeoutMillis = 0;
    }

    /** 0 不竞价，1 客户端竞价，2 服务端竞价 */
    public int getBidMode() {
        // Non-bidding loaders give 0 even if isServerBidding() is overridden to true.
        if (!bidding) return 0;
        return isServerBidding() ? 2 : 1;
    }

    /** 竞价加载器要为本次展示另建一个：同类、同广告源、同配置的新加载器，接到同一控制器上 */
    public AdLoader createBiddingLoader(Context context, unnamed.AdLoadController controller, AdSlotState slotState,
                                        String positionId, AdListener2 listener) {
        AdLoader loader;
        try {
            // Needs the subclass to declare exactly this six-argument constructor; when it does
            // not, the error is logged and null returned, so callers must handle null.
            java.lang.reflect.Constructor<? extends AdLoader> constructor = getClass().getDeclaredConstructor(Context.class,
                    AdRequest.class, PositionConfigBean.PositionConfigItem.class, AdListener2.class, AdSlotState.class, String.class);
            constructor.setAccessible(true);
            // Each null argument falls back to this loader's own context, listener, slot state or
            // position id.
            loader = constructor.newInstance(context == null ? this.context : context, adRequest, positionConfigItem,
                    listener == null ? adListener : listener, slotState == null ? this.slotState : slotState,
                    positionId == null ? this.positionId : positionId);
        } catch (ReflectiveOperationException | RuntimeException e) {
            AdLogger.logLoadEvent(this.positionId, getLoaderName() + " no bidding loader: " + e);
            return null;
        }
        // Copies config, controller, scene and pricing only; state, flags, cache marks and chain
        // links are not copied, so the new loader starts IDLE and unlinked.
        loader.setPositionConfig(positionConfigBean);
        loader.attachController(controller, sceneId);
        loader.bidding = bidding;
        loader.bidPrice = bidPrice;
        loader.ecpm = ecpm;
        loader.priority = priority;
        loader.timeoutMillis = timeoutMillis;
        loader.expireMillis = expireMillis;
        return loader;
    }

    /** 展示；广告还没加载好且 autoShow 时，记下页面，加载成功后展示 */
    public void show(Activity activity, int showIndex, boolean autoShow) {
        this.showIndex = showIndex;
        this.autoShow = autoShow;
        // A loaded ad, or a call without autoShow, goes straight to show(activity), which does
        // nothing unless LOADED.
        if (state == STATE_LOADED || !autoShow) {
            pendingActivity = null;
            show(activity);
            return;
        }
        pendingActivity = activity;
        // A loader already loading just keeps the page; onLoadSuccess will show it when the ad
        // arrives.
        if (!isStarted() || state == STATE_FAILED) load();
    }

    public void show(Activity activity, int showIndex) {
        show(activity, showIndex, false);
    }

    /** 在等着展示的页面（或加载器自己的 Activity 上下文）里展示 */
    public void show() {
        // With no waiting page and a non-Activity context the activity is null and nothing is
        // shown.
        Activity activity = pendingActivity != null ? pendingActivity
                : context instanceof Activity ? (Activity) context : null;
        show(activity);
    }

    public boolean isAutoShow() { return autoShow; }

    /** 等着加载成功后展示 */
    public boolean isPendingShow() { return pendingActivity != null && state != STATE_SHOWN && state != STATE_DESTROYED; }

    /** 加载中或等着展示 */
    public boolean isBusy() { return isLoading() || isPendingShow(); }

    /** 关闭、销毁广告位时可以销毁：不在缓存里留给别的广告位用 */
    public boolean isReleasable() { return !isDestroyed() && !isCached(); }

    /** 能进缓存：加载成功、没被标记丢弃（2/4/8/16） */
    public boolean isCacheable() { return state == STATE_LOADED && (flags & (2 | 4 | 8 | 16)) == 0; }

    /** 缓存满时能被挤掉：没在展示，也没人等着展示 */
    public boolean isEvictable() { return !isShown() && !isPendingShow(); }

    /** 缓存里的加载器不按"还没开始加载"算 */
    public boolean isExempt() { return isCached(); }

    /** 还有几处等着用它（等着展示为 1） */
    public int getRetainCount() { return isPendingShow() ? 1 : 0; }

    /** 预加载好的广告不看底价直接放出 */
    public boolean isForceOpen() { return unnamed.AdLoaderHolder.hasPreloadedAd(this); }

    /** 本次加载失败：记下原因（通知由调用方做） */
    public void markFailed(unnamed.AdLoadController controller, String reason) {
        // Unlike onLoadFailed, nothing is logged and the listener is not called; an existing
        // controller is kept, a given one is stored only if none was set.
        if (state == STATE_DESTROYED) return;
        if (controller != null && this.controller == null) this.controller = controller;
        state = STATE_FAILED;
        finished = true;
        loadSucceeded = false;
        failureReason = reason;
        pendingActivity = null;
        getPositionConfig().setMessage(reason);
    }

    /** 竞价加载器拿到了广告，还要把竞价结果回报给它 */
    public boolean needsPriceUpdate() { return bidding && finished && loadSucceeded && !handled; }

    /** 链上从本加载器起，加载成功的里出价最高的 */
    public AdLoader findWinner() {
        AdLoader winner = null;
        for (AdLoader l = this; l != null; l = l.next) {
            // Only a strictly higher price replaces the current best, so on a tie the earlier
            // loader wins: A 2.0, B 2.0, C 1.5 picks A.
            if (l.state == STATE_LOADED && !l.used && (winner == null || l.getBidPrice() > winner.getBidPrice())) winner = l;
            // Stops a circular chain after one lap; an open chain ends at null.
            if (l.next == this) break;
        }
        return winner;
    }

    /** 链上从本加载器起，还能用的里出价最高的 */
    public AdLoader findTopLoader() {
        AdLoader top = null;
        for (AdLoader l = this; l != null; l = l.next) {
            // Uses isAvailable rather than LOADED, so the result may be a loader that has not
            // loaded yet.
            if (l.isAvailable() && (top == null || l.getBidPrice() > top.getBidPrice())) top = l;
            if (l.next == this) break;
        }
        return top;
    }

    /** 进缓存前：清掉这一轮链的标记 */
    public void prepareForCache() {
        // Keeps state, used, finished and loadSucceeded, so a cached loader still reports its
        // loaded ad.
        handled = false;
        active = false;
        attached = false;
        runnerUp = null;
        pendingActivity = null;
    }

    /** 重新加载前：清掉上次的结果 */
    public void prepareLoad() {
        finished = false;
        loadSucceeded = false;
        belowFloor = false;
        handled = false;
        failureReason = null;
        // Only FAILED goes back to IDLE; a LOADED or SHOWN loader keeps its state.
        if (state == STATE_FAILED) state = STATE_IDLE;
    }

    /** 开始加载；加载发不出去（已销毁或立刻失败）时为 false */
    public boolean startLoad(org.json.JSONObject info) {
        if (state == STATE_DESTROYED) return false;
        showInfo = info;
        load();
        // True while loading or when loadAd succeeded synchronously; false when it failed at once,
        // including through a thrown exception.
        return state == STATE_LOADING || state == STATE_LOADED;
    }

    /** 链已用别的候选展示了这次请求：本加载器记下展示信息，不再给别的请求用 */
    public void onShown(org.json.JSONObject info) {
        showInfo = info;
        // Marks the loader used so isAvailable, findWinner and findTopLoader skip it; its state is
        // not changed.
        used = true;
    }

    // ---- the loader chain's node this loader runs in (AdChainNode and its groups) ----
    private unnamed.AdChainNode chainNode;

    public unnamed.AdChainNode getChainNode() { return chainNode; }
    public void setChainNode(unnamed.AdChainNode chainNode) { this.chainNode = chainNode; }

    /** 展示出错：记下原因，告诉监听者 */
    public void notifyShowError(unnamed.AdLoadController controller, String message) {
        AdLogger.logLoadEvent(positionId, getLoaderName() + " show error " + message);
        // Uses the same onAdFailed callback as a load failure; state and flags stay as they are.
        if (adListener != null) adListener.onAdFailed(message);
    }

    // ---- the loaded ad a loader keeps as an AdContent (AdLoadController.showAd) ----
    private Object cachedData;

    /** 加载好的广告内容；把结果存成 AdContent 的加载器（NativeAdLoader）给出它，别的为 null */
    public unnamed.AdContent<?> getCache() { return null; }

    /** 展示前记下要展示的广告对象 */
    public void setCachedData(Object data) { this.cachedData = data; }
}
