package unnamed

import android.view.View

/** Slides a floating button half out at the screen's right edge while the list scrolls. */
object FloatViewAnimator {
    fun collapse(view: View, duration: Long) {
        view.animate().translationX(view.width / 2f).alpha(0.5f).setDuration(duration).start()
    }
}
