/*
 * Lays out a grid of app shortcut cells for a quick-start widget config. Every cell is a square
 * sized from the config and cellSize, padded, given its icon and given rounded corners. Icons come
 * from the first source present, in a fixed order: a file URL, an in-memory bitmap, a resource id,
 * then the installed app's icon. In selection mode only the cell at selectedPosition is drawn
 * selected. No setter calls notifyDataSetChanged, so the caller must redraw after changing the
 * item, size, padding, radius, context or selection.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.WidgetHelper
import unnamed.WidgetConfig2

/**
 * 快捷启动小组件的列表adapter
 **/
class QuickStartGridListAdapter(private var widgetContext: Context,private var item:WidgetConfig2) : BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(
    R.layout.item_widget_quick_start_grid_list
) {

    private var selectionMode: Boolean = false
    private var selectedPosition: Int = 0
    /**
     * The starting value comes from the widget type code of the first config. setItem does not
     * recompute it, so setCellSize must be called when a new config needs a different size.
     */
    private var cellSize: Int = QuickStartWidgetHelper.getWidgetTypeCode(item)
    /**
     * This is multiplied by 5 at bind time, so a unit of 2 gives a corner radius of 10.
     */
    private var cornerRadiusUnit = 0
    /**
     * Applied to all four sides of each cell's root view, in pixels, as View.setPadding takes
     * them.
     */
    private var padding=20
    /**
     * The first source present wins, so a non-empty fileUrl is used even when a bitmap or resId is
     * also set. If the app icon load returns null, the view keeps whatever image it showed before,
     * which on a recycled holder is the previous cell's icon.
     */
    private fun loadIcon(view: ImageView, data: QuickStartAppBean) {
        if (!TextUtils.isEmpty(data.fileUrl)) {
            WidgetHelper.loadBitmapInto(data.fileUrl, view)
        } else if (data.bitmap != null) {
            view.setImageBitmap(data.bitmap)
        } else if (data.resId != 0) {
            view.setImageResource(data.resId)
        } else {
            val bmp = WidgetHelper.loadAppIcon(context, data)
            if (bmp != null) {
                view.setImageBitmap(bmp)
            }
        }
    }
    fun setItem(item: WidgetConfig2){
        this.item=item
    }

    fun setSelectedPosition(index:Int){
        this.selectedPosition=index
    }

    fun getSelectedPosition():Int{
        return selectedPosition;
    }

    fun setSelectionMode(mode: Boolean) {
        this.selectionMode = mode
    }

    fun getSelectionMode(): Boolean {
        return selectionMode
    }

    fun getCellSize():Int{
        return cellSize
    }
    fun setCellSize(cellSize:Int){
        this.cellSize=cellSize
    }

    override fun convert(holder: BaseViewHolder, data: QuickStartAppBean) {
        // Recomputed on every bind from widgetContext, the current item and cellSize; it becomes
        // both the width and the height, so each cell is square.
        val widgetSize = QuickStartWidgetHelper.getWidgetDimension(widgetContext,item,cellSize)
        val root = holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
        val rootLayoutParam = root.layoutParams
        val rootParams = rootLayoutParam as RelativeLayout.LayoutParams
        val rlRootView=holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
        rlRootView.setPadding(padding, padding, padding, padding)
        rootParams.height=widgetSize
        rootParams.width=widgetSize
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams=rootParams
        val imgIcon=holder.itemView.findViewById<ImageView>(R.id.imgIcon)
        loadIcon(imgIcon, data)
        // Outside selection mode every cell is cleared, so a recycled holder never carries a stale
        // selected state.
        if (selectionMode) {
            val cornerView = holder.itemView.findViewById<CornerLayout>(R.id.cornerView)
            cornerView.isSelected = (holder.layoutPosition == selectedPosition)
        } else {
            val cornerView = holder.itemView.findViewById<CornerLayout>(R.id.cornerView)
            cornerView.isSelected = false
        }
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(cornerRadiusUnit*5)
    }

    /**
     * This changes only the context used for cell sizing; icon loading still uses the adapter's
     * own context.
     */
    fun setContext(context: Context){
        this.widgetContext=context
    }

    fun getWidgetContext():Context{
        return widgetContext
    }
    fun getCornerRadiusUnit():Int{
        return cornerRadiusUnit
    }
    fun setCornerRadiusUnit(cornerRadiusUnit:Int){
        this.cornerRadiusUnit=cornerRadiusUnit
    }
    fun getPadding():Int{
        return padding
    }
    fun setPadding(padding:Int){
        this.padding=padding
    }
    fun getItem():WidgetConfig2{
        return item
    }
}
