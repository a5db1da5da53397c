/*
 * Shows a horizontal list of picture borders: a default entry at position 0, then one entry per
 * PictureBorderEnum value in declaration order. A tap moves the adapter's selection mark, writes
 * the tapped bean into the EditConfig.PictureBorder last passed to setCurrentBorder, and then
 * calls listener. setCurrentBorder binds that shared config object and moves the mark to the entry
 * with the same borderName.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * 描述: 图片边框选择视图，支持用户选择不同的图片边框样式。
 */
class PictureBorderSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Held by reference, so item taps change the caller's object directly; it stays null until
     * setCurrentBorder is called, and until then taps only move the mark and notify the listener.
     */
    private var currentBorder: EditConfig.PictureBorder? = null

    var listener: OnBorderChangeListener? = null

    // 用于缓存View的Map
    private val viewCache = mutableMapOf<Int, View>()

    private val borderAdapter = PictureBorderAdapter()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_picture_border, this, true)
        val ll = LinearLayoutManager(context)
        ll.orientation = LinearLayoutManager.HORIZONTAL
        (findCachedView(R.id.recyclerView) as RecyclerView).apply {
            layoutManager = ll
            adapter = borderAdapter
        }
        val borderList = PictureBorderEnum.values().map {
            PictureBorderBean(
                it.borderName,
                it.recordName,
                it.previewResId
            )
        }.toMutableList().also {
            // Inserting the default at 0 shifts every enum entry by one: with three enum values
            // the list has four items, and position 2 is the second enum value.
            it.add(0, PictureBorderBean.createDefault())
        }
        borderAdapter.setList(borderList)
        // The mark is moved and the config written before the listener is called, so the listener
        // already sees the new borderBean.
        borderAdapter.setOnItemClickListener { adapter, view, position ->
            borderAdapter.setSelectedPosition(position)
            currentBorder?.borderBean = borderAdapter.data[position]
            listener?.onBorderChanged()
        }
    }

    fun setCurrentBorder(pictureBorder: EditConfig.PictureBorder) {
        currentBorder = pictureBorder
        // Matches by borderName and takes the first hit; if nothing matches, index is -1 and the
        // previous selection stays.
        val index = borderAdapter.data.indexOfFirst { b ->
            b.borderName == pictureBorder.borderBean.borderName
        }
        if (index >= 0) {
            borderAdapter.setSelectedPosition(index)
        }
    }

    inner class PictureBorderAdapter :
        BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(
            R.layout.item_widget_config_for_picture_border
        ) {
        override fun convert(holder: BaseViewHolder, item: PictureBorderBean) {
            val ivcover = holder.getView<ImageView>(R.id.ivCover)
            ivcover.setImageResource(item.resId)
            val selectedView = holder.getView<View>(R.id.vSelected)
            val ivSelected = holder.getView<ImageView>(R.id.ivSelected)
            // An item whose borderName equals the decoded constant never shows the mark, even when
            // selected; every other item shows it only at selectedPosition.
            if (item.borderName == StringDecoder.decode("") || selectedPosition != holder.bindingAdapterPosition) {
                selectedView.visibility = View.GONE
                ivSelected.visibility = View.GONE
            } else {
                selectedView.visibility = View.VISIBLE
                ivSelected.visibility = View.VISIBLE
            }
        }

        /**
         * Starts at 0, the default entry, before any tap or setCurrentBorder call.
         */
        private var selectedPosition = 0
        fun setSelectedPosition(position: Int) {
            val previousSelectedPosition = selectedPosition
            selectedPosition = position
            // Both the old and the new rows are rebound so the old mark is hidden; choosing the
            // same position rebinds that row twice with no visible change.
            notifyItemChanged(previousSelectedPosition)
            notifyItemChanged(position)
        }
    }

    interface OnBorderChangeListener {
        fun onBorderChanged()
    }

    /**
     * 根据ID查找视图，如果缓存中存在则直接返回，否则查找并缓存
     * @param viewId 视图ID
     * @return 找到的视图或null
     */
    fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also { 
            viewCache[viewId] = it 
        }
    }
    
    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
