/*
 * Opens DeskAct with the API base URL pointed at a local address, then calls the page's JavaScript
 * bridge methods directly. It checks the intent each method starts.
 */
package com.dalritro.pipi.wallpaper.act

import android.os.Looper
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActionRouter
import unnamed.ApiUrls
import unnamed.PageNavigator
import unnamed.WebBridge

/** The VIP desk page loads its web page; the page's bridge opens the VIP screen and the feedback page. */
@RunWith(RobolectricTestRunner::class)
class DeskActTest {
    @Before
    fun setUp() {
        // Keeps any request made while the page loads off the real service. tearDown clears the
        // property so later tests see the default.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
    }

    @Test
    fun pageBridgeOpensVipAndFeedback() {
        val desk = Robolectric.buildActivity(DeskAct::class.java).setup().get()
        // Runs the work the activity posted while starting, so the WebView's load has happened
        // before it is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(desk.findViewById<WebView>(R.id.seahorseWebview))
        // the page address is a hidden string ("")
        assertEquals("", web.lastLoadedUrl)
        val bridge = web.getJavascriptInterface("") as WebBridge

        bridge.goGrantVipView()
        // The VIP call starts the activity named by ActionRouter.VIP_PAGE.
        assertEquals(ActionRouter.VIP_PAGE, shadowOf(desk).nextStartedActivity.component!!.className)
        bridge.addUserFeedBack()
        // The feedback call starts an intent whose data is the feedback page address built by
        // PageNavigator.
        assertEquals(PageNavigator.urlOf(PageNavigator.PATH_FEEDBACK), shadowOf(desk).nextStartedActivity.dataString)
    }
}
