/*
 * Draws the numbered step markers of the free-VIP set list. Each row's style comes from its layout
 * position compared with completedCount.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class NewPeopleVipSetAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {
    //已完成
    var completedCount = 0
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be Numbers, because any other type throws ClassCastException here.
        convertItem(holder, (item as Number).toInt())
    }

    fun convertItem(holder: BaseViewHolder, item: Int) {
        val position = holder.layoutPosition
        val view = holder.itemView
        val tvProgress = view.findViewById<TextView>(R.id.tvProgress)
        val vLine = view.findViewById<View>(R.id.vLine)
        // The first row hides its connector line, so each line only links a marker to the one
        // before it.
        vLine.visibility = if (position == 0) View.GONE else View.VISIBLE
        val current = position + 1
        // Positions start at 0 and steps start at 1. With completedCount 2, positions 0 and 1 are
        // drawn as completed, while position 2 shows "3".
        if (current > completedCount) {
            //未完全完成的样式
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgress.text = current.toString()
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            //完成的样式
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvProgress.text = ""
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }

    }
}
