/*
 * Centered confirm-or-cancel popup that can only be built through show, which wraps a new instance
 * in DialogHelper. onCreate binds the title and info texts and the two buttons. Each button only
 * dismisses the popup, and tvSet first sets confirm. onDismiss then reports the outcome, so each
 * dismissal yields one of onConfirm or onCancel, even when neither button caused it.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogHelper

@SuppressLint("ViewConstructor")
class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: ConfirmCallback
) : BaseCenterPopupView(context) {
    /**
     * Stays false unless tvSet was pressed, so any other way of closing counts as a cancel.
     */
    private var confirm = false

    companion object {
        fun show(
            context: Context,
            title: String,
            info: String,
            callback: ConfirmCallback
        ) {
            DialogHelper.Builder(context)
                .asCustom(RequestPermissionDialog(context, title, info, callback))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            confirm = true
            dismiss()
        }

        findViewById<TextView>(R.id.tvTitle).text=title
        findViewById<TextView>(R.id.tvMessage).text=info
    }

    /**
     * The outcome is decided here rather than in the click handlers, so the callback runs only on
     * the dismiss path and sees the final value of confirm.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (confirm) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    override fun getMaxWidth(): Int {
        // Width is capped at the screen width less 64dp; for example, a 1080px screen at density 3
        // gives 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }


    /**
     * Receives exactly one of these two calls for each dismissal of the popup.
     */
    interface ConfirmCallback {

        fun onConfirm()
        fun onCancel()
    }
}
