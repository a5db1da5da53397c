package com.dalritro.pipi.wallpaper.search

import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls
import unnamed.SearchGuessCallback
import unnamed.SearchRepository
import unnamed.SearchView

/** Search: hot words and result pages come from the server through SearchRepository. */
@RunWith(RobolectricTestRunner::class)
class SearchLoadTest {

    private lateinit var server: MockWebServer
    private val answers = HashMap<String, ArrayDeque<MockResponse>>()

    private class Results : SearchView {
        val pages = ArrayList<Pair<String, List<String>>>()
        var failures = 0
        override fun execSearchResult(dataList: ArrayList<WallPaperBean>, pageTag: String) {
            pages.add(pageTag to dataList.map { it.wallpaperName })
        }

        override fun onLoadFailed(tag: Int) {
            failures++
        }
    }

    @Before
    fun setUp() {
        server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val name = request.path!!.substringAfterLast('/')
                return answers[name]?.removeFirstOrNull() ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun answer(call: String, response: MockResponse) {
        answers.getOrPut(call) { ArrayDeque() }.add(response)
    }

    private fun wallpapers(vararg names: String) =
        MockResponse().setBody("""{"":[${names.joinToString(",") { """{"id":${it.length},"wallpaperName":"$it"}""" }}]}""")

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun resultPagesReachTheListAndAFailedPageIsReported() {
        answer("trackEvent26", wallpapers("Cat on sofa", "Black cat"))
        answer("trackEvent26", wallpapers("Cat in snow"))
        answer("trackEvent26", MockResponse().setResponseCode(503).setBody("{}"))
        val results = Results()
        val repository = SearchRepository()
        repository.setTagListener(results)

        repository.loadWallPapers("cat", 0, 10, 1)
        waitFor { results.pages.size == 1 }
        repository.loadWallPapers("cat", 0, 10, 2)
        waitFor { results.pages.size == 2 }
        repository.loadWallPapers("cat", 0, 10, 3)
        waitFor { results.failures == 1 }

        assertEquals("cat" to listOf("Cat on sofa", "Black cat"), results.pages[0])
        assertEquals("cat" to listOf("Cat in snow"), results.pages[1])
        assertEquals(1, results.failures)
        assertEquals(3, server.requestCount)
    }

    @Test
    fun hotWordsArriveAndAFailedCallGivesNone() {
        answer(
            "sendEvent31",
            MockResponse().setBody("""{"":{"tips":"Hot now","inputPlaceholder":"Try: sea","configHotWords":[{"guessName":"sea","type":0},{"guessName":"touch","type":2}]}}""")
        )
        answer("sendEvent31", MockResponse().setResponseCode(500).setBody("{}"))
        val guesses = ArrayList<SearchGuessParentBean?>()
        val repository = SearchRepository()
        repository.setPageListener(object : SearchGuessCallback {
            override fun onSearchGuessResult(searchGuessParentBean: SearchGuessParentBean?) {
                guesses.add(searchGuessParentBean)
            }

            override fun onLoadFailed(channel: Int) {}
        })

        repository.loadSearchGuess()
        waitFor { guesses.size == 1 }
        repository.loadSearchGuess()
        waitFor { guesses.size == 2 }

        assertEquals("Hot now", guesses[0]!!.tips)
        assertEquals(listOf("sea", "touch"), guesses[0]!!.configHotWords!!.map { it.guessName })
        assertEquals(listOf(0, 2), guesses[0]!!.configHotWords!!.map { it.type })
        assertNull(guesses[1])
    }
}
