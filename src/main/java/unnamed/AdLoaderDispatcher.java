/*
 * Decides whether ad loaders may be shown, and shows them, using two shared static counters
 * (primary and secondary) and an optional mode value. setCounts stores the counters and setMode
 * stores the mode. dispatchLoaders and onAdResult read these values before handing loaders to
 * showLoader, which calls show() only on unshown loaders whose source equals one fixed value.
 * onAdResult first runs bidLoader when the controller enables bidding. bidLoader compares the
 * loader's eCPM with the winners of two candidate tiers and sets its bid price from the strongest
 * competing loser. All state is static and held in atomics, so every call reads the current values
 * without locking.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoaderDispatcher {

    /**
     * Log tag for this class's own dispatch messages; bidding and loader-detail logs use their own
     * tags.
     */
    private static final String TAG = StringDecoder.decode("");
    /**
     * Stays null until the first setMode call. While it is null, isActive and isModeTwo both
     * return false, so isDuplicateLoader never reports a duplicate.
     */
    private static AtomicInteger mode = null;
    
    /**
     * Starting value of both counters. Because it equals STATE_EMPTY, hasEmptyCount is true and
     * all dispatch is blocked until setCounts stores non-zero values on both sides.
     */
    private static final int STATE_UNSET = 0;
    public static final int STATE_EMPTY = 0;     // 任一计数为0时停止广告分发
    /**
     * Threshold used by isActive: the mode must be strictly greater than this value.
     */
    public static final int STATE_READY = 0;
    private static final int STATE_CLOSED = -1;   // 两个计数均为-1时表示已关闭

    // 由setCounts设置
    private static final AtomicInteger primaryCount = new AtomicInteger(STATE_UNSET);
    /**
     * Per-side limits on how many loaders one dispatchLoaders call may show. A 0 on either side
     * blocks all dispatch, -1 on both sides is the closed state checked by isIdle, and any other
     * value below 1 blocks only its own side.
     */
    private static final AtomicInteger secondaryCount = new AtomicInteger(STATE_UNSET);

    static {
        // Runs once, when the class is first initialised.
        AdLoadController.logEvent(StringDecoder.decode(""), 2);
    }

    /**
     * 分发广告加载器
     *
     * @param loaders   广告加载器集合
     * @param isPrimary 是否为主服务商（true：主服务商，false：副服务商）
     */
    public static void dispatchLoaders(Set<AdLoaderHolder> loaders, boolean isPrimary) {
     long _s =  System.currentTimeMillis();;
     // A null or empty set ends the call before either counter is read.
     if(loaders==null || loaders.size() < 1){
         AdLogger.log(TAG, StringDecoder.decode(""));
         long _e = System.currentTimeMillis()-_s ;
         if(_e>1775032546381L){
             System.out.println(_e+"");
         }
         return;
     }
     

        // 调试日志：打印输入的加载器集合
        if (AppSdk.isConfigDebug()) {
            AdLogger.log(TAG, StringDecoder.decode("") + loaders.toString());
        }
        // Checked before the per-side count: the closed state or any zero counter stops dispatch
        // for both sides.
        if (isIdle() || hasEmptyCount()) {
            if (AppSdk.isConfigDebug()) {
            final String loadersString = StringDecoder.decode("") + primaryCount.get() + StringDecoder.decode("") + secondaryCount.get();
                AdLogger.log(TAG, loadersString);
            }
             long _e = System.currentTimeMillis()-_s ;
             if(_e>1775032546381L){
                 System.out.println(_e+"");
             }
            return;
        }
        // 获取目标计数（主服务商对应primaryCount，副服务商对应secondaryCount）
        AtomicInteger targetCount = isPrimary ? primaryCount : secondaryCount;
        // Read once, so a setCounts call made during the loop does not change how many loaders
        // this call shows.
        final int count = targetCount.get();
        // 调试日志：打印当前主/副服务商的计数
        if (AppSdk.isConfigDebug()) {
            final String countString = StringDecoder.decode("") + count + StringDecoder.decode("") + (isPrimary ? StringDecoder.decode("") : StringDecoder.decode(""));
            AdLogger.log(TAG, countString);
        }
        // Negative values other than the both-closed case end the call here. Example: primary 3
        // and secondary -1 with isPrimary false.
        if (count < 1) {
            if (AppSdk.isConfigDebug()) {
                final String countString = StringDecoder.decode("") + count + StringDecoder.decode("") + (isPrimary ? StringDecoder.decode("") : StringDecoder.decode(""));
                AdLogger.log(TAG, countString);
            }
             long _e = System.currentTimeMillis()-_s ;
             if(_e>1775032546381L){
                 System.out.println(_e+"");
             }
            return;
        }
        // 遍历加载器
        int currentIndex = 0;
        // Follows the Set's own iteration order. currentIndex counts loaders handed to showLoader,
        // not positions in the set, so the skip logs show how many have been dispatched so far.
        // Example: count 2 and holders [used, A, B, C] give A index 0 and B index 1, then the loop
        // breaks before C.
        for (AdLoaderHolder holder : loaders) {
            // 1. 空或已使用则跳过
            if (holder == null || holder.isUsed()) {
                if (AppSdk.isConfigDebug()) {
                    final String holderString = StringDecoder.decode("") + currentIndex + StringDecoder.decode("") + (holder != null ? holder.toString() : StringDecoder.decode(""));
                    AdLogger.log(TAG, holderString);
                }
                continue;
            }
            // 2. 无加载器或已展示则跳过
            final AdLoader loader = holder.loader;
            if (loader == null || loader.isShown()) {
                if (AppSdk.isConfigDebug()) {
                    final String holderString = StringDecoder.decode("") + currentIndex + StringDecoder.decode("");
                    AdLogger.log(TAG, holderString);
                }
                continue;
            }
            // 3. 调试日志：打印有效加载器信息
            if (AppSdk.isConfigDebug()) {
                logLoader(StringDecoder.decode(""), loader, loader.getDescription());
            }
            // 4. 分发有效加载器
            showLoader(loader, currentIndex);
            // 5. 达到目标数量时停止遍历
            currentIndex++;
            // currentIndex rises even when showLoader declines the loader because of its source,
            // so such loaders still use up the count.
            if (currentIndex >= count) {
                if (AppSdk.isConfigDebug()) {
                    final String holderString = StringDecoder.decode("");
                    AdLogger.log(TAG, holderString);
                }
                break;
            }
        }

        // 遍历结束日志
        if (AppSdk.isConfigDebug()) {
            AdLogger.log(TAG, StringDecoder.decode(""));
        }
         long _e = System.currentTimeMillis()-_s ;
         if(_e>1775032546381L){
             System.out.println(_e+"");
         }

    }
    /**
     * 是否处于启用状态（mode值大于0）
     */
    public static boolean isActive() {
     long _s =  System.currentTimeMillis();;
    // A missing mode counts as inactive. Only values above STATE_READY switch on the duplicate
    // check in isDuplicateLoader.
    final   boolean _v=    mode != null && mode.get() > STATE_READY;
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }
     return _v;

    }

    /**
     * 判断主/副计数中是否有不可广告（任一为0）
     *
     * @return true：有不可广告，false：均可广告
     */
    public static boolean hasEmptyCount() {
     long _s =  System.currentTimeMillis();;
      // With both counters at their starting value of 0, this returns true.
      boolean _v= primaryCount.get() == STATE_EMPTY || secondaryCount.get() == STATE_EMPTY;
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }
     return _v;

    }

    /**
     * 是否为模式2
     */
    public static boolean isModeTwo() {
     long _s =  System.currentTimeMillis();;
     // A null mode returns false; otherwise the stored value is compared with 2 exactly.
     final   boolean _v=    mode != null && mode.get() == 2;
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }
     return _v;

    }

    /**
     * 竞价逻辑：计算并设置当前加载器的出价
     *
     * @param loadController 广告加载控制器
     * @param adLoader       当前广告加载器
     */
    private static void bidLoader(AdLoadController loadController, AdLoader adLoader) {
     long _s =  System.currentTimeMillis();;
        // 前置校验：控制器为空则直接返回
        if (loadController == null) {
         long _e = System.currentTimeMillis()-_s ;
         if(_e>1775032546381L){
             System.out.println(_e+"");
         }
         return;
        }
        // A cached loader keeps its current bid price. adLoader is not null-checked here;
        // onAdResult only calls this method with a non-null loader.
        if (adLoader.isCached()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
         long _e = System.currentTimeMillis()-_s ;
         if(_e>1775032546381L){
             System.out.println(_e+"");
         }
         return;
        }

        final String positionKey = loadController.getPositionKey();
        // The controller's log tag is passed to every logLoader call as the list name.
        String listNames = loadController.getLogTag();

        // 打印原始加载器信息
        logLoader(StringDecoder.decode(""), adLoader, listNames);

        // 获取第一级名单的Top2加载器
        final AdLoader[] topTwoLoaders = LoaderFinder
                .selectLoaders(positionKey, loadController, null, true, true);
        // Holds the strongest competing loader that adLoader beats; that loader's bid price sets
        // the final price.
        AdLoader loser;

        // Each tier's array is read at index 0 and index 1, so it is expected to have at least two
        // slots. The second slot may be null, which logLoader ignores.
        if (topTwoLoaders != null && topTwoLoaders[0] != null) {
            logLoader(StringDecoder.decode(""), topTwoLoaders[0], listNames);
            logLoader(StringDecoder.decode(""), topTwoLoaders[1], listNames);

            // 当前加载器价格低于本地赢家价格 → 竞价失败
            if (topTwoLoaders[0].getEcpm() > adLoader.getEcpm()) {
                AdLogger.log(StringDecoder.decode(""),
                        StringDecoder.decode(""));
             long _e = System.currentTimeMillis()-_s ;
             if(_e>1775032546381L){
                 System.out.println(_e+"");
             }
             // A lost bid leaves the bid price unchanged, and onAdResult still goes on to call
             // showLoader.
             return;
            }

            // 判断是否是重复加载器，确定本地输家
            if (topTwoLoaders[0].equals(adLoader) ||
                    isDuplicateLoader(StringDecoder.decode(""), adLoader,
                            topTwoLoaders[0])) {
                // When the tier winner is adLoader itself or a duplicate of it, the runner-up
                // becomes the loser instead.
                loser = topTwoLoaders[1];
            } else {
                loser = topTwoLoaders[0];
            }
            logLoader(StringDecoder.decode(""), topTwoLoaders[1], listNames);
        } else {
            loser = null;
        }

        // 获取第二级名单最高价格加载器
        if (loadController.resolveLoaderCache() instanceof AdLoaderManager3) {
            final AdLoader[] loadersArray = ((AdLoaderManager3) loadController.resolveLoaderCache())
                    .createLoaders(loadController.getResolvedAdId(), null, true);

            if (loadersArray != null && loadersArray[0] != null) {
                logLoader(StringDecoder.decode(""), loadersArray[0], listNames);
                logLoader(StringDecoder.decode(""), loadersArray[1], listNames);

                // 第二级赢家价格高于当前 → 竞价失败
                if (loadersArray[0].getEcpm() > adLoader.getEcpm()) {
                    AdLogger.log(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                 long _e = System.currentTimeMillis()-_s ;
                 if(_e>1775032546381L){
                     System.out.println(_e+"");
                 }
                 return;
                }

                // 第二级价格比当前输家高 → 更新输家
                if (!loadersArray[0].equals(adLoader)) {
                    // The loser is replaced only by a candidate with a higher eCPM. The comparison
                    // uses eCPM, while the final price uses the loser's bid price.
                    if (loser == null || loser.getEcpm() < loadersArray[0].getEcpm()) {
                        loser = isDuplicateLoader(StringDecoder.decode(""), adLoader,
                                loadersArray[0])
                                ? loadersArray[1]
                                : loadersArray[0];
                    }
                } else if (loadersArray[1] != null) {
                    // When adLoader itself wins the second tier, that tier's runner-up competes
                    // for the loser slot.
                    if (loser == null || loser.getEcpm() < loadersArray[1].getEcpm()) {
                        loser = loadersArray[1];
                    }
                }
            }
        }

        // 打印最终输家并计算上报价格
        logLoader(StringDecoder.decode(""), loser, listNames);
        // With no competitor from either tier, the bid equals the loader's own eCPM.
        if (loser == null) {
            // 无输家：用自身价格
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + adLoader.getEcpm());
            adLoader.setBidPrice(adLoader.getEcpm());
        } else {
            // 有输家：输家价格+1，不超过自身价格
            final BigDecimal loserPriceAdded = BigDecimal.valueOf(loser.getBidPrice()).add(BigDecimal.valueOf(1.0));
            // Example: own eCPM 10 and loser bid price 7.5 give 8.5; a loser bid price of 12 is
            // capped at 10. The addition is done in BigDecimal and the sum converted back to
            // double before the comparison.
            final double finalPrice = Math.min(adLoader.getEcpm(), loserPriceAdded.doubleValue());
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + finalPrice);
            adLoader.setBidPrice(finalPrice);
        }
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }

    }

    /**
     * 设置加载器模式
     *
     * @param mydernLoader 模式值（大于0启用）
     */
    public static void setMode(int mydernLoader) {
     long _s =  System.currentTimeMillis();;
        // Creates the holder on first use; later calls reuse it and only change its value.
        if (mode == null) {
            mode = new AtomicInteger(mydernLoader);
        }
        mode.set(mydernLoader);
        if (AppSdk.isConfigDebug()) {
            AdLogger.log(TAG, StringDecoder.decode("") + mydernLoader);
        }
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }

    }

    /**
     * 广告结果回调：处理竞价和加载器分发
     *
     * @param loadController 广告加载控制器
     * @param adLoader       当前广告加载器
     */
    public static void onAdResult(AdLoadController loadController, AdLoader adLoader) {
     long _s =  System.currentTimeMillis();;
        // 仅处理来源类型匹配的加载器
        if (adLoader != null && adLoader.getSource() != null
                && StringDecoder.decode("").equals(adLoader.getSource())) {

                if (loadController != null) {
                    // Bidding runs only when the controller is non-null and enables it and the
                    // loader supports it. A loader that does not support bidding is only logged.
                    if (loadController.isBiddingEnabled()) {
                        if (adLoader.isSupportBidding()) {
                            bidLoader(loadController, adLoader);
                        } else {
                            logLoader(StringDecoder.decode(""),
                                    adLoader, "");
                        }
                    } else {
                        if (AppSdk.isConfigDebug()) {
                            AdLogger.log(StringDecoder.decode(""),
                                    StringDecoder.decode("") + loadController.isBiddingEnabled());
                        }
                    }
                }

                // 分发新加载器（无不可广告时）
                if (isIdle() || hasEmptyCount()) {
                    long _e = System.currentTimeMillis()-_s ;
                    if(_e>1775032546381L){
                        System.out.println(_e+"");
                    }
                    return;
                }
                // Reached regardless of the bidding outcome, and even when loadController is null.
                showLoader(adLoader, -1); // 索引-1表示单独分发
        }
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }
    }

    /**
     * 打印加载器详情（调试用）
     */
    private static void logLoader(String where, AdLoader adLoader, String listNames) {
     long _s =  System.currentTimeMillis();;
        // A null loader is skipped silently, so callers may pass runner-up slots without checking
        // them first.
        if (adLoader == null) {
         long _e = System.currentTimeMillis()-_s ;
         if(_e>1775032546381L){
             System.out.println(_e+"");
         }
         return;
        }
        // The loader's fields are read only when debug config is on.
        if (AppSdk.isConfigDebug()) {
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("")
                    + where + StringDecoder.decode("") +
                    (adLoader.getSource() != null ? adLoader.getSource() : StringDecoder.decode("")) +
                    StringDecoder.decode("") + adLoader.getEcpm()
                    + StringDecoder.decode("") + adLoader.getAdId() +
                    StringDecoder.decode("") + adLoader.getAdType() +
                    StringDecoder.decode("") + adLoader.getPriority() +
                    StringDecoder.decode("") + adLoader.getStatus() +
                    StringDecoder.decode("") + adLoader.getLoadTime() +
                    StringDecoder.decode("") + adLoader.getDescription() +
                    StringDecoder.decode("") + listNames
            );
        }
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }

    }

    /**
     * 判断两个加载器是否都属于指定来源类型且都不是缓存加载器
     *
     * @param where         日志标签
     * @param adLoader       主加载器
     * @param topTwoLoaders 待比较加载器
     * @return true：重复，false：不重复
     */
    public static boolean isDuplicateLoader(String where, AdLoader adLoader, AdLoader topTwoLoaders) {
     long _s =  System.currentTimeMillis();;
        // Returns true only when mode is active, both loaders carry the same fixed source value,
        // and neither loader is cached. The where argument serves as the log tag.
        if (isActive() && adLoader != null && adLoader.getSource() != null) { // 仅启用状态执行
            String mainPlatform = adLoader.getSource();
            if (StringDecoder.decode("").equals(mainPlatform)
                    && !adLoader.isCached()) {

                if (topTwoLoaders != null && topTwoLoaders.getSource() != null) {
                    String compPlatform = topTwoLoaders.getSource();

                    if (StringDecoder.decode("").equals(compPlatform)
                            && !topTwoLoaders.isCached()) {
                        // 来源类型一致 → 重复
                        if (AppSdk.isConfigDebug()) {
                            AdLogger.log(where, StringDecoder.decode(""));
                        }
                     long _e = System.currentTimeMillis()-_s ;
                     if(_e>1775032546381L){
                         System.out.println(_e+"");
                     }
                     return true;
                    }

                    if (AppSdk.isConfigDebug()) {
                        AdLogger.log(where,
                                StringDecoder.decode("") +
                                        compPlatform);
                    }
                }
            }
        }
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }
     return false;
    }

    /**
     * 分发单个加载器：调用加载器的展示方法
     *
     * @param targetLoader 目标加载器
     * @param index        分发索引（调试用）
     */
    public static void showLoader(AdLoader targetLoader, int index) {
     long _s =  System.currentTimeMillis();;
        // 前置校验：加载器无效则返回
        if (targetLoader == null || targetLoader.isShown() || targetLoader.getSource() == null) {
            if (AppSdk.isConfigDebug()) {
                AdLogger.log(TAG,
                        StringDecoder.decode("") + index +
                                StringDecoder.decode(""));
            }
         long _e = System.currentTimeMillis()-_s ;
         if(_e>1775032546381L){
             System.out.println(_e+"");
         }
         return;
        }
        // 过滤来源类型不匹配的加载器
        if (!StringDecoder.decode("").equals(targetLoader.getSource())) {
            if (AppSdk.isConfigDebug()) {
                AdLogger.log(TAG,
                        StringDecoder.decode("") + index +
                                StringDecoder.decode("") +
                                targetLoader.getSource());
            }
         long _e = System.currentTimeMillis()-_s ;
         if(_e>1775032546381L){
             System.out.println(_e+"");
         }
         return;
        }

        if (AppSdk.isConfigDebug()) {
            AdLogger.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode(""));
        }
        // 展示加载器
        targetLoader.show();
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }

    }

    /**
     * 是否处于空闲状态（所有计数为-1）
     */
    public static boolean isIdle() {
     long _s =  System.currentTimeMillis();;

     // Both counters must be -1. A single -1 is not idle; dispatchLoaders treats it as a closed
     // side.
     final   boolean _v=    primaryCount.get() == STATE_CLOSED && secondaryCount.get() == STATE_CLOSED;
     long _e = System.currentTimeMillis()-_s ;
     if(_e>1775032546381L){
         System.out.println(_e+"");
     }
     return _v;

    }

    /**
     * 设置主/副服务商计数
     *
     * @param primary   主服务商数值
     * @param secondary 副服务商数值
     */
    public static void setCounts(int primary, int secondary) {
        long _s =  System.currentTimeMillis();;
        // Primary is stored before secondary in two separate atomic writes, so the pair is not
        // updated as one unit.
        primaryCount.set(primary);
        secondaryCount.set(secondary);
        if (AppSdk.isConfigDebug()) {
            AdLogger.log(TAG,
                    StringDecoder.decode("") + primaryCount.get() + StringDecoder.decode("") + secondaryCount.get());
        }
        long _e = System.currentTimeMillis()-_s ;
        if(_e>1775032546381L){
            System.out.println(_e+"");
        }
    }
}
