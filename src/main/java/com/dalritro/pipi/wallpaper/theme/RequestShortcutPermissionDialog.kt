/*
 * Centered popup whose layout comes from getImplLayoutId, with its two buttons wired in onCreate.
 * The go button opens this app's details page in system settings through PermissionUtils and then
 * closes the popup. The cancel button only closes it.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 引导开启“创建桌面快捷方式”权限：去设置 / 取消
 */
class RequestShortcutPermissionDialog(var mContext: Context) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_request_shortcut_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvShortcutPermissionGo).setOnClickListener {
            PermissionUtils.launchAppDetailsSettings()
            dismiss()
        }
        findViewById<TextView>(R.id.tvShortcutPermissionCancel).setOnClickListener {
            dismiss()
        }
    }
}
