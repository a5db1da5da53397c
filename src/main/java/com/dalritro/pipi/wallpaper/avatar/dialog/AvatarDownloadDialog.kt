/*
 * Shows a centered popup that offers an avatar download. It displays the preview image, sets the
 * card's corner radius from mode, tags the button as VIP or ad, and logs a tracking event both
 * when shown and when download is tapped. A tap on download then reports true through the
 * callback. The companion holds the last shown dialog in a weak reference, so each show first
 * dismisses the previous one and then displays a new one that ignores outside touches.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.dialog_avatar_download.view.*
import unnamed.AccountState
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallpaperAppState

@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context, private val avatarBean: AvatarBean, private val eventHelper: EventHelper,
    private val mode: Int, private val click: Callback4<Boolean>
) : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        ivClose.setOnClickListener(::onCloseClick)
        // Single debouncing with an 800 ms window lets rapid repeated taps fire only one download
        // callback.
        ClickUtils.applySingleDebouncing(btnDownload, 800L, ::onDownloadClick)

        ImageLoader.with(context).load(avatarBean.previewImage.orEmpty()).into(ivAvatar)
        // Mode 0 gives 12dp corners; any other mode value uses the 178dp radius.
        cdAvatar.radius = (if (mode == 0) context.getDimenPixelSize(R.dimen.pipi_dp_12) else context.getDimenPixelSize(R.dimen.pipi_dp_178)).toFloat()
        // Only execVipFeatures equal to 1 shows the VIP tag; every other value shows the ad tag.
        btnDownload.setIcon(if (avatarBean.execVipFeatures == 1) R.mipmap.ic_avatar_vip_tag else R.mipmap.ic_avatar_ad_tag)
        // One particular account gets its own download button background
        btnDownload.setBackgroundResource(
            if (WallpaperAppState.isUserLoggedIn()) (if (AccountState.accountId == StringDecoder.decode("")) R.mipmap.bg_dialog_avatar_fragment_btn_download else R.drawable.bg_common_button_c35_nature)
            else R.drawable.bg_common_button_c35
        )
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onDownloadClick(view: View) {
        // Event fields come from eventHelper, not avatarBean: objectType is empty when its bean is
        // null, and the feature string depends on that bean's execVipFeatures being 1.
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), eventName = StringDecoder.decode(""),
                objectId = eventHelper.objectId, objectType = eventHelper.bean?.execId.orEmpty(),
                objectFeature = StringDecoder.decode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
            )
        )
        // The dialog does not dismiss itself here; closing it is left to the callback's owner or
        // dismissCurrent.
        click.call(true)
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), eventName = StringDecoder.decode(""), objectId = eventHelper.objectId,
                objectType = eventHelper.bean?.execId.orEmpty(), objectFeature = StringDecoder.decode(if (eventHelper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    override fun getImplLayoutId() = R.layout.dialog_avatar_download

    companion object {

        /**
         * A weak reference keeps this static holder from keeping the dialog and its context alive
         * by itself; get() may return null after collection.
         */
        private var currentDialog: WeakReference<AvatarDownloadDialog>? = null

        fun dismissCurrent() {
            currentDialog?.get()?.dismiss()
            currentDialog = null
        }

        fun show(
            context: Context, bean: AvatarBean, helper: EventHelper, mode: Int,
            click: Callback4<Boolean>
        ) {
            // This makes a second show replace the open dialog rather than stack on top of it.
            if (null != currentDialog) dismissCurrent()
            val dialog = AvatarDownloadDialog(context, bean, helper, mode, click)
            DialogHelper.Builder(context)
                .dismissOnTouchOutside(false)
                .asCustom(dialog).show()
            // The close button does not clear this reference, so it stays set until the next show
            // or dismissCurrent.
            currentDialog = WeakReference(dialog)
        }
    }

}
