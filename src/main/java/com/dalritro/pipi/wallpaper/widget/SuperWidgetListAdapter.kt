/*
 * Binds a list that mixes widget cards and ad slots: type 0 uses the card layout, and types 1 and
 * 2 share the ad layout. For cards, convert loads the thumbnail and sets the name. For ads, it
 * empties the FrameLayout and has AdController show a forced ad into it, choosing the ad tag by
 * item type and tagging the request with the holder's layout position.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdSlotState
import unnamed.AdController
import unnamed.ImageLoader

class SuperWidgetListAdapter : BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>() {
    init {
        addItemType(
            0,
            R.layout.item_super_widget_list
        )
        addItemType(
            1,
            R.layout.item_super_widget_list_for_ad
        )
        addItemType(
            2,
            R.layout.item_super_widget_list_for_ad
        )
    }

    override fun convert(helper: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            // Any type outside 1..2 is bound as a card, not only 0; a null URL or name becomes an
            // empty string.
            !in 1..2 -> {
                val imgCover = helper.getView<ImageView>(com.belveto.mmbz.R.id.imgCover)
                ImageLoader.with(context).load(
                    item.widgetThumbUrl ?: ""
                ).into(imgCover)
                helper.getView<TextView>(com.belveto.mmbz.R.id.tvName).setText(
                    item.widgetName ?: ""
                )
            }
            else -> {
                var fl = helper.getView<FrameLayout>(com.belveto.mmbz.R.id.flAd)
                // Clearing first stops a recycled holder from keeping the previous ad next to the
                // new one.
                fl.removeAllViews()
                val context = helper.itemView.context
                // When the item view's context is not an Activity, no ad is requested and the
                // container stays empty.
                val act = if (context is Activity) context else {
                    null
                } ?: return

                // Type 1 uses AD_33029 and type 2 uses AD_33022.
                AdController.Builder(if (item.itemType == 1) {
                    AdTag.AD_33029
                } else {
                    AdTag.AD_33022
                }).setTag(helper.getLayoutPosition())
                    .setContainer(AdSlotState().apply { setContainer(fl) })
                    .forceShow()
                    .build().show(act)
            }
        }
    }
}
