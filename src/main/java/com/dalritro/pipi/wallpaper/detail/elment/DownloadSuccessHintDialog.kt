/*
 * A centered popup appears after a wallpaper download, with an optional hint line and an embedded
 * flow ad. onCreate notifies WallPaperModuleHelper, shows or hides the hint, wires the confirm and
 * close buttons to send tracking events, and requests the ad. onShow sends a tracking event
 * carrying the category name, the wallpaper id, the sex value and a label picked by belongType.
 * onCreate reads hintInfo once, so withHintInfo must be called before the popup is created.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdSlotState
import unnamed.EventTracker
import unnamed.StringTable
import unnamed.WallpaperAppState

class DownloadSuccessHintDialog(var myContext: Activity, var belongType: Int = 0, var wallPaperBean: WallPaperBean? = null)
    : BaseCenterPopupView(myContext) {

    /**
     * If this stays empty, the hint line is hidden.
     */
    var hintInfo = ""

    fun withHintInfo(hintInfo: String): DownloadSuccessHintDialog{
        this.hintInfo = hintInfo
        return this
    }

    override fun onCreate() {
        super.onCreate()
        WallPaperModuleHelper.onDownloadSuccess()
        // Any exception from view lookup or ad setup is swallowed. The popup then stays with
        // whatever was wired before the throw.
        try {
            if (TextUtils.isEmpty(hintInfo)) {
                findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = GONE
            } else {
                findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = VISIBLE
                findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
            }

            // Confirm and close send their own tracking events before dismissing.
            findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener {
                EventTracker.track(StringTable.decode(""), EventTracker.buildParams(StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode(""), StringTable.decode("")))
                dismiss()
            }

            findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener {
                EventTracker.track(StringTable.decode(""), EventTracker.buildParams(StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode(""), StringTable.decode("")))
                dismiss()
            }
            // belongType 0 selects one slot name and every other value selects the second. The
            // builder is marked forceShow before the container is attached.
            val adController = AdController.Builder(if (belongType == 0) StringTable.decode("") else StringTable.decode(""),
                StringTable.decode(""), AdType.FLOW).forceShow()
            // The ad renders into flDownloadAd through an AdSlotState wrapper and is shown against
            // the hosting activity.
            adController.setContainer(AdSlotState().apply { setContainer(findViewById<FrameLayout>(R.id.flDownloadAd)) })
                .build().show(myContext)
        } catch (e: Exception) {
        }
    }

    override fun onShow() {
        super.onShow()
        // A missing category or wallpaper is sent as an empty string instead of failing. For
        // example, a null wallPaperBean gives an empty id parameter.
        EventTracker.track(StringTable.decode(""), EventTracker.buildParams(StringTable.decode(""), StringTable.decode(""),
            di = StringTable.decode(""), dl = DetailPresenter.getCategoryBean()?.name ?: "",
            d12 = (wallPaperBean?.id ?: "").toString(), d1 = WallpaperAppState.getSex(),
            df = when(belongType){
                // belongType 0 and 1 each get their own label, and any other value sends an empty
                // one. The ad slot choice above instead treats every non-zero value alike.
                0 -> StringTable.decode("")
                1 -> StringTable.decode("")
                else -> ""
            }))
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_download_success_hint
}
