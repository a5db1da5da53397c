/*
 * Full-screen popup that hosts an ad: on creation it passes the flAdRoot container to the attached
 * AdController to load.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

import unnamed.AdController
import unnamed.AdSlotState

class AdContainerDialog(var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }

    var adController: AdController? = null

    override fun onCreate() {
        super.onCreate()
        val jd = AdSlotState()
        jd.setContainer( findViewById(R.id.flAdRoot))
        // attachAdController must run before the popup is created, or adController is still null
        // and nothing loads.
        adController?.load(mActivity,jd)
    }

    fun attachAdController(adController: AdController) {
        this.adController = adController
    }

}
