/*
 * Holds one set of ad configuration values: an app key, endpoint parts, display options and ids
 * for each ad slot and platform. Values go in through the nested Builder, which writes straight
 * into the instance that build hands back, and are read through plain getters that return them
 * unchanged. Platform ids are kept as raw comma-separated strings keyed by platform name and are
 * split only when read, by getAppIds, which getList and getAppSid reuse. A few members sit outside
 * the builder: setCachedKey and setRetryFlag change a config after it is built, and
 * AdConfigWrapper reports on a load controller rather than on config values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * SDK 配置：应用与各广告平台的 id/key 等，由 AdConfigManager2 用 Builder 构建。
 * 平台 id 是字符串；一个键下可放多个 id（逗号分隔），用 getAppIds(key) 取。
 */
public class AdConfig2 {
    /**
     * String fields are stored exactly as given and nothing here parses or checks them, so values
     * such as a limit or retry count stay text and any default is up to the code that reads them.
     */
    private String appKey;
    private String placement;
    private boolean debug;
    private String channel;
    private boolean enabled2;
    private int version;
    private String secret;
    private String network;
    private String appName;
    private String baseUrl;
    /**
     * Kept as an int but handed out as text through getTimeout; it reads as 0 unless the builder
     * sets it.
     */
    private int timeout;
    private String host;
    private String path;
    private String query;
    private String format;
    private boolean downloadOnly;
    private String splashUrl;
    /**
     * Read back through getTargetActivity, not through a getter named after the field.
     */
    private Class<?> activityClass;
    private String logoUrl;
    /**
     * Stored and handed back by getCloseCallback; nothing in this class invokes it.
     */
    private Runnable closeCallback;
    private boolean showCloseButton;
    /**
     * Also returned by getMaxCacheSize, so both getters give the same string.
     */
    private String maxCache;
    private String tagA;
    private String tagB;
    private String limit;
    private String coppa;
    private String retry;
    private String gdtList;
    private String deviceModel;
    private String extraMap;
    private String fallbackName;
    private String logFlag;
    private String appId;
    /**
     * Raw id strings keyed by platform name, for example BAIDU mapped to a comma-separated list.
     * The map is final: setAppIds adds or replaces entries, but the map itself is never swapped.
     */
    private final Map<String, String> appIds = new HashMap<>();
    private String strategy;
    private String slotId;
    private String serviceList;
    private String adType;
    private String platform;
    private String cacheKey;
    private AdStrategy2 adSdk;
    private String slotType;
    private String fallbackId;
    private String codeId;
    private String priority;
    private String bidFloor;
    private String tag;
    private String reporter;
    private String listenerRef;
    /**
     * Visible and clickable are strings, not booleans, even behind the is-prefixed getters
     * isVisible and isClickable.
     */
    private String visible;
    private String clickable;

    /**
     * Each call starts a fresh Builder, and with it a fresh config, so separate builds never share
     * state.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAppKey() { return appKey; }
    public String getPlacement() { return placement; }
    public boolean isDebug() { return debug; }
    public String getChannel() { return channel; }
    public boolean isEnabled2() { return enabled2; }
    public int getVersion() { return version; }
    public String getSecret() { return secret; }
    public String getNetwork() { return network; }
    public String getAppName() { return appName; }
    public String getBaseUrl() { return baseUrl; }
    public String getHost() { return host; }
    public String getPath() { return path; }
    public String getQuery() { return query; }
    public String getFormat() { return format; }
    public boolean isDownloadOnly() { return downloadOnly; }
    public String getSplashUrl() { return splashUrl; }
    public Class<?> getTargetActivity() { return activityClass; }
    public String getLogoUrl() { return logoUrl; }
    public Runnable getCloseCallback() { return closeCallback; }
    public boolean isShowCloseButton() { return showCloseButton; }
    public String getMaxCache() { return maxCache; }
    public String getTagA() { return tagA; }
    public String getTagB() { return tagB; }
    public String getLimit() { return limit; }
    public String getCoppa() { return coppa; }
    public String getRetry() { return retry; }
    public String getGdtList() { return gdtList; }
    public String getDeviceModel() { return deviceModel; }
    public String getExtraMap() { return extraMap; }
    public String getFallbackName() { return fallbackName; }
    public String getLogFlag() { return logFlag; }
    public String getAppId() { return appId; }
    public String getStrategy() { return strategy; }
    public String getSlotId() { return slotId; }
    public String getServiceList() { return serviceList; }
    public String getAdType() { return adType; }
    public String getPlatform() { return platform; }
    public String getCacheKey() { return cacheKey; }
    /**
     * Unlike the builder-only fields, the cache key can be changed after build, and every holder
     * of the same config object sees the new key.
     */
    public void setCachedKey(String cacheKey) { this.cacheKey = cacheKey; }
    /** The ad SDK's session check; none is set while no ad SDK is bundled. */
    public AdStrategy2 getAdSdk() { return adSdk; }
    public String getSlotType() { return slotType; }
    public String getFallbackId() { return fallbackId; }
    public String getCodeId() { return codeId; }
    public String getPriority() { return priority; }
    public String getBidFloor() { return bidFloor; }
    public String getTag() { return tag; }
    public String getReporter() { return reporter; }
    public String getListenerRef() { return listenerRef; }
    public String getVisible() { return visible; }
    public String getClickable() { return clickable; }
    /**
     * An alias of getMaxCache: it returns the same string, not a size parsed from it.
     */
    public String getMaxCacheSize() { return maxCache; }
    /**
     * Both return the raw strings, so callers compare text rather than test a flag; an unset value
     * gives null.
     */
    public String isVisible() { return visible; }
    public String isClickable() { return clickable; }
    /** 超时（秒），以字符串给出 */
    public String getTimeout() { return String.valueOf(timeout); }

