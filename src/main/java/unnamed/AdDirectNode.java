/*
 * Extends the request dispatcher with the elapsed time and position config that its setters hand
 * in. The bookmark goes unchanged to the parent constructor.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 直连节点：加载链中只认服务端配置的一环（AdBiddingTask 在竞价成功后把配置与耗时交给它）。
 */
public class AdDirectNode extends AdRequestDispatcher {
    /**
     * Stays 0 until setElapsed is called.
     */
    private long elapsed;
    private PositionConfigBean config;

    public AdDirectNode(Bookmark bookmark) {
        super(bookmark);
    }

    /** 从竞价开始到拿到配置的耗时（ms） */
    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    /** 服务端给本节点的广告位配置 */
    public void setConfig(PositionConfigBean config) {
        this.config = config;
    }
}
