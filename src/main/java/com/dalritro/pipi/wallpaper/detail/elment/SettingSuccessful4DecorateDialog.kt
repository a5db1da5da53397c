/*
 * Shows a centered popup whose width is the screen width minus 64dp. When it opens it logs a
 * tracking event and calls WallPaperModuleHelper.recordShowTime(). After layout it fills tv2 with
 * three separately coloured text segments. The close and confirm buttons each log their own event
 * and then go through the overridden dismiss(), which calls callback(200) while closeState is
 * still 0.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.StringDecoder

class SettingSuccessful4DecorateDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var bean: ExecItem? = null,
    var callback: (Int) -> Unit = {}
) : BaseCenterPopupView(activity) {

    //为 0 时，关闭弹窗会回调 callback(200)
    var closeState: Int = 0

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_callback_for_decorate

    // Subtracts a fixed 64dp margin from the screen width, for example 1080px minus 192px (64dp at
    // density 3) gives 888px.
    override fun getPopupWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    // Uses the same value as the popup width, so the content cannot grow wider than that width.
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    // Both button handlers and any outside caller end up here, so each of them triggers
    // callback(200) while closeState is 0. The parent dismissal runs before the callback.
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) {
            callback.invoke(200)
        }
    }

    override fun onShow() {
        super.onShow()

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                scene = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                posi = StringDecoder.decode("")
            )
        )

        WallPaperModuleHelper.recordShowTime()
    }

    override fun onCreate() {
        super.onCreate()

        // post defers the styling until the view has been attached. Inside the lambda, this refers
        // to the dialog, which is passed on as the argument.
        findViewById<TextView>(R.id.tv2).post { styleTipText(this) }

        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            onCloseClick(it)
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            onSureClick(it)
        }

    }

    private fun onCloseClick(view: View) {

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        this.dismiss()
    }

    private fun onSureClick(view: View) {

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        this.dismiss()

    }

    // Appends three decoded segments, each with its own parsed colour. create() then replaces
    // whatever text tv2 held. Color.parseColor throws IllegalArgumentException on an unparseable
    // colour string.
    private fun styleTipText(dialog: SettingSuccessful4DecorateDialog) {
        SpanUtils.with(dialog.findViewById<TextView>(R.id.tv2))
            .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).create()
    }
}
