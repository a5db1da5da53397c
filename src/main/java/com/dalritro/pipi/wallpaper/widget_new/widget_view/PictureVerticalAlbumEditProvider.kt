/*
 * Drives the edit preview of a vertical photo album widget. The config is read once from the
 * widget info, or created from the widget code when none is stored. Each setter writes its new
 * value into that config and then asks PictureVerticalAlbumViewLogic to redraw the matching part
 * of the view. initEditor replays the whole config onto the view, getConfigJson serializes it with
 * Gson, and onSave reports the photo counts and border to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseWidgetEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * 竖版相册小组件
 */
class PictureVerticalAlbumEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {
    /**
     * All drawing is delegated to this helper; the provider only keeps the config and passes the
     * view to it.
     */
    private val viewLogic = PictureVerticalAlbumViewLogic()

    /**
     * Built on first access, not at construction; when fromConfig returns null, a fresh config for
     * info.code is used instead.
     */
    private val configLazy = lazy {
        info.fromConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.create(info.code)
    }
    // 小组件配置
    private val config: PictureAlbumConfig by configLazy

    override fun getLayoutId(widgetCode: String): Int =
        R.layout.layout_widget_vertical_photo_album_44_1_preview

    /**
     * Serializes the in-memory config, so it includes every edit already applied through the
     * setters.
     */
    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun loadPhoto(index: Int) {
        viewLogic.updatePhotos(view, config, index)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The three colour and alpha entries are wrapped from the current values, so the list
        // reflects the config at the moment of this call.
        return listOf(config.photos, config.text, config.border, EditConfig.TextColor(config.textColor), EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))
    }

    override fun initEditor(activity: Context) {
        // Hands the config to the view logic first, then redraws the border, each photo slot, the
        // background and the alpha.
        saveConfig()
        refreshBorder()
        // One load per album slot: with three slots this calls loadPhoto(0), loadPhoto(1) and
        // loadPhoto(2).
        repeat(config.photos.photos.size) {
            loadPhoto(it)
        }
        setBackgroundColor(config.backgroundColor)
        setAlpha(config.alpha)
    }

    override fun setAlpha(value: Int) {
        config.alpha = value
        viewLogic.setBackgroundAlpha(view, value)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(view, info, choose)
    }

    override fun getPreviewSizes(): List<Size> {
        return listOf(Size(3,4))
    }

    override fun onSave() {
        super.onSave()
        // Builds one number per slot, joined by a decoded separator; for example, slots allowing 4
        // and 2 photos give 4 and 2 in that order.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(
            StringDecoder.decode(""),
            transform = { it.maxNum.toString() })
        val selectPictureSize = config.photos.photos.joinToString(
            StringDecoder.decode(""),
            transform = { it.photos.size.toString() })
        val border = config.border.borderBean.recordName
        EventTracker.instance.report(
                StringDecoder.decode(""),
                EventTracker.instance.copy(
                    event = StringDecoder.decode(""),
                    category = StringDecoder.decode(""),
                    max = maxCanSelectPictureSize,
                    current = selectPictureSize,
                    border = border,
                    widgetCode = info.code,
                    widgetState = WidgetDetailAct.launcher?.activityRef?.get()?.getStatusTextOrDefault() ?: ""
                )
            )
    }

    override fun refreshBorder() {
        viewLogic.updateBorder(view, info, config)
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(view, info, bean)
    }

    override fun saveConfig() {
        viewLogic.updateConfig(view, config)
    }
}
