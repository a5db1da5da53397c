/*
 * Binds age strings into grid cells and keeps track of one selected cell, restyling the old and
 * new cells whenever the selection moves.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list) {
    /**
     * Starts at 0, so the first selectItem call resets the styling of item 0 before it marks the
     * new position.
     */
    private var currentSelectedPosition = 0

    // Moves the check mark and highlight from the previously selected item to the given one.
    @SuppressLint("UseCompatLoadingForDrawables")
    fun selectItem(position: Int) {
        // getViewByPosition may return null, so the safe calls skip any row it cannot find; the
        // field is updated last so that these two lines still reach the previous row.
        getViewByPosition(currentSelectedPosition, R.id.item_gender_checked_imag)?.visibility = View.GONE
        getViewByPosition(currentSelectedPosition, com.belveto.mmbz.R.id.age)?.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)
        getViewByPosition(position, R.id.item_gender_checked_imag)?.visibility = View.VISIBLE
        getViewByPosition(position, com.belveto.mmbz.R.id.age)?.background = context.getDrawable(R.drawable.bg_1afae14d_c16)
        currentSelectedPosition = position
    }

    /**
     * Sets only the label text; the check mark and background stay as the layout defines them
     * until selectItem changes them.
     */
    override fun convert(block: BaseViewHolder, item: String) {
        val ageTextView = block.itemView.findViewById<TextView>(R.id.age)
        ageTextView.text = item
    }
}
