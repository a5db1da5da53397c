/*
 * Carries a wallpaper id and one of four action codes. The getters and checks come in alias pairs
 * or sets that all read the same two fields. An action outside 1 to 4 makes every check false.
 */
package unnamed;

/** Posted on the EventBus when the user collects or likes a wallpaper, or takes it back. */
public class CollectLikeEvent {
    public static final int COLLECT = 1;
    public static final int LIKE = 2;
    public static final int CANCEL_COLLECT = 3;
    public static final int CANCEL_LIKE = 4;

    private final int wallpaperId;
    private final int action;

    public CollectLikeEvent(int wallpaperId, int action) {
        this.wallpaperId = wallpaperId;
        this.action = action;
    }

    /**
     * All four id getters return the same wallpaperId.
     */
    public int getWallpaperId() { return wallpaperId; }
    public int getWallPaperId() { return wallpaperId; }
    public int id() { return wallpaperId; }
    public int targetId() { return wallpaperId; }

    /**
     * Each alias pair tests one action constant; for example, an action of 3 makes only
     * isCancelCollect and isUncollect true.
     */
    public boolean isCollect() { return action == COLLECT; }
    public boolean isCollected() { return isCollect(); }
    public boolean isLike() { return action == LIKE; }
    public boolean isLiked() { return isLike(); }
    public boolean isCancelCollect() { return action == CANCEL_COLLECT; }
    public boolean isUncollect() { return isCancelCollect(); }
    public boolean isCancelLike() { return action == CANCEL_LIKE; }
    public boolean isUnlike() { return isCancelLike(); }
}
