/*
 * Holds the bottom ad pool item that one load is for; it is set once in the constructor and never
 * changes.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;

/** 底部广告池一次加载的状态追踪：记着这次加载的是池中哪一项（BottomAdPoolManager 交给加载控制器）。 */
public class AdBidState {
    public final BottomAdPoolConfig.BottomAdPoolConfigItem poolItem;

    public AdBidState(BottomAdPoolConfig.BottomAdPoolConfigItem poolItem) {
        this.poolItem = poolItem;
    }
}
