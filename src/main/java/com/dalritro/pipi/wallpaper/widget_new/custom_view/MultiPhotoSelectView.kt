/*
 * Shows editable groups of photos as a vertical list, where each row is a horizontal strip that
 * starts with an add tile followed by that group's photos. setEditConfig hands config.photos to
 * the outer adapter, which builds a PhotoSelectAdapter for each row it binds. Picking photos
 * through the add tile, or deleting one with its button, first changes the strip, then refreshes
 * the "count/max" text, then writes the change into editConfig through addPhotos or removePhoto,
 * and finally tells selectedListener. aspectRatios is read by group index when a pick starts, so
 * updateAspectRatios must run before the pick for its values to apply.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WidgetHelper

class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Null until setEditConfig runs; while it is null, addPhotos and removePhoto return at once,
     * so strip edits are not written back.
     */
    private var editConfig: EditConfig.MultiPhotoSelect? = null

    private val adapter = MultiPhotoSelectAdapter()

    /**
     * Indexed by group position; a group without an entry here is picked with a 1:1 ratio.
     */
    var aspectRatios: MutableList<Size> = mutableListOf()

    var selectedListener: OnPhotoSelectedListener? = null

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this)
        rootView.findViewById<RecyclerView>(R.id.rvMultiPhotos).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@MultiPhotoSelectView.adapter
        }
    }

    /**
     * Removes the bean from the group's list by list equality; an out-of-range group is ignored,
     * such as -1 when the row's holder is no longer bound.
     */
    private fun removePhoto(group: Int, photo: MultiPhotoBean) {
        val config = editConfig ?: return
        if (group >= 0 && group < config.photos.size) {
            config.photos[group].photos.remove(photo)
        }
    }

    private fun addPhotos(group: Int, photos: List<MultiPhotoBean>) {
        val config = editConfig ?: return
        if (group >= 0 && group < config.photos.size) {
            config.photos[group].photos.addAll(photos)
        }
    }

    /**
     * 更新图片宽高比
     */
    fun updateAspectRatios(ratios: MutableList<Size>) {
        // Fills the existing list from ratios instead of storing the caller's list.
        aspectRatios.clear()
        aspectRatios.addAll(ratios)
    }

    /**
     * 外部设置编辑配置
     */
    fun setEditConfig(config: EditConfig.MultiPhotoSelect) {
        editConfig = config
        // Every row rebinds from config.photos, and each row's strip is rebuilt from its group's
        // photos.
        adapter.setList(config.photos)
    }

    /**
     * 照片选择监听器
     */
    interface OnPhotoSelectedListener {
        /**
         * index is the photo's place within its group, not counting the add tile.
         */
        fun onPhotoClicked(group: Int, index: Int)
        fun onPhotoRemoved(group: Int)
    }

    /**
     * 多图选择列表适配器
     */
    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {
        private val titles: MutableList<String> = ArrayList()


        /**
         * Titles are rebuilt before super.setList so that convert sees titles for the new row
         * count; only 2 or 3 groups get titles, and any other count leaves titles empty, so every
         * row shows a blank right title.
         */
        override fun setList(data: Collection<MultiPhotoListBean>?) {
            titles.clear()
            if (data?.size == 3) {
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
            } else if (data?.size == 2) {
                titles.add(StringDecoder.decode(""))
                titles.add(StringDecoder.decode(""))
            }
            super.setList(data)
        }

        override fun convert(helper: BaseViewHolder, item: MultiPhotoListBean) {
            // 设置标题
            val tvTitle = helper.getView<TextView>(com.belveto.mmbz.R.id.tvTitle)
            val tvRightTitle = helper.getView<TextView>(R.id.tvRightTitle)
            // Rows past the end of titles get an empty right title instead of going out of bounds.
            val tvRightTitleText = if (helper.bindingAdapterPosition < titles.size) {
                titles[helper.bindingAdapterPosition]
            } else {
                ""
            }
            tvTitle.text = StringDecoder.decode("")
            tvRightTitle.text = tvRightTitleText

            // 设置计数
            val tvSubTitle = helper.getView<TextView>(com.belveto.mmbz.R.id.tvSubTitle)

            // 配置子RecyclerView
            val itemList = helper.getView<RecyclerView>(R.id.rvItemList)
            itemList.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            // A new sub-adapter and new listeners are made on each bind, so the closures capture
            // this row's item, counter view and holder.
            val adapter = PhotoSelectAdapter()
            itemList.adapter = adapter

            adapter.setOnItemClickListener { _, _, position ->
                val data = adapter.getItem(position) as? MultiPhotoBean ?: return@setOnItemClickListener
                // The group is read when the click happens, so it matches the row's position at
                // that time.
                val group = helper.bindingAdapterPosition
                // Type 1 is the add tile at position 0; any other position is a photo, so its
                // group index is one less.
                when (data.itemType) {
                    1 -> {
                        pickPhotos(tvSubTitle, group, item, adapter)
                    }
                    else -> {
                        // 首项为添加按钮，索引需减一
                        selectedListener?.onPhotoClicked(group, position - 1)
                    }
                }
            }

            // 设置删除监听
            adapter.deleteListener = object : PhotoSelectAdapter.OnDeleteListener{
                override fun onDelete(baseAdapter: BaseQuickAdapter<*,*>, position: Int) {
                    // The position can be -1 when the delete button's holder has been unbound, or
                    // stale after other changes.
                    if (position < 0 || position >= baseAdapter.data.size) {
                        return
                    }
                    val data = baseAdapter.getItem(position) as? MultiPhotoBean ?: return
                    baseAdapter.removeAt(position)
                    updateCounter(tvSubTitle, item, adapter)

                    // 反向通知数据层移除数据并通知外部
                    val group = helper.bindingAdapterPosition
                    removePhoto(group, data)
                    selectedListener?.onPhotoRemoved(group)
                }

            }

            // 加载数据（添加虚拟"添加按钮"数据）
            val addTemp = arrayListOf(MultiPhotoBean(itemType = 1))
            addTemp.addAll(item.photos)
            adapter.setList(addTemp)

            updateCounter(tvSubTitle, item, adapter)
        }

        private fun updateCounter(
            view: TextView,
            listBean: MultiPhotoListBean,
            subAdapter: PhotoSelectAdapter
        ) {
            // Removes the add tile from the count; for example, 4 items with maxNum 6 show "3/6",
            // and an empty list is clamped to 0.
            val photoSize = subAdapter.data.size - 1
            view.text =
                "${(if (photoSize < 0) 0 else photoSize)}/${listBean.maxNum}"
        }

        private fun pickPhotos(
            tvSubTitle: TextView, group: Int, listBean: MultiPhotoListBean, adapter: PhotoSelectAdapter
        ) {
            // For example, maxNum 5 with 3 items (2 photos) leaves 3 slots free.
            val remaining = listBean.maxNum - (adapter.data.size - 1)
            if (remaining <= 0) {
                return
            }

            // The same limit counted in items: maxNum photos plus the add tile.
            if (adapter.data.size >= listBean.maxNum + 1) { //已有最大数量的图片
                return
            }

            // 获取宽高比
            var aspectX = 1f
            var aspectY = 1f
            // Uses 1:1 when no ratio has been set for this group.
            if (aspectRatios.size > group) {
                val ratio = aspectRatios[group]
                aspectX = ratio.width.toFloat()
                aspectY = ratio.height.toFloat()
            }

            // Passes the free slot count and the aspect pair; chosen paths come back through
            // onResult.
            WidgetHelper.pickImages(
                context,
                remaining,
                aspectX,
                aspectY,
                object : WidgetHelper.ImagesCallback {
                    override fun onResult(paths: List<String>) {
                        // Each returned path becomes a bean with only fileUrl set, and these are
                        // added after the existing photos.
                        val photos = ArrayList<MultiPhotoBean>(paths.size)
                        for (path in paths) {
                            photos.add(MultiPhotoBean(fileUrl = path))
                        }

                        adapter.addData(photos)
                        updateCounter(tvSubTitle, listBean, adapter)

                        // 反向通知数据层添加数据并通知外部
                        addPhotos(group, photos)
                        selectedListener?.onPhotoRemoved(group)
                    }

                })
        }
    }

    /**
     * 照片选择项适配器
     */
    class PhotoSelectAdapter() :
        BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {
        var deleteListener: OnDeleteListener? = null

        init {
            // Type 0 is a photo cell and type 1 is the add tile; the view types are chosen from
            // each bean's itemType.
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        override fun convert(helper: BaseViewHolder, item: MultiPhotoBean) {
            // The add tile binds nothing here, and its taps reach the row through the item click
            // listener.
            if (item.itemType == 0) {
                val ivPhoto = helper.getView<ImageView>(R.id.ivPhoto)
                ImageLoader.with(context)
                    .load(item.fileUrl).into(ivPhoto)
                helper.getView<ImageView>(R.id.ivDelete).setOnClickListener {
                    // The position is read at click time, so it stays correct after earlier
                    // deletions have shifted the items.
                    deleteListener?.onDelete(this@PhotoSelectAdapter, helper.bindingAdapterPosition)
                }
            }
        }

        /**
         * 删除监听
         */
        interface OnDeleteListener {
            // 注意：position是相对于PhotoSelectAdapter的索引
            fun onDelete(adapter: BaseQuickAdapter<*,*>, position: Int)
        }
    }
}
