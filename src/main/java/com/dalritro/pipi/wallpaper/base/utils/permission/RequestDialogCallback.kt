package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity

/** Answer of the "turn the permission on in Settings" dialog: confirm opens the app's settings, cancel denies. */
class RequestDialogCallback(
    private val callback: PermissionHelper.PermissionCallback,
    private val activity: Activity,
    private val requestCode: Int
) : RequestPermissionDialog.ConfirmCallback {

    override fun onConfirm() {
        PermissionHelper.openAppSettings(activity, requestCode)
    }

    override fun onCancel() {
        callback.onDenied()
    }
}
