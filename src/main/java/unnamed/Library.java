/*
 * Lombok-generated data holders forming a tree, where a Library keeps two lists of Chapter, each
 * Chapter a list of Layout, and each Layout a list of Size2 plus string labels.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@SuppressWarnings("FieldCanBeLocal")
@Data
public class Library {
    public static final int LEVEL_MIN = 2;
    public static final int LEVEL_LIMIT = 5;

    /**
     * Lombok getters return the stored list itself, so changes made through it reach this object.
     */
    private ArrayList<Chapter> chapters;
    private ArrayList<Chapter> sections;

    @Data
    public static final class Chapter {
        private ArrayList<Layout> layouts;

        private String summary;

        private int number;

        private String title;

    }

    @Data
    public static final class Layout {

        private int count, rank, priority;

        private ArrayList<Size2> sizes;

        private List<String> labels;

    }

    @Data
    public static class Size2 {

        private int depth;

        private int height;
        private double scale;

        private int width;

    }

}
