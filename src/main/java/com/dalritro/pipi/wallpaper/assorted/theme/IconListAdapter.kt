/*
 * Binds each AppInfoBean to a grid cell that shows its icon from url and its label, plus a
 * tappable selection image when enable2Set is true. Disabled apps are faded and cannot be clicked.
 * Tapping an enabled cell flips the item's select flag in place and swaps only that cell's image,
 * without notifying the adapter. The fragment later reads these flags from the adapter data.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import unnamed.ImageLoader
import unnamed.StringDecoder

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    /**
     * Both branches set visibility, clickability and alpha, because a view holder is reused for
     * other items.
     */
    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.logTag(StringDecoder.decode("") + item.url)

        // No load is started when url is null.
        item.url?.let {
            ImageLoader.with(context)
                .load(it)
                .into(holder.itemView.findViewById(R.id.imgIcon))
        }

        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label

        holder.itemView.apply {
            if (item.enable2Set) {
                holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
                updateSelectIcon(holder, item)
                this.setOnClickListener {
                    toggleSelect(item, holder, it)
                }
                isClickable = true
                alpha = 1.0f
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
                isClickable = false
                alpha = 0.4f
            }
        }
    }

    /**
     * Shows the chosen image when select is true and the unchosen one otherwise.
     */
    private fun updateSelectIcon(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect)
            .setBackgroundResource(if (item.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }

    companion object {

        private fun toggleSelect(item: AppInfoBean, holder: BaseViewHolder, it: View) {
            // The image is set from the old value before the flag flips, so it shows the new
            // state. For example, a selected item gets the unchosen image and becomes unselected.
            val tmpSel = item.select
            holder.itemView.findViewById<ImageView>(R.id.imgSelect)
                .setBackgroundResource(if (tmpSel) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
            item.select = !tmpSel
        }
    }
}
