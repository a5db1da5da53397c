/*
 * Shows a full-screen popup that loads a web page into the kyWb web view and waits for the page to
 * report back through an injected JavaScript bridge object. The page URL is built once, on first
 * access, from a decoded base string followed by the user id and the device id joined by an
 * underscore. Both bridge callbacks are posted to the main thread with executeOnMain before they
 * dismiss the popup or notify the KuYinCallback. Showing the popup records the show and sends a
 * tracking event, and dismissing it sends another.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.brimelor.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.ResultBean
import kotlinx.android.synthetic.main.dialog_ku_yin.view.*
import unnamed.AppSettings
import unnamed.EventTracker
import unnamed.KuYinCallback
import unnamed.KuYinJsListener
import unnamed.PopupShowRecorder
import unnamed.StringTable

class KuYinDialog(
    var activity: Activity,
    var kuYinCallback: KuYinCallback
) : BaseFullScreenPopupView(activity) {

    /**
     * Lazy, so the environment check and the customUUID suffix are read only once, on first
     * access, and reused after that.
     */
    val url: String by lazy {
        if (AppSettings.isTestEnv()) {
            StringTable.decode("") + customUUID
        } else {
            StringTable.decode("") + customUUID
        }
    }
    /**
     * Recomputed on every read; for example, user id "u1" and device id "d9" give "u1_d9".
     */
    private val customUUID: String
        get() {
            return AppSettings.getUserId() + "_" + DeviceInformation.getDeviceId()
        }

    /**
     * Dismisses before parsing, so the popup closes whatever the JSON holds. The result field is
     * compared against three decoded strings in order, and the first match wins; any other value
     * falls through to fail().
     */
    private fun handleResult(resultJson: String) {
        dismiss()
        val resultBean = GsonUtils.fromJson(resultJson, ResultBean::class.java)
        when (resultBean.result) {
            StringTable.decode("") -> kuYinCallback.onKuYinClosed()
            StringTable.decode("") -> kuYinCallback.success()
            StringTable.decode("") -> kuYinCallback.fail()
            else -> kuYinCallback.fail()
        }
    }

    private fun closeDialog() {
        dismiss()
    }

    private fun doNothing() {
    }

    override fun getImplLayoutId() = R.layout.dialog_ku_yin

    /**
     * The URL is loaded before the bridge object is registered, and each listener call is wrapped
     * in executeOnMain so that dismissal and the callbacks run on the UI thread.
     */
    override fun onCreate() {
        super.onCreate()
        Tag.logE(StringTable.decode("") + url)
        kyWb.loadUrl(url)
        val kuYinJsInject = KuYinJsInject()
        kuYinJsInject.listener = object : KuYinJsListener {
            override fun subscribeResult(result: String) {
                Tag.logE(StringTable.decode("") + result)
                executeOnMain {
                    handleResult(result)
                }
            }

            override fun close() {
                executeOnMain {
                    closeDialog()
                }
            }
        }
        kyWb.addJsInterface(kuYinJsInject, StringTable.decode(""))
        doNothing()
    }

    /**
     * Each show is counted with PopupShowRecorder and then sent as a tracking event built from
     * decoded names.
     */
    override fun onShow() {
        super.onShow()
        PopupShowRecorder.recordShow()
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                additional = StringTable.decode("")
            )
        )
    }

    /**
     * Sends a closing tracking event on every dismissal, including those triggered from
     * handleResult and closeDialog.
     */
    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                StringTable.decode(""),
                StringTable.decode("")
            )
        )
    }
}