    /** 一个键（平台名）下的全部 id，逗号分隔的配置拆开 */
    public List<String> getAppIds(String key) {
        // A new list is built on every call, so callers may change it without touching the stored
        // string.
        List<String> ids = new ArrayList<>();
        // A null key gives an empty list straight away instead of being looked up; a key with no
        // entry also ends with an empty list.
        String value = key == null ? null : appIds.get(key);
        if (value != null) {
            // Splits on commas, trims each part and drops blank ones. For example, "111, 222,,"
            // gives [111, 222], and " , " gives an empty list.
            for (String s : value.split(",")) {
                if (!s.trim().isEmpty()) ids.add(s.trim());
            }
        }
        return ids;
    }

    /**
     * Gives the same result as getAppIds for the same key.
     */
    public List<String> getList(String key) {
        return getAppIds(key);
    }

    /**
     * Setters may be called in any order; calling the same one twice keeps the last value.
     */
    public static class Builder {
        /**
         * The config is created together with the builder and filled in place; build does not copy
         * it.
         */
        private final AdConfig2 config = new AdConfig2();

        public Builder setAppKey(String appKey) { config.appKey = appKey; return this; }
        public Builder setPlacement(String placement) { config.placement = placement; return this; }
        public Builder setDebug(boolean debug) { config.debug = debug; return this; }
        public Builder setChannel(String channel) { config.channel = channel; return this; }
        public Builder setEnabled2(boolean enabled2) { config.enabled2 = enabled2; return this; }
        public Builder setVersion(int version) { config.version = version; return this; }
        public Builder setSecret(String secret) { config.secret = secret; return this; }
        public Builder setNetwork(String network) { config.network = network; return this; }
        public Builder setAppName(String appName) { config.appName = appName; return this; }
        public Builder setBaseUrl(String baseUrl) { config.baseUrl = baseUrl; return this; }
        public Builder setTimeout(int timeout) { config.timeout = timeout; return this; }
        public Builder setHost(String host) { config.host = host; return this; }
        public Builder setPath(String path) { config.path = path; return this; }
        public Builder setQuery(String query) { config.query = query; return this; }
        public Builder setFormat(String format) { config.format = format; return this; }
        public Builder setDownloadOnly(boolean downloadOnly) { config.downloadOnly = downloadOnly; return this; }
        public Builder setSplashUrl(String splashUrl) { config.splashUrl = splashUrl; return this; }
        public Builder setActivityClass(Class<?> activityClass) { config.activityClass = activityClass; return this; }
        public Builder setLogoUrl(String logoUrl) { config.logoUrl = logoUrl; return this; }
        public Builder setCloseCallback(Runnable closeCallback) { config.closeCallback = closeCallback; return this; }
        public Builder setShowCloseButton(boolean showCloseButton) { config.showCloseButton = showCloseButton; return this; }
        public Builder setMaxCache(String maxCache) { config.maxCache = maxCache; return this; }
        public Builder setTagA(String tagA) { config.tagA = tagA; return this; }
        public Builder setTagB(String tagB) { config.tagB = tagB; return this; }
        public Builder setLimit(String limit) { config.limit = limit; return this; }
        public Builder setCoppa(String coppa) { config.coppa = coppa; return this; }
        public Builder setRetry(String retry) { config.retry = retry; return this; }
        public Builder setGdtList(String gdtList) { config.gdtList = gdtList; return this; }
        public Builder setDeviceModel(String deviceModel) { config.deviceModel = deviceModel; return this; }
        public Builder setExtraMap(String extraMap) { config.extraMap = extraMap; return this; }
        public Builder setFallbackName(String fallbackName) { config.fallbackName = fallbackName; return this; }
        public Builder setLogFlag(String logFlag) { config.logFlag = logFlag; return this; }
        public Builder setAppId(String appId) { config.appId = appId; return this; }
        public Builder setStrategy(String strategy) { config.strategy = strategy; return this; }
        public Builder setSlotId(String slotId) { config.slotId = slotId; return this; }
        public Builder setServiceList(String serviceList) { config.serviceList = serviceList; return this; }
        public Builder setAdType(String adType) { config.adType = adType; return this; }
        public Builder setPlatform(String platform) { config.platform = platform; return this; }
        public Builder setCacheKey(String cacheKey) { config.cacheKey = cacheKey; return this; }
        public Builder setSlotType(String slotType) { config.slotType = slotType; return this; }
        public Builder setFallbackId(String fallbackId) { config.fallbackId = fallbackId; return this; }
        public Builder setCodeId(String codeId) { config.codeId = codeId; return this; }
        public Builder setPriority(String priority) { config.priority = priority; return this; }
        public Builder setBidFloor(String bidFloor) { config.bidFloor = bidFloor; return this; }
        public Builder setTag(String tag) { config.tag = tag; return this; }
        public Builder setReporter(String reporter) { config.reporter = reporter; return this; }
        public Builder setListenerRef(String listenerRef) { config.listenerRef = listenerRef; return this; }
        public Builder setVisible(String visible) { config.visible = visible; return this; }
        public Builder setClickable(String clickable) { config.clickable = clickable; return this; }

