/*
 * Stores the ad config Library in memory and, as JSON, in SharedPreferences, reading the stored
 * copy back lazily the first time it is needed. Snapshots live only in memory. All writes and
 * loads lock on the class, so they do not interleave.
 */
package unnamed;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * 广告配置（Library）的存取：当前配置存在本地并留在内存；快照只在内存。
 */
public final class AdConfigRepository {
    private static final String KEY_AD_CONFIG = "ad_config_library";

    private static Library current;
    private static Library.Chapter snapshot;

    private AdConfigRepository() {
    }

    public static synchronized void saveAdConfig(Library config) {
        current = config;
        // A null config is stored as an empty string, which loadAdConfig treats as nothing saved.
        SPUtils.getInstance().put(KEY_AD_CONFIG, config == null ? "" : GsonUtils.toJson(config));
    }

    public static synchronized Library loadAdConfig() {
        // Disk is read only while nothing is in memory. A parse failure is logged and leaves
        // current null, so the next call tries the stored JSON again.
        if (current == null) {
            String json = SPUtils.getInstance().getString(KEY_AD_CONFIG, "");
            if (!json.isEmpty()) {
                try {
                    current = GsonUtils.fromJson(json, Library.class);
                } catch (RuntimeException e) {
                    AdLogger.logException(KEY_AD_CONFIG, e);
                }
            }
        }
        return current;
    }

    /**
     * Not synchronized itself, but it may cause a disk read through the locked loadAdConfig.
     */
    public static boolean hasAdConfig() {
        return loadAdConfig() != null;
    }

    /** 保存快照：同时作为当前快照 */
    public static synchronized void saveSnapshot(Library.Chapter data) {
        snapshot = data;
    }

    /**
     * Does the same as saveSnapshot: both just replace the in-memory snapshot.
     */
    public static synchronized void setSnapshot(Library.Chapter data) {
        snapshot = data;
    }
}
