/*
 * Shows a column count between a minus and a plus button and steps it by one within the min and
 * max of an IconColumnNumBean. A click runs decrease or increase, which refuse a step past a
 * bound, then set curNum, the label and the bean to the new value together before notifying the
 * listener. updateNum loads a bean from outside and syncs curNum and the label to it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.widget_detail_icon_column.view.*
import unnamed.StringDecoder

/**
 * 列数设置
 */
class IconColumnView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet) {

    companion object {
        private fun IconColumnView.decrease(v: View) {
            val tempNum = curNum - 1
            // A step below the bean's min returns early, so curNum, the label and the listener are
            // left untouched; e.g. with curNum 1 and min 1 a minus tap does nothing.
            if (tempNum < iconColumnNum.min) {
                return
            }

            curNum = tempNum
            tvNum.text = curNum.toString()
            iconColumnNum.curNum = curNum

            // The listener receives the same bean object this view holds, already carrying the new
            // count.
            listener?.onNumChanged(iconColumnNum)
        }

        private fun IconColumnView.increase(v: View) {
            val tempNum = curNum + 1
            if (tempNum > iconColumnNum.max) {
                return
            }

            curNum = tempNum
            tvNum.text = curNum.toString()
            iconColumnNum.curNum = curNum

            listener?.onNumChanged(iconColumnNum)
        }
    }

    interface OnNumChangeListener {
        fun onNumChanged(iconColumnNum: IconColumnNumBean)
    }

    var listener: OnNumChangeListener? = null

    var iconColumnNum = IconColumnNumBean()

    var curNum = 4

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_column, this)

        refreshNumText()
        setupClickListeners()

        initViews()
    }

    private fun refreshNumText() {
        tvNum.text = iconColumnNum.curNum.toString()
    }

    private fun setupClickListeners() {
        tvSub.setOnClickListener { decrease(it) }
        tvAdd.setOnClickListener { increase(it) }
    }


    private fun initViews() {
    }

    fun updateNum(iconColumnNum: IconColumnNumBean) {
        Tag.logTag("${StringDecoder.decode("")}$iconColumnNum")
        // The bean is kept by reference, so later steps write straight into the caller's object;
        // no listener call happens here.
        this@IconColumnView.iconColumnNum = iconColumnNum
        val temp = iconColumnNum.curNum.toString()
        this@IconColumnView.curNum = iconColumnNum.curNum

        tvNum.text = temp
    }
}
