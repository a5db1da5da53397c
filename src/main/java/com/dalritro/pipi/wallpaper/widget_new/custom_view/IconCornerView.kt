/*
 * Shows an icon corner value between a minus and a plus button and changes it by one within the
 * min and max of an EditConfig.IconCorner. Clicks go through decrease or increase, which keep
 * curCorner, the label and the config's corner equal and report the config to the listener after
 * each accepted step. updateCorner replaces the config and resyncs the value and label without a
 * callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_icon_corner.view.*

class IconCornerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet) {

    companion object {
        private fun IconCornerView.decrease(v: View) {
            val tempNum = curCorner - 1
            if (tempNum < iconCorner.min) {
                return
            }

            curCorner = tempNum
            tvCorner.text = curCorner.toString()
            iconCorner.corner = curCorner

            listener?.onCornerChanged(iconCorner)
        }

        private fun IconCornerView.increase(v: View) {
            val tempNum = curCorner + 1
            // A step above the config's max is dropped; e.g. with corner 20 and max 20, a plus tap
            // leaves everything as it is and fires no callback.
            if (tempNum > iconCorner.max) {
                return
            }

            curCorner = tempNum
            tvCorner.text = curCorner.toString()
            iconCorner.corner = curCorner

            listener?.onCornerChanged(iconCorner)
        }
    }

    interface OnCornerChangeListener {
        fun onCornerChanged(iconCorner: EditConfig.IconCorner)
    }

    var listener: OnCornerChangeListener? = null

    var iconCorner = EditConfig.IconCorner()

    var curCorner = 10

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner, this)

        refreshCornerText()
        setupClickListeners()
    }

    private fun refreshCornerText() {
        tvCorner.text = iconCorner.corner.toString()
    }

    private fun setupClickListeners() {
        tvSub.setOnClickListener { decrease(it) }
        tvAdd.setOnClickListener { increase(it) }
    }

    fun updateCorner(iconCorner: EditConfig.IconCorner) {
        // The config is held by reference, so later steps change the caller's config object too.
        this@IconCornerView.iconCorner = iconCorner
        val temp = iconCorner.corner.toString()
        this@IconCornerView.curCorner = iconCorner.corner

        tvCorner.text = temp
    }
}
