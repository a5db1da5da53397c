/*
 * Lists the WallPaperBean entries of one hot-subject group. itemType 0 rows show a name and cover
 * image; itemType 4 rows use the "more" layout.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_hot_tag_item_list.view.*
import unnamed.ImageLoader

/**
 * Starts with no data; the list is supplied later through setNewInstance.
 */
class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null){

    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Type 4 rows bind nothing, so their layout shows only its static content.
        when(holder.itemViewType){
            0->{
                holder.itemView.tvName.text = item.wallpaperName
                ImageLoader.with(context).load(item.wallpaperImg).into(holder.itemView.imgCover)
            }
        }
    }
}
