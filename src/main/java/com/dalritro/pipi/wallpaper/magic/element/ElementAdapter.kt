/*
 * Binds ElementBean items into a list where one row is marked as selected. Each icon is first
 * loaded from a local material file, built as elementMaterialPath plus materialNo plus a decoded
 * suffix. If that file does not exist, the icon falls back to the item's imgUrl. selectedPosition
 * starts at 0, so the first row is highlighted by default. refresh moves the highlight and rebinds
 * every row, while setDefaultSelectedPosition only stores the index.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.ImageLoader
import unnamed.StringDecoder

class ElementAdapter :BaseQuickAdapter<ElementBean,BaseViewHolder>(R.layout.item_element_list){

    private var selectedPosition: Int = 0
    private var sd = WallPaperModuleHelper.elementMaterialPath()
    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        val sb = StringBuffer(sd).append(item.materialNo).append(StringDecoder.decode("")).toString()
        val imageFile = File(sb)
        if(imageFile.exists()){
            ImageLoader.with(context)
                .loadFile(imageFile)
                .into(holder.itemView.findViewById(R.id.elementIcon))

        }else{
            ImageLoader.with(context)
                .load(item.imgUrl)
                .into(holder.itemView.findViewById(R.id.elementIcon))

        }
        // Both branches set the confirm icon and the background, because recycled holders would
        // otherwise keep the previous row's look.
        val position = holder.layoutPosition
        if(selectedPosition == position){
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }


    }
    fun selectedPosition() = selectedPosition

    /**
     * notifyDataSetChanged rebinds every row, so the old highlight is cleared and the new one is
     * drawn.
     */
    fun refresh(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    /**
     * No rebind happens here, so rows that are already bound keep their old highlight until the
     * next bind.
     */
    fun setDefaultSelectedPosition(selectedPosition: Int){
        this.selectedPosition = selectedPosition
    }
}
