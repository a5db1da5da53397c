package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import unnamed.DialogHelper
import unnamed.WallpaperAppState

/** At start-up, offers the dynamic-wallpaper widget once (AddDynamicWidgetDialog marks it shown). */
object WidgetPopHelper {
    fun showPopIfNeeded(activity: Activity) {
        if (WallpaperAppState.isIntroShown() || activity.isFinishing) return
        DialogHelper.Builder(activity).asCustom(AddDynamicWidgetDialog(activity)).show()
    }
}
