/*
 * Draws a horizontal row of dot indicators, one for each index from 0 to count-1, with the dot at
 * selectedIndex black and the rest gray. It must be built through the factory, which fills the
 * data, sets a horizontal LinearLayoutManager and attaches the adapter to the given RecyclerView.
 * Callers then move the highlight with updateSelectedIndex, which redraws every dot.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    companion object Factory {
        fun create(context: Context, view: RecyclerView, count: Int): IndexAdapter {
            val data = ArrayList<Int>()
            // A count of 0 or less leaves the list empty, so no dots are drawn.
            for (i in 0 until count) {
                data.add(i)
            }
            view.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            val adapter = IndexAdapter()
            view.adapter = adapter
            adapter.setList(data)
            return adapter
        }
    }

    private var selectedIndex: Int = 0

    /**
     * This does not redraw, so the dots change only at the next bind or after updateSelectedIndex.
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindIndexView(holder, item)
    }

    /**
     * The holder's layout position is compared with selectedIndex, not the number itself; the two
     * agree because item i sits at position i.
     */
    fun bindIndexView(holder: BaseViewHolder, number: Int) {
        val imgView = holder.itemView.findViewById<ImageView>(R.id.imgIndex)
        imgView.setImageResource(
            if (selectedIndex == holder.layoutPosition) {
                R.drawable.bg_circle_black
            } else {
                R.drawable.bg_circle_gray
            }
        )
    }

    fun updateSelectedIndex(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

}
