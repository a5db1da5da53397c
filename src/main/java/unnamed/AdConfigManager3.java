/*
 * Keeps the ad source id configs for each platform in one shared instance, filled by reload from
 * AdConfigManager's saved list. The whole map is swapped in a single volatile write, so readers
 * see either the old map or the new one.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Collections;
import java.util.Map;

/**
 * 各广告平台的账号配置（AdConfigManager 存的列表），按平台名（大写）取。
 */
public class AdConfigManager3 {
    private static final AdConfigManager3 INSTANCE = new AdConfigManager3();
    private volatile Map<String, AdSourceIDConfig> configs = Collections.emptyMap();

    public static AdConfigManager3 getInstance() {
        return INSTANCE;
    }

    public static void init() {
        reload();
    }

    /** 重新读取已保存的配置 */
    public static void reload() {
        Map<String, AdSourceIDConfig> loaded = AdConfigManager.loadAdSourceIdConfigs();
        // A null load becomes an empty map, so configs is never null and lookups need no null
        // check.
        INSTANCE.configs = loaded == null ? Collections.<String, AdSourceIDConfig>emptyMap() : loaded;
    }

    public Map<String, AdSourceIDConfig> getConfigs() {
        return configs;
    }

    public AdSourceIDConfig getAdSourceConfig(String platform) {
        // Upper-cases the name before the lookup, so "baidu" finds the BAIDU entry; a null name
        // gives null.
        return platform == null ? null : configs.get(platform.toUpperCase());
    }
}
