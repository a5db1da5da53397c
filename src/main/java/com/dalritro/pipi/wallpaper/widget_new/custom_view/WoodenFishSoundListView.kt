/*
 * Shows one horizontal list entry for each WoodenFishSound value, in the order values() returns
 * them, and highlights the selected entry. A tap moves the highlight, writes the sound name into
 * the EditConfig.WoodenFishSound passed to selectSound, and passes the name to listener.
 * selectSound links the list to a config object and highlights its entry, so it should be called
 * before taps are expected to update that config.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.ArrayList

class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val adapter = SoundItemAdapter()
    var listener: OnSoundSelectedListener? = null

    /**
     * 缓存View
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findCachedViewById(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }

        return view
    }

    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    inner class SoundItemAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound) {
        /**
         * Starts at 0, so the first sound is highlighted until selectSound or a tap changes it.
         */
        private var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: String) {
            val ivIcon = holder.getView<ImageView>(com.belveto.mmbz.R.id.ivIcon)
            val tvName = holder.getView<TextView>(com.belveto.mmbz.R.id.tvName)
            // The selected row gets a white icon tint and white text, and every other row black,
            // so rebinding a row always resets its colors.
            if (holder.bindingAdapterPosition == selectedPosition) {
                holder.itemView.isSelected = true
                ivIcon.setColorFilter(Color.WHITE)
                tvName.setTextColor(Color.WHITE)
            } else {
                holder.itemView.isSelected = false
                ivIcon.setColorFilter(Color.BLACK)
                tvName.setTextColor(Color.BLACK)
            }

            tvName.text = item
        }

        /**
         * Notifies both the old and the new position so the previous row loses its highlight and
         * the new row gains it. If the two are the same, that row is simply rebound twice.
         */
        fun setSelectedPosition(selectedPosition: Int) {
            val oldPosition = this.selectedPosition
            this.selectedPosition = selectedPosition
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    private var selectedSound: EditConfig.WoodenFishSound? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)

        (findCachedViewById(R.id.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (findCachedViewById(R.id.recyclerView) as RecyclerView).adapter = adapter

        val volumes = WoodenFishSound.values()
        adapter.setList(ArrayList<String>().apply {
            addAll(volumes.map {
                it.soundName
            })
        })

        // If no config has been given through selectSound, selectedSound is null, so only the
        // listener learns about the tap.
        adapter.setOnItemClickListener { a, v, p ->
            adapter.setSelectedPosition(p)
            val item = adapter.data[p]

            selectedSound?.soundName = item
            listener?.onSoundSelected(item)
        }
    }

    fun selectSound(voice: EditConfig.WoodenFishSound) {
        // Matches by soundName. A name that is not in the enum keeps the current highlight, but
        // the config is still stored, and later taps write into it.
        val index = WoodenFishSound.values().indexOfFirst {
            it.soundName == voice.soundName
        }

        if (index >= 0) {
            adapter.setSelectedPosition(index)
        }

        selectedSound = voice
    }

    interface OnSoundSelectedListener {
        /**
         * 选择了音源
         * @param name 返回名字
         */
        fun onSoundSelected(name: String)
    }
}
