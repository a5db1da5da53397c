/*
 * Checks EventTracker2's event calls against a local web server. A call posts its JSON fields to
 * the tracker's path prefix plus the event name, and the answer comes back through a JsonCallback.
 * Answer records which callback ran, and await pumps the main looper until one callback has run or
 * five seconds pass.
 */
package unnamed

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventTracker2Test {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    /**
     * Records the outcome; failed is a separate flag because onError may be handed a null JSON.
     */
    private class Answer : ApiCallbacks.JsonCallback {
        var success: JSONObject? = null
        var failed = false
        var failure: JSONObject? = null
        override fun onSuccess(json: JSONObject?) { success = json }
        override fun onError(json: JSONObject?) { failed = true; failure = json }
    }

    private fun await(answer: Answer) {
        val end = System.currentTimeMillis() + 5000
        // The loop stops on either outcome so that the tests can then check which one ran.
        while (answer.success == null && !answer.failed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun postsTheFieldsToItsPathAndHandsTheAnswerToTheMainThread() {
        // The code field is a number while data is a JSON string nested inside the body; the test
        // reads only code back.
        server.enqueue(MockResponse().setBody("""{"code":200,"data":"{\"adOpenState\":1}"}"""))
        val answer = Answer()
        EventTracker2().trackEvent37(JSONObject().put("abCode", 7), answer)
        await(answer)

        // Without a timeout this call blocks until the server has seen a request.
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/" + EventTracker2.PATH_PREFIX + "trackEvent37", request.path)
        assertEquals(7, JSONObject(request.body.readUtf8()).getInt("abCode"))
        assertEquals(200, answer.success!!.getInt("code"))
    }

    @Test
    fun aServerErrorOrABodyThatIsNoJsonEndsInTheErrorCallback() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"code":500}"""))
        val answer = Answer()
        EventTracker2().sendEvent14(answer)
        await(answer)
        assertTrue(answer.failed)
        assertEquals(500, answer.failure!!.getInt("code"))

        // A 200 answer whose body is not JSON must still end in onError, with success left null.
        server.enqueue(MockResponse().setBody("<html>"))
        val second = Answer()
        EventTracker2().sendEvent13(second)
        await(second)
        assertTrue(second.failed)
        assertNull(second.success)
    }
}
