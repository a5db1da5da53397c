/*
 * Bottom popup that offers VIP for a theme. On creation it shows the theme author's avatar and
 * name when they are present. It also wires a close button and a grant button, which opens the VIP
 * flow through ActionRouter and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.ActionRouter
import unnamed.ImageLoader

class OpenVip4ThemeDialog(var mContext:Context,var themeBean: ThemeBean) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }

    override fun onCreate() {
        super.onCreate()
        // The author and each of its fields are optional; missing values leave the layout's
        // defaults in place.
        themeBean.author?.apply {
            headUrl?.let {
                ImageLoader.with(mContext)
                    .load(it)
                    .into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            name?.let {
                findViewById<TextView>(R.id.tvAuthorName)
                    .text = it
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        // Opens the VIP flow with a new EventHelper, then closes this popup.
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            ActionRouter.openVip(mContext, EventHelper())
            dismiss()
        }
    }

}
