/*
 * Centered popup with a title, an optional message and two buttons. Each button reports its choice
 * through the callback and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_custom_dialog.view.*
import unnamed.Callback4

/**
 *描述：通用弹窗
 *
 */
@SuppressLint("ViewConstructor")
class CustomDialog(
    activity: Activity,
    private val title: String,
    private val message: String,
    private val cancelText: String = "",
    private val exitText: String = "",
    private val callback: Callback4<Int>
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        tvTitle.text = title
        // An empty message hides the message view. Empty button texts keep whatever labels the
        // layout defines.
        if (message.isEmpty()) tvMessage.visibility = View.GONE else tvMessage.text = message
        if (cancelText.isNotEmpty()) tvCancel.text = cancelText
        // Cancel reports 1 and exit reports 0. The callback runs before dismiss.
        tvCancel.setOnClickListener { callback.call(1);dismiss() }
        if (exitText.isNotEmpty()) tvExit.text = exitText
        tvExit.setOnClickListener { callback.call(0);dismiss() }
    }

    /**
     * Leaves 32dp on each side of the screen.
     */
    override fun getMaxWidth(): Int =
        (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f))

    override fun getImplLayoutId(): Int = R.layout.layout_custom_dialog

}
