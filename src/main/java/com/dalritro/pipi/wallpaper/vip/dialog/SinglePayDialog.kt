package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.IntPairCallback

/** The single-purchase dialog of the pay gates: SinglePayConfirmDialog under the name the detail flow uses. */
class SinglePayDialog private constructor() {

    enum class Scene {
        WALLPAPER
    }

    companion object {
        operator fun invoke(
            activity: Activity,
            scene: Scene,
            helper: EventHelper,
            callback: IntPairCallback<Int, Int>
        ): SinglePayConfirmDialog = SinglePayConfirmDialog(activity, scene, helper, callback)
    }
}
