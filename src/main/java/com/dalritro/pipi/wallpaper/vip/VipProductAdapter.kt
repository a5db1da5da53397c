/*
 * Binds each VipProductBean into an item_vip_list row: goods name, price, an optional
 * struck-through original price, and a selected or unselected style. The style is chosen by
 * comparing the row's layout position with selectedIndex from BaseVipProductAdapter. Both styles
 * set tag visibility, text colors and background, and the original-price view is either shown or
 * cleared. Without this, a recycled row would keep its previous item's look.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.StringTable

class VipProductAdapter :
  BaseVipProductAdapter(R.layout.item_vip_list) {

  override fun convert(holder: BaseViewHolder, item: VipProductBean) {
    val itemView: View = holder.itemView
    val position = holder.layoutPosition
    holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = "${item.showGoodsName}"
    holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = "${item.showAmount}"

    //原价（删除线）
    val tvPseudoShare = holder.itemView.findViewById<TextView>(R.id.tvOriginPrice)
    val originAmountDoc = item.originAmountDoc
    // A null or empty originAmountDoc hides the view and clears its text, so a recycled row shows
    // no old price.
    if (!TextUtils.isEmpty(originAmountDoc)) {
      tvPseudoShare.visibility = View.VISIBLE
      val builder = SpanUtils.with(tvPseudoShare)
      // create() writes the struck-through span into tvOriginPrice; the !! holds because of the
      // isEmpty check.
      builder.append(originAmountDoc!!).setStrikethrough().create()
    } else {
      tvPseudoShare.visibility = View.GONE
      tvPseudoShare.text = ""
    }

    // For example, selectedIndex 2 styles only the row at layout position 2; every other row takes
    // the else branch.
    if (selectedIndex == position) {
      val showDoc = item.showDoc
      if (!TextUtils.isEmpty(showDoc)) {
        holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = showDoc
      } else {
        holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
      }

      itemView.findViewById<TextView>(R.id.tvPre1)
        .setTextColor(
          Color.parseColor(StringTable.decode(""))
        )
      itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
        .setTextColor(
          Color.parseColor(StringTable.decode(""))
        )
      itemView.findViewById<ConstraintLayout>(R.id.root)
        .setBackgroundResource(R.drawable.bg_vip_product_select)
    } else {
      // Unselected rows never show the tag, even when showDoc is set.
      holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
      itemView.findViewById<TextView>(R.id.tvPre1)
        .setTextColor(
          Color.parseColor(StringTable.decode(""))
        )
      itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
        .setTextColor(
          Color.parseColor(StringTable.decode(""))
        )
      itemView.findViewById<ConstraintLayout>(R.id.root)
        .setBackgroundResource(R.drawable.bg_vip_product_unselect)
    }

  }
}
