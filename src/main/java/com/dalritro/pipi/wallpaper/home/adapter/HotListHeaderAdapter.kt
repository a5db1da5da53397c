/*
 * Shows each TagGroupBean's name in tvTag on one of three tag backgrounds, picked at random each
 * time the row is bound.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import kotlinx.android.synthetic.main.item_header_wallpaper_list_for_hot_list.view.*

class HotListHeaderAdapter : BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list){
    /**
     * 随机订制标签背景
     */
    private fun setRandomTagBackground(view: TextView){
        // Math.random() is in [0, 1), so after scaling by 3 and truncating, type is 0, 1 or 2,
        // each with equal chance.
        val type = (Math.random() * 3).toInt()
        when(type){
            0-> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            1-> view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            2-> view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            else-> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
        }
    }

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        holder.itemView.tvTag.text = item.name
        val tv: TextView = holder.itemView.tvTag
        // The background is picked again on every bind, so the same tag can change colour when its
        // row is rebound or recycled.
        setRandomTagBackground(tv)
    }
}
