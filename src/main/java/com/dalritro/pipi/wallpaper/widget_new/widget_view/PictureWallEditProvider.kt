/*
 * Drives the edit preview of a simple picture wall widget with photo slots, a polling interval and
 * a border. The config is read lazily from the widget info, or created for info.code, and
 * getConfigJson serializes it with Gson. Each slot's ImageView is found by resource name: a
 * decoded prefix plus the 1-based slot number. An empty slot shows a placeholder chosen by its
 * position, and a filled slot loads its first photo; loadSubPhoto swaps in any other photo of that
 * slot. Background colour changes are ignored. onSave reports the counts, the interval and the
 * border.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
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
 * 简单图片墙小组件
 */
class PictureWallEditProvider(widgetInfo: WidgetInfo) : BaseWidgetEditProvider(widgetInfo) {

    private val configLazy = lazy {
        info.fromConfig(PictureConfig::class.java) ?: PictureConfig.create(info.code)
    }
    // 小组件配置
    private val config: PictureConfig by configLazy

    override fun getLayoutId(widgetCode: String): Int =
        R.layout.view_widget_picture_wall_1_42_1

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(config.photos, config.pollingInterval, config.border)
    }

    override fun loadPhoto(index: Int) {
        // Out-of-range indexes are ignored, so callers may pass any slot number.
        if (index < 0 || index >= config.photos.photos.size) {
            return
        }
        // The number is 1-based; for example, index 0 looks up the prefix followed by 1. If no
        // view matches, imgView is null and the slot is skipped.
        val resourceId = view.context.resources.getIdentifier(
            StringDecoder.decode("") + (index + 1), StringDecoder.decode(""), view.context.packageName
        )
        val imgView = view.findViewById<ImageView>(resourceId)
        imgView?.let {
            if (config.photos.photos[index].photos.isEmpty()) {
                imgView.setImageResource(
                    when (index) {
                        0 -> {
                             R.mipmap.img_widget_picture_wall_simple_default_42_1
                        }
                        1 -> {
                            R.mipmap.img_widget_picture_wall_simple_default_42_2
                        }
                        else -> {
                           R.mipmap.img_widget_picture_wall_simple_default_42_3
                        }
                    }
                )
            }else {
                imgView.let{
                    // Only the slot's first photo is shown here.
                    ImageLoader.with(view.context)
                        .load(config.photos.photos[index].photos[0].fileUrl)
                        .into(imgView)
                }
            }

        }
    }

    /**
     * Leaves the view unchanged; background colour is not offered in getEditConfigs for this
     * widget.
     */
    override fun setBackgroundColor(choose: BackgroundColorChoose) {

    }

    override fun loadSubPhoto(index: Int, subIndex: Int) {
        // Both indexes must be in range, with subIndex checked against that slot's own photo list.
        if (index < 0 || index >= config.photos.photos.size || subIndex < 0 || subIndex >= config.photos.photos[index].photos.size) {
            return
        }
        // Resolves the same view as loadPhoto, so the chosen photo replaces whatever the slot
        // currently shows.
        val resourceId = view.context.resources.getIdentifier(
            StringDecoder.decode("") + (index + 1), StringDecoder.decode(""), view.context.packageName
        )
        val imgView = view.findViewById<ImageView>(resourceId)
        imgView?.let {
            ImageLoader.with(view.context)
                .load(config.photos.photos[index].photos[subIndex].fileUrl)
                .into(imgView)
        }
    }

    override fun initEditor(activity: Context) {
        // Draws the border first, then fills each slot in turn, with a placeholder or its first
        // photo.
        refreshBorder()
        repeat(config.photos.photos.size) {
            loadPhoto(it)
        }
    }

    override fun getPreviewSizes(): List<Size> {
        // Three entries, each 3 by 4.
        return listOf(Size(3,4),Size(3,4),Size(3,4))
    }

    override fun onSave() {
        super.onSave()
        // One max per slot, joined by a decoded separator; for example, slots allowing 3, 3 and 5
        // photos give 3, 3 and 5 in that order.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(
            StringDecoder.decode(""),
            transform = { it.maxNum.toString() })
        val selectPictureSize = config.photos.photos.joinToString(
            StringDecoder.decode(""),
            transform = { it.photos.size.toString() })
        // Passed to the report after toInt().
        val interval = config.pollingInterval.interval
        val border = config.border.borderBean.recordName
        EventTracker.instance.report(
                StringDecoder.decode(""),
                EventTracker.instance.copy(
                    event = StringDecoder.decode(""),
                    category = StringDecoder.decode(""),
                    max = maxCanSelectPictureSize,
                    current = selectPictureSize,
                    border = border,
                    interval = interval.toInt(),
                    widgetCode = info.code,
                    widgetState = WidgetDetailAct.launcher?.activityRef?.get()?.getStatusTextOrDefault() ?: ""
                )
            )
    }

    override fun refreshBorder() {
        // The border is a fixed overlay view. It is drawn from borderName, while onSave reports
        // recordName.
        val border = view.findViewById<ImageView>(R.id.ivBorder)
        BorderRenderer.instance.render(border, info, config.border.borderBean.borderName)
    }

}
