/*
 * Drives SuggestAct through two cases. Typed text plus a tap on submit must post to trackEvent17
 * and finish the activity once the server answers. A tap on submit with an empty input must send
 * no request and leave the page open.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** A wallpaper suggestion typed on the suggestion page is posted, and the page closes when the server takes it. */
@RunWith(RobolectricTestRunner::class)
class SuggestActTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun aTypedSuggestionIsSentAndThePageCloses() {
        api.answer("trackEvent17", "{}")
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()

        activity.findViewById<EditText>(R.id.edtSuggestInput).setText("More cats")
        activity.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        // Blocks up to five seconds for the posted request; the !! fails the test if none arrives.
        val request = api.server.takeRequest(5, TimeUnit.SECONDS)!!
        // Finishing follows the handled answer, so it is awaited separately from the request.
        api.waitFor { activity.isFinishing }

        assertTrue(request.path!!.endsWith("trackEvent17"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptySuggestionSendsNothing() {
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()

        activity.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        // Runs pending main-thread work, so any request or finish caused by the click would happen
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        // requestCount counts every request the mock server received, so zero means nothing was
        // sent.
        assertEquals(0, api.server.requestCount)
        assertFalse(activity.isFinishing)
    }
}
