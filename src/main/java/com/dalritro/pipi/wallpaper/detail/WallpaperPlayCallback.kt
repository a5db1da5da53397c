package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.SetCallback

/** The play was reported (or not): the video wallpaper is set either way. */
class WallpaperPlayCallback(
    private val activity: Activity,
    private val requestCode: Int,
    private val wallPaperBean: WallPaperBean
) : SetCallback {
    override fun onSuccess(any: Any?) {
        WallPaperModuleHelper.setVideoWallpaper(wallPaperBean, activity, requestCode)
    }

    override fun onFailed() {
        WallPaperModuleHelper.setVideoWallpaper(wallPaperBean, activity, requestCode)
    }
}
