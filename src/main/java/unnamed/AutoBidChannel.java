package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 自动策略组（竞价模式）：由竞价链供给加载器，按自动策略重试。
 */
public class AutoBidChannel extends AdLoadChain {

    public AutoBidChannel(Bookmark bookmark, PositionConfigBean positionConfig) {
        super(bookmark, positionConfig);
        isBidding = true;
    }

    @Override
    public boolean isAutoRefresh() {
        return true;
    }

    @Override
    public boolean needsPreload() {
        return false;
    }
}
