/*
 * Stands in for MMKV under Robolectric by keeping values in plain maps instead of the native
 * store. A static map gives each id one MMKV object, made through its constructor with a small
 * counter as handle, and Robolectric attaches a shadow to each, so each store has its own value
 * map. Reads return the default unless a value of the same type was stored under the key. The
 * resetter empties the id map between tests, so the next test's first mmkvWithID builds fresh
 * objects with empty maps.
 */
package com.dalritro.pipi.wallpaper.testing;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * MMKV for tests: its native library is built for Android devices and does not load on the test JVM, so each store
 * (one per id) keeps its values in memory, for the length of one test.
 */
@Implements(MMKV.class)
public class MmkvShadow {
    /**
     * Keyed by store id; the first store gets handle 1 and the second 2, because the size is read
     * inside computeIfAbsent before the new entry is added.
     */
    private static final Map<String, MMKV> STORES = new HashMap<>();
    /**
     * Holds every type in one map, so a key written as a long and read with decodeInt gives the
     * default: encode("k", 5L) then decodeInt("k", 0) returns 0, because the stored Long is not an
     * Integer.
     */
    private final Map<String, Object> values = new HashMap<>();

    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    @Implementation
    protected static MMKV mmkvWithID(String id) {
        return STORES.computeIfAbsent(id, key -> ReflectionHelpers.callConstructor(MMKV.class,
                ClassParameter.from(long.class, (long) STORES.size() + 1)));
    }

    @Resetter
    public static void reset() {
        STORES.clear();
    }

    @Implementation
    protected boolean encode(String key, String value) { values.put(key, value); return true; }

    @Implementation
    protected boolean encode(String key, long value) { values.put(key, value); return true; }

    @Implementation
    protected boolean encode(String key, int value) { values.put(key, value); return true; }

    @Implementation
    protected boolean encode(String key, boolean value) { values.put(key, value); return true; }

    @Implementation
    protected String decodeString(String key) { return decodeString(key, null); }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @Implementation
    protected long decodeLong(String key) { return decodeLong(key, 0L); }

    @Implementation
    protected long decodeLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    @Implementation
    protected int decodeInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Implementation
    protected void clearAll() { values.clear(); }
}
