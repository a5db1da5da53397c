/*
 * Adds no behaviour; it only passes its Bookmark to AdRequestDispatcher.
 */
package unnamed;

/**
 * 瀑布流组：同一优先级的加载器按顺序加载、展示（不竞价）。
 */
public class WaterfallChannel extends AdRequestDispatcher {

    public WaterfallChannel(Bookmark bookmark) {
        super(bookmark);
    }
}
