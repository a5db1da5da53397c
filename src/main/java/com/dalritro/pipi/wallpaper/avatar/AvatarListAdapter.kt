/*
 * Binds AvatarBean items into avatar card rows for BaseQuickAdapter, and takes part in load-more
 * through LoadMoreModuleProvider. One cardStyle value sets the corner radius of every card. Each
 * row loads its preview image as a bitmap into ivAvatar.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.GlideRequestBuilder
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider

class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_list_avatar_personalized),
    LoadMoreModuleProvider {
    private var cardStyle = 0

    /**
     * Rebinds every row, because the radius is set during binding, not stored per item.
     */
    fun setCardStyle(cardStyle: Int) {
        this.cardStyle = cardStyle
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: AvatarBean) {
        val cdAvatar = helper.itemView.findViewById<CardView>(R.id.cdAvatar)
        // cardStyle 0 uses the pipi_dp_12 pixel size as the radius. Any other value, such as 1,
        // uses pipi_dp_178.
        cdAvatar.radius = if (cardStyle == 0) context.getDimenPixelSize(R.dimen.pipi_dp_12).toFloat() else context.getDimenPixelSize(R.dimen.pipi_dp_178).toFloat()

        // A null previewImage is replaced before loading, and the textGray colour fills the view
        // until the bitmap arrives.
        val ivAvatar = helper.itemView.findViewById<ImageView>(R.id.ivAvatar)
        (ImageLoader.requestManager(context).asBitmap()
            .load(item.previewImage ?: "")
            .placeholder(R.color.textGray) as GlideRequestBuilder<Bitmap>)
            .into(ivAvatar)
    }

    fun getCardStyle(): Int = cardStyle
}
