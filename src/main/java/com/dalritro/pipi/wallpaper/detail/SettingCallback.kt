/*
 * Decides what follows the set-success dialog: when it closes, a wallpaper scene with an item goes
 * on to the recommendation dialog.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import unnamed.ExecItem

/** The set-success dialog closed: wallpapers get recommendations, the rest their follow-up guide. */
class SettingCallback(
    private val activity: Activity,
    private val scene: SetSuccessScene,
    private val bean: ExecItem?
) : SettingSuccessfulDialog.CloseCallback {
    override fun close() {
        if (bean != null && (scene == SetSuccessScene.DYNAMIC_WALLPAPER || scene == SetSuccessScene.STATIC_WALLPAPER)) {
            WallPaperModuleHelper.showSetSuccessRecommendDialog(activity, scene, bean)
        } else {
            // Every other case lands here, including a wallpaper scene whose bean is null, so the
            // bean passed on may be null.
            WallPaperModuleHelper.handleSetSuccessScene(activity, scene, bean)
        }
    }
}
