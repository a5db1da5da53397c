/*
 * Pairs a BaseViewHolder with a WallPaperBean as one mutable data-class value.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperItem(var holder:BaseViewHolder,var bean:WallPaperBean)
