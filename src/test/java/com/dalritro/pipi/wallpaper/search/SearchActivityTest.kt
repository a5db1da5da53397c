/*
 * Runs SearchActivity with one hot-word answer and two queued search answers. Tips fill the guess
 * title, inputPlaceholder the input's hint, and configHotWords the two-row guess list. A search
 * for "cat" must then give every result fragment a page.
 */
package com.dalritro.pipi.wallpaper.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search page shows the served hot words; a typed search fills the result lists. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class SearchActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun hotWordsShowAndATypedSearchListsTheResults() {
        api.answer("sendEvent31", """{"":{"tips":"Hot now","inputPlaceholder":"Try: sea","configHotWords":[{"guessName":"sea","type":0},{"guessName":"cats","type":0}]}}""")
        api.answer("trackEvent26", """{"":[{"id":1,"wallpaperName":"Black cat"},{"id":2,"wallpaperName":"Cat nap"}]}""")
        // Answers for one call name are taken first in, first out, so the first search request
        // gets the two-wallpaper page and the second the one-wallpaper page.
        api.answer("trackEvent26", """{"":[{"id":3,"wallpaperName":"Cat clock"}]}""")
        val page = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val guesses = page.findViewById<RecyclerView>(R.id.rcvGuessList)
        api.waitFor { (guesses.adapter?.itemCount ?: 0) == 2 }

        assertEquals("Hot now", page.findViewById<TextView>(R.id.tvGuessTitle).text.toString())
        assertEquals("Try: sea", page.findViewById<EditText>(R.id.edtSearch).hint.toString())
        assertEquals(2, guesses.adapter!!.itemCount)

        val input = page.findViewById<EditText>(R.id.edtSearch)
        input.setText("cat")
        // The search action starts the search, as pressing search on the soft keyboard would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = page.supportFragmentManager.fragments.filterIsInstance<WallpaperList4SearchFragment>()
        api.waitFor { results.all { (it.adapter?.data?.size ?: 0) > 0 } }

        // Compared as a set, since which fragment sends its request first, and so takes the first
        // queued page, is not fixed.
        assertEquals(
            setOf(listOf("Black cat", "Cat nap"), listOf("Cat clock")),
            results.map { f -> f.adapter!!.data.map { it.wallpaperName } }.toSet()
        )
    }
}
