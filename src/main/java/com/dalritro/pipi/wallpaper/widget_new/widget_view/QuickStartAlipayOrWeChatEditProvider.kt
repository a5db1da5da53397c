/*
 * Edits the preview of a quick-start widget. A QuickStartCustomConfig is read from the widget
 * config, or a default is built for the widget code. Each setter writes its value into that single
 * config object and restyles the preview through the view-logic helper. bind fills the preview
 * content first and then replays the saved text color, alpha and background. getConfigJson
 * serializes the same object that the setters change.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.BaseWidgetEditProvider
import unnamed.WidgetConfig2

/**
 * 快捷启动小组件数据处理
 */
class QuickStartAlipayOrWeChatEditProvider(widgetConfig: WidgetConfig2) : BaseWidgetEditProvider(widgetConfig) {

    /**
     * Parsed lazily on first access. If fromConfig yields a stored config it is used; otherwise a
     * fresh default for this widget's code is created. Every later edit mutates this one instance.
     */
    private val configLazy = lazy<QuickStartCustomConfig> {
        getWidgetConfig().fromConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.createForWidget(getWidgetConfig().code)
    }
    private val config get() = configLazy.value
    /**
     * Serializes the live config, so the JSON reflects every setter call made before it.
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()
    // 默认配置，更新背景色时作为参照
    private val defaultConfig = QuickStartCustomConfig.createForWidget(widgetConfig.code)

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(getPreviewView(), bean)
    }

    override fun setAlpha(alpha: Int) {
        // The base class receives the alpha first. Only then is the value stored and applied to
        // the preview background.
        super.setAlpha(alpha)
        config.alpha = alpha
        viewLogic.setBackgroundAlpha(getPreviewView(), alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun bind(context: Context) {
        // Runs before the three setters below, so they restyle an already bound preview with the
        // saved text color, alpha and background.
        viewLogic.bindContent(context, getPreviewView(), getWidgetConfig())
        setTextColor(config.textColor)
        setAlpha(config.alpha)
        setBackgroundColor(config.backgroundColor)
    }

    override fun getLayoutId(type: String): Int {
        // The two type codes ending in 42 share one layout, and the two ending in 44 share
        // another. Any other code, including an unknown one, falls back to the 22 layout.
        return when (type) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_42
            }

            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_44
            }

            else -> R.layout.view_widget_quick_start_alipay_or_wechat_22
        }
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        this.config.backgroundColor = choose
        // The default config's background travels alongside the chosen one. The config itself
        // keeps only the user's choice.
        viewLogic.updateBackground(getPreviewView(), choose, this.defaultConfig.backgroundColor)
    }

}
