/*
 * Binds VIP product rows on top of BaseVipProductAdapter, whose selectedIndex decides which row
 * gets the selected backgrounds. convert dispatches on item.type and binds only type 0; for other
 * types it does nothing, so a recycled view keeps whatever it last showed.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * VIP商品列表适配器类
 * 继承自BaseVipProductAdapter，专门用于展示VIP商品的列表
 *
 * @constructor 构造函数，传入布局ID，用于指定每个列表项的布局文件
 */
class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {

    /**
     * 绑定方法，用于将数据绑定到对应的视图中
     *
     * @param holder BaseViewHolder实例，用于持有列表项的视图
     * @param item 包含VIP商品信息的VipProductBean对象
     */
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        when (item.type) {
            0 -> {
                bindProductItem(holder, item)
            }

            else -> {}
        }
    }


    private fun bindProductItem(holder: BaseViewHolder, item: VipProductBean) {
        val viewHolder = holder.itemView
        // layoutPosition is compared with selectedIndex, so the highlight goes to whichever row
        // currently sits at that position in the layout.
        val adapterPosition = holder.layoutPosition

        holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text =
            "${item.showGoodsName}"
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text =
            "${item.showAmount}"
        holder.itemView.findViewById<TextView>(R.id.tvDiscountDes).run {
            // The discount label is hidden when showDayAmountStr is null or empty and is visible
            // with that string otherwise.
            visibility = if (item.showDayAmountStr.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = "${item.showDayAmountStr}"
        }

        // Reset on every bind because rows are recycled; without this, a row that once showed the
        // tag would keep showing it.
        viewHolder.findViewById<TextView>(R.id.tvTag).visibility = View.GONE

        if (selectedIndex == adapterPosition) {
            // The tag appears only when the selected row is the first one. For example,
            // selectedIndex 0 on position 0 shows it, while selectedIndex 2 highlights that row
            // and keeps its tag hidden.
            if (selectedIndex == 0) {
                viewHolder.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
            }
            // Each branch sets both the root and the discount-label backgrounds, so a recycled row
            // never keeps drawables from its other state.
            viewHolder.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(
                R.drawable.bg_item_vip_product_select_nature
            )
            viewHolder.findViewById<TextView>(R.id.tvDiscountDes)
                .setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
        } else {
            viewHolder.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
            viewHolder.findViewById<TextView>(R.id.tvDiscountDes)
                .setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
        }
    }

}
