package unnamed;
import android.os.Handler;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载管理器。
 */
public class AdLoadController {

    /**
     * 加载管理器
     */
    private AdLoaderGroup adListener;

    private boolean autoLoad;

    public String loadedFrom;

    private final Handler mainHandler;

    /**
     * 广告明细
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    /**
     * 加载标识
     */
    private int flags = 0;

    private AdLoader adLoader;

    /**
     * 日志摘要
     */
    private StringBuilder logBuffer;

    /**
     * 当前正在请求的广告
     */
    private AdLoader currentLoader = null;

    private long expireTime;

    private final AdSlotController adRepository;

    private final String adPosKey;

    private LoadSession loadSession;

    private boolean adShown2;

    public boolean isFlag8Set() {
        long start2 = System.currentTimeMillis();
        boolean hasFlag = hasFlag(8);

        long time2 = System.currentTimeMillis() - start2;
        if (time2 > 1775032546409L) {
            System.out.println(time2 + "");
        }
        return hasFlag;
    }

    public void resetState() {
        long resetStartTime = System.currentTimeMillis();
        resetFlags();

        addFlag(256);
        addFlag(2);
        startLoad();

        long resetTime = System.currentTimeMillis() - resetStartTime;
        if (resetTime > 1775032546409L) {
            System.out.println(resetTime + "");
        }
    }

    public boolean isFlag128Set() {
        long finalStart = System.currentTimeMillis();
        boolean hasFlag = hasFlag(128);

        long finalTime = System.currentTimeMillis() - finalStart;
        if (finalTime > 1775032546409L) {
            System.out.println(finalTime + "");
        }
        return hasFlag;
    }

    /**
     * 设置任务。
     */
    public void postTask() {
        long start = System.currentTimeMillis();
        ThreadUtils.execute(this::destroy, false);

        long time = System.currentTimeMillis() - start;
        if (time > 1775032546409L) {
            System.out.println(time + "");
        }
    }

    /**
     * 获取缓存的广告时间。
     *
     * @param positionName 广告位名称。
     * @return 缓存时间。
     */
    public long getCachedTime(String positionName) {
        long inputStartTime = System.currentTimeMillis();
        long cacheTime = adRepository.getCacheTime(positionName);

        long elapsed = System.currentTimeMillis() - inputStartTime;
        if (elapsed > 1775032546409L) {
            System.out.println(elapsed + "");
        }
        return cacheTime;
    }

    /**
     * 判断链上每一环是否都已就绪。
     *
     * @return 是选 true，否则 false
     */
    public boolean allChainStepsPass() {
        long beginStormTime = System.currentTimeMillis();
        if (adListener == null) {
            long timeDelta = System.currentTimeMillis() - beginStormTime;
            if (timeDelta > 1775032546409L) {
                System.out.println(timeDelta + "");
            }
            return true;
        }

        AdLoaderGroup current = adListener;
        while (current != null) {
            if (!current.isChainReady()) {
                long elapsedTime = System.currentTimeMillis() - beginStormTime;
                if (elapsedTime > 1775032546409L) {
                    System.out.println(elapsedTime + "");
                }
                return false;
            }
            current = current.getParentRunner();
        }

        long finalElapsedTime = System.currentTimeMillis() - beginStormTime;
        if (finalElapsedTime > 1775032546409L) {
            System.out.println(finalElapsedTime + "");
        }

        return true;
    }

    /**
     * 当前正在请求的广告。
     */
    public AdLoader getCurrentLoader() {
        long t = System.currentTimeMillis();
        AdLoader adLoader = currentLoader;

        long costTap = System.currentTimeMillis() - t;
        if (costTap > 1775032546409L) {
            System.out.println(costTap + "");
        }
        return adLoader;
    }

    /**
     * 获取当前广告加载管理器的广告源。
     *
     * @return AdRequest
     */
    public AdRequest getCurrentAdSource() {
        final long t = System.currentTimeMillis();
        AdRequest adSource = null;

        final AdLoader adLoader = getLoader();
        if (adLoader != null) {
            adSource = adLoader.getAdSource();
        }

        final long timeCost = System.currentTimeMillis() - t;
        if (timeCost > 1775032546409L) {
            System.out.println(timeCost + "");
        }
        return adSource;
    }

