/*
 * A horizontal theme picker. After its first post, it inflates its layout, attaches an adapter to
 * a RecyclerView and loads two color strings. Each row is painted with its parsed color. A tap
 * maps the row position to a WidgetTheme and passes it to the listener set through setListeners.
 * The view keeps no selection state of its own.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import unnamed.StringDecoder

class ThemeStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var themeListener: ThemeSelectListener? = null
    private val themeAdapter = ThemeStyleAdapter()

    /**
     * Deferred with post, so the RecyclerView and its data appear only after the next main-loop
     * turn.
     */
    init {
        post {
            init(this@ThemeStyleView)
        }
    }

    private fun init(view: ThemeStyleView) {
        view.setupRecyclerView()
        view.setupItemClick()
        view.loadThemes()
    }

    private fun setupRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_theme_style, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = themeAdapter
    }

    private fun setupItemClick() {
        themeAdapter.setOnItemClickListener { adapter, view, position ->
            val theme = when (position) {
                0 -> WidgetTheme.THEME1
                else -> WidgetTheme.THEME2
            }
            themeListener?.onThemeSelected(theme)
        }
    }
    
    fun getLayoutHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)

    fun setListeners(listener: ThemeSelectListener) {
        this.themeListener = listener
    }

    /**
     * Each string is parsed by Color.parseColor when its row binds. A string that cannot be parsed
     * throws there.
     */
    fun loadThemes() {
        val theme = arrayListOf(
            StringDecoder.get(""),
            StringDecoder.get("")
        )
        themeAdapter.setNewData(theme)
    }

    inner class ThemeStyleAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.widget_detail_customization_theme_style_item) {

        /**
         * No highlight is drawn, and each row only shows its item's color as a background.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.itemView.findViewById<ImageView>(R.id.themeStyleImageView)
                .setBackgroundColor(Color.parseColor(item))
        }
    }

    interface ThemeSelectListener {
        fun onThemeSelected(theme: WidgetTheme)
    }

    /**
     * 查找视图，找到后放入缓存
     */
    fun findCachedView(id: Int): View? {
        // A cache hit is returned directly. A miss is cached only when the view is found, so a
        // missing id keeps returning null.
        val view = viewCache[id]
        if (view == null) {
            findViewById<View?>(id)?.let {
                viewCache[id] = it
                return it
            }
        }
        return view
    }

    /**
     * 清除View缓存
     *
     * 清除后，后续的findCachedView调用会重新查找视图。
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
