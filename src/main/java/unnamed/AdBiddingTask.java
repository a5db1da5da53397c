/*
 * Runs one bidding round for an ad loader group. It walks the group's loader chain to keep the
 * best price per platform, reports the top bid, posts a timeout on the group's handler and sends
 * the price map through AdDispatcher with itself as the callback. The answer arrives through
 * onConfigLoaded, reportFailure or the timeout, and each of these first removes the pending
 * timeout. An accepted config marks the task ready and is handed to the direct parent node, and
 * tryShow then either starts the parent or resets flags and schedules the next load or show check.
 * The running flag lets startBidding proceed once per instance, and finished turns later callbacks
 * into no-ops after a timeout.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告竞价调度器。
 * <p>
 * 遍历已加载或已缓存的广告节点，收集各平台出价并上报，
 * 再将出价表通过 {@link AdDispatcher} 发起请求，等待服务端回调配置；
 * 5 秒内未收到回调则按超时失败处理。
 *
 * @see AdLoadController
 * @see AdDispatcher
 */
public class AdBiddingTask implements AdLoadCallback, AdCallback<PositionConfigBean> {

    /**
     * Milliseconds that startBidding waits before timeoutTask fires and the round is treated as
     * failed.
     */
    public static final int RETRY_DELAY_MS = 5000;

    /** 日志标签  */
    private final String logTag;
    /** 加载组:持有广告链、状态、上下文  */
    private final AdLoaderManager2 config;
    /** 广告数据源控制器 */
    private final AdLoadController adSource;
    /** 竞价总流程已启动标记  */
    private final AtomicBoolean running;
    /** 已收到可用的服务端配置 */
    private volatile boolean ready;
    /** 已超时，后续回调一律跳过  */
    private volatile boolean finished;
    /** 日志前缀 */
    private String logPrefix;
    /** 广告请求发起时的时间戳（用于计算耗时） */
    private long startTime;
    /** 竞价等待超时回调，5 秒内未获得服务结果则判定为请求失败 */
    private final Runnable timeoutTask;

    public AdBiddingTask(final AdLoaderManager2 config) {
        this.config = config;
        this.logTag = config.logTag;
        this.adSource = config.adConfig;
        this.running = new AtomicBoolean(false);
        this.finished = false;
        // The timeout calls onTimeout, which reports failure code 500 and only then sets finished.
        this.timeoutTask = () -> {
            long startTimestamp = System.currentTimeMillis();
            onTimeout();
            checkTooLong(startTimestamp);
        };
    }

    @Override
    public void reportFailure(int code, String reason) {

        // Failures are reported only when the round has not already timed out, an ad source exists
        // and it is not still loading; otherwise this returns without calling tryShow.
        final long startTimestamp = System.currentTimeMillis();
        AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + code
                + StringDecoder.decode("") + reason);
        // 取消超时回调
        config.timeoutHandler.removeCallbacks(timeoutTask);

        if (finished || adSource == null || adSource.isLoading()) {
            checkTooLong(startTimestamp);
            return;
        }

        // 上报失败信息
        long currentTime = SystemClock.uptimeMillis();
        AdPositionConfig info = new AdPositionConfig();
        info.setMode(adSource.hashCode());
        info.setPlacementId(config.placementId);
        info.setPositionKey(adSource.getPositionKey());
        // startTime is the uptime stamp that dispatchResult recorded, so it is 0 if a failure
        // arrives before any request was sent.
        info.setStartTime(startTime);
        info.setTimeout(currentTime);
        info.setFooter(StringDecoder.decode(""));
        info.setPriority(code);
        info.setMessage(reason);
        info.setToken2(StringDecoder.decode(""));
        info.setFlagsBinary(adSource.getFlagsBinary());
        info.setColumnCount(4);
        AdReporter.reportAdClick(info);

