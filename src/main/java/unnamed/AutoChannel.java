package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 自动策略组：由竞价链供给加载器，按自动策略重试。
 */
public class AutoChannel extends AdLoadChain {

    public AutoChannel(Bookmark bookmark, PositionConfigBean positionConfig) {
        super(bookmark, positionConfig);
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
