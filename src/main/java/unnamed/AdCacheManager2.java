/*
 * Looks up ad source version records by source name. getEntry builds a new Entry from the config
 * AdSourceManager registered, taking sourceId as the version and sourceVersion as the version
 * name. get and getVersionInfo give the same data under other types. getLatest keeps the
 * registered record unless AdapterCache holds a request for the name, and then uses that request's
 * SDK version code.
 */
package unnamed;

/**
 * 广告源 SDK 的版本：登记时给出的版本（AdSourceConfig.sourceId/sourceVersion）与
 * 当前 SDK 初始化类报告的版本（AdRequest.getSdkVersionCode）。
 */
public final class AdCacheManager2 {
    private AdCacheManager2() {
    }

    public static class CacheEntry {
        public final String name;
        public final int version;
        public final String versionName;

        public CacheEntry(String name, int version, String versionName) {
            this.name = name;
            this.version = version;
            this.versionName = versionName;
        }

        public String getName() { return name; }

        public int getVersion() { return version; }

        public String getVersionName() { return versionName; }
    }

    public static class VersionInfo extends CacheEntry {
        public VersionInfo(String name, int version, String versionName) {
            super(name, version, versionName);
        }
    }

    public static class Entry extends CacheEntry {
        public Entry(String name, int version, String versionName) {
            super(name, version, versionName);
        }
    }

    /** 登记时的版本；没有登记时为 null */
    public static CacheEntry get(String name) {
        return getEntry(name);
    }

    public static Entry getEntry(String name) {
        // A null name skips the lookup and yields null.
        AdSourceConfig config = name == null ? null : AdSourceManager.findConfig(name);
        return config == null ? null : new Entry(config.sourceName, config.sourceId, config.sourceVersion);
    }

    public static VersionInfo getVersionInfo(String name) {
        Entry e = getEntry(name);
        return e == null ? null : new VersionInfo(e.name, e.version, e.versionName);
    }

    /** 当前 SDK 初始化类报告的版本；没有时同登记版本 */
    public static CacheEntry getLatest(String name) {
        CacheEntry registered = get(name);
        AdRequest request = AdapterCache.get(name);
        if (request == null) return registered;
        // The name here is the looked-up name, not the config's sourceName. versionName stays the
        // registered one when there is one; with no registration, a version code of 35 gives
        // versionName "35".
        return new CacheEntry(name, request.getSdkVersionCode(),
                registered != null ? registered.versionName : String.valueOf(request.getSdkVersionCode()));
    }
}
