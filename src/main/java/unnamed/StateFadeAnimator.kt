/*
 * Fades StateLayout state views in and out over a duration that can be changed. The first loading
 * state shown in a container appears at once, and that container is then remembered through a weak
 * reference. Every other show fades from 0 to 1.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status
import java.lang.ref.WeakReference

open class StateFadeAnimator(var duration: Long = 400L) : ViewAnimationHooks {

  private var containerRef = WeakReference<StateLayout>(null)

  override fun hideState(container: StateLayout, state: View, status: Status, view: Any?) {
    if (container != containerRef.get() && status == Status.LOADING) {
      super.hideState(container, state, status, view)
    } else {
      // Hiding runs through the shared hooks only after the fade to 0 ends.
      state.animate().setDuration(duration).alpha(0f)
          .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
              ViewAnimationHooks.hooks.hideState(container, state, status, view)
            }
          }).start()
    }
  }

  override fun showState(container: StateLayout, state: View, status: Status, view: Any?) {
    if (container != containerRef.get() && status == Status.LOADING) {
      containerRef = WeakReference(container)
      ViewAnimationHooks.hooks.showState(container, state, status, view)
    } else {
      super.showState(container, state, status, view)
      // Alpha is reset to 0 so the fade always starts from fully transparent.
      state.alpha = 0f
      state.animate().setDuration(duration).alpha(1f).start()
    }
  }
}
