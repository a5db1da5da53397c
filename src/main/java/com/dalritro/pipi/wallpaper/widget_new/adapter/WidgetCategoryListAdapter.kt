/*
 * Binds each WidgetInfoBean to one grid item. The name goes into tvWidgetName and the thumbnail
 * URL is loaded into imgWidgetPre.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ImageLoader

/**
 * 组件分类页的小组件列表：缩略图和名称
 */
class WidgetCategoryListAdapter :
    BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_category_list) {

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        // A null name becomes empty text, so a recycled row does not keep the previous item's
        // name.
        holder.getView<TextView>(R.id.tvWidgetName).text = item.widgetName ?: ""
        val image = holder.getView<ImageView>(R.id.imgWidgetPre)
        // The load runs on every bind, so a reused row gets the new item's picture. A null URL is
        // passed as an empty string.
        ImageLoader.with(image).load(item.widgetThumbUrl ?: "").into(image)
    }
}
