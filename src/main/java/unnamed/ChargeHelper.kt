/*
 * Turns a wallpaper into the charging animation through ChargeManager. It then runs the shared
 * set-success handling for the CHARGE_ANIM scene, tagged with the activity's page tag.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Sets a wallpaper of the assorted list as the charging animation. */
class ChargeHelper(private val activity: BaseActivity) {
    fun charge(bean: WallPaperBean?) {
        // A null bean or a finishing activity stops here, so neither call runs.
        bean ?: return
        if (activity.isFinishing) return
        ChargeManager.enableWallpaper(activity, bean)
        WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.CHARGE_ANIM, bean, PageTags.getPageTag(activity))
    }
}
