/*
 * Shows a centered popup confirming a finished avatar download. The close icon and confirm button
 * both only dismiss it, and the confirm background follows login state. A tracking event is logged
 * each time it appears, with fields taken from the EventHelper.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import kotlinx.android.synthetic.main.dialog_avatar_download_success.view.*
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class AvatarDownloadSuccessDialog(
    context: Context,
    private val eventHelper: EventHelper
) : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        ivClose.setOnClickListener(::onCloseClick)
        tvConfirm.setOnClickListener(::onConfirmClick)

        // Unlike the download dialog, there is no per-account background, only logged-in versus
        // logged-out.
        tvConfirm.setBackgroundResource(
            if (WallpaperAppState.isUserLoggedIn()) R.drawable.bg_common_button_c35_nature
            else R.drawable.bg_common_button_c35
        )
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        // objectType falls back to empty when the helper's bean is null, and the feature string
        // depends on execVipFeatures being 1.
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), eventName = StringDecoder.decode(""), objectId = eventHelper.objectId,
                objectType = eventHelper.bean?.execId.orEmpty(), objectFeature = StringDecoder.decode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    override fun getImplLayoutId() = R.layout.dialog_avatar_download_success

}
