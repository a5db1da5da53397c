/*
 * Binds WallPaperBean items into a list with two view types, taken from each bean's item type.
 * Rows of type 0 load wallpaperImg into imgCover through ImageLoader. Type 4 is registered with
 * its own layout but gets no data bound.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader

class HasSetListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    /**
     * Any type other than 0, such as 4, falls through the when and keeps its layout's default
     * content.
     */
    override fun convert(holder: BaseViewHolder, data: WallPaperBean) {
        when (holder.itemViewType) {
            0 -> {
                holder.itemView.apply {
                    ImageLoader.with(this@HasSetListAdapter.context)
                        .load(data.wallpaperImg)
                        .into(findViewById<ImageView>(R.id.imgCover))
                }
            }
        }
    }

}
