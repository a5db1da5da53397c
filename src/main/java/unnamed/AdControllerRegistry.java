/*
 * A process-wide set of every AdLoadController registered with it, checked through contains.
 * Entries drop out on their own once a controller is garbage-collected.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 已创建的广告加载控制器（AdLoadController 在构造时登记）。控制器销毁时只释放登记过的控制器的加载器；
 * 弱引用持有，不挡控制器回收。
 */
public final class AdControllerRegistry {
    private static final AdControllerRegistry INSTANCE = new AdControllerRegistry();

    /**
     * WeakHashMap is not thread-safe, so the set is wrapped with synchronizedSet. As a set, it
     * keeps one entry for a controller registered twice.
     */
    private final Set<AdLoadController> controllers =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<AdLoadController, Boolean>()));

    public static AdControllerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(AdLoadController controller) {
        controllers.add(controller);
    }

    public boolean contains(AdLoadController controller) {
        // Membership follows the controller's equals and hashCode.
        return controllers.contains(controller);
    }
}
