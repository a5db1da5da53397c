/*
 * Forwards each call one-to-one to NewUserGiftManage, which owns the floating gift view; this
 * object keeps no state of its own.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

/**
 * 新用户福利金悬浮窗处理
 *
 */
object NewUserGiftFacade {
    fun attachView(rootView: View) {
        NewUserGiftManage.showFloatingGift(rootView)
    }

    fun showGiftCount() {
        NewUserGiftManage.onIdleHide( )
    }

    fun hideGifts() {
        NewUserGiftManage.startFloatAnimation()
    }

    /**
     * This ends in hideFloatView, the same call that reset() makes.
     */
    fun refreshGifts() {
        NewUserGiftManage.hideFloatView()
    }

    /**
     * Hands rv to the manager's scroll listener, so the manager decides how list scrolling affects
     * the floating view.
     */
    fun bindRecyclerView(rv: RecyclerView) {
        NewUserGiftManage.attachScrollListener(rv)
    }

    // VIP was bought: the free-use offer no longer applies
    fun reset() {
        NewUserGiftManage.hideFloatView()
    }
}
