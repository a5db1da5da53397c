/*
 * A horizontal text-color picker. After its first post, it inflates its layout, attaches an inner
 * adapter to a RecyclerView and loads a fixed palette of seventeen colors, each parsed with
 * Color.parseColor. Tapping a row highlights it, sends a tracking event and hands the tapped
 * ColorBean to the listener set through setListeners. selectColor moves the highlight to match an
 * existing EditConfig value. View lookups go through an id-to-view cache.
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
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.StringDecoder

class TextColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Maps view ids to views found by findCachedView. It fills lazily and is emptied only by
     * clearViewCache.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var colorListener: ColorSelectListener? = null
    /**
     * The adapter is given this same list and selectColor searches it, so indexes here equal
     * adapter positions. Only the first entry passes true as the second ColorBean argument.
     */
    private val colorList: ArrayList<ColorBean> = arrayListOf(
        ColorBean(Color.parseColor(StringDecoder.get("")), true),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get(""))),
        ColorBean(Color.parseColor(StringDecoder.get("")))
    )
    private val colorAdapter = ColorAdapter()

    /**
     * Setup is deferred with post, so the layout and RecyclerView exist only after the next
     * main-loop turn. Adapter state changed before then is shown once the adapter is attached.
     */
    init {
        post {
            init(this@TextColorView)
        }
    }

    /**
     * setupRecyclerView runs first because it inflates the layout that holds the RecyclerView the
     * adapter is attached to.
     */
    private fun init(view: TextColorView) {
        view.setupRecyclerView()
        view.setupItemClick()
        view.loadColors()
    }

    private fun setupRecyclerView() {
        // Passing this as root makes the inflated views children of this layout, so findViewById
        // on this view can reach the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_text_color, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = colorAdapter
    }

    private fun setupItemClick() {
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.selectedPosition = position
            // A full refresh rebinds both the previously highlighted row and the new one, so only
            // one indicator stays visible.
            colorAdapter.notifyDataSetChanged()
            // The page name and value come from WidgetDetailAct's launcher state. Each falls back
            // to an empty string when the state or the activity reference is missing.
            EventTracker.track(StringDecoder.get(""), EventTracker.copy(
                page = StringDecoder.get(""),
                source = StringDecoder.get(""),
                target = StringDecoder.get(""),
                action = StringDecoder.get(""),
                pageName = WidgetDetailAct.launcher.state?.activityRef?.get()?.getStatusTextOrDefault() ?: "",
                value = WidgetDetailAct.launcher.state?.widgetCode ?: ""
            ))
            // The listener receives the bean at the tapped position in the adapter's current data.
            colorListener?.onColorSelected(colorAdapter.data[position])
        }
    }
    
    /**
     * Fixed height in pixels, taken from a dimension resource.
     */
    fun getLayoutHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    fun setListeners(listener: ColorSelectListener) {
        this.colorListener = listener
    }

    fun loadColors() {
        colorAdapter.setNewData(colorList)
    }


    
    /**
     * Matches on the color value, and the first match wins if colors repeat. For example, a config
     * color equal to entry 3 that is not disabled highlights row 3. No match, or a disabled
     * config, sets -1 and clears every highlight.
     */
    fun selectColor(color: EditConfig.TextColor) {
        val index = colorList.indexOfFirst { it.color == color.textColor.color }
        if (index >= 0 && !color.textColor.disable) {
            colorAdapter.selectedPosition = index
            colorAdapter.notifyDataSetChanged()
        } else {
            colorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        }
    }
    
    inner class ColorAdapter : BaseQuickAdapter<ColorBean, BaseViewHolder>(
        R.layout.widget_detail_customization_text_color_item) {

        /**
         * The starting value -1000 matches no layoutPosition, so no row is highlighted until a tap
         * or selectColor.
         */
        var selectedPosition = -1000

        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            // The indicator shows only on the selected row, and never on a disabled item, even
            // when that item is selected.
            if (selectedPosition == holder.layoutPosition && !item.disable) {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.GONE
            }

            // A disabled item shows a fixed drawable in place of its color.
            if (item.disable) {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundColor(item.color)
            }
        }
    }

    interface ColorSelectListener {
        fun onColorSelected(color: ColorBean)
    }

    /**
     * 查找视图，找到后放入缓存
     */
    fun findCachedView(id: Int): View? {
        // A cache hit is returned directly. Only non-null lookups are cached, so an id that is
        // absent is searched again on every call and returns null each time.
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
