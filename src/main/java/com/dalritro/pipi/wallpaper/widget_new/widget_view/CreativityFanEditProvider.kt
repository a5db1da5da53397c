/*
 * Edits one of the fan creativity widgets. It loads a config from the widget's saved data or from
 * its code, puts the fan images and background into contentView, and lets the editor change the
 * background colour and alpha. bindView picks the image resources by widget code, then replays the
 * stored colour and alpha through the same setters the editor calls, so both paths write into one
 * config object. getConfigJson serialises that object as it stands, and getEditConfigs reports its
 * current values back to the editor.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.WidgetInfo

class CreativityFanEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {

    /**
     * Resolved on first use. Saved JSON from widgetInfo wins, and a default is built from the
     * widget code only when fromConfig returns null.
     */
    private val configLazy = lazy {
        widgetInfo.fromConfig(CreativityConfig::class.java)
            ?: CreativityConfig.fromCode(widgetInfo.code)
    }
    /**
     * Read from the code alone, ignoring saved JSON, so the fallback in updateBackgroundColor
     * shows this type's own default image.
     */
    private val initialConfig: CreativityConfig =
        CreativityConfig.fromCode(widgetInfo.code)
    private val config: CreativityConfig by configLazy

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun getWidgetTag(): String {
        return StringDecoder.decode("")
    }

    override fun getPreviewLayoutRes(code: String): Int {
        // Only Creativity_Fan3_22 gets the second preview layout; every other code, Fan2 included,
        // gets the first.
        return if (code == WidgetType.Creativity_Fan3_22.code) {
            R.layout.layout_widget_creativity_fan_22_2_preview
        } else {
            R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    override fun bindView(context: Context) {
        val ivFanBase = contentView.findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = contentView.findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = contentView.findViewById<ImageView>(R.id.ivFanLayer)
        // Any code that is neither Fan3 nor Fan2 gets the Fan1 image set.
        when (widgetInfo.code) {
            WidgetType.Creativity_Fan3_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
            }

            WidgetType.Creativity_Fan2_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
            }

            else -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }
        // Reapplies the saved values. These setters also write the values back into config, which
        // leaves it unchanged here.
        updateBackgroundColor(config.backgroundColor)
        setBackgroundAlpha(config.alpha)
    }

    override fun updateBackgroundColor(bgColor: BackgroundColorChoose) {
        config.backgroundColor = bgColor
        val bgView = contentView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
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
        val bgView = contentView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
        ImageAlphaHelper.applyAlpha(bgView, alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun restartLayoutAnimation() {
        // If the layout has no fanFrameLayout, the call is skipped without error.
        contentView.findViewById<FrameLayout>(R.id.fanFrameLayout)?.scheduleLayoutAnimation()
    }
}
