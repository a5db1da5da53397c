/*
 * Shows element group icons in a list and marks one row as selected. Setting selectedPosition
 * redraws every row. On each rebind, convert compares the row's layout position with the stored
 * selection. The matching row shows its confirm mark and the first background; every other row
 * hides the mark and gets the second background. Because selection starts at 0, the first row is
 * marked before anyone picks one.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.ImageLoader

class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Row index of the selected group, compared against holder.layoutPosition in convert.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            // A full refresh is used because a change affects two rows: the old one must lose its
            // mark and the new one must gain it. For example, changing the value from 0 to 2
            // rebinds row 0 without the mark and row 2 with it.
            notifyDataSetChanged()
        }


    override fun convert(holder: BaseViewHolder, item: LandingElementGroupBean) {
        ImageLoader.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))

        val position = holder.layoutPosition


        // Both branches set the confirm visibility and the background, so a recycled view never
        // keeps the selected look from a previous row.
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }
}
