/*
 * Builds an AirConditionerView preview on the edit page and keeps a single AirConditionerConfig in
 * step with the user's choices. The config is read from the widget info once, or created with
 * defaults for the widget code. Each update method writes the new value into the config first and
 * then redraws where a view exists, so toJson saves what the preview shows. refreshView takes the
 * current air conditioner state from AirConditionerWidgetManager, not from the config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.BaseWidgetEditProvider
import unnamed.WidgetInfo

/**
 * 空调创意组件的编辑预览：当前空调状态、背景、透明度和桌面特效开关
 */
class CreativityAirConditionerEditProvider(dn: WidgetInfo) : BaseWidgetEditProvider(dn) {

    private val airConfig: AirConditionerConfig by lazy {
        dn.fromConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.createDefault(dn.code)
    }

    override fun createContentView(context: Context): View = AirConditionerView(context)

    override fun toJson(): String = GsonUtils.toJson(airConfig)

    /**
     * The effect switch is offered as enabled only when the widget code equals the code of
     * Creativity_AirConditioner_22; its current value comes from airConfig.effect.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.AirConditioner(appWidgetPo.code == WidgetType.Creativity_AirConditioner_22.code, airConfig.effect),
        EditConfig.BackgroundColor(airConfig.backgroundColor),
        EditConfig.Alpha(airConfig.alpha)
    )

    override fun refreshView(context: Context) {
        val view = widgetView as? AirConditionerView ?: return
        view.updateState(AirConditionerWidgetManager.getInstance().loadState())
        view.setBackground(airConfig.backgroundColor)
        view.setBackgroundAlpha(airConfig.alpha)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        airConfig.backgroundColor = choose
        (widgetView as? AirConditionerView)?.setBackground(choose)
    }

    override fun updateAlpha(alpha: Int) {
        airConfig.alpha = alpha
        (widgetView as? AirConditionerView)?.setBackgroundAlpha(alpha)
    }

    override fun onPreviewStateChanged(enabled: Boolean) {
        airConfig.effect = enabled
    }
}
