package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.ItemClickCallback

/** A recommendation picked after a set: an ad for non-VIP users, then its page. */
class RecommendClickCallback(
    private val activity: Activity,
    private val scene: SetSuccessScene
) : ItemClickCallback {
    override fun onItemClick(bean: BaseBean, source: String) {
        WallPaperModuleHelper.showAdThenRun(activity, scene, source) {
            WallPaperModuleHelper.navigateAfterSet(activity as FragmentActivity, bean, scene, source)
        }
    }
}
