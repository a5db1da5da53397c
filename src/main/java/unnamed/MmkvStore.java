/*
 * Hands out MMKV instances by id and runs MMKV.initialize once, lazily, on the first call. The
 * volatile flag with double-checked locking keeps two threads from initialising together. getMmkv,
 * getStore and open only delegate to get.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/** Opens MMKV stores by id, initialising MMKV once with the app's context. */
public final class MmkvStore {
    private static volatile boolean initialized;

    private MmkvStore() {
    }

    public static MMKV get(String id) {
        if (!initialized) {
            synchronized (MmkvStore.class) {
                if (!initialized) {
                    MMKV.initialize(AppSdk.getContext());
                    initialized = true;
                }
            }
        }
        // A null or empty id opens the default store instead of a named one.
        return id == null || id.isEmpty() ? MMKV.defaultMMKV() : MMKV.mmkvWithID(id);
    }

    public static MMKV getMmkv(String id) {
        return get(id);
    }

    public static MMKV getStore(String id) {
        return get(id);
    }

    public static MMKV open(String id) {
        return get(id);
    }
}
