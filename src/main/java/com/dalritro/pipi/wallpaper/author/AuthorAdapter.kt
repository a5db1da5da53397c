/*
 * Fills each grid cell with a wallpaper preview. The cell's ImageView first gets a placeholder
 * background color chosen from its position, and then the image at the item's reSizeImg is loaded
 * over it. Paging comes from LoadMoreModule, which the hosting fragment drives.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader
import unnamed.LoadMoreModule
import unnamed.StringDecoder

class AuthorAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule {

    /**
     * Four colors cycle by adapter position: position 6 gives 6 % 4 = 2. A negative position such
     * as -1 gives -1, so it falls through to else.
     */
    private fun colorForPosition(position: Int): Int = when (position % 4) {
        0 -> Color.parseColor(StringDecoder.decode(""))
        1 -> Color.parseColor(StringDecoder.decode(""))
        2 -> Color.parseColor(StringDecoder.decode(""))
        3 -> Color.parseColor(StringDecoder.decode(""))
        else -> Color.parseColor(StringDecoder.decode(""))
    }
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(colorForPosition(helper.layoutPosition))
        ImageLoader.with(context)
            .load(item.reSizeImg)
            .into(helper.itemView.findViewById(R.id.makeHistoryPreviewImage))
    }


}
