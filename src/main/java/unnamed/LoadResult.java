/*
 * A loading channel that caps concurrent loads: callers set the cap, ask before each load, record
 * each load sent, and can read the channel's name.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 一个广告位类别的加载通道（LoaderSelector2 按广告位选出，AdQueueManager 用它限定同时加载的个数）。
 */
public interface LoadResult {
    /** 这一通道允许加载的个数 */
    void setCount(int count);

    /** 通道还有空位时可以再加载这个加载器 */
    boolean canLoad(AdLoader loader);

    /** 记下一个已发出的加载 */
    void request(AdLoader loader, boolean success);

    String getChannelName();
}
