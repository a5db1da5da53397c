package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import com.brimelor.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSettings
import unnamed.DialogHelper
import unnamed.KuYinCallback

/**
 * R1: the video-ringtone page opens for this user and device; the page's answer closes it and reports back
 * (an unknown result counts as failed), and its close call just closes it.
 */
@RunWith(RobolectricTestRunner::class)
class KuYinDialogTest {
    private val calls = mutableListOf<String>()
    private val callback = object : KuYinCallback {
        override fun success() { calls += "success" }
        override fun fail() { calls += "fail" }
        override fun onKuYinClosed() { calls += "closed" }
    }

    private fun open(activity: Activity): KuYinJsInject {
        DialogHelper.DialogBuilder(activity).asCustom(KuYinDialog(activity, callback)).show()
        ShadowLooper.idleMainLooper()
        val web = activity.window.decorView.findViewById<WebView>(R.id.mWebView)
        assertEquals(AppSettings.getUserId() + "_" + DeviceInformation.getDeviceId(), shadowOf(web).lastLoadedUrl)
        return shadowOf(web).getJavascriptInterface("") as KuYinJsInject
    }

    @Test
    fun pageAnswersCloseTheDialogAndReportBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = activity.window.decorView as ViewGroup

        open(activity).subscribeResult("""{"result":"unknown"}""")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("fail"), calls)
        assertNull(root.findViewById(R.id.kyWb))

        open(activity).closeWebView()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("fail"), calls)
        assertNull(root.findViewById(R.id.kyWb))
    }
}
