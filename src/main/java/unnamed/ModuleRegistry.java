/*
 * Keeps one process-wide map from name to version. The ConcurrentHashMap lets modules register
 * from any thread without extra locking.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 广告 SDK 各模块在加载时登记的名字与版本号。 */
public final class ModuleRegistry {
    private static final Map<String, Integer> MODULES = new ConcurrentHashMap<>();

    private ModuleRegistry() {
    }

    /** 登记一个模块的版本号（同名再登记时覆盖） */
    public static void register(String name, int version) {
        MODULES.put(name, version);
    }
}
