/*
 * Builds a clock widget from one of three layouts and redraws it from a saved Context. bindWidget
 * stores the context and calls refreshWidget. refreshWidget resolves the user and default
 * settings, colors the text, adds a month/day text line for every code but Clock_Simple_42, sets a
 * time format, draws the background bitmap and pushes the RemoteViews. A main-thread EventBus
 * subscriber repeats the refresh for matching DeviceStatusEvents. Any refresh before the first
 * bind returns without drawing.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppWidgetEntity
import unnamed.WidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.LunarCalendar
import unnamed.StringTable
import unnamed.WidgetConfig2

class ClockSimpleAdapter(
    widgetId: Int,
    config: WidgetConfig2
) : BaseWidgetProvider(widgetId, config, false) {


    /**
     * Holds the context from the last bindWidget; while it is null, refreshWidget exits
     * immediately.
     */
    private var widgetContext: Context? = null

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        cn: AppWidgetEntity,
        config: WidgetConfig2
    ) {
        // Assigned before refreshWidget, which reads only this field for its context.
        widgetContext = context
        refreshWidget()
    }

    /**
     * Only events whose changes list contains the decoded key trigger a redraw, and the redraw
     * runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(statusChange: DeviceStatusEvent) {
        if (statusChange.changes.contains(StringTable.decode(""))
            ) {
            refreshWidget()
        }
    }

    private fun refreshWidget() {
        val config = config
        val context = widgetContext ?: return
        // Falls back to the defaults for config.code when no saved settings come back, so
        // customConfig is never null.
        val customConfig = run {
            val config1 = config.fromConfig(ClockCustomConfig::class.java)
            if (config1 == null) {
                ClockCustomConfig.fromCode(config.code)
            } else config1
        }

        //默认的
        val defaultCustomConfig = ClockCustomConfig.fromCode(config.code)

        // Clock_Simple_42 and Clock_Simple_44 each get their own layout; every other code uses the
        // 22 layout.
        val layoutId = if (config.code == WidgetType.Clock_Simple_42.code) {
            R.layout.layout_widget_clock_simple_42_1
        }else if (config.code == WidgetType.Clock_Simple_44.code) {
            R.layout.layout_widget_clock_simple_44_1
        }else {
            R.layout.layout_widget_clock_simple_22_1
        }

        val rv = createRemoteViews(
            context,
            layoutId
        )
        //赋值
        run {
            //设置颜色
            val textColor = if (customConfig.textColor.disable) {
                // A disabled user text color is replaced with the default color for this code.
                defaultCustomConfig.textColor
            } else {
                customConfig.textColor
            }.color
            rv.setTextColor(R.id.textClock1, textColor)
            rv.setTextColor(R.id.textClock2, textColor)
            rv.setTextColor(R.id.textClock3, textColor)
            rv.setTextColor(R.id.textClock4, textColor)
            // Every code except Clock_Simple_42 also colors and fills text2 with the date.
            if (config.code != WidgetType.Clock_Simple_42.code) {
                rv.setTextColor(R.id.text2, textColor)

                // Calendar.MONTH is zero-based; for example, in March it returns 2, so day becomes
                // 3 and that number is what toChineseNumeral receives for monthString.
                val month = java.util.Calendar.getInstance()
                    .get(java.util.Calendar.MONTH)
                val day = month + 1
                val monthString = LunarCalendar.toChineseNumeral(day)
                // DAY_OF_MONTH is already 1-based (1–31) and is read from a second Calendar
                // instance.
                val dayString = LunarCalendar.toChineseNumeral(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH))
                // The text is month text, then a decoded separator, then day text.
                rv.setTextViewText(R.id.text2, "$monthString"+ StringTable.decode("") +"$dayString" + "")
            }

            // The decoded format string is chosen by is24HourFormat.
            val ampmFormat = StringTable.decode(if (customConfig.is24HourFormat) "" else "")

            // setCharSequence has RemoteViews invoke the CharSequence setter named by the decoded
            // string on textClock3, passing ampmFormat.
            rv.setCharSequence(R.id.textClock3, StringTable.decode(""), ampmFormat)
            rv.setCharSequence(R.id.textClock3, StringTable.decode(""), ampmFormat)


            //创建LP
            val lp = WidgetHelper.createLayoutParams(context, config)
            //容器
            val container = AppCompatImageView(context).apply {
                layoutParams = lp
                scaleType = ImageView.ScaleType.FIT_XY
            }

            // If the helper calls the lambda, the container shows the default background resource
            // for this code.
            BackgroundColorHelper.setBackground(
                context, container, customConfig.backgroundColor,
                {
                    container.setImageResource(
                        defaultCustomConfig.backgroundColor.resId
                    )
                }
            )

            //位图
            val bitmap = WidgetHelper.createBitmap(
                container, lp.width, lp.height, alpha = customConfig.alpha
            )

            //赋值
            rv.setImageViewBitmap(com.belveto.mmbz.R.id.ivBg, bitmap)


        }

        // A tap anywhere on the root view sends the PendingIntent built for this widget id.
        rv.setOnClickPendingIntent(
            com.belveto.mmbz.R.id.rootView, context.createPendingIntent(widgetId)
        )
        // The manager comes from the saved context, because refreshWidget has no manager parameter
        // when an event triggers it.
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(widgetId, rv)
    }

}
