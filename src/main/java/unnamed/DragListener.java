/*
 * Single-method callback that takes a View plus float deltaX and deltaY values.
 */
package unnamed;

import android.view.View;

public interface DragListener {
    void onDrag(View v, float deltaX, float deltaY);
}
