package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

/** Storage permission for picking media, asked through the app's [PermissionHelper] flow, answered to a SimpleCallback. */
object PermissionHelper2 {

    @JvmStatic
    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() = callback.onGranted()

            override fun onDenied() = callback.onDenied()
        })
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, callback: PermissionUtils.SimpleCallback) =
        requestPermission(activity, callback)
}
