/*
 * Binds wallpaper beans into list cells. An occupied bean shows the clAdd panel, and any other
 * bean hides it and loads its resized image into imgCover. Each bind stores the holder and bean in
 * holderMap by layout position, overwriting any earlier entry there. It also wires imgClose so
 * that a tap reports the cell's position to the callback given through setClickCallback.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback4
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallPaperItem

class MulticlassAdapter :
  BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {
  /**
   * [key] [BaseViewHolder.getLayoutPosition]
   */
  var holderMap: HashMap<Int, WallPaperItem> = HashMap()
  /**
   * Null until setClickCallback runs; until then close taps are only logged.
   */
  private var clickCallback: Callback4<Int>?  = null

  companion object {
    /**
     *
     * @param holder BaseViewHolder
     * @param adapter MulticlassAdapter
     * @param view View?
     */
    private fun onCloseClick(holder: BaseViewHolder, adapter: MulticlassAdapter, view: View?) {
      Tag.logTag(StringDecoder.decode("") + holder.layoutPosition)
      // Reads layoutPosition when the tap happens rather than at bind time, so the reported index
      // follows later moves of the item.
      adapter.clickCallback?.call(holder.layoutPosition)
    }
  }

  override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
    Tag.logTag(
        StringDecoder.decode("") + holder.layoutPosition + StringDecoder.decode("") + item.wallpaperName)
    val clAdd = holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd)
    if (item.isOccupy) {
      clAdd.visibility = View.VISIBLE
    } else {
      clAdd.visibility = View.GONE
      ImageLoader.with(context).load(item.reSizeImg).into(
          holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }
    holderMap[holder.layoutPosition] = WallPaperItem(holder, item)

    holder.itemView.findViewById<ImageView>(R.id.imgClose)
      .setOnClickListener { view ->
        onCloseClick(holder, this, view)
      }
  }

  fun setClickCallback(callback: Callback4<Int>) {
    clickCallback = callback
  }
}
