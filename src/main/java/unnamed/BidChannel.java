/*
 * Marks a load chain as bidding and turns off auto-refresh. It asks for preload only when a
 * position config exists and reports that it came from cache, so a null config never requests
 * preload.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 竞价策略组（竞价模式）：由竞价链供给加载器；配置取自缓存时不能竞价，本组跳过。
 */
public class BidChannel extends AdLoadChain {

    private final PositionConfigBean positionConfig;

    public BidChannel(Bookmark bookmark, PositionConfigBean positionConfig) {
        super(bookmark, positionConfig);
        this.positionConfig = positionConfig;
        isBidding = true;
    }

    @Override
    public boolean isAutoRefresh() {
        return false;
    }

    @Override
    public boolean needsPreload() {
        return positionConfig != null && positionConfig.isConfigFromCache();
    }
}