        tryShow();
        checkTooLong(startTimestamp);
    }

    /**
     * reportFailure runs before finished is set, so the timeout's own failure still passes the
     * finished check; any onConfigLoaded that arrives afterwards returns early.
     */
    private void onTimeout() {
        reportFailure(500, StringDecoder.decode(""));
        finished = true;
    }

    @Override
    public Runnable getReloadTask() {

        final long startTimestamp = System.currentTimeMillis();
        // The reload task goes through reportAndStart, but startBidding still returns early if
        // this instance has already started a round.
        Runnable reloadTask = () -> reportAndStart();
        checkTooLong(startTimestamp);
        return reloadTask;
    }

    private void reportAndStart() {

        final long startTimestamp = System.currentTimeMillis();
        // flagActive is set before bidding starts, so the group is marked active even when
        // startBidding returns early.
        config.flagActive = true;
        AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
        startBidding();
        checkTooLong(startTimestamp);
    }

    @Override
    public void prepareAd() {

        final long startTimestamp = System.currentTimeMillis();
        // The group counts as started only when findBestLoader returns a loader. Otherwise the
        // chain is cleared, and the next load is scheduled in both cases.
        AdLoader ad = config.findBestLoader();
        config.isStarted = ad != null;
        if (!config.isStarted) {
            config.clearChain(true);
        }

        config.scheduleNextLoad();
        checkTooLong(startTimestamp);
    }

    @Override
    public void tryShow() {

        final long startTimestamp = System.currentTimeMillis();

        // The task hands off to the parent only when a parent exists and a server config has been
        // accepted. Otherwise isStarted is cleared and the loading flags are set; silent groups
        // then schedule the next load, and the others schedule a show check.
        if (config.parentController != null && isReady()) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            config.parentController.onStart();
        } else {
            if (!isReady()) {
                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            } else {
                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
            config.isStarted = false;
            setLoadingFlags();
            if (config.isSilent) {
                config.scheduleNextLoad();
            } else {
                config.scheduleShowCheck();
            }
        }
        checkTooLong(startTimestamp);
    }

    @Override
    public void onConfigLoaded(PositionConfigBean config) {
        final long startTimestamp = System.currentTimeMillis();

        AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));

        // 取消超时回调
        this.config.timeoutHandler.removeCallbacks(timeoutTask);
        if (finished) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            checkTooLong(startTimestamp);
            return;
        }

        // A null config, or one whose ad config list is missing or empty, is reported as failure
        // -500.
        if (config == null || config.getAdConfig() == null || config.getAdConfig().size() == 0) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            reportFailure(-500, StringDecoder.decode(""));
            checkTooLong(startTimestamp);
            return;
        }
        // 只有直连节点才能使用服务端配置
        if (!(this.config.parentController instanceof AdDirectNode)) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            reportFailure(-500, StringDecoder.decode(""));
            checkTooLong(startTimestamp);
            return;
        }

        AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
        ready = true;
        // Both stamps are uptime-based. For example, a request sent at 10000 and answered at 10350
        // gives an elapsed time of 350.
        long elapsedRealTime = SystemClock.uptimeMillis() - this.startTime;
        AdDirectNode node = (AdDirectNode) this.config.parentController;
        node.setElapsed(elapsedRealTime);
        node.setConfig(config);
        // 尝试展示
        tryShow();
        checkTooLong(startTimestamp);
    }

    @Override
    public void startBidding() {

        final long startTimestamp = System.currentTimeMillis();

        // Nothing in this class sets running back to false, so every later call on the same
        // instance returns here, even after a timeout.
        if (!running.compareAndSet(false, true)) {
            checkTooLong(startTimestamp);
            return;
        }

        final Map<String, Double> prices = collectPrices();
        new AdLoadController.BidReporter(config.adConfig).reportAll();
        // The timeout is posted before the request is dispatched, so a callback that arrives
        // during or right after the request finds it and removes it.
        config.timeoutHandler.postDelayed(timeoutTask, RETRY_DELAY_MS);
        dispatchResult(prices, this);
        checkTooLong(startTimestamp);
    }

    private Map<String, Double> collectPrices() {

        final long startTimestamp = System.currentTimeMillis();
        final Map<String, Double> prices = new HashMap<>();
        AdLoader node = this.config.headLoader;
        double value = 0;
        // 最高出价的平台
        String priceIndex = StringDecoder.decode("");

        // Walks from headLoader through getNext and skips loaders that are neither loaded nor
        // cached.
        while (node != null) {

            // 跳过既未加载也未缓存的节点
            if (!node.isLoaded() && !node.isCached()) {
                node = node.getNext();
                continue;
            }

            String name = node.getPlatformName();
            // A loader without a price and without bidding support counts as -1.
            double price = node.hasPrice() || node.isSupportBidding() ? node.getBidPrice() : -1;
            Double curPrice = prices.get(name);
            // Only the highest price is kept for each platform, and a stored null compares as -1.
            // For example, platform A seen at 1.2 and then at 0.8 keeps 1.2.
            if (!prices.containsKey(name)) {
                prices.put(name, price);
            } else if (price > (curPrice == null ? -1 : curPrice)) {
                prices.put(name, price);
            }
            // value starts at 0, so only positive prices replace it. If no price is positive,
            // reportBid receives 0 and the initial platform string.
            if (price > value) {
                value = price;
                priceIndex = name;
            }

            node = node.getNext();
        }
        // 上报竞价信息
        reportBid(value, priceIndex, config.placementId);
        checkTooLong(startTimestamp);
        return prices;
    }

    private void setLoadingFlags() {

        final long startTimestamp = System.currentTimeMillis();

        config.useBidding = true;
        config.isRequestPending = true;
        checkTooLong(startTimestamp);
    }

    @Override
    public void onStart() {

        final long startTimestamp = System.currentTimeMillis();

        // The group's started flag lets onStart begin bidding only once per group, on top of the
        // per-task running flag.
        if (!config.started) {
            // 仅启动一次竞价
            config.started = true;

            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
            startBidding();
        }
        checkTooLong(startTimestamp);
    }

    private void reportBid(double bidPrice, String platform, String placementId) {

        final long startTimestamp = System.currentTimeMillis();
        new AdLoadController.BidReporter(adSource)
                .updateRecord(bidPrice, platform, placementId);
        checkTooLong(startTimestamp);
    }

    public void dispatchResult(Map<String, Double> prices, AdCallback callback) {

        final long startTimestamp = System.currentTimeMillis();

        if (AppSdk.isConfigDebug()) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + toJson(prices));
        }
        // The request carries the group's scene, group and placement ids, the source's unit id and
        // state, a batch size of 1 and the given callback, which startBidding passes as this task.
        final AdRequest3 request = AdRequest3.builder()
                .sceneId(config.sceneId)
                .groupId(config.groupId)
                .placementId(config.placementId)
                .maxRetry(config.getMaxRetry())
                .adSourceName(config.adConfig.getAdUnitId())
                .adState(config.adConfig.getAdState())
                .batchSize(1)
                .prices(prices)
                .callback(callback).build();
        // startTime is set just before dispatch, and both reportFailure and onConfigLoaded measure
        // from it.
        startTime = SystemClock.uptimeMillis();
        AdDispatcher.getInstance(config.context).requestPosition(request);
        checkTooLong(startTimestamp);
    }

    @Override
    public boolean checkAvailable() {

        final long startTimestamp = System.currentTimeMillis();
        // logPrefix is copied only here, so anything logged before checkAvailable runs starts with
        // "null" through string concatenation.
        logPrefix = config.logPrefix;

        if (config.parentController == null) {
            setLoadingFlags();
        }
        AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));

        // 广告链为空
        if (config.isChainEmpty()) {
            AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            setLoadingFlags();
            tryShow();
            checkTooLong(startTimestamp);
            return false;
        }

        checkTooLong(startTimestamp);
        return true;
    }

    private boolean isReady() {

        final long startTimestamp = System.currentTimeMillis();
        // The volatile ready flag is read once, so the value that is timed and returned is the
        // same one.
        final boolean ready = this.ready;
        checkTooLong(startTimestamp);
        return ready;
    }

    private String toJson(Map<?, ?> map) {
        long startTimestamp = System.currentTimeMillis();
        // Serializes with fastjson only when the map is non-null and logging is enabled; otherwise
        // it returns an empty string.
        if (map != null && AdLogger.isLogEnabled()) {
            String json = JSON.toJSONString(map);
            checkTooLong(startTimestamp);
            return json;
        }
        checkTooLong(startTimestamp);
        return "";
    }

    /** 耗时超过阈值时打印耗时 */
    private static void checkTooLong(long startTimestamp) {
        // Prints the elapsed milliseconds only when they exceed the fixed threshold; every method
        // above calls this on each exit path.
        long elapsed = System.currentTimeMillis() - startTimestamp;
        if (elapsed > 1775032546376L) {
            System.out.println(elapsed + "");
        }
    }

}
