/*
 * Shows saved widgets, each as a live preview with its name, in a layout chosen per item from its
 * code and the adapter's category. Item view types are layout resource ids, and convert branches
 * on that same id. For each ordinary item, convert builds a new edit provider from the config,
 * initializes and refreshes it, and puts its content view in the container. editMode only toggles
 * the delete and install controls.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.StringDecoder
import unnamed.WidgetConfig2
import unnamed.WidgetViewFactory

class MyWidgetAdapter(private val category: String) : BaseQuickAdapter<WidgetConfig2, BaseViewHolder>(0) {

    private var editMode: Boolean = false

    // view types are layout ids, so the view type is inflated directly
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * The checks run in order. An item whose code matches the first decoded value gets the "more"
     * layout, whatever the category. Otherwise the category picks the middle or the max layout,
     * and anything else falls back to the min layout.
     */
    override fun getDefItemViewType(position: Int): Int {
        val data = data[position]
        if (data.code == StringDecoder.decode("")) {
            return R.layout.widget2_item_my_watch_more_adapter
        } else if (category == StringDecoder.decode("")) {
            return R.layout.widget2_item_my_middle_adapter
        } else if (category == StringDecoder.decode("")) {
            return R.layout.widget2_item_my_max_adapter
        }
        return R.layout.widget2_item_my_min_adapter
    }

    override fun convert(holder: BaseViewHolder, item: WidgetConfig2) {
        // The "more" entry has no name, preview or controls to bind.
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) {
            return
        } else {
            holder.itemView.findViewById<TextView>(com.belveto.mmbz.R.id.tvName).setText(item.nameValue)
            val container = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
            container.setCategory(item.categoryValue)
            container.setForceInterceptTouchEvent(true)

            val provider = WidgetViewFactory.createEditProvider(item)
            // The container is emptied first because a recycled holder still holds the previous
            // widget's preview.
            container.removeAllViews()
            if (provider != null) {
                val context = holder.itemView.context
                provider.initView(context, container)
                provider.refresh(context)
                container.addView(provider.getContentView())
            } else {
                // With no provider for this config, an empty placeholder View is added so the
                // container does not keep stale content.
                container.addView(View(context))
            }

            val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
            val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)

            // setEditMode does not redraw, so a mode change shows only on the next bind of each
            // row.
            if (editMode) {
                ivDelete.visibility = View.GONE
                tvInstallation.visibility = View.GONE
            } else {
                ivDelete.visibility = View.VISIBLE
                tvInstallation.visibility = View.VISIBLE
            }
        }
    }

    fun getEditMode(): Boolean = editMode
}
