/*
 * Editing provider for the fat shark XPanel widget, built like the dinosaur one but using
 * XPanelFatSharkLogic and preview layouts. A single lazily loaded XPanelConfig holds the editing
 * state. Each change handler writes the new value into it and then redraws the matching part of
 * widgetView. initView gathers the text views and refreshes the view from info. It then pushes the
 * saved text color, background and alpha back through the handlers, in that order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.BaseWidgetEditProvider
import unnamed.WidgetInfo

class XPanelFatSharkEditProvider(widgetInfo: WidgetInfo) :
    BaseWidgetEditProvider(widgetInfo) {
    private val logic = XPanelFatSharkLogic()

    /**
     * The stored config wins, and XPanelConfig.fromCode supplies defaults only when fromConfig
     * yields null.
     */
    private val configLazy: Lazy<XPanelConfig> = lazy {
        info.fromConfig<XPanelConfig>() ?: XPanelConfig.fromCode(info.code)
    }

    private val config: XPanelConfig get() = configLazy.value

    override fun configJson(): String = GsonUtils.toJson(config)

    override fun isValidCode(code: String) = true

    override fun onTextColorChanged(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean, info)
    }

    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        config.alpha = alpha
        logic.setBackgroundAlpha(widgetView, alpha)
    }

    override fun editConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun initView(context: Context) {
        logic.collectTextViews(widgetView)
        logic.refreshViews(widgetView, info)
        onTextColorChanged(config.textColor)
        onBackgroundChanged(config.backgroundColor)
        onAlphaChanged(config.alpha)
    }

    /**
     * For example, the 44 code picks the 44 preview layout, while any other code, even one not of
     * this widget, maps to the 22 preview.
     */
    override fun layoutIdOf(code: String) = when (code) {
        WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
        WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
        else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
    }

    override fun onBackgroundChanged(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(widgetView, choose, info)
    }
}
