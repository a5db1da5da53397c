/*
 * Binds each PetBean in the pet grid by loading its preview image into imgPreView and putting its
 * wallpaperName into tvName. Paging support comes through LoadMoreModuleProvider, which
 * PetFragment uses for its load-more listener.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list),
    LoadMoreModuleProvider {
    override fun convert(holder: BaseViewHolder, item: PetBean) {
        //预览图
        val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        ImageLoader.with(context).load(item.previewImage).into(imgPreView)

        //名字
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
    }
}
