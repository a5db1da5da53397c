/*
 * Binds `MagicBean` items to list rows by their `type`. Type 0 shows only a preview, while types 1
 * and 2 show the same preview plus an ad placed in the row's `flAd` container. `bindPreview` plays
 * the item's list effect and tints the image background by row position. It loads the preview from
 * a cached file when one exists, otherwise from `previewImage`, and picks a label image from
 * `vipFeatures`. Items whose type is not 0, 1 or 2 are not bound by `convert`.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.AdContainerProvider
import unnamed.AdController
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider
import unnamed.StringTable

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(),
    LoadMoreModuleProvider {

    /**
     * Read once, when the adapter is constructed.
     */
    private var imageCacheDir: String = WallPaperModuleHelper.getCacheDir()

    init {
        // 0 为普通条目，1、2 为带广告的条目
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        // Types 1 and 2 share one layout and differ only in the ad tag chosen in `bindAd`.
        addItemType(2, R.layout.item_magic_list_for_ad)
    }


    private fun bindPreview(holder: BaseViewHolder, item: MagicBean) {
        ListShowEffectHelper.playEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)

        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        // 有缓存读缓存，无缓存读网络
        val imagePath = StringBuffer(imageCacheDir)
        // The path is the cache directory, then the item id, then a suffix, joined with no
        // separator. The directory string must therefore already end with one.
        imagePath.append(item.id).append(StringTable.decode(""))
        val file = File(imagePath.toString())
        // A cached file takes precedence over the network URL.
        if (file.exists()) {
            ImageLoader.with(context).load(file)
                .into(holder.itemView.findViewById(R.id.magicPreviewImage))
        } else {
            ImageLoader.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById(R.id.magicPreviewImage))
        }

        // Only `vipFeatures == 1` shows the VIP tag. Any other value gets the default label image.
        if (item.vipFeatures == 1) {
            ImageLoader.with(context).placeholder(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        } else {
            ImageLoader.with(context).placeholder(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        }
    }


    private fun bindAd(type: Int, holder: BaseViewHolder, item: MagicBean) {
        bindPreview(holder, item)
        // Recycled rows may still hold the previous row's ad, so the container is emptied before a
        // new ad is requested.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val adTag = when (type) {
            1 -> {
                AdTag.AD_33026
            }
            2 -> {
                AdTag.AD_33019
            }
            else -> {
                null
            }
        }
        // A type other than 1 or 2 maps to no tag, so no ad is requested.
        if (adTag != null) {
            // Each ad is tagged with the row's layout position and uses `forceShow()`.
            AdController.Builder(adTag)
                .setTag(holder.layoutPosition)
                .setContainer(
                    AdContainerProvider.provideContainer(
                        holder.itemView.findViewById<FrameLayout>(
                            R.id.flAd
                        )
                    )
                )
                .forceShow()
                .build()
                .show(activity)
        }
    }


    /**
     * Resolved on first use, from the first ad row. The adapter's context must be an Activity, or
     * the cast throws at that point.
     */
    private val activity: Activity by lazy {
        context as Activity
    }

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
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

    private fun pickBackgroundColor(position: Int): Int {
        // Colours repeat every 4 rows. For example, position 5 gives 5 % 4 = 1, which is the
        // second colour. A negative position such as -1 gives -1 in Kotlin and falls to the `else`
        // colour.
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
