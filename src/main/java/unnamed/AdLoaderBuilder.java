/*
 * Collects pick conditions in one mutable object. AdRequestBuilder.create fixes the queue key and
 * the chained setters fill in the rest. build returns that same object rather than a copy, so
 * setters called on the builder afterwards still change what an earlier build returned. Unset
 * flags stay false, so a plain request takes the loader, does not ignore readiness and does not
 * skip blocked loaders.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 从加载器队列里取加载器的条件（AdLoaderManager.pickLoader/pickLoaders 读）：队列键、
 * 当前加载器、只看不取、是否跳过被拦的、是否不管就绪，及优先的代码位与平台。
 * 由 {@link AdRequestBuilder} 建。
 */
public class AdLoaderBuilder {
    private String queueKey;
    private String adId;
    private String adPlatform;
    private AdLoader currentLoader;
    private boolean cacheEnabled;
    private boolean preview;
    private boolean checkBlocked;
    private boolean ignoreReady;
    private Object callback;
    private Object listener;
    private Object filter;
    private boolean autoRemove;
    private boolean usePreloadStrategy;

    public String getQueueKey() { return queueKey; }

    public String getAdId() { return adId; }

    public String getAdPlatform() { return adPlatform; }

    public AdLoader getCurrentLoader() { return currentLoader; }

    public boolean isCacheEnabled() { return cacheEnabled; }

    /** 只看不取：取到的加载器不标为已用 */
    public boolean isPreview() { return preview; }

    public boolean isCheckBlocked() { return checkBlocked; }

    public boolean isIgnoreReady() { return ignoreReady; }

    public static class AdRequestBuilder {
        private final AdLoaderBuilder b = new AdLoaderBuilder();

        /**
         * The key must not be null: the manager looks it up in a ConcurrentHashMap, whose
         * containsKey throws on null.
         */
        public static AdRequestBuilder create(String queueKey) {
            AdRequestBuilder builder = new AdRequestBuilder();
            builder.b.queueKey = queueKey;
            return builder;
        }

        public AdRequestBuilder setCacheEnabled(boolean cacheEnabled) { b.cacheEnabled = cacheEnabled; return this; }

        public AdRequestBuilder setAdLoader(AdLoader loader) { b.currentLoader = loader; return this; }

        /** 要回调的取法：跳过被拦的加载器 */
        public AdRequestBuilder setWithCallback(boolean withCallback) { b.checkBlocked = withCallback; return this; }

        /** 取走加载器（标为已用）；不取时只看 */
        public AdRequestBuilder setPreload(boolean preload) { b.preview = !preload; return this; }

        /** 优先取这个代码位的加载器 */
        public AdRequestBuilder setSceneId(String adId) { b.adId = adId; return this; }

        /** 优先取这个平台的加载器 */
        public AdRequestBuilder setSourceId(String adPlatform) { b.adPlatform = adPlatform; return this; }

        public AdRequestBuilder setAutoRemove(boolean autoRemove) { b.autoRemove = autoRemove; return this; }

        public AdRequestBuilder setUsePreloadStrategy(boolean usePreloadStrategy) { b.usePreloadStrategy = usePreloadStrategy; return this; }

        public AdRequestBuilder setFilter(Object filter) { b.filter = filter; return this; }

        public AdRequestBuilder setCallback(Object callback) { b.callback = callback; return this; }

        public AdRequestBuilder setListener(Object listener) { b.listener = listener; return this; }

        /**
         * Returns the builder's own instance, so building twice gives the same object.
         */
        public AdLoaderBuilder build() { return b; }
    }
}
