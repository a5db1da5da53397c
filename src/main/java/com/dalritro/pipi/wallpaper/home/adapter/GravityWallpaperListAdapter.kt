/*
 * Binds each GravityBean to a row by loading its previewImage into gravityPreviewImage through
 * ImageLoader, using the adapter's context. It also implements LoadMoreModuleProvider, but its
 * module factory only returns whatever the provider's default implementation creates.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.item_gravity_wallpaper_list.view.*
import unnamed.ImageLoader
import unnamed.LoadMoreModule
import unnamed.LoadMoreModuleProvider

class GravityWallpaperListAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list),
    LoadMoreModuleProvider {

    override fun createDraggableModule(adapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super.createDraggableModule(adapter)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        ImageLoader.with(context).load(item.previewImage).into(holder.itemView.gravityPreviewImage)
    }
}
