package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.view.KeyEvent
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.DialogHelper
import unnamed.KuYinCallback

/** The video-ringtone page opens in its popup; a back press inside the page goes back one page. */
@RunWith(RobolectricTestRunner::class)
class KuYinDialogTest {

    @Test
    fun backKeyGoesBackOnePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DialogHelper.DialogBuilder(activity).asCustom(KuYinDialog(activity, object : KuYinCallback {
            override fun success() {}
            override fun fail() {}
            override fun onKuYinClosed() {}
        })).show()
        ShadowLooper.idleMainLooper()
        val page = activity.window.decorView.findViewById<KuYinWebView<Any>>(R.id.kyWb)
        val web = page.findViewById<WebView>(R.id.mWebView)
        // the user followed two links in the page
        listOf("first", "second", "third").forEach { shadowOf(web).pushEntryToHistory(it) }

        // the system hands a back press the page did not take to the unhandled-key listeners: down, then up
        page.onUnhandledKeyEvent(page, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        page.onUnhandledKeyEvent(page, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals("second", web.url)
    }
}
