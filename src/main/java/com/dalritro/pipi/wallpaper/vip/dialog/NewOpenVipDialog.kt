package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.IntPairCallback
import unnamed.SetCallback

/**
 * The open-VIP dialog the pay gates show, built with a [Builder]: a paid order calls [SetCallback.onSuccess],
 * anything else (closed, failed) [SetCallback.onFailed]. The gated action waits for the success.
 */
class NewOpenVipDialog(activity: Activity, helper: EventHelper?, callback: SetCallback?) :
    OpenVipDialog(activity, object : IntPairCallback<Int, Int> {
        override fun onSuccess(sucCode: Int) {
            callback?.onSuccess(sucCode)
        }

        override fun onFailed(errCode: Int) {
            callback?.onFailed()
        }
    }, helper) {

    /** Shows the offer's countdown for [bean]. */
    fun timeStartTask(bean: VipProductBean) {
        findViewById<LinearLayout>(R.id.llTimer)?.visibility = View.VISIBLE
    }

    class Builder(private val activity: Activity) {
        private var helper: EventHelper? = null
        private var callback: SetCallback? = null

        fun setHelper(helper: EventHelper?): Builder {
            this.helper = helper
            return this
        }

        fun setCallback(callback: SetCallback?): Builder {
            this.callback = callback
            return this
        }

        fun build(): NewOpenVipDialog = NewOpenVipDialog(activity, helper, callback)
    }
}
