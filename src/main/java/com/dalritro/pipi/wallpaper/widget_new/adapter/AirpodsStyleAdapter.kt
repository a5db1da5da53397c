/*
 * Binds a list of AirpodsItem styles, showing each style's image, highlighting the item at
 * selectedPosition and showing a "used" label on items whose widget code equals filterCode. Both
 * setters redraw the whole list. That lets selectByWidgetCode set the filter and then move the
 * selection in one call. getSelectedItem reads back the item at the selected position.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.AirpodsItem

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsItem, BaseViewHolder>(R.layout.item_airpods_style) {
    /**
     * Starts at 0, so the first style is highlighted before any selection call.
     */
    private var selectedPosition:Int=0
    private var filterCode:String=""
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AirpodsItem) {
        val style: AirpodsStyleEnum = item.styleEnum
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(style.getResId())
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setSelected(selectedPosition == holder.layoutPosition)
        // An empty filter code means no item counts as used, so the label stays hidden on every
        // row.
        val isFilterStyle = filterCode.length>0
        val filtered = isFilterStyle && filterCode == item.widgetInfo.widgetCode
        holder.itemView.findViewById<TextView>(R.id.tvUsed).visibility = if(isFilterStyle&&filtered) View.VISIBLE else View.GONE

    }

    fun setFilterCode(filterCode: String) {
        this.filterCode = filterCode
        notifyDataSetChanged()
    }

    /** Selects the saved style and marks it as the one in use. */
    fun selectByWidgetCode(widgetCode: String) {
        setFilterCode(widgetCode)
        // If no item has this code, indexOfFirst gives -1 and the earlier selection is kept,
        // although the filter has already been set.
        val index = data.indexOfFirst { it.widgetInfo.widgetCode == widgetCode }
        if (index >= 0) setSelectedPosition(index)
    }

    fun getSelectedItem(): AirpodsItem? {
       // Null is returned only for an empty list.
       if (data.isEmpty()) return null
       return data[selectedPosition]
    }
}
