/*
 * A list adapter for widget preview images. Each one is loaded as a bitmap and shown at a shared
 * width, with its height scaled to keep the bitmap's aspect ratio.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.CustomTarget
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.ImageItem

class ThemeDownloadWidgetAdapter:BaseQuickAdapter<ImageItem,BaseViewHolder>(R.layout.item_theme_download_widget_list) {

    /**
     * Computed once as half of (screen width minus 192dp in pixels). For a 1080px screen at 3x
     * density, 192dp is 576px, giving (1080 − 576) / 2 = 252px.
     */
    val imgWidget by lazy {
        (ScreenUtils.getScreenWidth()-SizeUtils.dp2px(192f))/2
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        ImageLoader.with(context)
            .asBitmap().load(item.image)
            .into(object : CustomTarget<Bitmap>(){
                override fun onLoadCleared(placeholder: Drawable?) {

                }
                override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                   val image = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
                   // Multiplying before dividing limits integer truncation. For example, a
                   // 500×1000 bitmap at width 252 gives 1000 × 252 / 500 = 504px.
                   val imgHeight =resource.height*imgWidget/resource.width

                    val layoutParams = image.layoutParams
                    layoutParams.height = imgHeight
                    layoutParams.width = imgWidget
                    image.layoutParams = layoutParams
                    image.setImageBitmap(resource)
                }
            })
    }
}
