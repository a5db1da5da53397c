/*
 * Keeps ad units in a concurrent map under their upper-cased names, so register and find match a
 * name in any letter case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 外部广告源的登记表，按名字（不分大小写）查找。 */
public final class ExternalSourceRegistry {
    private static final Map<String, AdUnit> UNITS = new ConcurrentHashMap<>();

    private ExternalSourceRegistry() {
    }

    public static void register(AdUnit unit) {
        if (unit != null && unit.getName() != null) {
            // A unit whose name is already present replaces the earlier one.
            UNITS.put(unit.getName().toUpperCase(), unit);
        }
    }

    public static AdUnit find(String name) {
        return name == null ? null : UNITS.get(name.toUpperCase());
    }

    public static List<AdUnit> getAll() {
        return new ArrayList<>(UNITS.values());
    }
}
