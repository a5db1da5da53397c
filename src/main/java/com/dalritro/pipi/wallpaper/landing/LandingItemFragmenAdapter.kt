/*
 * Binds landing list rows of three view types. Type 0 is a plain wallpaper item; types 1 and 2
 * bind that same item and then load an ad into its flAd container. Each item gets a background
 * stripe colour that cycles every four positions, a preview image that prefers a local file under
 * the wallpaper module directory over the remote previewImage, a label image chosen by
 * vipFeatures, and bound debug info.
 */
package com.dalritro.pipi.wallpaper.landing

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdContainerProvider
import unnamed.AdController
import unnamed.DebugInfoBinder
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider
import unnamed.StringTable

class LandingItemFragmenAdapter :
    BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(),
    LoadMoreModuleProvider {

    /**
     * Read once at construction; bindItem appends the id directly to this string without adding
     * any separator.
     */
    private var imageDir: String = WallPaperModuleHelper.getLocalDir()

    /**
     * Resolved on the first ad bind and then reused for every later ad, even if the top activity
     * changes afterwards.
     */
    private val activityLazy by lazy { ActivityUtils.getTopActivity() }

    /**
     * Types 1 and 2 share one layout; bindAd tells them apart only by the ad tag it chooses.
     */
    init {
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    override fun convert(helper: BaseViewHolder, landingBean: LandingBean) {
        // Any type other than 0, 1 or 2 binds nothing, leaving the recycled views as they were.
        when (landingBean.type) {
            0 -> {
                bindItem(helper, landingBean);
            }
            1 -> {
                bindAd(1, helper, landingBean)
            }
            2 -> {
                bindAd(2, helper, landingBean)
            }
        }
    }

    private fun bindItem(helper: BaseViewHolder, landingBean: LandingBean) {
        ListShowEffectHelper.playEffect(helper.itemView.findViewById(R.id.lottieAnimView), landingBean)
        helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage)
            .setBackgroundColor(getStripeColor(helper.layoutPosition))
        // The path is built as imageDir, then the id, then a decoded suffix only when make is
        // true, then a final decoded suffix; for example, id 42 with make true gives imageDir,
        // "42", and then both suffixes in that order.
        val path =
            StringBuffer(imageDir).append(landingBean.id)
        if (landingBean.make) {
            path.append(StringTable.decode(""));
        }
        path.append(StringTable.decode(""))
        val file = File(path.toString())
        // When a local copy exists, it is shown instead of loading previewImage.
        if (file.exists()) {
            ImageLoader.with(context)
                .load(file)
                .into(helper.itemView.findViewById(R.id.landingPreviewImage) as ImageView)
        } else {
            ImageLoader.with(context)
                .load(landingBean.previewImage)
                .into(helper.itemView.findViewById(R.id.landingPreviewImage) as ImageView)
        }
        // Only a vipFeatures value of exactly 1 gets the VIP tag; any other value loads bg_landing
        // into the label.
        if (landingBean.vipFeatures == 1) {
            ImageLoader.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.findViewById(R.id.landingTypeLabel) as ImageView)
        } else {
            ImageLoader.with(context)
                .load(R.mipmap.bg_landing)
                .into(helper.itemView.findViewById(R.id.landingTypeLabel) as ImageView)
        }
        DebugInfoBinder.bindDebugInfo(helper.itemView.findViewById(R.id.llDebugRoot), landingBean)
    }

    /**
     * Binds the normal item first so ad rows still show the wallpaper, then clears flAd so a
     * recycled holder does not keep an earlier ad view.
     */
    private fun bindAd(i: Int, helper: BaseViewHolder, landingBean: LandingBean) {
        bindItem(helper, landingBean)
        (helper.itemView.findViewById(R.id.flAd) as FrameLayout).removeAllViews()
        // Type 1 maps to AD_33027 and type 2 maps to AD_33020; any other i gives null, and no ad
        // is requested.
        val adTag = when (i) {
            1 -> {
                AdTag.AD_33027
            }
            2 -> {
                AdTag.AD_33020
            }
            else -> {
                null
            }
        }
        if (adTag != null) {
            // The row's layout position is passed as the ad tag, and the container comes from the
            // row's flAd frame.
            AdController.Builder(adTag)
                .setTag(helper.layoutPosition)
                .setContainer(AdContainerProvider.provideContainer(helper.itemView.findViewById(R.id.flAd)))
                .forceShow()
                .build()
                .show(activityLazy)
        }
    }

    /**
     * Picks one of four decoded colours by position modulo 4, so positions 2 and 6 share a colour.
     * The else branch is reached only for negative positions such as -1, because Kotlin's % keeps
     * the sign of the dividend.
     */
    private fun getStripeColor(position: Int): Int {
        return when (position % 4) {
            0 -> {
                Color.parseColor(StringTable.decode(""))
            }
            1 -> {
                Color.parseColor(StringTable.decode(""))
            }
            2 -> {
                Color.parseColor(StringTable.decode(""))
            }
            3 -> {
                Color.parseColor(StringTable.decode(""))
            }
            else -> {
                Color.parseColor(StringTable.decode(""))
            }
        }
    }
}
