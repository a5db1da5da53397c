/*
 * Drives the edit preview for the record-style creativity widget. It takes the saved
 * CreativityConfig, or the defaults for the widget code, draws three fixed record images, and
 * applies background color and alpha edits to both the preview and the config. Each edit changes
 * the shared lazy config, so getConfigJson serializes the latest choices. Views are looked up
 * through getPreviewView() on every call rather than cached.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * 创意小组件 - 唱片
 */
class CreativityRecordEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {
    /**
     * Parsed lazily from the stored widget config; when that yields null, the defaults for the
     * widget code are used, so edits always have an object to change.
     */
    private val config by lazy { info.fromConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(info.code) }

    // 默认配置，背景加载回调时使用其背景图
    private val defaultConfig: CreativityConfig = CreativityConfig.fromCode(info.code)

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The value is stored in config before the view changes, and only the ivBg background image is
     * faded, not the record layers.
     */
    override fun updateAlpha(progress: Int) {
        config.alpha = progress
        ImageAlphaHelper.setAlpha(getPreviewView().findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg), progress)
    }

    override fun getTitle(): String = StringDecoder.decode("")

    /**
     * Only background color and alpha are offered as editors here, each seeded with the current
     * config value.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun initPreview(context: Context) {
        val ivRecordBase = getPreviewView().findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = getPreviewView().findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = getPreviewView().findViewById<ImageView>(R.id.ivRecordLayer)
        // The record base, disc and top layer always use fixed images; only the background beneath
        // them depends on config.
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        // Replays the stored values through the update methods so the preview matches config on
        // open; this also writes the same values back into config.
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updateBackgroundColor(color: BackgroundColorChoose) {
        config.backgroundColor = color
        val ivBg = getPreviewView().findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
        val context = getPreviewView().getContext()
        // The lambda shows the background image from the default config, while config keeps the
        // chosen color.
        BackgroundColorHelper.load(context, ivBg, color) { ivBg.setImageResource(defaultConfig.backgroundColor.resId) }
    }

    override fun playAnimation() {
        val frameLayout = getPreviewView().findViewById<FrameLayout>(R.id.fanFrameLayout)
        // If the layout has no fanFrameLayout, the call is skipped and nothing animates.
        frameLayout?.scheduleLayoutAnimation()
    }

    /**
     * Every code maps to the same preview layout; the code argument is not used.
     */
    override fun getLayoutId(code: String): Int = R.layout.layout_widget_creativity_record_22_1_preview
}
