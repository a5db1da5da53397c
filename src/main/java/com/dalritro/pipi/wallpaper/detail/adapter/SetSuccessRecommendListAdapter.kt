/*
 * Binds recommendation cards whose preview height, label text, preview image and overlay badges
 * depend on the adapter's mode string and the item's concrete type. convert runs adjustImageHeight
 * and then bindContent for every bound row. Because rows are recycled, bindContent first resets
 * opacity and hides both badges, then shows whatever the current mode calls for. mode is a public
 * var, so changing it only affects rows as they are next bound.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.ImageLoader
import unnamed.ExecItem
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class SetSuccessRecommendListAdapter(var mode: String) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(
        R.layout.item_set_success_recommend_list,
        null
    ) {
    override fun convert(
        holder: BaseViewHolder,
        item: BaseBean
    ) {
        adjustImageHeight(holder,item)
        bindContent(holder, item)

    }

    /**
     * Compares mode with one decoded key to pick one of two dimension resources, and any other
     * mode gets the 287 dimension. The existing layoutParams object is changed in place.
     */
    private fun adjustImageHeight(holder: BaseViewHolder, item: BaseBean) {
        // 调整图片高度
        val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        val height = when (mode) {
            StringDecoder.decode("") -> context.resources.getDimension(R.dimen.pipi_dp_347).toInt()
            else -> context.resources.getDimension(R.dimen.pipi_dp_287).toInt()
        }
        imgPreView.layoutParams.height = height
    }
    private fun bindContent(holder: BaseViewHolder, item: BaseBean) {
        // Whenever WallpaperAppState reports any VIP right, the play icon is hidden, and otherwise
        // it is shown. This is checked again on every bind.
        holder.itemView.findViewById<ImageView>(R.id.imgPlay).visibility =
             if(WallpaperAppState.hasAnyVipRight()) View.GONE else View.VISIBLE
        with(holder.itemView.findViewById<TextView>(R.id.tvSet)) {
            // The label comes from the first decoded key that equals mode, checked top to bottom.
            // A mode that matches none of them falls through to the else text.
            text = when (mode) {
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                StringDecoder.decode("") -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        }
        // The image source depends on the subtype. WallPaperBean loads reSizeImg and ThemeBean
        // loads coverImg, while any other BaseBean starts no load.
        when(val entry: ExecItem = item){
            is WallPaperBean->{
                ImageLoader.with(context).load(entry.reSizeImg)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
            }
            is ThemeBean->{
                ImageLoader.with(context).load(entry.coverImg)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
            }
        }
        // These defaults are applied before the mode check so that a recycled row does not keep
        // the dimming or a badge from an earlier bind.
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1f
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE

        // At most one badge is shown. The first branch shows imgWechat and dims the preview to 60%
        // opacity, and the second shows imgTextLock at full opacity.
        if (mode == StringDecoder.decode("")) {
            holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
        } else if (mode == StringDecoder.decode("")) {
            holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
        }
    }
}
