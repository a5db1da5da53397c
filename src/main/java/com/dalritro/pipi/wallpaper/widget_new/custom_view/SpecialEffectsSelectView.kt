/*
 * A horizontal strip of effect thumbnails, filled from the default effects of DesktopAudioOverlay.
 * A tap highlights the item and copies its name into the config passed earlier to selectEffect. It
 * then hands that name to DesktopAudioOverlay.instance.requestOverlayAndShowEffect and notifies
 * the listener. If selectEffect was never called, currentEffects stays null and the tap updates no
 * config. The adapter owns the highlighted index, and views found by id stay cached in viewCache
 * until clearCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DesktopAudioOverlay
import unnamed.StringDecoder

/**
 * 特效选择控件
 */
class SpecialEffectsSelectView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface EffectSelectListener {
        fun onSelected()
    }

    private val adapter = SpecialEffectsAdapter()
    var listener: EffectSelectListener? = null
    private var currentEffects:EditConfig.SpecialEffects?=null

    var viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_special_effects, this)
        val tvTitle=getViewById(R.id.tvTitle) as TextView
         // The title is built from four spans: a bold black 14dp segment, then three 12dp
         // segments, each with its own parsed colour.
         SpanUtils.with(tvTitle).apply {
            append(StringDecoder.decode("")).setForegroundColor(Color.BLACK).setBold().setFontSize(14, true)
            append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
            append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
            append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
        }.create()

        adapter.setOnItemClickListener { quickAdapter, view, position ->
            onItemClick(quickAdapter, view, position)
        }

        (getViewById(R.id.recyclerView) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
            adapter = this@SpecialEffectsSelectView.adapter
        }
        // Each default effect is mapped to a config entry that keeps only its name and image
        // resource.
        val specialEffectsList= DesktopAudioOverlay.instance.getDefaultEffects().map {
            EditConfig.SpecialEffects(it.effectName,it.resId)
        }

        adapter.setList(ArrayList<EditConfig.SpecialEffects>().apply { addAll(specialEffectsList) })
    }

    inner class SpecialEffectsAdapter : BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(
        R.layout.item_widget_config_for_special_effects) {

        private var selectedPosition = -1

        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {
            val iv=holder.getView<ImageView>(com.belveto.mmbz.R.id.ivCover)
            iv.setImageResource(item.resId)
            // The highlight is computed only at bind time, so it changes on screen only when
            // setSelectedPosition asks for the row to be rebound.
            iv.isSelected=selectedPosition==holder.bindingAdapterPosition
        }

        /**
         * Any position of zero or below clears the highlight. For example, -1 from selectEffect
         * sets selectedPosition to -1 and rebinds only the previously highlighted row.
         */
        fun setSelectedPosition(position: Int) {
            val prePosition = selectedPosition
            selectedPosition = if (position > 0) {
                position
            } else {
                -1
            }
            notifyItemChanged(prePosition)
            if (position > 0) {
                notifyItemChanged(position)
            }
        }

    }

    fun clearCache(){
        viewCache.clear()
    }

    /**
     * The first successful lookup for an id is stored, and later calls return that view without
     * searching the hierarchy. A missing id returns null and is not cached.
     */
    fun getViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view == null) return null
            viewCache[viewId] = view
        }
        return view
    }

    private fun onItemClick(helper: BaseQuickAdapter<*, *>, v: View, position: Int) {
        adapter.setSelectedPosition(position)
        val d=adapter.data[position]
        // The safe call writes into the config object shared through selectEffect, so the caller
        // sees the new name without a copy being returned.
        currentEffects?.effectName=d.effectName
        DesktopAudioOverlay.instance.requestOverlayAndShowEffect(context,d.effectName)
        listener?.onSelected()
    }

    fun selectEffect(effects: EditConfig.SpecialEffects) {
        currentEffects = effects
        // Matching is by effect name, and a name not in the list yields -1.
        val index = adapter.data.indexOfFirst {
            it.effectName == effects.effectName
        }
        adapter.setSelectedPosition(index)
    }

}