        /**
         * Replaces any earlier id string for the same key instead of appending to it; the value is
         * split only later, in getAppIds.
         */
        public Builder setAppIds(String key, String ids) { config.appIds.put(key, ids); return this; }

        /**
         * Returns the same object on every call, so a setter used after build still changes a
         * config that has already been handed out.
         */
        public AdConfig2 build() {
            return config;
        }
    }

    // for AdLogReporter: the ad state the config carries, printed by the debug log
    private int adState;
    private boolean adBlocked;
    private String configId;
    private boolean featureEnabled;
    private String[] lockApps;

    /**
     * The Builder has no setter for these five fields; when unset they read as 0, false, null,
     * false and null. getLockApps hands out the stored array itself, so a change to that array
     * shows in the config.
     */
    public int getAdState() { return adState; }
    public boolean isAdBlocked() { return adBlocked; }
    public String getConfigId() { return configId; }
    public boolean isFeatureEnabled() { return featureEnabled; }
    public String[] getLockApps() { return lockApps; }

    /** Device id SDK key, OAID SDK key and the listener told when the start-up device query ends (none set: not used). */
    private String sdkKey;
    private String oaidKey;
    private LoginListener loadListenerB;

    /**
     * Like the ad state fields, these three have no Builder setter.
     */
    public String getSdkKey() { return sdkKey; }
    public String getOaidKey() { return oaidKey; }
    public LoginListener getLoadListenerB() { return loadListenerB; }

    // --- 横幅广告 ---
    /** 横幅轮播间隔（秒）；这里的配置不带它，0 即按 SDK 默认 */
    public int getRefreshInterval() {
        return 0;
    }

    // ---- for AdSlotController: a load controller seen through its config (AdConfigWrapper) ----
    public static class AdConfigWrapper {
        /**
         * The controller is held strongly, so the wrapper keeps it reachable for as long as the
         * wrapper itself lives.
         */
        private final AdLoadController controller;

        public AdConfigWrapper(AdLoadController controller) {
            this.controller = controller;
        }

        /** the controller's load chain is still running, so its result is not known yet */
        public boolean isAvailable() {
            // A null controller counts as not available rather than causing an exception.
            return controller != null && controller.isLoading();
        }
    }

    // --- for the loader chain (AdConfigRequester, AdLoadController) ---
    /** The config requests go to the encrypted endpoints; this config does not carry the switch, so false: plain ones. */
    private boolean encryptEnabled;
    /** A load is dispatched on the task executor instead of at once; not carried by this config, so false. */
    private boolean async;

    public boolean isEncryptEnabled() { return encryptEnabled; }
    public boolean isAsync() { return async; }

    // ---- for AdSlotController: a slot result was reported since the SDK started ----
    private boolean retryFlag;

    /**
     * Changes the built config in place, as setCachedKey does.
     */
    public void setRetryFlag(boolean retryFlag) { this.retryFlag = retryFlag; }

    // BiddingAdLoader
    /** 百度联盟的应用 id（appsid）：配置里平台键 BAIDU 下的第一个 id */
    public String getAppSid() {
        // Looks up the fixed, case-sensitive key BAIDU, so ids stored under another spelling such
        // as baidu are not found.
        List<String> ids = getAppIds("BAIDU");
        // With "111,222" stored this returns "111". With no entry, or only blank parts, it returns
        // null rather than an empty string.
        return ids.isEmpty() ? null : ids.get(0);
    }
}
