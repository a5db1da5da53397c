/*
 * Binds rows of VIP products in a list. The row at the adapter's selectedIndex gets one colour and
 * border scheme, and every other row gets another. convert passes only products whose type is 0 to
 * bindItem and leaves other rows unchanged.
 */
package com.belveto.mmbz.nature

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belveto.mmbz.R
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.databinding.BelvetoItemVipListNatureBinding
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.DensityUtils
import unnamed.StringDecoder

class RenewalVipProductAdapter : BaseVipProductAdapter(R.layout.belveto_item_vip_list_nature) {

    /**
     * Every text, visibility and colour is set on each call, in both branches, because the holder
     * may be recycled from a row with different data or a different selection.
     */
    private fun bindItem(baseViewHolder: BaseViewHolder, vipProductBean: VipProductBean) {
         val belvetoItemVipListNatureBinding = BelvetoItemVipListNatureBinding.bind(baseViewHolder.itemView)
        // Position at the last layout pass, compared with selectedIndex to choose between the two
        // styles.
        val layoutPosition = baseViewHolder.layoutPosition
        belvetoItemVipListNatureBinding.tvGoodsName.text = (vipProductBean.showGoodsName.toString())
        belvetoItemVipListNatureBinding.tvOriginAmount.text = (vipProductBean.showDoc.toString())
        belvetoItemVipListNatureBinding.tvAmount.text = (vipProductBean.showAmount.toString())
        val originAmountDoc = vipProductBean.originAmountDoc
        // TextUtils.isEmpty counts null as empty, so the !! below only runs on a non-null value.
        if (!TextUtils.isEmpty(originAmountDoc)) {
            belvetoItemVipListNatureBinding.tvOriginAmount.visibility = View.VISIBLE
            // create() writes the struck-through span into tvOriginAmount, replacing the showDoc
            // text set above. When there is no original amount, the view is hidden and emptied
            // instead.
            SpanUtils.with(belvetoItemVipListNatureBinding.tvOriginAmount).append(originAmountDoc!!)
                .setStrikethrough().create()
        } else {
            belvetoItemVipListNatureBinding.tvOriginAmount.visibility = View.GONE
            belvetoItemVipListNatureBinding.tvOriginAmount.text = ""
        }
        val showDoc = vipProductBean.showDoc
        // The doc line is shown only when it has text. Otherwise it is hidden so it takes no
        // space.
        if (!TextUtils.isEmpty(showDoc)) {
            belvetoItemVipListNatureBinding.tvDoc.visibility = View.VISIBLE
            belvetoItemVipListNatureBinding.tvDoc.text = (showDoc)
        } else {
            belvetoItemVipListNatureBinding.tvDoc.visibility = View.GONE
        }
        // Selected row: sets its own colours on all four text views and builds a filled, bordered
        // background.
        if (selectedIndex == layoutPosition) {
            belvetoItemVipListNatureBinding.tvAmount.setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt("")
                )
            )
            belvetoItemVipListNatureBinding.tvGoodsName.setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt("")
                )
            )
            belvetoItemVipListNatureBinding.tvLabel.setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt("")
                )
            )
            belvetoItemVipListNatureBinding.tvOriginAmount.setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt("")
                )
            )
            val view = belvetoItemVipListNatureBinding.viewBg
            val builder: DrawableCreator.Builder = DrawableCreator.Builder()
            builder.setStrokeColor(Color.parseColor(StringDecoder.decrypt("")))
            builder.setSolidColor(Color.parseColor(StringDecoder.decrypt("")))
            // The 2 dp stroke and 16 dp corners are converted to pixels for the screen density.
            // They match the unselected branch, so only the colours differ between the two looks.
            builder.setStrokeWidth(DensityUtils.dpTpPxInt(2, this.context).toFloat())
            builder.setCornersRadius(DensityUtils.dpTpPxInt(16, this.context).toFloat())
            view.background = builder.build()
        } else {
            // Unselected row: the same views and sizes as the selected branch, with its own
            // colours.
            belvetoItemVipListNatureBinding.tvAmount.setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt("")
                )
            )
            belvetoItemVipListNatureBinding.tvGoodsName.setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt("")
                )
            )
            belvetoItemVipListNatureBinding.tvLabel.setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt("")
                )
            )
            belvetoItemVipListNatureBinding.tvOriginAmount.setTextColor(
                Color.parseColor(
                    StringDecoder.decrypt("")
                )
            )
            val view = belvetoItemVipListNatureBinding.viewBg
            val builder: DrawableCreator.Builder = DrawableCreator.Builder()
            builder.setSolidColor(Color.parseColor(StringDecoder.decrypt("")))
            builder.setStrokeColor(Color.parseColor(StringDecoder.decrypt("")))
            builder.setStrokeWidth(DensityUtils.dpTpPxInt(2, this.context).toFloat())
            builder.setCornersRadius(DensityUtils.dpTpPxInt(16, this.context).toFloat())
            view.background = builder.build()
        }
    }

    override fun convert(baseViewHolder: BaseViewHolder, vipProductBean: VipProductBean) {
        if (vipProductBean.type == 0) {
            bindItem(baseViewHolder, vipProductBean)
            return
        }
    }

}
