package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Set;

/** 按个数限定的加载通道：已发出的加载数到了 count 就不再放行。 */
public class DefaultLoadResult implements LoadResult {
    private final String channelName;
    private final Set<AdLoader> requested = new HashSet<>();
    private int count = LoaderSelector2.BaseLoader.DEFAULT_VALUE;

    public DefaultLoadResult(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public synchronized boolean canLoad(AdLoader loader) {
        return requested.contains(loader) || requested.size() < count;
    }

    @Override
    public synchronized void request(AdLoader loader, boolean success) {
        requested.add(loader);
    }

    @Override
    public String getChannelName() {
        return channelName;
    }
}
