/*
 * Copies a protobuf AdAutoStrategy into a new Library.Chapter. The position id becomes the
 * summary, and the number is copied. Each strategy table becomes a Layout with its count, rank and
 * priority, a copied label list, and one Size2 per size entry. Tables and sizes keep their order,
 * and an empty table list gives a chapter with an empty layout list.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;

/** Turns a downloaded automatic strategy into the position's entry of the ad config (its tables become layouts). */
public final class StrategyFactory {
    private StrategyFactory() {
    }

    public static Library.Chapter toChapter(AdAutoStrategyProto.AdAutoStrategy strategy) {
        Library.Chapter chapter = new Library.Chapter();
        chapter.setSummary(strategy.getAdPosId());
        chapter.setNumber(strategy.getNumber());
        ArrayList<Library.Layout> layouts = new ArrayList<>();
        for (AdAutoStrategyProto.AdAutoStrategyTable table : strategy.getAdAutoStrategyTablesList()) {
            Library.Layout layout = new Library.Layout();
            layout.setCount(table.getCount());
            layout.setRank(table.getRank());
            layout.setPriority(table.getPriority());
            // The labels are copied into a new ArrayList because protobuf repeated-field getters
            // return unmodifiable lists.
            layout.setLabels(new ArrayList<>(table.getLabelsList()));
            ArrayList<Library.Size2> sizes = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategySize s : table.getSizesList()) {
                Library.Size2 size = new Library.Size2();
                size.setWidth(s.getWidth());
                size.setHeight(s.getHeight());
                size.setDepth(s.getDepth());
                size.setScale(s.getScale());
                sizes.add(size);
            }
            layout.setSizes(sizes);
            layouts.add(layout);
        }
        chapter.setLayouts(layouts);
        return chapter;
    }
}
