/*
 * Builds ad loaders for one ad position and links them into a chain that the caller receives
 * through a callback. loadAllAds is the entry point. It reads the position's flags to choose auto,
 * bid or waterfall mode. Each bid config goes through setupLoader into one lazily created
 * PrimaryBidChain or SecondaryBidChain, and each ordinary config goes through requestAd into
 * priority groups that form a linked list of AdChainNode. setupLoader finds the platform adapter
 * and has createLoader try three factories before falling back to DefaultAdLoader, which it then
 * reports and discards. requestAd adds filter, eCPM, bidding-support and show-count checks and
 * returns a LoadResult.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * Holds no fields; every method is static and works on its arguments plus singletons such as
 * AdSourceManager, AdStatsCounter and ConfigManager2.
 */
public class AdLoadHelper {

    /**
     * 创建广告加载器的方法
     * 首先尝试创建主要的广告加载器，如果失败则尝试创建次要的，
     * 最后如果都失败则返回默认的广告加载器
     *
     * @param context          上下文对象
     * @param adSource  广告源适配器
     * @param config           广告位配置项
     * @param bidConfig               广告参数配置
     * @param listener  广告位状态监听
     * @param positionKey             广告位标识
     * @return 创建的广告加载器实例
     */
    public static AdLoader createLoader(Context context, AdRequest adSource,
                                        PositionConfigBean.PositionConfigItem config, AdListener2 bidConfig, AdSlotState listener, String positionKey) {

        long startTime = System.currentTimeMillis();
        // 尝试创建主要的广告加载器
        AdLoader loader = AdLoaderFactory3.createLoader(context, adSource, config, bidConfig, listener, positionKey);
        // The first non-null loader ends the search, and each later factory runs only if the
        // earlier ones returned null. The factory order therefore decides which loader wins when
        // more than one could handle the same adapter.
        if (loader != null) {
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return loader;
        }

        // 尝试创建次要的广告加载器
        loader = SecondaryLoaderFactory.createLoader(context, adSource, config, bidConfig, listener, positionKey);
        if (loader != null) {
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return loader;
        }

        // 尝试创建回退的广告加载器
        loader = FallbackLoaderFactory.createLoader(context, adSource, config, bidConfig, listener, positionKey);
        if (loader != null) {
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return loader;
        }

        // 如果都不成功，返回默认的广告加载器
        loader = new DefaultAdLoader(context, adSource, config, bidConfig, listener, positionKey);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1775032546372L) {
            System.out.println(endTime - startTime + "");
        }
        return loader;
    }

    /**
     * 创建并配置广告加载器
     * 该方法负责根据广告配置创建对应的广告加载器，并设置基本参数
     *
     * @param sceneId     场景ID
     * @param context          上下文环境
     * @param config           广告位配置项
     * @param bidConfig               广告参数配置
     * @param listener   广告位状态监听
     * @param tracker    广告展示追踪器
     * @param offset              超时时间
     * @param slot                广告位标识
     * @param controller          广告加载控制器
     * @param badge                加载器优先级
     * @return 配置好的广告加载器，如果创建失败则返回null
     */
    public static AdLoader setupLoader( String sceneId,Context context,
                                        PositionConfigBean.PositionConfigItem config, AdBidConfig bidConfig, AdSlotState listener, AdDisplayTracker tracker,
                                       long offset, String slot , AdLoadController controller, int badge) {

        long startTime = System.currentTimeMillis();
        // 根据配置的广告平台类型获取对应的广告源适配器
        String type = config.getAdPlatform();

        // The adapter is looked up by the platform string from the item config; an unregistered
        // platform yields null.
        AdRequest adSource = AdSourceManager.getInstance().getAdapter(type);

        // With no adapter, the method reports error 501 and returns null without calling
        // createLoader. The DefaultAdLoader around a FallbackAdapter is built only to supply a
        // position config for the report.
        if (adSource == null) {
            AdLogger.logError(null, StringDecoder.decode("") + type);
            adSource = new FallbackAdapter(type);
            AdReporter.reportAdError(new DefaultAdLoader(context, adSource, config, bidConfig, listener, slot).getPositionConfig(), 501, StringDecoder.decode(""));

            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return null;
        }

        // 创建并配置广告加载器
        AdLoader loader = createLoader(context, adSource, config, bidConfig, listener, slot);

        loader.setDisplayTracker(tracker);
        loader.setTimeoutMillis(offset);
        // The controller is attached with the same sceneId that is then set on the loader and on
        // its position config, so all three carry one scene.
        loader.attachController(controller, sceneId);
        loader.setSceneId(sceneId);
        loader.setPriority(badge);
        loader.getPositionConfig().setSceneId(sceneId);

        // 如果加载器为默认类型，记录错误
        if (loader instanceof DefaultAdLoader) {
            AdReporter.reportAdError(loader.getPositionConfig(), 502, StringDecoder.decode(""));

            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return null;
        }

        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1775032546372L) {
            System.out.println(endTime - startTime + "");
        }

        return loader;
    }

    /**
     * 请求广告的内部方法，负责处理广告加载的核心逻辑
     */
    public static LoadResult requestAd(
            LoadParams params,
            PositionConfigBean.PositionConfigItem config,
            AdConfigResponse.ProductConfig showRule,
            @Nullable AdFilter filter
    ) {

        long startTime = System.currentTimeMillis();
        // A new result has a null loader, filtered false and a null errorMessage. Every early
        // return below leaves the loader null, which is how callers detect a skipped config.
        LoadResult result = new LoadResult();

        String sceneId = params.sceneId;
        // The biddingEnabled flag decides further down whether a loader that cannot bid is
        // rejected.
        boolean debuggable = params.biddingEnabled;
        Context context = params.context;
        PositionConfigBean posConfig = params.positionConfig;

        AdLoadController request = params.request;
        String slot = request.getPositionKey();
        AdBidConfig bidConfig = request.getadListener();
        AdSlotState slotListener = request.getAdListener();
        AdDisplayTracker callback = params.callback;
        long offset = params.timeoutMillis;
        // Priority and retry limit come from the product config passed in, not from the item
        // config.
        int badge = showRule.priority;
        int retry = showRule.retryLimit;

        // 检查过滤器
        if (filter != null && filter.shouldFilter(config)) {
            result.filtered = true;
            result.errorMessage = StringDecoder.decode("");

            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return result;
        }

        // 获取第三方ECPM
        Double ecpm = config.getThirdEcpm();

        // 当前ECPM不低于该配置的第三方ECPM时跳过
        if (request.hasReadyLoader() && request.getPriceValue() != null && ecpm != null && request.getPriceValue() >= ecpm) {
            result.errorMessage = StringDecoder.decode("") + config.getAdId() + StringDecoder.decode("") + ecpm + StringDecoder.decode("") + request.getPriceValue() + StringDecoder.decode("");

            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return result;
        }

        // 配置并获取广告加载器
        AdLoader loader = setupLoader( sceneId, context, config, bidConfig, slotListener,  callback, offset, slot, request,  badge);

        // 如果没有可用的加载器，直接返回
        if (loader == null) {
            // errorMessage is assigned inside the log call, so the same text is both logged and
            // returned.
            AdLogger.logError(null, result.errorMessage = StringDecoder.decode("") + config.getAdPlatform());

            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return result;
        }

        // 设置广告位配置
        loader.setPositionConfig(posConfig);

        // 竞价模式下加载器不支持竞价时跳过
        if (debuggable && !loader.isSupportBidding()) {
            loader.setActive(false);
            AdReporter.reportAdError(loader.getPositionConfig(), 508, StringDecoder.decode(""));
            AdLogger.logError(null, result.errorMessage = StringDecoder.decode("") + config.getAdPlatform());

            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return result;
        }

        // Cleared first, so a loader that never reaches the count branch ends up not
        // count-limited.
        loader.setCountLimited(false);

        // 检查展示次数限制
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        String countLimitId = config.getRecordShowCountKey();
        // Count limiting applies only when the item has a show-count key, the position's eCPM
        // limit is not Integer.MAX_VALUE, and the item's eCPM is non-null and at least that limit.
        if (countLimitId == null) {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + countLimitId);

            int ecpmLimit = posConfig.getEcpmLimit();
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + ecpmLimit);
            if (ecpmLimit == Integer.MAX_VALUE) {
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + ecpm);
                if (ecpm != null) {
                    // Worked example: with an eCPM limit of 50 and an item eCPM of 60, the loader
                    // is marked count-limited. If the stored count for the key is 3 and the max
                    // show count is 3, the loader is reported with type 4 and dropped.
                    if (ecpm >= ecpmLimit) {
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                        int showCountLimit = config.getMaxShowCount();
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + showCountLimit);
                        int showCount = AdStatsCounter.getInstance().getStatCount(countLimitId);
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + showCount);
                        // The flag is set even when the count is still under the limit, so a
                        // loader that passes is returned marked as count-limited.
                        loader.setCountLimited(true);
                        if (showCount >= showCountLimit) {
                            AdReporter.reportAdWithType(loader.getPositionConfig(), 4);
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                            result.errorMessage = StringDecoder.decode("");

                            long endTime = System.currentTimeMillis();
                            if ((endTime - startTime) > 1775032546372L) {
                                System.out.println(endTime - startTime + "");
                            }
                            return result;
                        }
                    } else {
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                } else {
                    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }

        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));

        // The retry limit is written to the loader's position config only for a loader that passed
        // every check.
        loader.getPositionConfig().setRetryLimit(retry);
        result.loader = loader;

        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1775032546372L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 加载所有类型的广告，并通过回调返回结果。
     * 该方法设计为工作线程调用，不会阻塞UI线程。
     *
     * @param params 包含加载广告所需的所有参数，如场景ID、上下文等
     * @param callback 广告加载后的回调接口，用于返回加载结果
     */
    @WorkerThread
    public static void loadAllAds(LoadParams params, ResultCallback<AdChainNode> callback) {

        long startTime = System.currentTimeMillis();

        String sceneId = params.sceneId;
        boolean debuggable = params.biddingEnabled;
        Context context = params.context;
        PositionConfigBean posConfig = params.positionConfig;
        AdLoadController request = params.request;
        String slot = request.getPositionKey();
        String stg = params.extraTag;
        AdBidConfig bidConfig = request.getadListener();
        AdSlotState slotListener = request.getAdListener();
        AdDisplayTracker callback2 = params.callback;
        long offset = params.timeoutMillis;

        int autoStrategyType = posConfig.getAutoStrategyType();

        //是否使用自动策略
        boolean enable = posConfig.isAutoStrategy();

        //是否使用竞价策略
        boolean flag = posConfig.isBidStrategy();

        // The bid strategy counts only when the bid flag is on and at least one bid config exists.
        boolean hasBidStrategy = flag && posConfig.getBidConfigs() != null && posConfig.getBidConfigs().size() > 0;

        //缓存配置不使用竞价策略
        if (hasBidStrategy && posConfig.isConfigFromCache()) {
            // A config read from cache turns the bid strategy off. Its bid configs are still
            // turned into loaders below, but the strategy and channel choice then follow the
            // non-bidding branches.
            hasBidStrategy = false;
        }

        // 开启竞价但没有可用竞价配置时输出警告（仅在调试模式输出）
        if (AdLogger.isDebugEnabled()) {
            // Warns only when the bid flag is on but the bid strategy ended up off, with a
            // separate message depending on whether the config came from cache.
            if (flag && !hasBidStrategy) {
                if (posConfig.isConfigFromCache()) {
                    AdLogger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + slot + StringDecoder.decode(""));
                } else {
                    AdLogger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + slot + StringDecoder.decode(""));
                }
            }
        }


        String strategyId = posConfig.getAutoStrategyId();

        // 初始化广告加载器绑定
        AdWaterfallCollector loaderBinder = new AdWaterfallCollector(slot);

        int adPositionType = posConfig.getAdPositionType();
        // showRule is looked up by position type, and its priority and retry limit apply to every
        // loader built in this method.
        AdConfigResponse.ProductConfig showRule = ConfigManager2.getInstance().getProdConfig(adPositionType);

        int badge = showRule.priority;
        int retry = showRule.retryLimit;


        // A null bid list becomes an empty one, so the bid loop runs zero times.
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = posConfig.getBidConfigs() != null ? posConfig.getBidConfigs() : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigs = posConfig.getAdConfig();

        // With the bid strategy active, the ordinary configs are replaced by one empty placeholder
        // item. The group loop then runs exactly once and builds a single channel without
        // requesting any loader.
        if(hasBidStrategy){
            adConfigs = new ArrayList<>();
            adConfigs.add(new PositionConfigBean.PositionConfigItem());
        }

        // 创建过滤器（调试模式）
        AdFilter filter = AppSdk.isConfigDebug() ? new DefaultAdFilter() : null;

        // 初始化过滤标志
        boolean hasFilteredBid = false;

        // 初始化元数据和游标
        Bookmark bidMetaData;

        // One cursor holding the tracker and timeout is shared by every Bookmark built in both
        // loops.
        Bookmark.Cursor2 cursor = new Bookmark.Cursor2();
        cursor.setTracker(callback2);
        cursor.setOffset(offset);

        PrimaryBidChain bidStrategyLadder = null;
        SecondaryBidChain strategyLadder = null;


        AdLoader loader;
        AdChainNode combinator = null;
        // Every usable bid config becomes a loader in one shared chain. That chain is a
        // PrimaryBidChain outside bidding mode and a SecondaryBidChain in bidding mode, created on
        // the first loader that gets that far.
        for (PositionConfigBean.PositionConfigItem config : bidConfigs) {

            // 使用过滤器跳过特定的广告配置
            if (filter != null && filter.shouldFilter(config)) {
                hasFilteredBid = true;
                continue;
            }

            // 设置广告加载器；若无效则跳过
            loader = setupLoader(sceneId, context, config, bidConfig, slotListener, callback2, offset, slot, request, badge);
            if (loader == null) {
                String sdkType = config.getAdPlatform();
                AdLogger.logError(null, StringDecoder.decode("") + sdkType);
                AdLogger.logError(null, sdkType + StringDecoder.decode(""));
                continue;
            }

            loader.setPositionConfig(posConfig);

            //加载器不可用时跳过
            if(!loader.isAvailable()){
                // Unavailable loaders are dropped before any chain is created, so a position whose
                // loaders are all unavailable gets no bid chain.
                continue;
            }

            // A Bookmark is built on each pass with index 0, but only the one from the pass that
            // creates the chain becomes its metadata.
            bidMetaData = new Bookmark();
            bidMetaData.setToken(request);
            bidMetaData.setIndex(0);
            bidMetaData.setTitle(slot);
            bidMetaData.setPath(stg);
            bidMetaData.setHolder(bidConfig);
            bidMetaData.setContext(context);
            bidMetaData.setHandler(slotListener);
            bidMetaData.setCaption(posConfig.getStgId());
            bidMetaData.setTotal(adPositionType);
            bidMetaData.setSummary(sceneId);
            bidMetaData.setLevel(posConfig.getFillAdTargetNum());
            bidMetaData.setCursor(cursor);
            bidMetaData.setEnabled(enable);
            bidMetaData.setRank(autoStrategyType);
            bidMetaData.setUrl(strategyId);
            bidMetaData.setFlag(flag);

            // 传统模式处理
            if (!debuggable) {
                if (bidStrategyLadder == null) {
                    bidStrategyLadder = new PrimaryBidChain(bidMetaData);
                    bidStrategyLadder.setRetryLimit(retry);
                    // The strategy needs the chain, so it is created after the chain and then set
                    // on it.
                    AdLoadCallback strategy = createStrategy(bidStrategyLadder, enable, hasBidStrategy);
                    bidStrategyLadder.setStrategy(strategy);
                }
                bidStrategyLadder.addLoader(loader);
                // Each loader's retry limit is read from the chain's getChainValue after the
                // loader has been added.
                loader.getPositionConfig().setRetryLimit(bidStrategyLadder.getChainValue());
                continue;
            }

            // 竞价模式处理
            if (loader.isSupportBidding()) {
                // 延迟初始化
                if (strategyLadder == null) {
                    strategyLadder = new SecondaryBidChain(bidMetaData);
                    strategyLadder.setRetryLimit(retry);

                    AdLoadCallback strategy = createStrategy(strategyLadder, enable, hasBidStrategy);
                    strategyLadder.setStrategy(strategy);
                }

                //添加广告加载器
                strategyLadder.addLoader(loader);
                loader.getPositionConfig().setRetryLimit(strategyLadder.getChainValue());
            } else {
                // 当无法竞价时，设置为非活动状态
                loader.setActive(false);
                AdReporter.reportAdError(loader.getPositionConfig(), 508, StringDecoder.decode(""));
                AdLogger.logError(null, StringDecoder.decode("") + config.getAdPlatform());
            }
        }

        // 按优先级分组构建加载链
        AdChainNode loaderChain = null;

        // Starting at -1 makes the first item open a group unless its own priority is -1.
        int currentBadge = -1;
        for (PositionConfigBean.PositionConfigItem posConfig2 : adConfigs) {

            // In auto or bid-strategy mode no ordinary loader is requested; the item only drives
            // the creation of one channel, whose priority is fixed at 1.
            boolean useBidConfigs = enable || hasBidStrategy;

            if (useBidConfigs) {
                loader = null;
            }else{

                // requestAd runs the filter, eCPM, bidding and count checks. A null loader skips
                // the item before any group is created for it.
                LoadResult result = requestAd(params, posConfig2, showRule, filter);

                // 合并过滤结果
                hasFilteredBid |= result.filtered;

                // 没有可用的加载器时跳过
                loader = result.loader;
                if (loader == null) continue;

                // 绑定加载器
                loaderBinder.bindLoader(loader);
            }

            // 处理优先级变化导致的组合器更新
            int badge2 = posConfig2.getPriorityS();
            if (useBidConfigs) badge2 = 1;

            // A new group starts whenever the priority differs from the previous kept item's
            // priority, so only consecutive equal priorities share a group. For example,
            // priorities 1, 1, 2, 1 give three groups, and the last 1 does not rejoin the first.
            if (currentBadge != badge2) {

                bidMetaData = new Bookmark();
                bidMetaData.setToken(request);
                bidMetaData.setIndex(badge2);
                bidMetaData.setTitle(slot);
                bidMetaData.setPath(stg);
                bidMetaData.setHolder(bidConfig);
                bidMetaData.setContext(context);
                bidMetaData.setHandler(slotListener);
                bidMetaData.setCaption(posConfig.getStgId());
                bidMetaData.setSummary(sceneId);
                bidMetaData.setCursor(cursor);
                bidMetaData.setTotal(adPositionType);
                bidMetaData.setLevel(posConfig.getFillAdTargetNum());
                bidMetaData.setCursor(cursor);
                bidMetaData.setEnabled(enable);
                bidMetaData.setRank(autoStrategyType);
                bidMetaData.setUrl(strategyId);
                bidMetaData.setFlag(flag);

                // 根据配置创建合适的AdLoaderGroup实例
                AdChainNode nextGroup;
                // Auto strategy is checked first, then the bid strategy, then plain waterfall.
                // Each has a variant for bidding mode and one for non-bidding mode.
                if (enable) {
                    if(debuggable){
                        nextGroup = new AutoBidChannel(bidMetaData, posConfig);
                    }else{
                        nextGroup = new AutoChannel(bidMetaData, posConfig);
                    }
                } else if (hasBidStrategy) {
                    if(debuggable){
                        nextGroup = new BidChannel(bidMetaData, posConfig);
                    }else{
                        nextGroup = new SimpleBidChannel(bidMetaData, posConfig);
                    }
                } else {
                    if(debuggable){
                        nextGroup = new BiddingOnlyChannel(bidMetaData);
                    }else{
                        nextGroup = new WaterfallChannel(bidMetaData);
                    }
                }

                // 添加观察者并设置加载项

                AdLoaderManager2 bidStrategyLadder2 = debuggable ? strategyLadder : bidStrategyLadder;
                // Each group observes the current mode's bid chain when that chain exists.
                if(bidStrategyLadder2 != null){
                    nextGroup.addObserver(bidStrategyLadder2);
                }

                nextGroup.setRetryLimit(retry);

                // 头部为空时作为链表头，否则接在上一个组合器之后
                if (loaderChain == null) {
                    loaderChain = nextGroup;
                } else {
                    combinator.setParent(nextGroup);
                }
                // combinator always points at the newest group. setParent therefore links the
                // previous tail to the new group, and addLoader below targets the latest group.
                combinator = nextGroup;
                currentBadge = badge2;
            }

            // Only plain waterfall items add their loader to the current group; in auto or
            // bid-strategy mode the loader is null here.
            if (!enable && !useBidConfigs && loader != null) {
                combinator.addLoader(loader);
            }
        }

        // 如果有过滤器过滤了广告配置，弹出提示
        if (hasFilteredBid) {
            // Shows one toast for the whole load if any bid or ordinary config was filtered out.
            ToastUtils.showShort(StringDecoder.decode(""));
        }

        // The result is the current mode's bid chain when one was built, with the group list
        // attached as its parent controller. Otherwise it is the head of the group list, which is
        // null when no group was created.
        AdLoaderManager2 bidStrategyLadder2 = debuggable ? strategyLadder : bidStrategyLadder;

        if (!enable) {
            // Without auto strategy, the bound loaders are passed to the bid chain even when that
            // chain is null.
            loaderBinder.bindLoaders(bidStrategyLadder2 , slot);
        }

        if (bidStrategyLadder2 != null) {
            // 设置配置项链表
            if (loaderChain != null) {
                bidStrategyLadder2.setParentController(loaderChain);
            }

            // 返回结果
            callback.onResult(bidStrategyLadder2);

            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1775032546372L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }

        // 返回结果
        callback.onResult(loaderChain);

        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1775032546372L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /** 创建广告加载策略的私有方法，根据不同的自动化和竞价策略配置选择合适的策略。
     * @param manager 广告加载的控制链，负责管理加载过程中的步骤。
     * @param enable 表示是否启用自动化策略。
     * @param hasBidStrategy 表示是否存在竞价策略。
     * @return 返回一个符合条件的广告加载策略实例，可以是AdBiddingTask、SequentialStrategy或ParallelStrategy。
     */
    private static AdLoadCallback createStrategy(AdLoaderManager2 manager, boolean enable, boolean hasBidStrategy) {

        long startTime = System.currentTimeMillis();

        AdLoadCallback result;
        // Auto strategy is checked before the bid strategy, so with both flags true the result is
        // AdBiddingTask. A bid strategy alone gives ParallelStrategy, and neither gives
        // SequentialStrategy.
        if( enable ){
            result = new AdBiddingTask(manager);
        } else if(hasBidStrategy){
            result = new ParallelStrategy(manager);
        } else {
            result = new SequentialStrategy(manager);
        }

        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1775032546372L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * A holder the caller fills in. loadAllAds dereferences request and positionConfig at once, so
     * both must be set.
     */
    public static final class LoadParams {
        public String sceneId;
        public PositionConfigBean positionConfig;
        public AdLoadController request;
        public long timeoutMillis;
        public Context context;
        public AdDisplayTracker callback;
        public String extraTag;
        /**
         * Selects bidding mode: bidding-capable loaders only, SecondaryBidChain, and the bidding
         * variants of the channel classes.
         */
        public boolean biddingEnabled;
    }

    /**
     * Returned by requestAd. A null loader means the config was skipped, and filtered separates a
     * filter skip from the other skip reasons.
     */
    public static final class LoadResult {
        public AdLoader loader;
        public boolean filtered;
        /**
         * Set on every skip path and left null when a loader is returned.
         */
        public String errorMessage;
    }

}
