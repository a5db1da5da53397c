/*
 * Runs a short location flow for a detail popup. It shows a hint dialog, requests the permission
 * through PermissionUtils, and once the permission is granted LocationFetcher supplies a
 * LocationBean to the success consumer. If the library asks for a rationale,
 * AreaLocationRationaleDialog either fails with 400 or, on choice 1, parks the consumers in
 * fields. The lifecycle observer then restarts requestLocation on the next resume that finds the
 * permission granted. The requesting flag blocks every call after one location has been delivered.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.StringDecoder
import unnamed.ToastHelper

/**
 * 详情弹窗内简化的定位流程：弹出提示框 -> 申请权限 -> 申请成功后请求定位
 */
class WidgetDetailLocationHelper(
    private val context: Context
) {

    /**
     * Set only when the rationale dialog returns choice 1. The resume observer acts only while it
     * is true and clears it once it finds the permission granted.
     */
    private var waitingForSettings = false

    /**
     * Set true only after a location reaches the success consumer and never cleared here, so every
     * later requestLocation call returns at once.
     */
    private var requesting = false

    /**
     * Consumers parked by choice 1 for the resume observer to reuse; both are nulled after the
     * retry has been started.
     */
    private var successCallback: Consumer<LocationBean>? = null
    private var failCallback: Consumer<Int>? = null

    /**
     * Resume watching needs a FragmentActivity; with any other Context no observer is added, and a
     * flow parked by choice 1 is never picked up again.
     */
    init {
        (context as? FragmentActivity)?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume(owner: LifecycleOwner) {
                if (!waitingForSettings) return

                val hasPermission = PermissionUtils.isGranted(StringDecoder.decode(""))
                if (hasPermission) {
                    waitingForSettings = false

                    // If either consumer is missing, the retry is skipped, but waitingForSettings
                    // stays cleared.
                    val success = successCallback ?: return
                    val fail = failCallback ?: return

                    requestLocation(success, fail)

                    // The retry already holds both consumers as arguments, so nulling the fields
                    // here does not affect it.
                    successCallback = null
                    failCallback = null
                }
            }
        })
    }

    private fun showRationaleDialog(
        helper: WidgetDetailLocationHelper,
        successCallback: Consumer<LocationBean>,
        failCallback: Consumer<Int>,
        activity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
    ) {
        // 关闭前置提示
        PermissionHintDialog.hide()

        DialogHelper.Builder(activity)
            .setCancelable(false)
            .asCustom(AreaLocationRationaleDialog(helper.context, object: Callback4<Int> {
                override fun call(arg1: Int) {
                    handleChoice(arg1)
                }

                private fun handleChoice(which: Int) {
                    // Both choices pass false here, so neither one re-runs the system request from
                    // this dialog.
                    shouldRequest.again(false)

                    // Choice 1 shows a toast and parks both consumers for the resume observer; any
                    // other value fails with 400 at once.
                    if (which == 1) {
                        ToastHelper.show(helper.context, 200)
                        helper.waitingForSettings = true
                        helper.successCallback = successCallback
                        helper.failCallback = failCallback
                    } else {
                        failCallback.accept(400)
                    }
                }

            })).show()
    }

    fun requestLocation(successCallback: Consumer<LocationBean>,
                        failCallback: Consumer<Int>) {
        // 已经定位成功 则不再请求
        if (requesting) return

        // 显示前置提示
        PermissionHintDialog.show(context, StringDecoder.decode(""))

        // Captured so the anonymous rationale and callback objects can reach this instance's
        // fields and context.
        val helper = this
        PermissionUtils.permission(StringDecoder.decode("")).rationale { activity, shouldRequest ->
            showRationaleDialog(helper, successCallback, failCallback, activity, shouldRequest)

        }.callback(object : PermissionUtils.SimpleCallback {

            override fun onGranted() {
                // The hint dialog is closed on grant and on denial alike, before anything else
                // happens.
                PermissionHintDialog.hide()

                LocationFetcher(helper.context).requestLocation {
                    deliverLocation(helper, successCallback, it)
                }
            }

            override fun onDenied() {
                PermissionHintDialog.hide()
                notifyFailure()
            }

            private fun deliverLocation(
                helper: WidgetDetailLocationHelper,
                consumer: Consumer<LocationBean>,
                result: Result<LocationBean>
            ) {
                // A failed Result is reported like a denial, with 400, and requesting stays false,
                // so a later call can try again.
                val locationResult = result.getOrNull() ?: run {
                    notifyFailure()
                    return
                }

                // Because success is marked before delivery, a call made from inside the consumer
                // already returns early.
                helper.requesting = true
                consumer.accept(locationResult)
            }

            private fun notifyFailure() {
                failCallback.accept(400)
            }
        }).request()
    }
}
