/*
 * Applies a decoration wallpaper from a WallPaperBean once overlay and accessibility permissions
 * are both held. setDecorate checks the two through the companion's canDecorate. If both are
 * granted it applies the bean straight away. Otherwise it shows PermissionForDecorateViewDialog
 * with a callback that applies the same bean. Applying sets DecorateManager's lock and home flags
 * and its progress, saves the wallpaper, then shows a success dialog that cannot be cancelled.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.StringDecoder

class AssortedDecorate(val activity: Activity) {

    /** 判断是否具备设置壁纸所需的权限 */
    companion object OverlayPermissionChecker {

        /** 是否有悬浮窗权限 */
        private fun isOverlayPermissionGranted(): Boolean {
            // Below Android M there is no runtime overlay permission, so it counts as granted.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
        }

        /** 是否同时具备悬浮窗权限与无障碍权限 */
        fun canDecorate(context: Context): Boolean {
            return isOverlayPermissionGranted() && DecorateManager.isAccessibilityServiceEnabled(context)
        }
    }

    /**
     * 设置美化壁纸，权限不足时先弹出授权弹窗
     */
    fun setDecorate(bean: WallPaperBean?) {
        if (bean == null) {
            return
        }
        // Without both permissions the apply step is handed to the dialog, which runs it on
        // dismissal only once canDecorate returns true.
        if (OverlayPermissionChecker.canDecorate(activity.applicationContext)) {
            applyWallpaperDecorate(bean)
        } else {
            DialogHelper.Builder(activity)
                .asCustom(
                    PermissionForDecorateViewDialog(activity) {
                        applyWallpaperDecorate(bean)
                    }
                )
                .show()
        }
    }

    private fun applyWallpaperDecorate(bean: WallPaperBean) {
        DecorateManager.setLockFlag(true)
        DecorateManager.setHomeFlag(true)
        DecorateManager.setProgress(100)
        DecorateManager.saveWallpaper(activity, bean)
        showSettingSuccessDialog()
    }

    private fun showSettingSuccessDialog() {
        DialogHelper.Builder(activity)
            .setCancelable(false)
            .asCustom(AssortedSettingSuccessfulDialog(activity, StringDecoder.decode("")))
            .show()
    }

}
