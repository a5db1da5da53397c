/*
 * A single callback that receives the whole pool map in one call.
 */
package unnamed;

import java.util.Map;

/** 收到广告池（AdPoolController.loadAds）按广告位整理出的可用加载器。 */
public interface PoolListener {
    void onReport(Map<Integer, AdLoaderHolder> pool);
}
