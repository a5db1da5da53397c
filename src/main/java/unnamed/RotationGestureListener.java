/*
 * Turns drag gestures into a two-axis tilt and reports it to a RotationListener. onTouch feeds
 * events to a GestureDetector, which calls onDown to record the start point and onScroll for each
 * move. The sensor callback onAngleChanged supplies the latest roll angle, and each drag delta is
 * rotated by that angle before being added to the tilt. Single taps are forwarded to the listener,
 * which declines them by default.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.BinderThread;

public final class RotationGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, OrientationSensor.SensorListener {
    public static final float MAX_TILT_DEGREES = 45.0f;

    public interface RotationListener {
        void onRotate(PointF position);

        default boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    private final float sensitivity;
    private final GestureDetector gestureDetector;
    private final PointF lastTouch;
    private final PointF tilt;
    private final RotationListener listener;
    /**
     * Volatile because it is written from the sensor callback on a binder thread and read in
     * onScroll on the touch thread. Starts at pi.
     */
    private volatile float angle;

    public RotationGestureListener(Context context, RotationListener listener, float sensitivity) {
        this.lastTouch = new PointF();
        this.tilt = new PointF();
        this.listener = listener;
        this.sensitivity = sensitivity;
        this.gestureDetector = new GestureDetector(context, this);
        this.angle = 3.1415927f;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true makes onTouch claim the gesture, so the view keeps delivering the move
        // events that drive onScroll.
        this.lastTouch.set(event.getX(), event.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent ignored, MotionEvent event, float ignored2, float ignored3) {
        // Deltas are measured from the last seen point, not the down point, and scaled by
        // sensitivity. For example, a 100-pixel move with sensitivity 10 gives 10 units.
        float moveX = (event.getX() - this.lastTouch.x) / this.sensitivity;
        float moveY = (event.getY() - this.lastTouch.y) / this.sensitivity;
        this.lastTouch.set(event.getX(), event.getY());
        float sin = (float) Math.sin((double) this.angle);
        float cos = (float) Math.cos((double) this.angle);
        // Rotates the delta by angle. At the initial pi, sin is about 0 and cos is -1, so tilt.x
        // grows by moveX and tilt.y shrinks by moveY.
        this.tilt.x -= (cos * moveX) - (sin * moveY);
        this.tilt.y += (sin * moveX) + (cos * moveY);
        // Only y is clamped, to ±45 (MAX_TILT_DEGREES), while x can grow without bound. The
        // listener gets the same PointF each time.
        this.tilt.y = Math.max(-45.0f, Math.min(45.0f, this.tilt.y));
        this.listener.onRotate(this.tilt);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return this.listener.onSingleTapUp(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    @BinderThread
    public void onAngleChanged(float[] rotationMatrix, float angle) {
        // Stores the negated angle so that onScroll rotates deltas the opposite way to the
        // reported angle.
        this.angle = -angle;
    }
}
