/*
 * Centered hint popup whose message joins three segments, with the middle segment chosen by
 * textType and drawn in its own color. Only the right button reports back, passing 1 to callBack
 * before dismissing; the close icon and left button dismiss without notifying anyone.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_hint.view.*

import unnamed.Callback2
import unnamed.StringDecoder

class HintDialog(
    var mContext: Context,
    var textType: Int = 0,
    var callBack: Callback2<Int>? = null
) : BaseCenterPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        // Queued with post, so it runs later on the UI thread and reads textType then. Values 0, 1
        // and 2 each pick their own text, and any other value takes the else branch.
        tvContext.post {
            SpanUtils.with(tvContext)
                .append(StringDecoder.decode(""))
                .run { append(when(textType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    2 -> StringDecoder.decode("")
                    else -> StringDecoder.decode("")
                })
                    .setForegroundColor(Color.parseColor(StringDecoder.decode(""))) }
                .run { append(StringDecoder.decode("")) }.create()
        }
        imgClose.setOnClickListener {
            this.dismiss()
        }
        tvLeft.setOnClickListener {
            this.dismiss()
        }
        tvRight.setOnClickListener {
            callBack?.call(1)
            this.dismiss()
        }
    }

    /**
     * Both widths equal the screen width minus 64dp. At density 3 on a 1080px-wide screen, that is
     * 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(64F)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(64F)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }
}
