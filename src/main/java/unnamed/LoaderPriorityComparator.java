/*
 * Sorts loaders in descending order of level, then priority, then weight, so the best loader comes
 * first.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/** 按优先级排加载器，最优的在前：层级高的先，同层级优先级高的先，再按权重（与 AdRequestDispatcher 选优先级最大的 loader 同一规则）。 */
public class LoaderPriorityComparator implements Comparator<AdLoader> {
    @Override
    public int compare(AdLoader a, AdLoader b) {
        // The arguments are swapped in Integer.compare so larger values sort first, for example
        // level 3 before level 1.
        if (a.getLevel() != b.getLevel()) return Integer.compare(b.getLevel(), a.getLevel());
        if (a.getPriority() != b.getPriority()) return Integer.compare(b.getPriority(), a.getPriority());
        return Integer.compare(b.getWeight(), a.getWeight());
    }
}
