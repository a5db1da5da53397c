/*
 * Centered popup that asks the user to accept an agreement, sized to the screen width minus 48 dp.
 * When created it fills the title with the app name set between two decoded strings. Agree reports
 * code 200 to the callback and then dismisses, while Cancel only dismisses and never calls back.
 * Views are looked up through a per-instance cache.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback4
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class ConfirmAgreementDialog(context: Context, callBack: Callback4<Int>) :
    BaseCenterPopupView(context) {
    /**
     * Invoked only from the Agree button, always with 200.
     */
    var customCallBack: Callback4<Int> = callBack
    var viewCache132: MutableMap<Int, View> = mutableMapOf()

    /**
     * Maximum and requested width are both the screen width minus 48 dp, e.g. a 1080 px screen at
     * 3x density gives 1080 - 144 = 936 px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate30() {
        super.onCreate30()
        (findCachedView<View>(R.id.tv1) as TextView).text = StringDecoder.decode("") + StringUtils.getString(
            R.string.app_name
        ) + StringDecoder.decode("")
        (findCachedView<View>(R.id.tvAgree) as TextView).setOnClickListener {
            // The callback runs before dismiss is requested.
            customCallBack.call(200)
            dismiss()
        }
        (findCachedView<View>(R.id.tvCancel) as TextView).setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    override fun clearViewCache() {
        viewCache132.clear()
    }

    /**
     * Same lookup as the desk view, but the cast to T is unchecked, so a wrong type argument only
     * fails where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(key: Int): T? {
        var resultView = viewCache132[key]

        if (resultView == null) {
            resultView = findViewById(key)

            if (resultView != null) {
                viewCache132[key] = resultView
            } else {
                return null
            }
        }

        return resultView as T?
    }
}
