package com.dalritro.pipi.wallpaper.home.act

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls
import java.util.concurrent.TimeUnit

/** A7: a wallpaper suggestion typed on the suggestion page is posted, and the page closes when the server takes it. */
@RunWith(RobolectricTestRunner::class)
class SuggestActTest {

    private lateinit var server: MockWebServer

    @Before
    fun setUp() {
        server = MockWebServer()
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTypedSuggestionIsSentAndThePageCloses() {
        server.enqueue(MockResponse().setBody("{}"))
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()

        activity.findViewById<EditText>(R.id.edtSuggestInput).setText("More cats")
        activity.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        waitFor { activity.isFinishing }

        assertTrue(request.path!!.endsWith("trackEvent17"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptySuggestionSendsNothing() {
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()

        activity.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, server.requestCount)
        assertFalse(activity.isFinishing)
    }
}
