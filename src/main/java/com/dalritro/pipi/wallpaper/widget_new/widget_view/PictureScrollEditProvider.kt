/*
 * Drives the edit screen of a picture scroll widget by handing all drawing to a
 * PictureScrollViewLogic that works on rootView. Its PictureAlbumConfig is loaded once on first
 * use. onBind redraws in a fixed order: the whole view, then each photo slot by index, then
 * background and alpha. The background and alpha setters write back into that same config, so
 * serializeConfig returns the last chosen values. onSave reports slot limits, selected counts and
 * frame name through EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.BaseWidgetEditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 *
 * 图片滚动控件
 *
 */
class PictureScrollEditProvider(widgetInfo: WidgetInfo) :
    BaseWidgetEditProvider(widgetInfo) {
    private val viewLogic = PictureScrollViewLogic()

    /**
     * The stored config wins; PictureAlbumConfig.fromCode builds one from the widget code only
     * when fromConfig returns null. Wrapping it in lazy means both paths run at most once.
     */
    private val configLazy = lazy {
        widgetInfo.fromConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.fromCode(widgetInfo.code)
    }
    private val config: PictureAlbumConfig by configLazy

    /**
     * With an empty photos list the loop does nothing, and only the full refresh, background and
     * alpha are applied.
     */
    override fun onBind(context: Context) {
        updateView()   // ★ 直接更新视图
        for (i in config.photos.photos.indices) {
            updatePhoto(i)
        }
        updateBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha) // 应用透明度
    }

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * photos and border go in as the live config objects. Alpha is copied as an Int at call time,
     * so a later applyAlpha does not change a list already returned.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.border,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    override fun getLayoutId(name: String): Int = R.layout.layout_widget_picture_scroll_42_1

    override fun getSupportedSizes(): List<Size> {
        return listOf(Size(1, 1))
    }

    override fun updatePhoto(index: Int) {
        viewLogic.updatePhotos(rootView, config, index)
    }

    override fun updateView() {
        viewLogic.refresh(rootView, widgetInfo, config)
    }

    /**
     * The choice is stored before the view is redrawn, so a save straight after still serializes
     * it.
     */
    override fun updateBackgroundColor(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        viewLogic.updateBackgroundColor(rootView, widgetInfo, colorChoose)
    }

    /**
     * progress is kept in config as given and passed unchanged to the view logic.
     */
    override fun applyAlpha(progress: Int) {
        config.alpha = progress
        viewLogic.updateAlpha(rootView, progress)
    }

    override fun playLayoutAnimation() {
        super.playLayoutAnimation()
        rootView.findViewById<LinearLayout>(R.id.llTop)?.scheduleLayoutAnimation()
        rootView.findViewById<LinearLayout>(R.id.llBottom)?.scheduleLayoutAnimation()
    }

    override fun onSave() {
        super.onSave()
        // Gives one maxNum per album slot, joined by the decoded separator; slots with limits 3
        // and 5 give "3", the separator, then "5".
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        // Counts the photos actually picked per slot, in the same slot order, so each position
        // lines up with the limits string above.
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        val frameName = config.border.borderBean.recordName
        EventTracker.track(
            category = StringDecoder.decode(""),
            event =EventTracker.buildEvent(
                pageName = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                ossKey = widgetInfo.code,
                photoCount = maxCanSelectPictureSize,
                selectPhotoCount =selectPictureSize,
                frameName =frameName,
                // 来源取自当前打开的详情页，页面不存在时为空
                source = WidgetDetailAct.launcher.state?.activityRef?.get()?.getStatusTextOrDefault() ?: ""
            )
        )
    }
}