    /**
     * 请求广告。
     *
     * @param positionName 广告位名称。
     */
    public synchronized void requestAd(final String positionName) {
        long startTime = System.currentTimeMillis();
        // 读取该广告位的记录
        final AdBidEntry adBidEntry = getKeyRecord(positionName);
        boolean success = adBidEntry.isSuccess();
        int sortIndex = adBidEntry.getSortIndex();
        int groupIndex = adBidEntry.getGroupIndex();
        int redundancy = adBidEntry.getRedundancy();
        String adId = adBidEntry.getAdId();
        AdPositionConfig lastRequestConfig = adBidEntry.getLastRequestConfig();

        int loaderId = lastRequestConfig.getLoaderId();
        boolean isTimeout = lastRequestConfig.isTimeout();
        String newAdId = lastRequestConfig.getLastAdId();
        lastRequestConfig.setLoadId(adRepository.getLoadId());

        int result;

        final AdPositionConfig bin;

        if (success) {
            AdLogger.info(StringDecoder.decode("") + adPosKey, StringDecoder.decode(""));
            result = 0;
        } else {
            AdLoader loader = getLoader();

            final long adExpiredTime1 = lastRequestConfig.getStartTime();
            long currTime1 = SystemClock.uptimeMillis();
            if (currentLoader != null) {
                if (currentLoader.getPositionName().equals(positionName) && (loader == null || loader.getEcpm() < currentLoader.getEcpm())) {
                    loader = currentLoader;

                    AdLogger.info(StringDecoder.decode("") + adPosKey, StringDecoder.decode("") + loader.getSourceId());
                }
            }

            if (loader != null) {
                if (loader.isCached() && !loader.getPositionName().equals(positionName)) {
                    StringDecoder.decode("");
                    AdLogger.warn(StringDecoder.decode("") + adPosKey, StringDecoder.decode(""));
                    bin = lastRequestConfig;

                    if (isDetailStatEnabled()) {
                        bin.setWinSourceId(bin.getSourceId());
                        bin.setWinSourceType(bin.getSourceType());
                        bin.setWinEcpm(bin.getEcpm());
                        bin.setWinPriority(bin.getPriority());

                        long useTime = SystemClock.elapsedRealtime() - loadSession.getStartTime();
                        bin.setWinLoadTime(useTime);
                    }

                } else {
                    final AdPositionConfig loadedAdConfig = loader.getPositionConfig();

                    loadedAdConfig.setLoaderSourceId(loader.getSourceId());

                    if (isDetailStatEnabled()) {
                        loadedAdConfig.setWinSourceId(loader.getSourceId());
                        loadedAdConfig.setWinSourceType(loader.getAdSource().getSourceType());
                        loadedAdConfig.setWinEcpm(loader.getEcpm());
                        loadedAdConfig.setWinPriority(loader.getPositionConfig().getPriority());

                        loadedAdConfig.setWinLoadTime(loader.getLoadedTime() - loadSession.getStartTime());
                    }
                    bin = loadedAdConfig;
                }

                AdLogger.info(StringDecoder.decode("") + adPosKey, StringDecoder.decode("") + bin.getSourceId() + StringDecoder.decode("") + bin.getAdPositionId() + StringDecoder.decode("") + bin.getEcpm());
                setReportStatus(bin, getAdStats());

                if (isDetailStatEnabled()) {
                    bin.setFinishReason(StringDecoder.decode(""));
                    bin.setStrategyId(loadSession.getStrategyId());
                    bin.setStrategyName(loadSession.getStrategyName());
                    bin.setGroupCount(loadSession.getGroupCount());
                    bin.setCacheCount(loadSession.getCacheCount());
                } else {
                    if (isPaused()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    } else if (isFlag1024Set()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    } else if (isCompleted()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    } else if (isSkipped()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    } else if (isFailed()) {
                        bin.setFinishReason(StringDecoder.decode(""));
                    }
                }

                if (loader.getAdListener() != null) {
                    bin.setLoaderHash(loader.getAdListener().hashCode());
                }
                bin.setRefreshInterval(lastRequestConfig.getRefreshInterval());

                bin.setSortIndex(sortIndex);
                bin.setGroupIndex(groupIndex);
                bin.setRedundancy(redundancy);
                bin.setAdId(adId);
                bin.setLoaderId(loaderId);
                bin.setTimeout(isTimeout);
                bin.setLastAdId(newAdId);

                final long adExpiredTime = adBidEntry.getRequestTime();

                long timeCost = currTime1 - adExpiredTime;

                // 计算结果无效时改用当前时间重新计算
                if (timeCost <= 0) {
                    timeCost = SystemClock.uptimeMillis() - adExpiredTime;
                }

                adRepository.recordLoadTime(timeCost);

                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + bin.getSourceId() + StringDecoder.decode("") + timeCost, 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);

                AdReporter.reportLoad(bin, adExpiredTime, currTime1, timeCost);

                adBidEntry.setSuccess(true);

                if (adBidEntry.isPendingRelease()) {
                    adBidEntry.setPendingRelease(false);
                    adRepository.releaseLoaderGroup(adListener);
                }

                final AdPositionConfig adRowBean11 = loader.getPositionConfig();
                ParamManager.getInstance().trackAdResult(true, adRowBean11.getAdPosName(), loader.getAdType(), adRowBean11.getAdPositionId(), loader.getSourceId(), loader.getAdStyle(), adRowBean11.getRequestId(), adRowBean11.getSourceType(), false, System.currentTimeMillis());
            } else {
                final AdPositionConfig adRowBean = lastRequestConfig;
                setReportStatus(adRowBean, getAdStats());
                if (isDetailStatEnabled()) {
                    adRowBean.setFinishReason(StringDecoder.decode(""));
                } else {
                    if (isPaused()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    } else if (isFlag1024Set()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    } else if (isCompleted()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    } else if (isSkipped()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    } else if (isFailed()) {
                        adRowBean.setFinishReason(StringDecoder.decode(""));
                    }
                }
                adRowBean.setLoaderHash(hashCode());
                adRowBean.setSortIndex(sortIndex);
                adRowBean.setGroupIndex(groupIndex);
                adRowBean.setRedundancy(redundancy);
                adRowBean.setAdId(adId);

                adRowBean.setEndTime(SystemClock.uptimeMillis());

                AdReporter.reportLoad(adRowBean, adExpiredTime1, currTime1, adRowBean.getLoadDuration());

                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosKey + StringDecoder.decode("") + adRowBean.getLoadDuration(), 2);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);

