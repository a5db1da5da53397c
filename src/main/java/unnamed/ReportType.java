package unnamed;

/** Type codes the wallpaper reports carry: the kind of item, the user's action, the set-success scene. */
public final class ReportType {
    private ReportType() {
    }

    public static String dynamicType() { return "dynamic"; }
    public static String staticType() { return "static"; }
    /** A gravity (4D) wallpaper. */
    public static String wallpaperType() { return "gravity"; }
    /** A desktop pet. */
    public static String getCode() { return "pet"; }

    public static String getClickType() { return "click"; }
    public static String getShowType() { return "show"; }

    /** Set-success scenes by their code: 0, 1, 3, 7, 8 and any other. */
    public static String getNone() { return "scene_0"; }
    public static String getFirst() { return "scene_1"; }
    public static String getThird() { return "scene_3"; }
    public static String getSeventh() { return "scene_7"; }
    public static String getEighth() { return "scene_8"; }
    public static String getOther() { return "scene_other"; }
}
