/*
 * Binds MagicBean items into a preview list. Each preview image comes from a local file when one
 * exists, built as magicPreviewPath plus the item id plus a decoded suffix. Otherwise it is loaded
 * from the item's previewImage. Each row's label shows a VIP tag when vipFeatures is 1 and the
 * bg_magic image otherwise.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider
import unnamed.StringDecoder

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreModuleProvider {

    private var sd=WallPaperModuleHelper.magicPreviewPath()
    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // For example, id 7 gives the preview path followed by "7" and then the decoded suffix.
        val sb = StringBuffer(sd).append(item.id).append(StringDecoder.decode("")).toString()
        val imageFile = File(sb)
        if(imageFile.exists()){
            ImageLoader.with(context)
                .loadFile(imageFile)
                .into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))

        }else{
            ImageLoader.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))

        }

        if (item.vipFeatures == 1) { // 是vip功能
            ImageLoader.with(context)
                .loadResource(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        } else {
            // Any value other than 1, including 0, shows bg_magic. Loading in both branches keeps
            // a recycled holder from showing a stale VIP tag.
            ImageLoader.with(context)
                .loadResource(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        }
    }
}
