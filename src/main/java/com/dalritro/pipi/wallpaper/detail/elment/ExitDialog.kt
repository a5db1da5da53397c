/*
 * A centered popup asks the user whether to leave the app. Close and cancel only dismiss it, while
 * exit finishes every activity through ActivityUtils. When isShowAd is true, which is the default,
 * onCreate also requests a flow ad into the flAd container.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdController
import unnamed.AdSlotState
import unnamed.StringTable

class ExitDialog(var activity: Activity, var isShowAd: Boolean = true) : BaseCenterPopupView(activity) {

    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        // Unlike the other buttons, this one does not call dismiss. It ends all activities
        // directly.
        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            ActivityUtils.finishAllActivities()
        }

        // With isShowAd false, no ad controller is built at all. Otherwise one ad request is made
        // each time the popup is created.
        if (isShowAd) {
            val adController = AdController.Builder(StringTable.decode(""), StringTable.decode(""), AdType.FLOW)
                .forceShow()
            adController.setContainer(
                AdSlotState().apply { setContainer(findViewById<FrameLayout>(R.id.flAd)) }
            ).build().show(activity)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_exit_dialog
}
