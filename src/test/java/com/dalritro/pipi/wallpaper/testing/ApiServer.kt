package com.dalritro.pipi.wallpaper.testing

import android.os.Looper
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.SPUtils
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls

/** A MockWebServer the app's API base points at; answers are queued per call name (the path's last part) or whole path. */
class ApiServer : ExternalResource() {
    val server = MockWebServer()
    private val answers = HashMap<String, ArrayDeque<MockResponse>>()
    private val standing = HashMap<String, MockResponse>()
    /** Call names and request bodies, in the order they came. */
    val calls = ArrayList<Pair<String, String>>()

    override fun before() {
        // every preference key is the hidden "": the test starts from none, whatever the app's start-up wrote
        SPUtils.getInstance().clear()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val name = request.path!!.substringAfterLast('/')
                synchronized(calls) { calls.add(name to request.body.readUtf8()) }
                return synchronized(answers) { answerFor(request.path!!) ?: answerFor(name) } ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    override fun after() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    /** Queues [body] (results under the hidden key "") for the next [call]; [code] other than 200 fails it; sent after [delayMs]. */
    fun answer(call: String, body: String, code: Int = 200, delayMs: Long = 0) = synchronized(answers) {
        answers.getOrPut(call) { ArrayDeque() }.add(MockResponse().setResponseCode(code).setBody(body).setBodyDelay(delayMs, TimeUnit.MILLISECONDS))
    }

    /** Answers [response] as it is (a file's bytes, say) to every [call] that finds no queued answer. */
    fun answerAlways(call: String, response: MockResponse) = synchronized(answers) { standing[call] = response }

    /** Answers [body] to every [call] that finds no queued answer. */
    fun answerAlways(call: String, body: String) = synchronized(answers) { standing[call] = MockResponse().setBody(body) }

    private fun answerFor(key: String) = answers[key]?.removeFirstOrNull() ?: standing[key]

    fun called(call: String) = synchronized(calls) { calls.any { it.first == call } }

    fun bodyOf(call: String) = synchronized(calls) { calls.first { it.first == call }.second }

    /** Runs the main looper until [done] or five seconds pass. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
