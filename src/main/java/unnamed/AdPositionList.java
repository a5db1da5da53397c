/*
 * Holds a list of ad position entries along with cache and preload switches. Each entry pairs a
 * PositionConfigBean with a position type and tags, and can turn itself into a
 * PositionConfigHolder request.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class AdPositionList {
    public List<AdPositionItem> items;
    public boolean cacheEnabled;
    public boolean preloadEnabled;

    public static class AdPositionItem {
        public PositionConfigBean config;
        public int positionType;
        public List<String> tags;

        /**
         * config must be non-null, since setAdPositionType is called on it directly. The type is
         * written into this item's own config object after that object has been handed to the
         * holder.
         */
        public PositionConfigHolder toPositionRequest(boolean loaded) {
            long start = System.currentTimeMillis();
            PositionConfigHolder request = new PositionConfigHolder();
            request.setConfig(this.config);
            this.config.setAdPositionType(this.positionType);
            request.loaded = loaded;
            long elapsed = System.currentTimeMillis() - start;
            // Prints the elapsed time only above a very large threshold
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
            return request;
        }

        @Override
        public String toString() {
            long start = System.currentTimeMillis();
            // Interleaves decoded table strings with the config, positionType and tags. A null
            // config or tags list shows as "null" through string concatenation.
            String value = StringTable.decode("") + this.config + StringTable.decode("") + this.positionType + StringTable.decode("") + this.tags + StringTable.decode("");
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
            return value;
        }
    }
}
