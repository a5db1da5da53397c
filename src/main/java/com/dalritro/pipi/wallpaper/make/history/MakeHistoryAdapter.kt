/*
 * Lists wallpaper history entries, and each cell shows a resized preview image loaded over a
 * background color. The colors cycle through four entries by list position, so positions 0, 4 and
 * 8 share one color. The adapter also implements LoadMoreModuleProvider alongside
 * BaseQuickAdapter.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider
import unnamed.StringDecoder

/**
 *
 * @Description:    创作历史数据
 */

class MakeHistoryAdapter(
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModuleProvider {

    // 拾取背景颜色
    private fun pickBackgroundColor(position: Int): Int {
        // For any non-negative position this yields 0 to 3, so else is reached only for negative
        // positions, since Kotlin's % keeps the dividend's sign, for example -1 % 4 = -1.
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // layoutPosition picks the color, so the same item can get a different color after it
        // moves.
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        ImageLoader.with(context)
            .load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }
}
