/*
 * Serves canned answers from an ApiServer rule for the author's work counts and works requests.
 * The test opens AuthorUserInfoActivity through its start helper from a plain activity. It then
 * checks the author name, both tab counts and the listed works, and finally the body of every
 * works request made. HiddenColorShadow is installed for every test in the class.
 */
package com.dalritro.pipi.wallpaper.author

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An author's page shows the name, the served work counts on its tabs and the served works, and asks for the next page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class AuthorUserInfoActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun theAuthorsNameCountsAndWorksAreShown() {
        // dynamicCount 3 and staticCount 5 are expected on tab 0 and tab 1 respectively.
        api.answer("getAuthorWallpaperCount", """{"":{"dynamicCount":3,"staticCount":5}}""")
        // Every works request gets this same answer, whatever page it asks for.
        api.answer("trackEvent51", """{"":[{"id":1,"wallpaperName":"Wave"},{"id":2,"wallpaperName":"Tide"}]}""")
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        AuthorUserInfoActivity.start(opener, AuthorBean().apply { name = "Mia" })
        // Building from the intent that start produced passes the author given to start on to the
        // page.
        val page = Robolectric.buildActivity(AuthorUserInfoActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val tabs = page.findViewById<TabLayout>(R.id.tbMine)
        fun tabText(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString()
        // The counts arrive asynchronously, so the test waits until tab 1 shows the static count.
        api.waitFor { tabText(1).endsWith("5") }

        assertEquals("Mia", page.findViewById<TextView>(R.id.authorName).text.toString())
        assertEquals(listOf("3", "5"), listOf(tabText(0), tabText(1)))
        // The works list lives in the first AuthorPictureFragment the page holds.
        val works = page.supportFragmentManager.fragments.filterIsInstance<AuthorPictureFragment>().first()
        val list = works.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<WallPaperBean, *>
        // The adapter fills only after the works answer arrives, hence the wait.
        api.waitFor { adapter.data.size == 2 }
        assertEquals(listOf("Wave", "Tide"), adapter.data.map { it.wallpaperName })
        // each tab asked for its first page; the list's end is shown, so the next page is asked for (the page number is
        // the body's last value)
        fun asked() = synchronized(api.calls) { api.calls.filter { it.first == "trackEvent51" }.map { it.second } }
        api.waitFor { asked().size == 3 }
        // In order: a first-page request from each of the two tabs, then a request for page 2.
        assertEquals(listOf("""{"":1}""", """{"":1}""", """{"":2}"""), asked())
    }
}
