/*
 * Caches one AdRequest per source name, created on first request by reflection from the registered
 * config's sdkInitializerClass.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已登记广告源（AdSourceManager.registerConfig）的 SDK 初始化对象，按名字各建一个。
 */
public final class AdapterCache {
    private static final Map<String, AdRequest> CACHE = new ConcurrentHashMap<>();

    private AdapterCache() {
    }

    /** 名字对应的初始化对象；没有登记时为 null */
    public static AdRequest get(String name) {
        if (name == null) return null;
        AdRequest cached = CACHE.get(name);
        if (cached != null) return cached;
        AdSourceConfig config = AdSourceManager.findConfig(name);
        if (config == null || config.sdkInitializerClass == null) return null;
        try {
            // This needs an accessible no-arg constructor. On failure the error is logged and null
            // is returned with nothing cached, so the next call tries again.
            AdRequest request = config.sdkInitializerClass.newInstance();
            request.setName(name);
            // If another thread cached an instance first, that one wins and this one is dropped,
            // so all callers share a single object per name.
            AdRequest prev = CACHE.putIfAbsent(name, request);
            return prev != null ? prev : request;
        } catch (Exception e) {
            AdLogger.logException(name, e);
            return null;
        }
    }
}
