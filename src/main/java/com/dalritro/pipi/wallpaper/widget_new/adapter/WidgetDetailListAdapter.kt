/*
 * Renders BaseWidgetEditProvider items, each in a card whose layout depends on the widget's
 * category. getDefItemViewType returns a layout resource id as the view type,
 * onCreateDefViewHolder inflates it, and convert sets the card margins, lets the provider build
 * its view and places it in the WidgetScaleLayout container. The first and last rows get an outer
 * margin derived from the screen width; other sides use pipi_dp_20. Each bound row refreshes its
 * provider when the container's window visibility changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.BaseWidgetEditProvider
import unnamed.StringDecoder

/**
 * @Description: 小组件详情列表适配器
 */
class WidgetDetailListAdapter :
    BaseQuickAdapter<BaseWidgetEditProvider, BaseViewHolder>(0) {

    /**
     * The view type is a layout id; categories matching neither decoded value fall back to
     * item_widget_detail_list_22.
     */
    override fun getDefItemViewType(position: Int): Int {
        return when (getItem(position).widget.category) {
            StringDecoder.decode("") -> {
                R.layout.item_widget_detail_list_42
            }

            StringDecoder.decode("") -> {
                R.layout.item_widget_detail_list_44
            }

            else -> {
                R.layout.item_widget_detail_list_22
            }
        }
    }
    /**
     * ViewHolder绑定相应的layout（viewType即布局id）
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is already the layout id, so the base adapter is built with 0 rather than one
        // fixed layout.
        return super.createBaseViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: BaseWidgetEditProvider) {
        val cardView = holder.itemView.findViewById<CardView>(R.id.cdRootView)

        // 设置边距
        applyMargins(holder, cardView, item)

        val container = holder.itemView.findViewById<WidgetScaleLayout>(dev.utils.R.id.container)
        item.bindView(context, container)
        // The provider is bound and given the context before createView builds its view.
        item.attachContext(context)
        val v = item.createView()
        container.setCategory(item.widget.category)
        // Clears the view left by a previous item when this holder is recycled.
        container.removeAllViews()

        // addView throws if the view already has a parent, so that parent is emptied first, which
        // drops all of its children.
        if (v.parent is ViewGroup) {
            (v.parent as ViewGroup).removeAllViews()
        }
        container.addView(v)

        // Replaces the listener from an earlier bind, so only the current item refreshes.
        container.onWindowVisibilityChangedListener = (object :
            WidgetScaleLayout.OnWindowVisibilityChangedListener {
            override fun onWindowVisibilityChanged(visibility: Int) {
                item.refresh()
            }
        })
    }
    private fun applyMargins(holder: BaseViewHolder, cardView: CardView, item: BaseWidgetEditProvider) {
        val layoutParams = cardView.layoutParams as? ViewGroup.MarginLayoutParams ?: return

        // Branches are tried in order, so with one item, position 0 wins and only first-item
        // margins apply.
        when (holder.layoutPosition) {
            0 -> layoutParams.setMargins(
                calculateSideMargin(item),
                0,
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                0
            )

            data.size - 1 -> layoutParams.setMargins(
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                0,
                calculateSideMargin(item),
                0
            )

            else -> layoutParams.setMargins(
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                0,
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                0
            )
        }

        // Reassigning the params makes the card request a new layout.
        cardView.layoutParams = layoutParams
    }

    /**
     * E.g. a 1080 px screen and a 700 px dimension give (1080 - 700) / 2 = 190 px; a dimension
     * wider than the screen gives a negative margin.
     */
    private fun calculateSideMargin(item: BaseWidgetEditProvider): Int {
        val screenWidth = ScreenUtils.getScreenWidth()

        return when (item.widget.category) {
            StringDecoder.decode("") -> (screenWidth - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274)) / 2
            StringDecoder.decode("") -> (screenWidth - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276)) / 2
            else -> (screenWidth - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130)) / 2
        }
    }
}
