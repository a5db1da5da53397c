/*
 * Checks that WebViewActivity's start helpers launch it so that it loads a path under the base
 * URL, which the tests set through a system property, and shows the page's title.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls

/** The ringtone entries open the in-app web page at the server's page, with its title. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @Before
    fun setUp() {
        // Robolectric's WebView shadow records the loaded URL without fetching it, so this address
        // is never contacted.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
    }

    /**
     * Starts from a plain host activity, then builds WebViewActivity from the captured intent
     * itself, so the extras the helper set reach the page.
     */
    private fun follow(start: (Activity) -> Unit): WebViewActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        val next = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(WebViewActivity::class.java, next).setup().get()
    }

    @Test
    fun ringtoneEntriesOpenTheirPages() {
        val home = follow { WebViewActivity.start(it) }
        // The base URL ends in a slash, so the path is appended to it directly.
        assertEquals("http://127.0.0.1:9/" + WebViewActivity.PATH_RINGTONE, shadowOf(home.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("Video ringtones", home.findViewById<TextView>(R.id.tvWebTitle).text.toString())

        val guide = follow { WebViewActivity.startGuideVideo(it) }
        assertEquals("http://127.0.0.1:9/" + WebViewActivity.PATH_GUIDE_VIDEO, shadowOf(guide.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
