package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** A page waiting for one magic wallpaper the presenter loads; a failed load comes back through [BaseCallback]. */
interface MakeResultView : BaseCallback {
    fun showMagicBean(magicBean: MagicBean?)
}