                adRepository.recordLoadTime(adRowBean.getLoadDuration());
                adBidEntry.setSuccess(true);

                if (adBidEntry.isPendingRelease()) {
                    adBidEntry.setPendingRelease(false);
                    adRepository.releaseLoaderGroup(adListener);
                }
            }
            result = 1;
        }

        onLoadFinished(loadedFrom);

        if (result != 0) {
            showAd(null);
        }

        long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1775032546409L) {
            System.out.println(finalTime + "");
        }
    }

    /**
     * 判断加载管理器是否可以继续加载广告。
     *
     * @return 可以则返回 true，否则返回 false。
     */
    public boolean canProceed() {
        final long t = System.currentTimeMillis();
        boolean result;

        final AdLoaderGroup adListener = this.adListener;
        if (adListener != null) {
            final boolean notifyAndLoad = adListener.canLoadMore();
            if (notifyAndLoad) {
                final AdLoader adLoader = getLoader();
                result = !checkBidPrice(null, adLoader);
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        final long timeCost = System.currentTimeMillis() - t;
        if (timeCost > 1775032546409L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    /**
     * 获取日志摘要。
     *
     * @return 摘要文本
     */
    public String getLogText() {
        long t = System.currentTimeMillis();
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }

        String result = logBuffer.toString();

        long cost = System.currentTimeMillis() - t;
        if (cost > 1775032546409L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public boolean isFlag1Set() {
        long startForcub = System.currentTimeMillis();
        boolean hasFlag = hasFlag(1);
        long elapsed = System.currentTimeMillis() - startForcub;
        if (elapsed > 1775032546409L) {
            System.out.println(elapsed + "");
        }
        return hasFlag;
    }

    /**
     * 获取链的长度。
     *
     * @return 长度
     */
    public int getChainLength() {
        long tS = System.currentTimeMillis();
        AdLoaderGroup adLoaderManager;
        if (adListener instanceof AdLoaderManager2) {
            adLoaderManager = ((AdLoaderManager2) adListener).getInnerGroup();
        } else {
            adLoaderManager = adListener;
        }

        int i;
        if (adLoaderManager == null) {
            i = 1;
        } else {
            i = 0;
        }

        while (adLoaderManager != null) {
            adLoaderManager = adLoaderManager.getParentRunner();
            ++i;
        }

        long tE = System.currentTimeMillis() - tS;
        if (tE > 1775032546409L) {
            System.out.println(tE + "");
        }
        return i;
    }

    /**
     * 获取以二进制表示的加载标识。
     *
     * @return String flags
     */
    public String getFlagsBinary() {
        long tS = System.currentTimeMillis();
        // 返回一个以二进制表示的整数的字符串表示形式。
        String result = Integer.toBinaryString(flags);

        long tE = System.currentTimeMillis() - tS;
        if (tE > 1775032546409L) {
            System.out.println(tE + "");
        }
        return result;
    }

    /**
     * 获取广告位ID。
     *
     * @return String
     */
    public String getPositionKey() {
        long tS = System.currentTimeMillis();
        String result = adPosKey;

        long tE = System.currentTimeMillis() - tS;
        if (tE > 1775032546409L) {
            System.out.println(tE + "");
        }
        return result;
    }

    /**
     * 是否设置了 1024 标识。
     */
    public boolean isFlag1024Set() {
        final long startTime = System.currentTimeMillis();

        final boolean hasFlag = hasFlag(1024);

        final long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1775032546409L) {
            System.out.println(timeCost + "");
        }
        return hasFlag;
    }

    /**
     * 设置广告位的状态。
     *
     * @param positionName 广告位名称。
     */
    public void setStatusForKey(String positionName, int status) {
        final long startTime = System.currentTimeMillis();

        final AdBidEntry adBidEntry = getKeyRecord(positionName);
        adBidEntry.setStatus(status);

        final long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1775032546409L) {
            System.out.println(timeCost + "");
        }
    }
}
