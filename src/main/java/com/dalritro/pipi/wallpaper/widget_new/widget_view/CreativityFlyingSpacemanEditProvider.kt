/*
 * Edits the flying spaceman creativity widget. Unlike the fan widget it needs no per-code images,
 * so binding only restores the background colour and alpha on the bg view. Config is read lazily
 * from saved widget data, or built from the widget code when fromConfig gives null. Each setter
 * changes config before updating the view, which keeps getConfigJson in step with what is shown.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.ImageAlphaHelper
import unnamed.WidgetInfo

class CreativityFlyingSpacemanEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {

    private val configLazy = lazy {
        widgetInfo.fromConfig(CreativityConfig::class.java)
            ?: CreativityConfig.fromCode(widgetInfo.code)
    }
    /**
     * Code-only defaults, kept apart from saved data, that supply the fallback image.
     */
    private val initialConfig: CreativityConfig =
        CreativityConfig.fromCode(widgetInfo.code)
    private val config: CreativityConfig by configLazy

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun getPreviewLayoutRes(code: String): Int {
        // The code argument is ignored; every variant shares one preview layout.
        return R.layout.layout_widget_creativity_flying_spaceman_22_1
    }

    override fun bindView(context: Context) {
        updateBackgroundColor(config.backgroundColor)
        setBackgroundAlpha(config.alpha)
    }

    override fun updateBackgroundColor(bgColor: BackgroundColorChoose) {
        config.backgroundColor = bgColor
        val bgView = contentView.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
        BackgroundColorHelper.applyBackgroundColor(
            contentView.context,
            bgView,
            bgColor,
            // Falls back to the default background image of this widget type
            fallback = { bgView.setImageResource(initialConfig.backgroundColor.resId) }
        )
    }

    override fun setBackgroundAlpha(alpha: Int) {
        config.alpha = alpha
        val bgView = contentView.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
        ImageAlphaHelper.applyAlpha(bgView, alpha)
    }

    /**
     * Background colour first, then alpha, each carrying the value currently held in config.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }
}
