/*
 * Binds each TouchWallpaperBean to a grid item, showing its wallpaperName and loading its
 * previewImage into the preview ImageView through ImageLoader.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider

class TouchWallpaperListAdapter : BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter), LoadMoreModuleProvider {

    override fun convert(holder: BaseViewHolder, bean: TouchWallpaperBean) {
        val tvWallpaperName = holder.itemView.findViewById<TextView>(R.id.tvWallpaperName)
        tvWallpaperName.setText(bean.wallpaperName)
        val img = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        // The fixed drawable goes in first, so a recycled holder does not keep showing the
        // previous item's picture while the new preview loads.
        img.setImageResource(R.drawable.bg_99f5da3e_c15)
        // 加载背景垫图
        ImageLoader.with(context).load(bean.previewImage).into(img)
    }
}
