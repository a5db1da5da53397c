/*
 * Backs the edit screen of a desktop audio widget. It holds one DesktopAudioConfig, and each apply
 * method writes one field of that config and then redraws only the matching part of widgetView
 * through DesktopAudioViewLogic. bindView draws every part in one pass. getConfigJson serialises
 * the same edited config, and refreshContent reads it to send a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseWidgetEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * 组件名称：桌面音频
 */
class DesktopAudioEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {

    /**
     * The config is read the first time any member touches it, and a null from fromConfig falls
     * back to a default built from the widget code, so the config is never null.
     */
    private val configLazy = lazy {
        widgetInfo.fromConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.createDefault(widgetInfo.code)
    }

    /**
     * Every setter below mutates this single instance, so getConfigJson returns the edited values
     * rather than the stored ones.
     */
    private val config: DesktopAudioConfig by configLazy

    private val viewLogic = DesktopAudioViewLogic()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The audio model is passed as it is, while the other three entries wrap the values current at
     * call time.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return mutableListOf<EditConfig>(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun refreshView() {
        viewLogic.updateContent(widgetView, config)
    }

    override fun bindView(context: Context) {

        // A fresh default is built on each call and handed to updateBackground along with the
        // current config.
        val defaultConfig = DesktopAudioConfig.createDefault(widgetInfo.code)

        viewLogic.updateContent(widgetView, config)

        viewLogic.updateBackground(widgetView, context, config, defaultConfig)

        viewLogic.updateTextColor(widgetView, context, this.config)

        viewLogic.updateAlpha(widgetView, context, this.config)
    }

    /**
     * This uses widgetView.context, so widgetView must already be bound before any apply method
     * runs.
     */
    override fun applyAlpha(alpha: Int) {

        config.alpha = alpha

        viewLogic.updateAlpha(widgetView, widgetView.context, config)
    }

    override fun applyTextColor(colorBean: ColorBean) {

        config.textColor = colorBean

        viewLogic.updateTextColor(widgetView, widgetView.context, config)
    }

    override fun applyBackgroundColor(backgroundColor: BackgroundColorChoose) {

        config.backgroundColor = backgroundColor

        val defaultConfig = DesktopAudioConfig.createDefault(widgetInfo.code)

        viewLogic.updateBackground(widgetView, widgetView.context, config, defaultConfig)
    }

    /**
     * Only the Creativity_DesktopAudio_42 code gets the 42 layout, and any other type string,
     * including an unknown one, gets the 22 layout.
     */
    override fun getLayoutRes(widgetType: String): Int = if (widgetType == WidgetType.Creativity_DesktopAudio_42.code) {
        R.layout.view_widget_desktop_audio_42_1
    } else {
        R.layout.view_widget_desktop_audio_22_1
    }

    override fun refreshContent() {
        super.refreshContent()

        val model = config.desktopAudio

        // 基础信息
        val voiceName = if (model.voice.localVoice) StringDecoder.decode("") else model.voice.voiceName ?: ""
        // Item types -1, 0 and 1 each get their own value, and any other type takes the else
        // branch.
        val uri = when(model.avatar.itemType){
            -1->StringDecoder.decode("")
            0->StringDecoder.decode("")
            1->StringDecoder.decode("")
            else->StringDecoder.decode("")
        }

        // 具体信息
        val componentText = model.componentText
        val separator = StringDecoder.decode("")
        val sign = model.messageText

        // The state is an empty string when any link from the launcher to the activity is null,
        // and the content joins componentText, the separator and messageText.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                voiceName, uri,
                state = WidgetDetailAct.launcher.state
                    ?.activityRefOf?.get()?.getStatusTextOrDefault() ?: "",
                content = "$componentText$separator$sign",
                widgetType = widgetInfo.code
            )
        )
    }

}
