/*
 * Lets the user edit the office-worker calendar preview, where text color is the only editable
 * setting. The color is stored in a lazily loaded WorkerCalendarConfig that falls back to a
 * default when widgetInfo has none. refreshView collects text views through
 * CalendarWorkerViewLogic and fills either the week header or the workday view depending on the
 * code. It then reapplies the stored color. applyTextColor passes both the chosen color and the
 * default color to the view logic.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.BaseWidgetEditProvider
import unnamed.WidgetInfo

/**
 * 上班族日历小组件（22、42 尺寸）的编辑
 */
class CalendarWorkerEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {

    // 默认配置
    private var defaultConfig: WorkerCalendarConfig = WorkerCalendarConfig.createDefault()

    // 委托模式，延迟初始化
    private val configLazy: Lazy<WorkerCalendarConfig> = lazy {
        this.widgetInfo.fromConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
    }
    // 获取配置的便捷方法
    private val config: WorkerCalendarConfig
        get() = configLazy.value

    // View 逻辑类
    private val viewLogic = CalendarWorkerViewLogic()

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {

    }

    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(widgetView, widgetInfo, config.textColor, defaultConfig.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(EditConfig.TextColor(config.textColor))
    }

    override fun refreshView(context: Context) {
        viewLogic.collectTextViews(widgetView)
        // Codes other than Calendar_Worker_22 and Calendar_Worker_42 skip content filling and only
        // get the text color.
        if (widgetInfo.code == WidgetType.Calendar_Worker_22.code) {
            viewLogic.updateWeekHeader(context, widgetView)
        } else if (widgetInfo.code == WidgetType.Calendar_Worker_42.code) {
            viewLogic.updateWorkdayView(context, widgetView)
        }
        applyTextColor(config.textColor)
    }

    override fun getLayoutId(widgetCode: String): Int {
        // Only Calendar_Worker_42 maps to the 42 layout; any other code uses the 22 preview
        // layout.
        return if (widgetInfo.code == WidgetType.Calendar_Worker_42.code) {
            R.layout.view_widget_worker_calendar_42
        } else {
            R.layout.layout_widget_worker_calendar_22_preview
        }
    }
}
