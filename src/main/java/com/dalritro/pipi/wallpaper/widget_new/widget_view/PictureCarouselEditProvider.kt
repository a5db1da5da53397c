/*
 * Edit provider for picture carousel widgets: it draws a live preview and border, exposes the
 * editable settings, serializes them, and logs an event on save. All methods read one lazily built
 * PictureConfig, so edits made through the objects returned by getEditConfigs are what later
 * previews, serialization and tracking see. initWithContext applies the border and then previews
 * the first photo group. Only group 0 is ever drawn; other positions or groups are accepted but
 * ignored.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseWidgetEditProvider
import unnamed.BorderRenderer
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * Takes the widget whose picture config is edited and previewed.
 */
class PictureCarouselEditProvider(dn: WidgetInfo) : BaseWidgetEditProvider(dn) {

    // Stored config of the widget, or the default one for its type
    private val config: PictureConfig by lazy {
        // The Elvis fallback means config is never null: a missing or unparsable stored config
        // becomes the type's default.
        getWidgetInfo().fromConfig(PictureConfig::class.java)
            ?: PictureConfig.createDefault(getWidgetInfo().code)
    }

    /**
     * Draws only group 0; out-of-range positions return early, e.g. with one photo group, position
     * 1 stops at the bounds check.
     */
    override fun refreshPreview(position: Int) {
        if (position < 0 || position >= config.photos.photos.size) {
            return
        }
        when (position) {
            0 -> {
                val ivWidget = getRootView().findViewById<ImageView>(R.id.image)
                if (ivWidget != null) {
                    val photos = config.photos.photos[position].photos
                    // An empty group shows a per-type placeholder; paired 22 and 44 codes share
                    // one image, and any unlisted code gets the normal 22 placeholder.
                    if (photos.isEmpty()) {
                        val widgetCode = getWidgetInfo().code
                        ivWidget.setImageResource(
                            when (widgetCode) {
                                WidgetType.Picture_Carousel_Normal_42.code ->
                                    R.mipmap.img_picture_carousel_normal_default_42

                                WidgetType.Picture_Carousel_Normal_44.code ->
                                    R.mipmap.img_picture_carousel_normal_default_44

                                WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code ->
                                    R.mipmap.img_widget_picture_loving_couple_default_44

                                WidgetType.Picture_Polaroid_44.code ->
                                    R.mipmap.img_widget_picture_polaroid_default_44

                                WidgetType.Picture_Film_44.code ->
                                    R.mipmap.img_widget_picture_film_default_44

                                WidgetType.Picture_Simple_Tv_44.code ->
                                    R.mipmap.img_widget_picture_simple_tv_default_44

                                WidgetType.Picture_National_Day_44.code ->
                                    R.mipmap.img_widget_picture_national_default_44

                                WidgetType.Picture_MidAutumn_Day_44.code ->
                                    R.mipmap.img_widget_picture_mid_autumn_default_44

                                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ->
                                    R.mipmap.img_widget_picture_christmas_cartoon_old_man_default

                                WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code ->
                                    R.mipmap.img_widget_picture_christmas_tassel_default

                                WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code ->
                                    R.mipmap.img_widget_picture_christmas_cute_default

                                WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code ->
                                    R.mipmap.img_widget_picture_christmas_boy_default

                                WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code ->
                                    R.mipmap.img_widget_picture_christmas_photos_frame_default

                                else -> R.mipmap.img_picture_carousel_normal_default_22
                            }
                        )
                    } else {
                        // With photos present, only the first photo of the group is shown.
                        ImageLoader.with(getRootView().context)
                            .load(photos[0].fileUrl)
                            .into(ivWidget)
                    }
                }
            }

            else -> {}
        }
    }

    override fun serializeConfig(): String {
        // Serializes the whole shared config, including changes made through the edit configs.
        return GsonUtils.toJson(config)
    }

    /**
     * Editing sections come back in this order: photos, polling interval, border.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(config.photos, config.pollingInterval, config.border)
    }

    /**
     * Shows a single chosen photo of group 0; both indices are bounds-checked first, e.g. with 3
     * photos, item 3 is rejected.
     */
    override fun loadPhoto(group: Int, item: Int) {
        if (group < 0 || group >= config.photos.photos.size) {
            return
        }
        when (group) {
            0 -> {
                if (item < 0 || item >= config.photos.photos[group].photos.size) {
                    return
                }
                val ivWidget = getRootView().findViewById<ImageView>(R.id.image)
                ImageLoader.with(getRootView().context)
                    .load(config.photos.photos[group].photos[item].fileUrl)
                    .into(ivWidget)
            }
        }
    }

    override fun initWithContext(context: Context) {
        // Border first, then the preview of the first group, so a fresh view shows both.
        refreshBorder()
        refreshPreview(0)
    }

    /**
     * The layout depends on the widget's categoryValue, not on the code argument; a value matching
     * neither branch gets the 22 layout.
     */
    override fun getLayoutRes(code: String): Int {
        val size = getWidgetInfo().categoryValue
        return when (size) {
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            else -> R.layout.view_widget_picture_carousel_22_1
        }
    }

    /**
     * One category previews at a 16:9 ratio; every other category is square.
     */
    override fun getPreviewSizes(): List<Size> {
        return if (getWidgetInfo().categoryValue == StringDecoder.decode("")) {
            listOf(Size(16, 9))
        } else {
            listOf(Size(1, 1))
        }
    }

    override fun refreshBorder() {
        val ivBorder = getRootView().findViewById<ImageView>(R.id.ivBorder)
        // The border drawn is the one named in the config, so calling this after a border edit
        // updates the view.
        BorderRenderer.applyBorder(ivBorder, getWidgetInfo(), config.border.borderBean.borderName)
    }

    override fun onSave() {
        // The base save runs before the event is tracked.
        super.onSave()
        // One entry per photo group, joined into a single string, e.g. one group with maxNum 9
        // gives "9".
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) {
            it.maxNum.toString()
        }
        // Actual photo counts per group in the same order, e.g. one group holding 2 photos gives
        // "2".
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decode("")) {
            it.photos.size.toString()
        }
        // The polling interval is converted with toInt before it is tracked.
        val interval = config.pollingInterval.interval.toInt()
        val borderRecordName = config.border.borderBean.recordName
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                wallpaperSize = StringDecoder.decode(""),
                wallpaperPhotoCount = StringDecoder.decode(""),
                maxCarouselPhotoCount = maxCanSelectPictureSize,
                carouselPhotoCount = selectPictureSize,
                borderSkin = borderRecordName,
                carouselInterval = interval,
                currentStatusText = WidgetDetailAct.currentState?.activityRef?.get()
                    ?.getStatusTextOrDefault().orEmpty(),
                widgetType = getWidgetInfo().code
            ))
    }

    /**
     * Choosing a background color has no effect on this widget.
     */
    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
    }
}
