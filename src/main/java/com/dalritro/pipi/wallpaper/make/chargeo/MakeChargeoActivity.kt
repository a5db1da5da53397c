/*
 * Reuses the video-making flow of MakeVideoActivity and replaces only its final step. That step
 * turns the made file into the charging wallpaper and shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.DialogHelper

/** Makes a charging animation from the user's own video: once copied, it becomes the charge screen's video. */
class MakeChargeoActivity : MakeVideoActivity() {

    override fun refreshData() {
        val wallPaper = WallPaperBean()
        wallPaper.userMakeWallpaper = true
        // The name from buildFileName identifies the user-made file that ChargeManager enables.
        wallPaper.userMakeWallpaperId = buildFileName()
        ChargeManager.enableWallpaper(this, wallPaper)
        // Not cancelable, so the dialog closes only through its own controls.
        DialogHelper.DialogBuilder(this)
            .setCancelable(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, pageUrl))
            .show()
    }
}
