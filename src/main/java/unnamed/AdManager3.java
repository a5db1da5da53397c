/*
 * A process-wide singleton that remembers, per cache key, the tag list registered before a reward
 * video is shown. It answers later whether a key was registered and whether any registered list
 * holds a given tag. This class only adds or replaces entries and never removes them. The
 * cacheEnabled flag is separate state that no other method reads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 激励视频展示前登记的场景：展示前按缓存键登记本次的标签，展示/关闭时据此判断
 * 这次展示是否来自登记过的请求、标签里有没有某一项。
 */
public final class AdManager3 {
    private static final AdManager3 INSTANCE = new AdManager3();

    private final Map<String, List<String>> registered = new ConcurrentHashMap<>();
    private volatile boolean cacheEnabled = true;

    private AdManager3() {
    }

    public static AdManager3 getInstance() {
        return INSTANCE;
    }

    /** 展示前登记：缓存键与本次的标签 */
    public void reportEvent(String cacheKey, List<String> tags) {
        if (cacheKey == null) return;
        // The list is copied, so later changes by the caller don't alter the record. Registering
        // the same key again replaces its tags.
        registered.put(cacheKey, tags == null ? Collections.<String>emptyList() : new ArrayList<>(tags));
    }

    public void submitReport(String cacheKey, List<String> tags) {
        reportEvent(cacheKey, tags);
    }

    public void trackEvent(String cacheKey, List<String> tags) {
        reportEvent(cacheKey, tags);
    }

    /** 这个缓存键是否登记过 */
    public boolean checkCache(String cacheKey) {
        return cacheKey != null && registered.containsKey(cacheKey);
    }

    /** 登记过的标签里是否有 name（value 为空时只看 name，否则看 name 或 name+value） */
    public boolean queryFlag(String name, String value) {
        if (name == null) return false;
        // Searches the tags of every registered key, not of one key. For example, with ["vip1"]
        // under any key, queryFlag("vip", "1") and queryFlag("vip1", null) are both true.
        for (List<String> tags : registered.values()) {
            for (String tag : tags) {
                if (name.equals(tag) || (value != null && (name + value).equals(tag))) return true;
            }
        }
        return false;
    }

    public boolean checkAdConfig(String name, String value) {
        return queryFlag(name, value);
    }

    public boolean checkPermission(String name, String value) {
        return queryFlag(name, value);
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean getCacheFlag() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }
}
