/*
 * Centered confirmation popup that reports the user's choice through two callbacks. The close icon
 * and the cancel text both run closeCallBack, the apply text runs useCallback, and each then
 * dismisses the popup. The companion show builds it through DialogHelper with outside taps and the
 * back key turned off, so one of the three buttons is how the user leaves it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.DialogHelper

class MakeSure4UseMulticlassWallpaperDialog(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) : BaseCenterPopupView(activity) {

    var activity = activity
    var closeCallBack = closeCallBack
    var useCallback = useCallback
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            useCallback.invoke()
            dismiss()
        }
    }

    /**
     * Keeps 24dp free on each side; on a 1080px-wide screen at density 3 that is 1080 - 144 =
     * 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    companion object {
        fun show(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) {
            DialogHelper.Builder(activity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(MakeSure4UseMulticlassWallpaperDialog(activity, closeCallBack, useCallback))
                    .show()
        }
    }
}
