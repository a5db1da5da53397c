/*
 * Wraps two lists of high-ecpm pool items in bottom-pool subclasses. The constructor copies each
 * item of the first list into a new SuccessPositionConfigItem and each item of the second into a
 * new ErrorPositionConfigItem, through the shared static copy helper. A null input list leaves the
 * matching field null, while an empty one gives an empty list.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部广告池配置：由高价广告池配置的底部池（拉取成功的与失败的）转来。
 */
public class BottomAdPoolConfig {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig(List<? extends PositionConfigBean.HighEcpmPositionConfigItem> poolConfigs,
                              List<? extends PositionConfigBean.HighEcpmPositionConfigItem> errorPoolConfigs) {
        if (poolConfigs != null) {
            this.poolConfigs = new ArrayList<>();
            for (PositionConfigBean.HighEcpmPositionConfigItem item : poolConfigs) {
                this.poolConfigs.add(BottomAdPoolConfigItem.copy(item, new SuccessPositionConfigItem()));
            }
        }
        if (errorPoolConfigs != null) {
            this.errorPoolConfigs = new ArrayList<>();
            for (PositionConfigBean.HighEcpmPositionConfigItem item : errorPoolConfigs) {
                this.errorPoolConfigs.add(BottomAdPoolConfigItem.copy(item, new ErrorPositionConfigItem()));
            }
        }
    }

    /** 一个底部广告池：池 id、广告位类型、最少缓存个数；拉取失败时带错误信息。 */
    public static class BottomAdPoolConfigItem extends PositionConfigBean.HighEcpmPositionConfigItem {
        /**
         * Copies eleven values one by one onto the target and returns it, so the caller gets its
         * own subclass type back. The adConfig and bidConfigs list references are shared, not
         * cloned. Inherited source fields such as adId or adPlatform are not carried over and stay
         * at their defaults on the new item.
         */
        static <T extends BottomAdPoolConfigItem> T copy(PositionConfigBean.HighEcpmPositionConfigItem from, T to) {
            to.setAdPoolId(from.getAdPoolId());
            to.setAdPoolName(from.getAdPoolName());
            to.setAdPositionType(from.getAdPositionType());
            to.setAdConfig(from.getAdConfig());
            to.setBidConfigs(from.getBidConfigs());
            to.bidLimitEcpm = from.bidLimitEcpm;
            to.errorMsg = from.errorMsg;
            to.minDuration = from.minDuration;
            to.maxDuration = from.maxDuration;
            to.minCacheCount = from.minCacheCount;
            to.stepCount = from.stepCount;
            return to;
        }
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
    }

    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
    }
}
