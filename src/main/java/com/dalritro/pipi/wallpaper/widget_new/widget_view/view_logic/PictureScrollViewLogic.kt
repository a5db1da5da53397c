/*
 * Builds bitmaps for a two-row scrolling picture widget and applies background, alpha, border and
 * photos to either an inflated preview View or RemoteViews. To make each row, it inflates a strip
 * layout, fills numbered ImageViews looked up by resource name, and renders the strip at 883dp
 * wide by pipi_dp_62 high. The slots are filled with the user's photos for that row, or with a
 * fixed set of default images when that row has no photos. In every case the list wraps around
 * when there are more slots than images. Row index 0 goes to ivTop and any other index goes to
 * ivBottom. refresh runs the preview steps, while the remote methods write RemoteViews separately.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorHelper
import unnamed.BorderRenderer
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class PictureScrollViewLogic {

    /**
     * Row 0 uses five default images and every other index uses six. Slots 1 to 10 are looked up
     * by name, and a slot whose lookup returns null is skipped without using up an image. Example:
     * with five images across ten slots, slot 6 starts again at default_1, so each image appears
     * twice.
     */
    private fun createDefaultBitmap(context: Context, index: Int): Bitmap {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)

        val defaultImages = if (index == 0) {
            listOf(
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_1,
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_2,
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_3,
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_4,
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_5
            )
        } else {
            listOf(
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_6,
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_7,
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_8,
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_9,
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_10,
                com.dalritro.pipi.wallpaper.R.mipmap.img_widget_picture_scroll_42_default_11
            )
        }

        // The iterator is declared var so it can be replaced with a fresh one when the list runs
        // out.
        var imageIterator = defaultImages.iterator()

        for (i in 1 .. 10) {
            val imageView = view.findViewById<ImageView>(
                context.resources.getIdentifier(
                    StringDecoder.decode("") + i,
                    StringDecoder.decode(""),
                    context.packageName
                )
            )
            if (imageView != null) {
                if (imageIterator.hasNext().not()) {
                    imageIterator = defaultImages.iterator()
                }
                imageView.setImageResource(imageIterator.next())
            }
        }

        return WidgetHelper.viewToBitmap(view, SizeUtils.dp2px(883f), context.getDimenPixelSize(R.dimen.pipi_dp_62))
    }

    private fun createAlbumBitmap(context: Context, config: PictureAlbumConfig, index: Int): Bitmap {

        // An index outside the user's row list falls back to the defaults. createDefaultBitmap
        // then picks the five-image set only for index 0.
        if (index < 0 || index >= config.photos.photos.size) {
            return createDefaultBitmap(context, index)
        }

        // Every element of the row list must be a MultiPhotoListBean, because these casts throw on
        // any other type.
        val photos = (config.photos.photos[index] as MultiPhotoListBean).photos
        val maxNum = (config.photos.photos[index] as MultiPhotoListBean).maxNum

        var photoIterator = photos.iterator()

        // An empty row falls back to the defaults. This check also keeps the next() call below
        // from failing on an empty list.
        if (photoIterator.hasNext().not()) {
            return createDefaultBitmap(context, index)
        }

        val view: View = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)

        // Example: with 3 photos and maxNum 7, the found slots get photos 1,2,3,1,2,3,1. A maxNum
        // below 1 fills nothing, and slot numbers that the layout lacks come back null and are
        // skipped.
        for (i in 1 .. maxNum) {
            val imageView = view.findViewById<ImageView>(
                context.resources.getIdentifier(
                    StringDecoder.decode("") + i,
                    StringDecoder.decode(""),
                    context.packageName
                )
            )
            if (imageView != null) {
                if (photoIterator.hasNext().not()) {
                    photoIterator = photos.iterator()
                }
                val photo = photoIterator.next()
                WidgetHelper.loadBitmapInto(photo.fileUrl, imageView)
            }
        }

        return WidgetHelper.viewToBitmap(view, SizeUtils.dp2px(883f), context.getDimenPixelSize(R.dimen.pipi_dp_62))

    }

    fun updateBackgroundColor(
        view: View,
        info: WidgetInfo,
        choose: BackgroundColorChoose,
    ) {
        // Falls back to plain black when the helper does not apply the chosen colour.
        val bg = view.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
        BackgroundColorHelper.applyBackgroundColor(
            view.context,
            bg,
            choose,
            { bg.setImageResource(android.R.color.black) }
        )
    }

    fun updateRemoteBorder(
        views: RemoteViews,
        context: Context,
        info: WidgetInfo,
        config: PictureAlbumConfig,
    ) {
        // A value of -1 means there is no border resource, and the template's bg then keeps the
        // image set in the layout. Because RemoteViews cannot host an inflated view, the template
        // is rendered to a bitmap and set on ivBorder.
        val frameRes = BorderRenderer.getBorderRes(info, config.border.borderBean.borderName)

        val templeView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_42, null)

        templeView.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
            .apply {
                if (frameRes != -1) {
                    setImageResource(frameRes)
                }
            }

        views.setImageViewBitmap(
            R.id.ivBorder,
            WidgetHelper.renderToBitmap(templeView, info)
        )
    }

    fun setRemoteImage(
        views: RemoteViews,
        context: Context,
        config: PictureAlbumConfig,
        index: Int,
    ) {
        // The same bitmap path as updatePhotos, but sent to the RemoteViews by view id.
        views.setImageViewBitmap(
            if (index == 0) R.id.ivTop else R.id.ivBottom,
            createAlbumBitmap(context, config, index)
        )
    }

    fun updateBorder(
        view: View,
        info: WidgetInfo,
        config: PictureAlbumConfig,
    ) {
        // The preview draws the border straight onto its ivBorder ImageView, so no template bitmap
        // is needed here.
        BorderRenderer.render(
            imageView = view.findViewById<ImageView>(R.id.ivBorder),
            info = info,
            borderName = config.border.borderBean.borderName
        )
    }

    fun updatePhotos(
        view: View,
        config: PictureAlbumConfig,
        index: Int,
    ) {
        // A row index with no matching photo list still produces a default strip, so the target
        // ImageView always gets a bitmap.
        val bitmap = createAlbumBitmap(view.context, config, index)
        val imageView = view.findViewById<ImageView>(
            if (index == 0) R.id.ivTop else R.id.ivBottom
        )
        imageView.setImageBitmap(bitmap)
    }

    fun updateAlpha(
        view: View,
        alpha: Int,
    ) {
        val bg = view.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
        // Alpha is applied only to the background image. The photo rows and border are left
        // unchanged.
        ImageAlphaHelper.applyAlpha(bg, alpha)
    }

    /** Draws the whole preview from [config]: background, alpha, border and both photo rows. */
    fun refresh(view: View, info: WidgetInfo, config: PictureAlbumConfig) {
        updateBackgroundColor(view, info, config.backgroundColor)
        updateAlpha(view, config.alpha)
        updateBorder(view, info, config)
        // Only rows that have an entry in the photo list are redrawn. An empty list leaves both
        // row ImageViews showing whatever they held before.
        for (index in config.photos.photos.indices) {
            updatePhotos(view, config, index)
        }
    }
}
