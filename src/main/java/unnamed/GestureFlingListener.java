/*
 * Callback contract for fling gestures, receiving both motion events and velocities.
 */
package unnamed;

import android.view.MotionEvent;

public interface GestureFlingListener {
    boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY);
}
