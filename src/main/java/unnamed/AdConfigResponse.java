package unnamed;

import java.util.List;

/**
 * 服务端下发的广告展示配置（AdConfigManager.loadShowConfig/saveShowConfig 存取的那份）：
 * 展示比例、白名单、价格区间、各广告平台账号（JSON 串）、开关与各产品位配置。
 */
public class AdConfigResponse extends AdConfig {
    public List<String> bypassList;
    public Integer showPercent;
    public SwitchConfig switchConfig;
    public String minPrice;
    public String maxPrice;
    public String adSourceConfig;
    public String configVersion;
    public List<ProductConfig> productConfigs;
    public int retryCount;
    public PositionParams positionParams;
    public String adSlotKey;
    public String appKey;
    /** Loaders a cache queue keeps at most (0: not sent, no limit). */
    public int maxCacheSize;

    public static class SwitchConfig {
        public List<String> whiteList;
        public List<String> blockList;
        public boolean legacyFlag;
        public boolean adEnabled;
        public boolean featureEnabled;
        public boolean strictMode;
        public boolean skipRequest;
        public Double floorPrice;
        public String flagGroup;
        public String flagValues;
        public String flagMode;
        public String flagExtra;
        /** 竞价方式（1 服务端竞价） */
        public int bidType;
        /** Loader chains wait for the next scheduled load instead of reloading at once (AdChainNode.isSilent). */
        public boolean silent;
        /** Loaders the registry marks excluded are left out of its cache queues. */
        public boolean filterEnabled;
        /** A loaded ad may be handed from one loader to another (AdLoaderManager.transferLoader). */
        public boolean transferEnabled;
        /** Positions whose cached loaders are kept to the position (and its virtual position) only. */
        public List<String> positionFilterIds;
    }

    /** 一个产品位的配置；没有下发时用默认值 */
    public static class ProductConfig {
        public int productId;
        public boolean enabled = true;
        public int showPercent = 100;
        /** Scene type, load priority ("badge") and retry limit the loader chain gives this product's loads. */
        public int sceneType;
        public int priority;
        public int retryLimit;

        public static ProductConfig createDefault() {
            return new ProductConfig();
        }
    }

    public static class PositionParams {
        public int maxCount;
        public long interval;
    }
    // 各类广告源一次队列里可同时加载的个数（LoaderSelector2 按广告位取）
    public ShowConfig showConfig;

    public static class ShowConfig {
        public int primaryCount = 1;
        public int secondaryCount = 1;
        public int tertiaryCount = 1;
        public int quaternaryCount = 1;
        public int fallbackCount = 1;
    }
}
