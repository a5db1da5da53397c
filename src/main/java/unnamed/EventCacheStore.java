/*
 * Buffers events and URLs in two static lists that every instance shares. So anything added
 * through any store is returned by the static drain methods, and the Context argument is not read.
 * Each list has its own lock.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件缓存：上报开关关着时事件和上报地址先存在这里，StatCacheManager.flush 时取走。
 */
public class EventCacheStore {
    /**
     * Static lists keep their contents for the life of the process, across all instances.
     */
    private static final List<CachedEvent> EVENTS = new ArrayList<>();
    private static final List<String> URLS = new ArrayList<>();

    public EventCacheStore(Context context) {
    }

    public void add(String name, JSONObject params) {
        synchronized (EVENTS) {
            EVENTS.add(new CachedEvent(name, params));
        }
    }

    public void save(String url) {
        synchronized (URLS) {
            URLS.add(url);
        }
    }

    public static List<CachedEvent> drainEvents() {
        synchronized (EVENTS) {
            // Copying and clearing happen under one lock, so each item is returned by exactly one
            // drain, and an add made during a drain waits for it.
            List<CachedEvent> out = new ArrayList<>(EVENTS);
            EVENTS.clear();
            return out;
        }
    }

    public static List<String> drainUrls() {
        synchronized (URLS) {
            List<String> out = new ArrayList<>(URLS);
            URLS.clear();
            return out;
        }
    }

    public static final class CachedEvent {
        public final String name;
        public final JSONObject params;

        CachedEvent(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }
}
