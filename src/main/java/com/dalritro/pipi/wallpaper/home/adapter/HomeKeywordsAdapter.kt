/*
 * Shows each KeyWordsBean's wd as a label that opens KeywordsActivity for that keyword when
 * tapped. It also sets each row's margins from its layout position.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.ViewGroup
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity
import kotlinx.android.synthetic.main.item_home_tab_list_keywords_item.view.*

class HomeKeywordsAdapter: BaseQuickAdapter<KeyWordsBean, BaseViewHolder>
    (R.layout.item_home_tab_list_keywords_item){

    // Converted from 8dp to pixels once, when the adapter is built; a later change affects only
    // rows bound after it.
    var itemMarginEnd = ConvertUtils.dp2px(8f)

    override fun convert(holder: BaseViewHolder, item: KeyWordsBean) {
            holder.itemView.labelName.text = item.wd
            holder.itemView.labelName.setOnClickListener {
                KeywordsActivity.start(context,item)
            }
        val layoutPosition = holder.layoutPosition
        val layoutParams = holder.itemView.layoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Even positions get a right margin and odd ones none, e.g. positions 0 and 2 get
            // itemMarginEnd while 1 and 3 get 0. Both branches set all four margins, so a recycled
            // holder never keeps the previous row's margin.
            if (layoutPosition % 2 == 0) {
                it.setMargins(0, 0, itemMarginEnd,0)
            }else{
                it.setMargins(0, 0, 0,0)
            }
        }
    }
}
