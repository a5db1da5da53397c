/*
 * Binds each landing item to a row of the head list. Every row loads the item's preview image into
 * the large image view. It also sets a small type label whose picture depends only on the item's
 * vipFeatures value. The label image comes from a local resource passed as a placeholder, not from
 * a URL.
 */
package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider

class LandingHeadAdapter  constructor() : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_head_list), LoadMoreModuleProvider{
    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        ImageLoader.with(context)
            .load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingHeadPreviewImage))
        // Only the exact value 1 selects the VIP tag resource. Any other value, including 0 or an
        // unexpected number, falls to the bg_landing resource.
        if (item.vipFeatures == 1) {
            ImageLoader.with(context).placeholder(R.mipmap.ic_list_item_vip_tag2).into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            ImageLoader.with(context).placeholder(R.mipmap.bg_landing).into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }

    }
}
