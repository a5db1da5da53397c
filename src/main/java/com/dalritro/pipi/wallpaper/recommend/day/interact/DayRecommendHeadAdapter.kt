/*
 * Binds each wallpaper bean to a list item by hiding the item's type label and loading the bean's
 * resized image into the preview view. It also hands back the provider's default load-more module
 * unchanged.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader
import unnamed.LoadMoreModule
import unnamed.LoadMoreModuleProvider

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list),
    LoadMoreModuleProvider {
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // Set on every bind, so a recycled item view never shows the label.
        holder.itemView.findViewById<ImageView>(R.id.magictypeLabel).visibility = View.GONE
        ImageLoader.with(context).load(bean.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))

    }

    /**
     * Delegates to the provider's default implementation instead of building a custom module.
     */
    override fun createLoadMoreModule(adapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super.createLoadMoreModule(adapter)
    }
}
