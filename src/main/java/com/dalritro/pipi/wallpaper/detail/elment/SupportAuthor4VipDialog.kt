/*
 * Shows a bottom popup built from an EventHelper. Creating it registers the popup with
 * WallPaperModuleHelper through a WeakReference, and detaching it clears that registration. It
 * loads the author photo from eventHelper.bean when a URL is present. It logs tracking events on
 * show, close and grant, and the grant button passes eventHelper to ActionRouter.route without
 * dismissing the popup.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import unnamed.ActionRouter
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder

class SupportAuthor4VipDialog(
    var mContext: Context,
    var eventHelper: EventHelper,
) : BaseBottomPopupView(mContext) {


    override fun getImplLayoutId(): Int = R.layout.dialog_support_author_for_vip

    override fun onCreate() {
        super.onCreate()

        // The weak reference keeps the helper from holding the popup and its context alive.
        // onDetach pairs with this by resetting the registration to null.
        WallPaperModuleHelper.setDialog(WeakReference(this))

        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }

        // If bean is null, no image load is started and the layout's own image stays in place.
        eventHelper.bean?.run {

            val headUrl = execAuthorPhoto?.headUrl
            // The load only runs for a non-null headUrl, and the placeholder shows while the image
            // loads.
            if (headUrl != null) {

                ImageLoader.with(context).load(headUrl)
                    .placeholder(R.mipmap.img_dialog_author)
                    .into(contentView.findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
        }

        contentView.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            onGrantVipClick(it)
        }

    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                scene = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                posi = StringDecoder.decode(""),
                belongExecId = eventHelper.bean?.execId ?: ""
            )
        )

    }

    private fun onCloseClick(v: View) {

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )

        dismiss()
    }

    private fun onGrantVipClick(v: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )

        // Routing leaves the popup open, so closing it is left to the close button or to other
        // code.
        ActionRouter.route(mContext, eventHelper)
    }


    override fun dismiss() {
        super.dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        // Runs after the parent detach so the helper stops referring to this popup.
        WallPaperModuleHelper.setDialog(null)
    }

}
