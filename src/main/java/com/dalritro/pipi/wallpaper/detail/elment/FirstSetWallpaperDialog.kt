/*
 * Shows a centered hint popup from its own layout: the close icon only dismisses it, while the
 * confirm text dismisses it and then notifies the optional OnSureClickListener.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    var clickListener: OnSureClickListener? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            clickListener?.onSure()
        }
    }

    /**
     * Returns this same dialog, so the listener can be set in the middle of a chain of calls.
     */
    fun withClickListener(listener: OnSureClickListener) = apply { this.clickListener = listener }
    override fun getImplLayoutId() = R.layout.layout_dialog_first_set_wallpaper_hint

    interface OnSureClickListener {
        fun onSure()
    }

}
