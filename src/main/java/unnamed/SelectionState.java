/*
 * Pairs an enabled flag with a list of selected media; the two-argument constructor keeps the
 * given list itself, and the empty constructor leaves medias null.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class SelectionState {
    public boolean enabled;
    public ArrayList<LocalMedia> medias;

    public SelectionState() {

    }

    public SelectionState(boolean enabled, ArrayList<LocalMedia> medias){
        this.enabled = enabled;
        this.medias = medias;
    }
}
