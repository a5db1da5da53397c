/*
 * Shows a centred dialog after a widget is saved. onCreate builds a two-colour message and wires
 * three tap targets. Each target logs an event tagged with widgetInfo's source and widgetCode
 * before it acts. Close dismisses the dialog, the message opens the guide, and check opens
 * MyAppWidgetAct and then dismisses. The companion flag shown is set on show and cleared on
 * dismiss, so other code can see whether the dialog is up.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import kotlinx.android.synthetic.main.dialog_save_widget_success_and_guide.view.*
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.StringDecoder
import unnamed.WidgetSource

/**
 * 保存组件成功后的引导弹窗。
 */
@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(
    context: Context,
    private val widgetInfo: WidgetSource
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_save_widget_success_and_guide

    override fun getMaxWidth(): Int {
        // This leaves a 48dp total margin. For example, on a screen 1080 px wide at density 3,
        // 48dp is 144 px, so the width is capped at 936 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        // Each appended segment gets its own colour, and create() applies the combined text to
        // tvMessage.
        SpanUtils.with(tvMessage)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).create()
        tvClose.setOnClickListener {
            // Logged before dismiss, while widgetInfo and the view are still in use.
            EventTracker.track(
                eventName = StringDecoder.decode(""),
                extra = EventTracker.buildEvent(
                    page = StringDecoder.decode(""), part = StringDecoder.decode(""),
                    zone = StringDecoder.decode(""), action = StringDecoder.decode(""),
                    style = widgetInfo.source,
                    widget = widgetInfo.widgetCode
                )
            )
            dismiss()
        }
        tvMessage.setOnClickListener {
            EventTracker.track(
                eventName = StringDecoder.decode(""),
                extra = EventTracker.buildEvent(
                    page = StringDecoder.decode(""), part = StringDecoder.decode(""),
                    zone = StringDecoder.decode(""), action = StringDecoder.decode(""),
                    style = widgetInfo.source,
                    widget = widgetInfo.widgetCode
                )
            )
            // This dialog stays open, so the guide is shown without closing the success message.
            GuideDialogHelper.show(context)
        }
        tvCheck.setOnClickListener {
            EventTracker.track(
                eventName = StringDecoder.decode(""),
                extra = EventTracker.buildEvent(
                    page = StringDecoder.decode(""), part = StringDecoder.decode(""),
                    zone = StringDecoder.decode(""), action = StringDecoder.decode(""),
                    style = widgetInfo.source,
                    widget = widgetInfo.widgetCode
                )
            )
            // The activity is started before the dialog is dismissed, using the dialog's context.
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // shown lives in the companion, so it is one flag for the class, not one per dialog.
        shown = true
    }

    override fun onDismiss() {
        super.onDismiss()
        shown = false
    }

    companion object SaveWidgetCompanion {
        /**
         * Written only by onShow and onDismiss.
         */
        var shown: Boolean = false
    }
}
