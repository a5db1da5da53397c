/*
 * Drives SearchRepository directly, with test listeners in place of the page. Result pages are
 * loaded one at a time, each call waiting for its result, so the queued answers meet the calls in
 * order: two pages reach execSearchResult and the 503 reaches onLoadFailed. Hot words are loaded
 * twice: the first answer is parsed into tips and words, and the failed second hands null to
 * onSearchGuessResult.
 */
package com.dalritro.pipi.wallpaper.search

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.SearchGuessCallback
import unnamed.SearchRepository
import unnamed.SearchView

/** Search: hot words and result pages come from the server through SearchRepository. */
@RunWith(RobolectricTestRunner::class)
class SearchLoadTest {

    @get:Rule
    val api = ApiServer()

    /**
     * Records each result page as its tag with the wallpaper names, and counts failed loads.
     */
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

    /**
     * Builds an answer body with each wallpaper's id set to its name's length, e.g. "Black cat"
     * gets id 9, all under the hidden key.
     */
    private fun wallpapers(vararg names: String) =
        """{"":[${names.joinToString(",") { """{"id":${it.length},"wallpaperName":"$it"}""" }}]}"""

    @Test
    fun resultPagesReachTheListAndAFailedPageIsReported() {
        api.answer("trackEvent26", wallpapers("Cat on sofa", "Black cat"))
        api.answer("trackEvent26", wallpapers("Cat in snow"))
        api.answer("trackEvent26", "{}", 503)
        val results = Results()
        val repository = SearchRepository()
        repository.setTagListener(results)

        repository.loadWallPapers("cat", 0, 10, 1)
        api.waitFor { results.pages.size == 1 }
        repository.loadWallPapers("cat", 0, 10, 2)
        api.waitFor { results.pages.size == 2 }
        repository.loadWallPapers("cat", 0, 10, 3)
        api.waitFor { results.failures == 1 }

        assertEquals("cat" to listOf("Cat on sofa", "Black cat"), results.pages[0])
        assertEquals("cat" to listOf("Cat in snow"), results.pages[1])
        assertEquals(1, results.failures)
        // Three loads made three requests, so no failed page was sent again.
        assertEquals(3, api.server.requestCount)
    }

    @Test
    fun hotWordsArriveAndAFailedCallGivesNone() {
        api.answer(
            "sendEvent31",
            """{"":{"tips":"Hot now","inputPlaceholder":"Try: sea","configHotWords":[{"guessName":"sea","type":0},{"guessName":"touch","type":2}]}}"""
        )
        // After this 500 the repository still calls onSearchGuessResult, with null, as the last
        // assertion shows.
        api.answer("sendEvent31", "{}", 500)
        val guesses = ArrayList<SearchGuessParentBean?>()
        val repository = SearchRepository()
        repository.setPageListener(object : SearchGuessCallback {
            override fun onSearchGuessResult(searchGuessParentBean: SearchGuessParentBean?) {
                guesses.add(searchGuessParentBean)
            }

            override fun onLoadFailed(channel: Int) {}
        })

        repository.loadSearchGuess()
        api.waitFor { guesses.size == 1 }
        repository.loadSearchGuess()
        api.waitFor { guesses.size == 2 }

        assertEquals("Hot now", guesses[0]!!.tips)
        assertEquals(listOf("sea", "touch"), guesses[0]!!.configHotWords!!.map { it.guessName })
        // Each hot word's type is kept as served, 0 and 2.
        assertEquals(listOf(0, 2), guesses[0]!!.configHotWords!!.map { it.type })
        assertNull(guesses[1])
    }
}
