/*
 * Shows a horizontal, single-select list of widget background choices and reports each choice. The
 * list holds one disabled entry, two special entries, five image resources and sixteen color
 * strings. They are built in the constructor and shown through a multi-type adapter that marks one
 * position as selected. Tapping an entry selects it at once, except for type 3: that entry first
 * needs storage permission and an image picked at aspectRatio, and stays unselected until a path
 * comes back. Each selection is logged through EventTracker and passed to the single listener.
 * applyConfig restores the highlight from a saved config.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetHelper

class BackgroundColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {


    /**
     * One adapter instance for the whole view; inflateLayout attaches it to the RecyclerView, and
     * its data is the choices list itself.
     */
    private val adapter: BackgroundColorAdapter = BackgroundColorAdapter()
    private val choices = ArrayList<BackgroundColorChoose>()
    /**
     * Crop ratio handed to the image picker for the type 3 entry; it stays 1:1 until
     * updateAspectRatio receives a non-null size.
     */
    var aspectRatio: Size = Size(1, 1)
    /**
     * Only one listener is kept; setListeners replaces any earlier one, and while it is null,
     * selections are still highlighted and logged.
     */
    private var listeners: OnColorSelectedListener? = null


    init {


        // List order matters: a position here is what selectedPosition, click indices and
        // applyConfig refer to. The first argument runs 0 to 23 in step with the position, and the
        // second is the item type that picks a layout in BackgroundColorAdapter.
        choices.add(BackgroundColorChoose(0, -1))
        choices.add(BackgroundColorChoose(1, 3))
        choices.add(BackgroundColorChoose(2, 2))
        choices.add(BackgroundColorChoose(3, 1).apply {
            this.resId = R.mipmap.bg_widget_backgroud_1
        })
        choices.add(BackgroundColorChoose(4, 1).apply {
            this.resId = R.mipmap.bg_widget_backgroud_2
        })
        choices.add(BackgroundColorChoose(5, 1).apply {
            this.resId = R.mipmap.bg_widget_backgroud_3
        })
        choices.add(BackgroundColorChoose(6, 1).apply {
            this.resId = R.mipmap.bg_widget_backgroud_4
        })
        choices.add(BackgroundColorChoose(7, 1).apply {
            this.resId = R.mipmap.bg_widget_backgroud_5
        })
        choices.add(BackgroundColorChoose(8, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(9, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(10, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(11, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(12, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(13, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(14, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(15, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(16, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(17, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(18, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(19, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(20, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(21, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(22, 0).apply {
            this.color = StringDecoder.decode("")
        })
        choices.add(BackgroundColorChoose(23, 0).apply {
            this.color = StringDecoder.decode("")
        })

        // These steps run later from the view's message queue, not inside the constructor.
        // Inflation must come before binding and data, because it attaches the adapter to the
        // RecyclerView.
        post {
            inflateLayout()

            bindEvents()

            refreshChoices()
        }
    }


    /**
     * Fixed height of the inflated panel in pixels; getDimensionPixelOffset truncates any
     * fractional pixel.
     */
    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }

    /**
     * Full parent width, with the height from getLayoutHeight.
     */
    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            getLayoutHeight()
        )
    }

    fun setListeners(listeners: OnColorSelectedListener) {
        this.listeners = listeners
    }


    /**
     * A null size keeps the previous ratio instead of resetting it.
     */
    fun updateAspectRatio(aspectRatio: Size?) {
        if (aspectRatio == null) return
        this.aspectRatio = aspectRatio
    }

    fun refreshChoices() {
        adapter.setNewData(choices)
    }

    /**
     * Inflating with a null root drops the layout root's own params, so the params from
     * getMyLayoutParams decide its size. The recyclerView id must exist in that layout, since
     * findViewById searches this view's children.
     */
    private fun inflateLayout() {
        addView(
            LayoutInflater.from(context)
                .inflate(R.layout.widget_detail_customization_background_color, null),
            getMyLayoutParams()
        )
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun bindEvents() {
        // i is an adapter position, and it indexes the same choices list built in init.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val atPosition = adapter.data[i]
            // The type 3 entry is only selected once the picker returns a non-empty path. If
            // permission is denied or nothing is picked, the previous highlight stays.
            if (atPosition.itemType == 3) {
                // custom background: pick an image first
                requestImagePermission {
                    if (!TextUtils.isEmpty(it)) {
                        Tag.logTag(StringDecoder.decode("") + it)
                        // The picked path is stored on the shared list entry, so listeners receive
                        // it with the choice.
                        atPosition.filePath = it
                        // A full refresh rebinds every row, which clears the old highlight and
                        // draws the new one.
                        adapter.selectedPosition = i
                        adapter.notifyDataSetChanged()
                        reportChoose(atPosition)
                        listeners?.onColorSelected(atPosition)
                    }
                }
            } else {
                // Every other type, including the disabled entry at position 0 and the type 2
                // entry, is selected immediately.
                adapter.selectedPosition = i
                adapter.notifyDataSetChanged()

                reportChoose(atPosition)
                listeners?.onColorSelected(atPosition)
            }
        }
    }

    /**
     * Asks for one image with the crop ratio as floats; a 16:9 aspectRatio becomes 16f and 9f.
     * Only the first returned path reaches the callback.
     */
    private fun requestImagePermission(onColorSelected: (String) -> Unit) {
        PermissionHelper.requestPermission4RW(
            ActivityUtils.getTopActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    WidgetHelper.pickImages(
                        context,
                        1, aspectRatio.width.toFloat(), aspectRatio.height.toFloat(),
                        object : WidgetHelper.ImagesCallback {
                            override fun onResult(urls: List<String>) {
                                if (urls.isNotEmpty()) {
                                    onColorSelected(urls[0])
                                }
                            }
                        })
                }

                // On denial a toast is shown and the callback is never called, so nothing is
                // selected.
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }
        )
    }

    /**
     * pageType has three branches: one for type 2, one for type 3, and one shared by types -1, 0
     * and 1. screenSwitch and productCode fall back to an empty string when the launcher state,
     * its activity reference or the code is missing.
     */
    private fun reportChoose(backgroundColor: BackgroundColorChoose) {
        EventTracker.logEvent(
            StringDecoder.decode(""),
            EventTracker.copy(
                appParam = StringDecoder.decode(""),
                title = StringDecoder.decode(""),
                childTitle = StringDecoder.decode(""),
                click = StringDecoder.decode(""),
                pageType = when (backgroundColor.itemType) {
                    2 -> {
                        StringDecoder.decode("")
                    }
                    3 -> {
                        StringDecoder.decode("")
                    }
                    else -> {
                        StringDecoder.decode("")
                    }
                },
                screenSwitch = WidgetDetailAct.launcher.state?.activityRefOf?.get()
                    ?.getStatusTextOrDefault() ?: "",
                productCode = WidgetDetailAct.launcher.state?.widgetCode ?: ""
            )
        )
    }

    /**
     * A non-negative index is used directly as the list position, so index 10 highlights the
     * eleventh entry, a color entry. A negative index becomes -1, which no row position equals, so
     * nothing is highlighted.
     */
    fun applyConfig(backgroundColor: EditConfig.BackgroundColor) {
        val index = backgroundColor.backgroundColor.index
        when {
            index >= 0 -> {
                adapter.selectedPosition = index
                adapter.notifyDataSetChanged()
            }
            else -> {
                adapter.selectedPosition = -1
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class BackgroundColorAdapter :
        BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>() {

        /**
         * -1000 matches no layoutPosition, so no row shows a selection mark until a click or
         * applyConfig sets a real position.
         */
        var selectedPosition = -1000

        /**
         * Each key must equal the itemType of the entries it should render. -1 is the disabled
         * entry at the start of the list.
         */
        init {
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(
                0,
                R.layout.item_widget_config_for_backgroud_color_list_type0
            )
            addItemType(
                1,
                R.layout.item_widget_config_for_backgroud_color_list_type1
            )
            addItemType(
                2,
                R.layout.item_widget_config_for_backgroud_color_list_type2
            )
            addItemType(
                3,
                R.layout.item_widget_config_for_backgroud_color_list_type3
            )
        }

        /**
         * Only types 0 and 1 draw a selection mark, by comparing selectedPosition with the
         * holder's current layout position. Types 2, 3 and any unregistered type show no mark even
         * when selected.
         */
        override fun convert(holder: BaseViewHolder, item: BackgroundColorChoose) {
            when (item.itemType) {
                0 -> {
                    // Color.parseColor takes forms such as #RRGGBB, #AARRGGBB or a color name, and
                    // throws IllegalArgumentException for any other string.
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                        .setBackgroundColor(Color.parseColor(item.color))
                    //选中状态
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility =
                            View.VISIBLE
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility =
                            View.GONE
                    }
                }
                1 -> {
                    // resId is only set on type 1 entries in init, so this branch relies on each
                    // type 1 entry carrying a drawable.
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                        .setBackgroundResource(item.resId)
                    //选中状态
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility =
                            View.VISIBLE
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility =
                            View.GONE
                    }
                }
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = StringDecoder.decode("")
                }
                // The picked filePath is not shown here: the preview image is always hidden, and
                // the row is drawn as text with a bordered background.
                3 -> {

                    holder.itemView.findViewById<ImageView>(R.id.imgPreView).run {
                        visibility = View.GONE
                    }

                    holder.itemView.findViewById<TextView>(R.id.tvColor).apply {
                        text = StringDecoder.decode("")
                        background = ContextCompat.getDrawable(
                            this@BackgroundColorAdapter.context,
                            R.drawable.bg_white_s1_black_c204
                        )
                    }
                }
                else -> {
                }
            }

        }

    }

    /**
     * Called on the main thread after a row is selected; for type 3 this only happens once an
     * image path has been stored on the entry.
     */
    interface OnColorSelectedListener {
        fun onColorSelected(backgroundColorChoose: BackgroundColorChoose)
    }
}
