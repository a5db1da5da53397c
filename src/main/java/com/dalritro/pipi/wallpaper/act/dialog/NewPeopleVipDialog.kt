/*
 * Shows a centered popup with a new-user free VIP offer taken from a NewPeopleVipBean, filling a
 * headline, a title and a rule list from its freeVipContent. It sends a tracking event when it is
 * created, and again when the confirm text or the close icon is tapped; both taps then dismiss it.
 * show() calls RedPointManager.checkNewPeople() before the popup appears, and onDismiss hands
 * control to the optional CloseCallback.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.RedPointManager
import unnamed.StringDecoder

class NewPeopleVipDialog(
    var mContext: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: CloseCallback? = null
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }

    /**
     * The width cap is 296dp converted for the device density, so at density 3 the popup is at
     * most 888 px wide.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(296f)
    }

    override fun onCreate() {
        super.onCreate()

        // The third tracking parameter is left at its default value
        EventTracker.sendData(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode("")
            )
        )

        // TextUtils.isEmpty is true for both null and "", so a missing bean section or a blank
        // giftDoc both fall back to the decoded default text.
        val giftDoc = newPeopleVipBean.freeVipContent?.giftDoc
        findViewById<TextView>(R.id.tvDoc).text = if (TextUtils.isEmpty(giftDoc)) StringDecoder.decode("") else giftDoc

        // A null freeVipContent or title clears the text to "" rather than leaving the layout's
        // placeholder.
        findViewById<TextView>(R.id.tvDes).text = newPeopleVipBean.freeVipContent?.title ?: ""

        var str = ""

        // Each rule is followed by a newline, so ["a", "b"] becomes "a\nb\n" with a trailing
        // break. A null list leaves tvHint unchanged, while an empty list sets it to "".
        newPeopleVipBean.freeVipContent?.rulesDoc?.let { rules ->
            rules.forEach {
                str = "$str$it\n"
            }
            findViewById<TextView>(R.id.tvHint).text = str
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.sendData(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The event is sent before dismiss(), so it goes out before onDismiss runs the
            // callback.
            dismiss()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.sendData(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }

    /**
     * close() is invoked from onDismiss after the popup has been dismissed.
     */
    interface CloseCallback {
        fun close()
    }

    override fun onDismiss() {
        super.onDismiss()
        // super.onDismiss() runs first, so the popup's own dismiss handling is done before the
        // caller is notified.
        callback?.close()
    }

    override fun show(): BasePopupView {
        // The new-user check runs before super.show(), ahead of the popup being displayed.
        RedPointManager.checkNewPeople()
        return super.show()
    }
}
