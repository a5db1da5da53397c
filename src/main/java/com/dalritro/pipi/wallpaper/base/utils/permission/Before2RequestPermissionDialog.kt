/*
 * Centered popup that shows a title and a message with a single acknowledge button. Pressing
 * tvKnow dismisses it and then invokes the callback with true.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class Before2RequestPermissionDialog(
    mContext: Context,
    val title: String = "",
    val message: String = "",
    var callback: (Boolean) -> Unit
) : BaseCenterPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvKnow).apply {
            // The shown code never passes false to the callback, and closing the popup any other
            // way does not invoke it.
            setOnClickListener {
                dismiss()
                callback.invoke(true)
            }
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvInfo).text = message
    }


    override fun getMaxWidth(): Int {
        // Width is capped at the screen width less 72dp; for example, a 1080px screen at density 3
        // gives 1080 - 216 = 864px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_before_to_request_permission
    }

}
