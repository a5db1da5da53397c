/*
 * Renders a clock widget in one pass whenever bindWidget is called. It resolves the custom and
 * default settings and chooses one of two layouts by code. It colors the text views, sets a time
 * format, draws the background into a bitmap, and pushes the result through the AppWidgetManager
 * it was given. It keeps no context and subscribes to no events, so the view changes only when
 * bindWidget runs again.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import unnamed.AppWidgetEntity
import unnamed.WidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider
import unnamed.StringTable
import unnamed.WidgetConfig2

class ClockKulomiAdapter(
    widgetId: Int,
    config: WidgetConfig2
) : BaseWidgetProvider(widgetId, config, false) {





    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        cn: AppWidgetEntity,
        config: WidgetConfig2
    ) {

        // Saved settings win; when fromConfig returns null, the defaults for config.code are used,
        // so customConfig is always non-null.
        val customConfig = run {
           val config1 = config.fromConfig(ClockCustomConfig::class.java)
            if (config1 == null) {
                ClockCustomConfig.fromCode(config.code)
            } else config1
        }

        //默认的
        val defaultCustomConfig = ClockCustomConfig.fromCode(config.code)

        // Clock_Kulomi_42 selects the 42 layout; any other code falls back to the 22 layout.
        val layoutId = if (config.code == WidgetType.Clock_Kulomi_42.code) {
            R.layout.layout_widget_clock_kulomi_42_1
        }else {
            R.layout.layout_widget_clock_kulomi_22_1
        }

        val rv = createRemoteViews(
            context,
            layoutId
        )
        //赋值
        run {
            //设置颜色
            val textColor = if (customConfig.textColor.disable) {
                // A text color marked disabled is swapped for the default color of this code.
                defaultCustomConfig.textColor
            } else {
                customConfig.textColor
            }.color
            rv.setTextColor(R.id.textClock1, textColor)
            rv.setTextColor(R.id.text1, textColor)
            rv.setTextColor(R.id.text2, textColor)
            // These three ids are colored only for the Kulomi_42 code, the only code that gets the
            // 42 layout.
            if (config.code == WidgetType.Clock_Kulomi_42.code) {
                rv.setTextColor(R.id.textClock2, textColor)
                rv.setTextColor(R.id.textClock3, textColor)
                rv.setTextColor(R.id.text3, textColor)
            }

            // The is24HourFormat flag picks which decoded format string is used.
            val ampmFormat = StringTable.decode(if (customConfig.is24HourFormat) "" else "")

            // setCharSequence makes RemoteViews call the CharSequence setter named by the decoded
            // string on textClock1, with ampmFormat as the value.
            rv.setCharSequence(R.id.textClock1, StringTable.decode(""), ampmFormat)
            rv.setCharSequence(R.id.textClock1, StringTable.decode(""), ampmFormat)


            //创建LP
            val lp = WidgetHelper.createLayoutParams(context, config)
            //容器
            val container = AppCompatImageView(context).apply {
                layoutParams = lp
                scaleType = ImageView.ScaleType.FIT_XY
            }

            // The lambda is a fallback that puts the default background resource for this code on
            // the container.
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

        rv.setOnClickPendingIntent(
            com.belveto.mmbz.R.id.rootView, context.createPendingIntent(widgetId)
        )
        // Uses the manager passed to bindWidget, so no Context lookup is needed.
        appWidgetManager.updateAppWidget(widgetId, rv)
    }

}
