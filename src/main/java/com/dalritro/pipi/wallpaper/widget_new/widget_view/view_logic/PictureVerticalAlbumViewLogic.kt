/*
 * Updates the views of a vertical picture-album widget from a PictureAlbumConfig: border, text
 * colour, title, background colour, background alpha and photo slots. Some methods take a config
 * that is already parsed, while updateTextColor and updateBackgroundColor parse their own from
 * dn.code. updateConfig sets the title and then calls updatePhotos once per photo group.
 * updatePhotos fills the numbered photo slots and gives any unused slot out of four a built-in
 * placeholder. The class keeps no state, so every call looks its views up again.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.WidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.BorderRenderer
import unnamed.ImageAlphaHelper
import unnamed.StringTable
import unnamed.TextColorUtil
import unnamed.WidgetConfig2

class PictureVerticalAlbumViewLogic {
    /**
     * Hands the border ImageView, bean and the border name from the config to BorderRenderer,
     * which does the drawing.
     */
    fun updateBorder(view: View, bean: WidgetConfig2, currentConfig: PictureAlbumConfig) {
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)
        BorderRenderer.render(ivBorder, bean, currentConfig.border.borderBean.borderName)
    }

    /**
     * Every TextView under view is gathered into a new list on each call and given colorBean, with
     * a block that sets the text colour stored in the config parsed from dn.code.
     */
    fun updateTextColor(view: View, dn: WidgetConfig2, colorBean: ColorBean) {
        val currentConfig = PictureAlbumConfig.parse(dn.code)
        val textViews = ArrayList<TextView>()
        WidgetHelper.collectTextViews(view, textViews)
        for (childView in textViews) {
            TextColorUtil.applyColorBean(childView, colorBean) {
                childView.setTextColor(currentConfig.textColor.color)
            }
        }
    }

    fun updateTitle(view: View, currentConfig: PictureAlbumConfig) {
        // This id and the background id come from com.belveto.mmbz.R, while ivBorder and the
        // placeholders use this app's R.
        val tvTitle = view.findViewById<TextView>(com.belveto.mmbz.R.id.tvTitle)
        tvTitle.text = currentConfig.text.text
    }

    fun updateBackgroundColor(
        view: View,
        dn: WidgetConfig2,
        backgroundColorChoose: BackgroundColorChoose
    ) {
        // Parsed here so the block passed below can set the saved background resource.
        val currentConfig = PictureAlbumConfig.parse(dn.code)
        val imgBg = view.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
        BackgroundColorHelper.applyBackground(
            view.context,
            imgBg,
            backgroundColorChoose
        ) {
            imgBg.setImageResource(currentConfig.backgroundColor.resId)
        }
    }

    fun setBackgroundAlpha(view: View, alpha: Int) {
        val imgBg = view.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
        ImageAlphaHelper.setAlpha(imgView = imgBg, alpha = alpha)
    }

    fun updatePhotos(view: View, currentConfig: PictureAlbumConfig, photoIndex: Int) {
        // An out-of-range or negative index returns before any view is touched, so no placeholders
        // are set either; an empty photos list always returns here.
        if (photoIndex < 0 || photoIndex >= currentConfig.photos.photos.size) return
        val photoListBean = currentConfig.photos.photos[photoIndex]
        val photoBeans = photoListBean.photos
        // Photo i goes into the slot whose resource name is the decoded prefix plus i + 1, so the
        // first photo fills slot 1.
        photoBeans.forEachIndexed { index, photoBean ->
            val resId = view.context.resources.getIdentifier(
                StringTable.decode("") + (index + 1),
                StringTable.decode(""),
                view.context.packageName
            )
            val imgPhoto = view.findViewById<ImageView>(resId)

            WidgetHelper.loadBitmapInto(
                photoBean.fileUrl,
                imgPhoto
            )
        }

        if (photoBeans.size in 0..3) {
            // downTo includes the photo count, so with 1 photo the indices 3, 2 and 1 become
            // placeholder slots 4, 3 and 2.
            for (index in 3 downTo photoBeans.size) {
                val resId = view.context.resources.getIdentifier(
                    StringTable.decode("") + (index + 1),
                    StringTable.decode(""),
                    view.context.packageName
                )
                val imgPhoto = view.findViewById<ImageView>(resId)
                // Index n selects the placeholder numbered n + 1, and else covers index 3.
                val drawableId = when (index) {
                    0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                    1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                    2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                    else -> R.mipmap.img_widget_vertical_photo_album_44_4
                }
                imgPhoto.setImageResource(drawableId)
            }
        }
    }

    /** Shows the saved [config]: title and every photo group. */
    fun updateConfig(view: View, config: PictureAlbumConfig) {
        updateTitle(view, config)
        for (index in config.photos.photos.indices) {
            updatePhotos(view, config, index)
        }
    }
}
