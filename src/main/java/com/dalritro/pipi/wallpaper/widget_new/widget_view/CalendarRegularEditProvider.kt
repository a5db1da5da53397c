/*
 * Lets the user edit a calendar widget preview. The config is read lazily from widgetInfo, or
 * built as a default for the widget code when fromConfig gives null. Each apply method writes the
 * chosen value into that config and then paints it onto widgetView. refreshView re-collects the
 * TextViews, replays background, text color and alpha from the config, and fills the weekday and
 * date texts. serializeConfig writes the same config object as JSON, so it reflects every edit.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.ImageAlphaHelper
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * 日历样式小组件（22 尺寸）的编辑
 */
class CalendarRegularEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {

    // 委托模式，延迟初始化
    private val configLazy: Lazy<CalendarCustomConfig> = lazy {
        // Evaluated once, on first access to config. After that, every apply call mutates this one
        // instance, which is the one serializeConfig writes out.
        this.widgetInfo.fromConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.createDefault(widgetInfo.code)
    }
    // 获取配置的便捷方法
    private val config: CalendarCustomConfig
        get() = configLazy.value

    // 默认配置，颜色回退时使用
    private val defaultConfig: CalendarCustomConfig = CalendarCustomConfig.createDefault(widgetInfo.code)

    // View 引用
    private val textViews = mutableListOf<TextView>()

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The choice is stored before any view lookup, so the config changes even when ivBg is missing
     * and the method returns early.
     */
    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val ivBg = widgetView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg) ?: return
        BackgroundColorHelper.applyBackgroundColor(
            widgetView.context,
            ivBg,
            choose,
            {
                ivBg.setImageResource(defaultConfig.backgroundColor.resId)
            }
        )
    }

    /**
     * Only the TextViews gathered by the last refreshView are recolored. Before the first refresh
     * the list is empty, so only the config changes.
     */
    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        // Apply color to all textViews
        textViews.forEach { textView ->
            TextColorUtil.applyColorBean(
                textView,
                bean,
                {
                    textView.setTextColor(defaultConfig.textColor.color)
                }
            )
        }
    }

    override fun applyAlpha(alpha: Int) {
        // The value is stored and applied to ivBg alone, so the opacity of the texts is left as it
        // is.
        super.applyAlpha(alpha)
        config.alpha = alpha
        // Apply to background (ivBg) only
        val ivBg = widgetView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
        ivBg?.let {
            ImageAlphaHelper.applyAlpha(it, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    /**
     * The list is cleared first so that a repeated refresh does not keep stale or duplicate views,
     * because applyTextColor below iterates this list.
     */
    override fun refreshView(context: Context) {
        // 重置状态
        textViews.clear()

        // 查找并收集所有 textView
        WidgetHelper.collectTextViews(widgetView, textViews)

        // Apply background color
        applyBackgroundColor(config.backgroundColor)
        // Apply text color
        applyTextColor(config.textColor)
        // 应用透明度
        applyAlpha(config.alpha)

        // 塞一个周几
        val week = WidgetHelper.getWeekdayName()

        widgetView.findViewById<TextView>(R.id.textClock2).text = week
        widgetView.findViewById<TextView>(R.id.textClock4).text = MyAppWidgetHelper.instance.getDateText()
    }

    override fun getLayoutId(widgetCode: String): Int {
        // Switches on widgetInfo.code rather than on the widgetCode argument. Any code other than
        // the two regular types gets the cute clouds layout, the same as Calendar_Regular_2.
        return when (widgetInfo.code) {
            WidgetType.Calendar_Regular_1.code -> R.layout.layout_widget_non_mainstream_red_22
            WidgetType.Calendar_Regular_2.code -> R.layout.layout_widget_cute_clouds_22
            else -> R.layout.layout_widget_cute_clouds_22
        }
    }
}
