/*
 * Binds AppInfoBean rows like the download list, but only beans with enable2Set true can be
 * selected. Enabled rows show the check mark, flip select on tap and are fully opaque. Other rows
 * hide the mark, are made non-clickable and are drawn at 40% alpha. Selection state is kept in the
 * beans themselves.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.ImageLoader
import unnamed.StringDecoder

class IconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.logTag(StringDecoder.decode("") + item.url)
        item.url?.let {
            ImageLoader.with(context)
                .load(it)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        // Both branches set the mark's visibility, clickability and alpha, because a recycled
        // holder may last have been bound to an item of the other kind.
        if (item.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            updateSelectState(holder, item)
            // A tap inverts select and redraws only this row's mark.
            holder.itemView.setOnClickListener {
                toggleSelect(item, holder, it)
            }
            holder.itemView.isClickable = true
            holder.itemView.alpha = 1f
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            // Rows that cannot be set as a theme icon do not respond to taps.
            holder.itemView.isClickable = false
            holder.itemView.alpha = .4f
        }
    }

    private fun updateSelectState(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect)
            .setBackgroundResource(
                when (item.select) {
                    true -> R.mipmap.ic_decorate_choose_yes
                    else -> R.mipmap.ic_decorate_choose_no
                }
            )
    }

    companion object {
        /**
         * Same toggle as in the download list: the mark is drawn for the new state first, so true
         * shows the no mark, and then select is flipped.
         */
        private fun toggleSelect(item: AppInfoBean, holder: BaseViewHolder, view: View) {
            val sel = item.select
            holder.itemView.findViewById<ImageView>(R.id.imgSelect)
                .setBackgroundResource(
                    when (sel) {
                        true -> R.mipmap.ic_decorate_choose_no
                        else -> R.mipmap.ic_decorate_choose_yes
                    }
                )
            item.select = !sel
        }
    }
}
