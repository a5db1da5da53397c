/*
 * Holds one PositionConfigBean that callers store with setConfig and read with getConfig. Each
 * read of a non-null bean first calls setUsePresetCache(true) on it. Both methods time themselves
 * and print the elapsed milliseconds only past a fixed constant.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class PositionConfigHolder {
    private PositionConfigBean config;
    public boolean loaded;

    public void setConfig(PositionConfigBean config) {
        final long begin = System.currentTimeMillis();
        this.config = config;
        final long end = System.currentTimeMillis();
        final long cost = end - begin;
        if (cost > 1775032546303L) {
            System.out.println(cost + "ms)");
        }
    }

    @Nullable
    public PositionConfigBean getConfig() {
        final long begin = System.currentTimeMillis();
        // The read changes the shared bean, so every holder of that reference sees usePresetCache
        // set; with no bean stored, nothing is touched and null is returned.
        if (config != null) {
            config.setUsePresetCache(true);
        }
        final PositionConfigBean _result = config;
        final long end = System.currentTimeMillis();
        final long cost = end - begin;
        if (cost > 1775032546303L) {
            System.out.println(cost + "ms)");
        }
        return _result;
    }
}
