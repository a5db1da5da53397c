package unnamed

import android.app.Activity
import android.graphics.Color
import com.blankj.utilcode.util.BarUtils

/** Screen set-up before a list activity's views: transparent status bar with dark icons. */
object ActivityInitHelper {

    fun init(activity: Activity) {
        BarUtils.setStatusBarColor(activity, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(activity, true)
    }
}
