/*
 * Tags loaders whose source equals one fixed StringTable entry with a shared targetTag and
 * bindType. bindLoader takes targetTag from the first matching loader's position id and reuses it
 * for every later match. bindLoaders walks a chain and applies the current targetTag without
 * setting it, so its tags stay null unless bindLoader has already seen a match. bindType is read
 * once from AdKeyProvider.getKey for each collector.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdWaterfallCollector {
    /**
     * 广告标识
     */
    private String targetTag = null;

    /**
     * 类型
     */
    private int bindType = AdKeyProvider.getKey();


    /**
     * orderId is not stored, so each collector starts with a null targetTag.
     */
    public AdWaterfallCollector(String orderId) {
    }

    public void bindLoaders(AdChainNode adChainNode, String orderId) {
        long functionStartTime = System.currentTimeMillis();
        AdLoader currentLoader = null;
        if (adChainNode != null) {
            currentLoader = adChainNode.headLoader;
        }
        while (currentLoader != null) {
            String config = currentLoader.getSource() != null ? currentLoader.getSource() : null;
            // The StringTable value is the receiver of equals, so a loader with a null source is
            // skipped rather than throwing.
            if (StringTable.get("bmJ4").equals(config)) {
                currentLoader.bindTag = targetTag;
                currentLoader.bindType = bindType;
            }
            currentLoader = currentLoader.getNextLoader();
        }
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        long fixedThreshold = 1775032546378L;
        if (functionDuration > fixedThreshold) {
            System.out.println(functionDuration + "ms)");
        }
    }

    public void bindLoader(AdLoader loader) {
        long functionStartTime = System.currentTimeMillis();
        if (loader == null) {
            long functionDuration = System.currentTimeMillis() - functionStartTime;
            long fixedThreshold = 1775032546378L;
            if (functionDuration > fixedThreshold) {
                System.out.println(functionDuration + "ms)");
            }
            return;
        }

        if (StringTable.get("bmJ4").equals(loader.getSource())) {
            // Only the first match sets the tag; later matches with other position ids still get
            // that first id.
            if (targetTag == null) {
                targetTag = loader.getPositionId();
            }
            loader.bindTag = targetTag;
            loader.bindType = bindType;
        }
        long functionDuration = System.currentTimeMillis() - functionStartTime;
        long fixedThreshold = 1775032546378L;
        if (functionDuration > fixedThreshold) {
            System.out.println(functionDuration + "ms)");
        }
    }
}
