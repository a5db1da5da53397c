/*
 * A centered popup shows a hint text and reports which of its two answer buttons the user tapped.
 * The text is built in onCreate from a decoded prefix, a middle part chosen by style, and a
 * decoded suffix. Both answer buttons pass style and their choice to the optional callback and
 * then dismiss the popup. The close icon only dismisses, so the callback gets no choice.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringTable

class CheckPermissionDialog(var activity: Activity, var style: Int = 0) : BaseCenterPopupView(activity) {

    interface ChoiceCallback {
        // choice is 0 for the "not opened" button and 1 for the "opened" button
        fun onChoice(style: Int, choice: Int)
    }

    var callBack: ChoiceCallback? = null

    /**
     * The width is capped at the screen width minus 64dp. For example, a 1080px screen at density
     * 3 gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)

    override fun onCreate() {
        super.onCreate()
        var info = ""
        // Any style other than 1 or 2, including the default 0, adds nothing between the prefix
        // and the suffix.
        when (style) {
            1 -> info = StringTable.decode("")
            2 -> info = StringTable.decode("")
        }
        info = StringTable.decode("") + info + StringTable.decode("")
        findViewById<TextView>(R.id.tvHintInfo).text = info
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        // The callback is null-safe, so with no callback set this button still closes the popup.
        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener {
            callBack?.onChoice(style, 0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpened).setOnClickListener {
            callBack?.onChoice(style, 1)
            dismiss()
        }
    }

    /**
     * The callback is set fluently and the popup is returned so calls can be chained. It must be
     * set before a button is tapped.
     */
    fun withCallBack(callBack: ChoiceCallback?): CheckPermissionDialog{
        this.callBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.layout_check_permission_dialog
}
