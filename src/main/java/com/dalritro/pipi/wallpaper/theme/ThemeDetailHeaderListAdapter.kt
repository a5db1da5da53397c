/*
 * Binds each PreImgBean of the theme detail header list to a row by loading its url into the row's
 * imgCover ImageView through ImageLoader, with a placeholder drawable shown until the image
 * arrives.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader

class ThemeDetailHeaderListAdapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_list) {
    override fun convert(holder: BaseViewHolder, item: PreImgBean) {
        val url = item.url
        // When url is null no load is started and imgCover is left as it is.
        url?.let {
            val imgCover = holder.itemView.findViewById<ImageView>(R.id.imgCover)
            val request = ImageLoader.with(context)
            request.load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(imgCover)
        }
    }
}
