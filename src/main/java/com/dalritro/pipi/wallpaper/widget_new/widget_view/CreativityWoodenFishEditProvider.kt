/*
 * Connects the electronic wooden-fish widget's editors to a WoodenFishPreview view. Most edit
 * callbacks write to the lazily loaded WoodenFishConfig and forward the value to the preview.
 * Color and background updates also pass a fresh default config for the widget code, which the
 * preview gets alongside the chosen value. getEditConfigs hands out the config's own editor
 * objects, and reportEvent reads the effect, sound and auto-click values back from that same
 * config. The preview layout is chosen per widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.BaseWidgetEditProvider
import unnamed.ChangeListener
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 *  创意小组件 - 电子木鱼
 */
class CreativityWoodenFishEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {
    private val config by lazy { info.fromConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromCode(info.code) }

    /**
     * Resolved once on first access and reused by every later update.
     */
    private val woodenFishPreview: WoodenFishPreview by lazy { getPreviewView().findViewById<WoodenFishPreview>(R.id.woodenFishPreview) }


    override fun updateAlpha(progress: Int) {
        // 不需要透明度调整
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTextColor(color: ColorBean) {
        config.textColor = color
        // The second argument is the default text color for this widget code, built anew through
        // fromCode on each call.
        woodenFishPreview.applyTextColor(color, WoodenFishConfig.fromCode(info.code).textColor)
    }

    override fun onOptionSelected(value: String) {
        // The selected option goes straight to the preview as a sound name and is not written to
        // config here.
        woodenFishPreview.setSoundByName(value)
    }

    override fun onPreviewStateChanged(enabled: Boolean) {
        // The enabled flag is not used; auto-click follows config.autoClick.auto instead.
        woodenFishPreview.setAutoClick(config.autoClick.auto)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The first four entries are config's own objects, while the two color entries are new
        // wrappers around the current values.
        return listOf(config.clickText, config.specialEffects, config.sound, config.autoClick, EditConfig.BackgroundColor(config.backgroundColor), EditConfig.TextColor(config.textColor))
    }

    override fun initPreview(context: Context) {
        // Gives the preview both the edited config and the code's defaults in one call.
        woodenFishPreview.applyConfig(config, WoodenFishConfig.fromCode(info.code))
    }

    override fun updateBackgroundColor(color: BackgroundColorChoose) {
        config.backgroundColor = color
        woodenFishPreview.applyBackground(color, WoodenFishConfig.fromCode(info.code).backgroundColor)
    }

    override fun updateClickText() {
        // Reads the text from config.clickText, so that object must already hold the new value
        // when this is called.
        woodenFishPreview.setText(config.clickText.text)
    }

    /**
     * Empty body: the listener is discarded.
     */
    override fun setChangeListener(listener: ChangeListener) {

    }

    /**
     * WoodenFish2 in sizes 22 and 42 and WoodenFish in size 42 each get their own layout; any
     * other code falls back to the 22 wooden-fish layout.
     */
    override fun getLayoutId(code: String): Int = when(code) {
        WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_woodenfish2_preview_22
        WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_woodenfish2_preview_42
        WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_woodenfish_preview_42
        else -> R.layout.view_widget_woodenfish_preview_22
    }

    /**
     * The source is the status text of the activity referenced by the detail launcher's state, or
     * an empty string when any link in that chain is null.
     */
    override fun reportEvent() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                config.specialEffects.effectName,
                config.sound.soundName,
                StringDecoder.decode(if (config.autoClick.auto) "" else ""),
                source = WidgetDetailAct.launcher.state?.activityRefOf?.get()?.getStatusTextOrDefault() ?: "",
                code = info.code
            )
        )
    }
}
