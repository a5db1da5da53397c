/*
 * Records a runner-up on the selected loader and prefers the second-priced bidder over the
 * previous current loader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 关联竞价的两个加载器，或者当前加载器和替换它的那个：被选中的加载器记下候补（AdLoader.setRunnerUp）。
 */
public final class LoaderLinker {

    private LoaderLinker() {
    }

    /**
     * @param selected 选中要展示的加载器
     * @param current  链原来的当前加载器（选中的就是它时同 selected）
     * @param second   竞价里价格次之的加载器，可为 null
     */
    public static void link(AdLoader selected, AdLoader current, AdLoader second) {
        if (selected == null) return;
        // A loader never becomes its own runner-up; when neither candidate differs from the
        // selected one, nothing is set.
        if (second != null && second != selected) {
            selected.setRunnerUp(second);
        } else if (current != null && current != selected) {
            selected.setRunnerUp(current);
        }
    }
}
