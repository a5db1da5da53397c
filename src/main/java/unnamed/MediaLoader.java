/*
 * Callback contract that loads a LocalMedia item for a given position and hands it back through
 * ResultCallback.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

@Deprecated
public interface MediaLoader {
    void loadMedia(Context context, boolean isSelected, int position, LocalMedia localMedia, ResultCallback<LocalMedia> resultCallback);
}
