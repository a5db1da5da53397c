/*
 * Binds each GravityBean to a grid cell according to its type. Type 0 shows the preview image, a
 * tag badge and debug info. Types 1 and 2 use the ad layout: they draw the same preview, then load
 * an ad into its flAd frame through AdController, choosing the AdTag by type. Ads are shown in the
 * activity that was on top when the first ad was bound.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdController
import unnamed.AdContainerProvider
import unnamed.DebugInfoBinder
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(null), LoadMoreModuleProvider {
    /**
     * Resolved on first use and then kept for the adapter's lifetime.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }

    init {
        // These type numbers must match GravityBean.type values; convert binds nothing for any
        // other type.
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        when (item.type) {
            0 -> {
                bindPreview(holder, item)
            }
            1 -> {
                bindAd(1, holder, item)
            }
            2 -> {
                bindAd(2, holder, item)
            }
        }
    }

    private fun bindPreview(holder: BaseViewHolder, item: GravityBean) {
        ImageLoader.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
        ImageLoader.with(context)
            .loadResource(item.run {
                // A vipFeatures value of 1 shows the VIP tag; any other value shows the 3D badge.
                if (this.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d
            })
            .into(holder.itemView.findViewById<ImageView>(R.id.imgTag))
        val llDebugRoot = holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot)
        DebugInfoBinder.bindDebugInfo(llDebugRoot, item)
    }

    private fun bindAd(type: Int, holder: BaseViewHolder, item: GravityBean) {
        bindPreview(holder, item)
        // Cleared first because a recycled holder may still contain the ad view from an earlier
        // position.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val adTag = when (type) {
            1 -> AdTag.AD_33028
            2 -> AdTag.AD_33021
            else -> null
        }
        if (adTag == null) return
        val controller = AdController.Builder(adTag)
            .setTag(holder.layoutPosition)
            .setContainer(AdContainerProvider.provideContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
            .forceShow()
            .build()
        controller.show(activity)
    }
}
