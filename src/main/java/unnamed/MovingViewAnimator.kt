package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

/**
 * Moves a view through a fixed cycle of screen positions and reports each
 * position to a listener.
 */
class MovingViewAnimator {
    private var targetView: ViewGroup? = null

    /**
     * Only ever grows; the modulo in advance maps it onto the cycle, so index 7 selects points[1].
     */
    private var index = 0

    /**
     * Serves both as the animation length and as the gap between handler steps.
     */
    private var duration = 500L

    /**
     * Touch and non-touch entries alternate, and each pair shares the same x and y.
     */
    private val points = arrayListOf(
        MotionPoint(true, 0.3f, 0.33f, 0.2f, 15),
        MotionPoint(false, 0.3f, 0.33f),
        MotionPoint(true, 0.7f, 0.50f, 0.2f, 15),
        MotionPoint(false, 0.7f, 0.50f),
        MotionPoint(true, 0.3f, 0.67f, 0.2f, 15),
        MotionPoint(false, 0.3f, 0.67f),
    )

    private var listener: OnPointChangedListener? = null

    /** A position given as fractions of the screen width and height. */
    data class MotionPoint(
        val isTouch: Boolean,
        val x: Float,
        val y: Float,
        val radio: Float = 0.28f,
        val speed: Int = 11
    )

    interface OnPointChangedListener {
        fun onPointChanged(p: MotionPoint)
    }

    /**
     * Turns a fraction into pixels, e.g. 0.3 on a 1080-pixel-wide screen gives 324.
     */
    private fun computeX(point: MotionPoint): Float {
        return point.x * ScreenUtils.getScreenWidth()
    }

    private fun computeY(point: MotionPoint): Float {
        return point.y * ScreenUtils.getScreenHeight()
    }

    /**
     * Runs on the main looper, so the listener and view updates happen on the UI thread. Each
     * message carries the point just left; after notifying, it schedules the next advance, forming
     * a loop that only stop() ends.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val p = msg.obj ?: throw NullPointerException("")
            p as MotionPoint
            listener?.onPointChanged(p)
            scheduleAdvance(duration)
        }
    }

    private fun advance(delay: Long) {
        // The current point is read before index is incremented, so newPoint is always the
        // following entry.
        val oldPoint = points[index % points.size]
        index += 1
        val newPoint = points[index % points.size]
        targetView?.let {
            // A touch point places the view at once, while a non-touch point starts an animation
            // toward the next point after the delay.
            if (oldPoint.isTouch) {
                it.x = computeX(oldPoint)
                it.y = computeY(oldPoint)
            } else {
                it.postDelayed({ animateToPoint(it, newPoint) }, delay)
            }
        }
        val msg = handler.obtainMessage(4096, oldPoint)
        handler.sendMessageDelayed(msg, delay)
    }


    private fun scheduleAdvance(delay: Long) {
        advance(delay)
    }

    fun stop() {
        // Passing null removes every pending message and callback posted through this handler.
        handler.removeCallbacksAndMessages(null)
        targetView?.visibility = View.GONE
    }


    private fun animateToPoint(
        viewGroup: ViewGroup,
        point: MotionPoint
    ) {
        viewGroup.animate().translationX(computeX(point)).translationY(computeY(point)).setDuration(duration).start()
    }



    private fun showAndStart(view: ViewGroup) {
        view.visibility = View.VISIBLE
        scheduleAdvance(0)
    }

    /**
     * Stores the view and listener, then waits 500 ms before showing the view and running the
     * first advance with zero delay.
     */
    fun start2(view: ViewGroup, listener: OnPointChangedListener) {
        this@MovingViewAnimator.targetView = view
        this@MovingViewAnimator.listener = listener
        view.postDelayed(
            {
                showAndStart(view)
            },
            500
        )
    }
}
