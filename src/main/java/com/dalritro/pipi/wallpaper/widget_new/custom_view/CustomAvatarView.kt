/*
 * A ConstraintLayout that shows avatar choices in a horizontal list and reports the chosen avatar
 * to a listener. bindAvatar supplies the CustomAvatar being edited and the choices, and highlights
 * the choice that matches the current bean. A tap rewrites that bean through disable, picture or
 * otherResource, moves the adapter's highlight, and then passes the same CustomAvatar to the
 * listener. setSize gives the width and height forwarded to the image picker.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*
import unnamed.ImageLoader
import unnamed.WidgetHelper

/**
 * 自定义头像配置视图。
 */
class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface OnAvatarSelectListener {
        fun onAvatarSelected(customAvatar: EditConfig.CustomAvatar)
    }

    /**
     * Gets the bound CustomAvatar after each applied change; while null, changes still happen but
     * nobody is told.
     */
    var listener: OnAvatarSelectListener? = null

    /**
     * Set by bindAvatar; before that, taps move the highlight but change no bean and call no
     * listener.
     */
    private var customAvatar: EditConfig.CustomAvatar? = null
    private val adapter: AvatarAdapter = AvatarAdapter()
    /**
     * Stays 1x1 until setSize is called; its width and height go to the picker as floats.
     */
    private var size = Size(1, 1)

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        rvAvatar.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvAvatar.adapter = adapter
        // The clicked bean is looked up by position in the adapter's current data.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            handleItemClick(
                baseQuickAdapter,
                view,
                position,
                adapter.data[position]
            )
        }
    }

    private fun handleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
        data: CustomAvatarBean
    ) {
        // -1: 不使用头像, 0: 从相册选择, 1: 内置头像资源
        when (data.itemType) {
            -1 -> {
                customAvatar?.customAvatarBean?.disable()
                this.adapter.setSelectedPosition(position)
                notifyAvatarChanged()
            }
            // Here the highlight and the notification wait for the picker's result, so an empty
            // result leaves the previous item selected.
            0 -> {
                WidgetHelper.pickImages(
                    context,
                    1,
                    size.width.toFloat(),
                    size.height.toFloat(),
                    object : WidgetHelper.ImagesCallback {
                        override fun onResult(selectImages: List<String>) {
                            if (selectImages.isNotEmpty()) {
                                // Only the first path is used, matching the request for one image.
                                customAvatar?.customAvatarBean?.picture(selectImages[0])
                                // The qualified this is needed: inside the anonymous callback,
                                // plain this is the callback, and the name adapter is the method
                                // parameter.
                                this@CustomAvatarView.adapter.setSelectedPosition(position)
                                notifyAvatarChanged()
                            }
                        }
                    }
                )
            }
            1 -> {
                // Copies the clicked item's resName into the bound bean, so the bound bean names
                // the same built-in resource.
                customAvatar?.customAvatarBean?.otherResource(data.resName)
                this.adapter.setSelectedPosition(position)
                notifyAvatarChanged()
            }
        }
    }

    private fun notifyAvatarChanged() {
        // Hands over the same instance that handleItemClick just changed.
        customAvatar?.let { listener?.onAvatarSelected(it) }
    }

    /**
     * Types -1 and 0 match on type alone, so any chosen picture matches the album entry. Type 1
     * also needs equal resName: type 1 "a" against type 1 "b" gives false.
     */
    private fun isSameAvatar(a: CustomAvatarBean, b: CustomAvatarBean): Boolean {
        if (a.itemType == -1 && b.itemType == -1) return true
        if (a.itemType == 0 && b.itemType == 0) return true
        if (a.itemType == 1 && b.itemType == 1) {
            return a.resName == b.resName
        }
        return false
    }

    fun setSize(size: Size) {
        this.size = size
    }

    /**
     * 绑定头像数据。
     */
    fun bindAvatar(customAvatar: EditConfig.CustomAvatar, avatars: ArrayList<CustomAvatarBean>) {
        this.customAvatar = customAvatar
        // Replaces the list; the highlight index from before is only reset by the next lines.
        adapter.setNewData(avatars)
        val position = adapter.data.indexOfFirst { isSameAvatar(it, customAvatar.customAvatarBean) }
        // When no item matches the bound bean, indexOfFirst gives -1 and the first item is
        // highlighted instead.
        adapter.setSelectedPosition(if (position >= 0) position else 0)
        tvTitle.text = customAvatar.title
    }

    /**
     * Registers one row layout for each of the item types -1, 0 and 1.
     */
    class AvatarAdapter :
        BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>() {

        /**
         * -1 means nothing is highlighted; setSelectedPosition never notifies a negative index.
         */
        private var selectedPosition: Int = -1

        init {
            addItemType(
                -1,
                R.layout.item_widget_config_for_desktop_audio_avatar_disable
            )
            addItemType(
                0,
                R.layout.item_widget_config_for_desktop_audio_avatar_picture
            )
            addItemType(
                1,
                R.layout.item_widget_config_for_desktop_audio_avatar
            )
        }

        /**
         * Only type-1 rows are filled in here. Their image comes from filePath first, then from
         * resId when resName is non-empty; otherwise it is cleared. Rows of the other types keep
         * their layout as is and show no highlight.
         */
        override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                1 -> {
                    val imageView = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    when {
                        item.filePath.isNotEmpty() -> {
                            ImageLoader.with(context).load(item.filePath).into(imageView)
                        }
                        item.resName.isNotEmpty() -> {
                            ImageLoader.with(context).load(item.resId).into(imageView)
                        }
                        else -> {
                            imageView.setImageDrawable(null)
                        }
                    }
                    // The row shows the highlight views only when its current layout position
                    // equals the stored selection.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility =
                            View.VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Redraws only the old and new rows: moving from 2 to 5 refreshes rows 2 and 5.
         */
        fun setSelectedPosition(position: Int) {
            val old = selectedPosition
            selectedPosition = position
            if (old >= 0) notifyItemChanged(old)
            if (position >= 0) notifyItemChanged(position)
        }
    }
}
