/*
 * Lets the user edit the student calendar preview. It keeps a lazily loaded StudentCalendarConfig,
 * which falls back to a default, and hands all view work to CalendarStudentViewLogic. refreshView
 * collects text views, sets the background from the config and widgetInfo, fills the texts, and
 * then reapplies the stored text color. The gender and text color apply methods update the config
 * first and then redraw through the same view logic, and serializeConfig writes that config as
 * JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.BaseWidgetEditProvider
import unnamed.WidgetInfo

/**
 * 学生日历小组件（22、42 尺寸）的编辑
 */
class CalendarStudentEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {

    // 默认配置
    private var defaultConfig: StudentCalendarConfig = StudentCalendarConfig.createDefault()

    // 委托模式，延迟初始化
    private val configLazy: Lazy<StudentCalendarConfig> = lazy {
        this.widgetInfo.fromConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
    }
    // 获取配置的便捷方法
    private val config: StudentCalendarConfig
        get() = configLazy.value

    // View 逻辑类
    private val viewLogic = CalendarStudentViewLogic()

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {

    }

    override fun applyGender(gender: Int) {
        super.applyGender(gender)
        // The config is updated before the redraw, because setBackgroundImage receives the whole
        // config object and not the gender value.
        config.gender = gender
        // 背景
        viewLogic.setBackgroundImage(widgetView.context, widgetView, config, widgetInfo)
    }

    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(widgetView, bean, defaultConfig.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(EditConfig.StudentGender(config.gender), EditConfig.TextColor(config.textColor))
    }

    /**
     * Text color is applied last, after setTexts, so it acts on the views as they stand once their
     * texts are filled.
     */
    override fun refreshView(context: Context) {
        viewLogic.collectTextViews(widgetView)
        viewLogic.setBackgroundImage(context, widgetView, config, widgetInfo)
        viewLogic.setTexts(widgetView, widgetInfo)
        applyTextColor(config.textColor)
    }

    override fun getLayoutId(widgetCode: String): Int {
        // Only Calender_Student_42 gets the 42 preview layout; every other code falls back to the
        // 22 preview.
        return if (widgetInfo.code == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42_preview
        } else {
            R.layout.layout_widget_student_calendar_22_preview
        }
    }
}
