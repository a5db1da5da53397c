/*
 * Bottom sheet that sets a wallpaper's saved image on the lock screen, the home screen or both.
 * All three choices run the same apply path. That path sets the wallpaper, closes the sheet, and
 * then either starts the set-success flow or shows a failure toast.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PageTags

/**
 * 静态壁纸设置方式：锁屏、桌面或同时设置
 */
class SetupStaticWallpaperDialog(val activity: Activity, val wallPaperBean: WallPaperBean) : BaseBottomPopupView(activity) {

    /**
     * Which screens the wallpaper goes to; passed unchanged to setStaticWallpaper.
     */
    enum class StaticWallpaperType {
        ALL,
        LOCK,
        DESKTOP
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.lock).setOnClickListener { apply(StaticWallpaperType.LOCK) }
        findViewById<View>(R.id.desktop).setOnClickListener { apply(StaticWallpaperType.DESKTOP) }
        findViewById<View>(R.id.allSetup).setOnClickListener { apply(StaticWallpaperType.ALL) }
    }

    private fun apply(type: StaticWallpaperType) {
        // Below API 24 (N) the choice fails at once with the failure toast, and because this
        // returns before dismiss the sheet stays open.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(R.string.p8_set_failed)
            return
        }
        val path = WallPaperModuleHelper.getSavedPath(activity, wallPaperBean)
        // Any exception while setting counts as failure, so the sheet is dismissed in every case
        // before the toast or the success flow runs.
        val success = try {
            WallPaperModuleHelper.setStaticWallpaper(activity, path, type)
        } catch (e: Exception) {
            false
        }
        dismiss()
        if (success) {
            WallPaperModuleHelper.callBySetSuccessful(
                activity, SetSuccessScene.STATIC_WALLPAPER, wallPaperBean, PageTags.getPageTag(activity)
            )
        } else {
            ToastUtils.showShort(R.string.p8_set_failed)
        }
    }
}
