package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/** Floats the points entrance on the detail page up and down. */
object IntegralEntrance {

    fun startAnimation(view: View?) {
        view ?: return
        val anim = TranslateAnimation(0f, 0f, 0f, -12f * view.resources.displayMetrics.density)
        anim.duration = 800
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.REVERSE
        view.startAnimation(anim)
    }
}
