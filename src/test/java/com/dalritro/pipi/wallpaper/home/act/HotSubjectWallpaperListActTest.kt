/*
 * Opens HotSubjectWallpaperListAct with trackEvent44 answers and reads its HotSubjectAdapter. The
 * first test checks that subject rows, item type 0, keep their names and their wallpapers in
 * served order, each with one placeholder appended. The second test serves four subjects and then
 * a 500. It forces the load-more module into loading and checks that the failed request leaves the
 * status at Fail.
 */
package com.dalritro.pipi.wallpaper.home.act

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The hot subjects page lists the served subjects with their wallpapers. */
@RunWith(RobolectricTestRunner::class)
class HotSubjectWallpaperListActTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun servedSubjectsAreListedWithTheirWallpapers() {
        api.answer("trackEvent44", """{"":[{"id":1,"name":"Cats","list":[{"id":11,"wallpaperName":"Tabby"},{"id":12,"wallpaperName":"Calico"}]},{"id":2,"name":"Sea","list":[{"id":21,"wallpaperName":"Wave"}]}]}""")
        val page = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.rcvList4Tag).adapter as HotSubjectAdapter
        api.waitFor { adapter.data.isNotEmpty() }

        // Only rows of item type 0 are subjects; rows of any other type in data are skipped.
        val subjects = adapter.data.filter { it.itemType == 0 }
        assertEquals(listOf("Cats", "Sea"), subjects.map { it.name })
        // each subject's row ends with a placeholder item (type 4)
        assertEquals(listOf("Tabby", "Calico", ""), subjects[0].list!!.map { it!!.wallpaperName })
        // The appended last item is the placeholder, after the two served wallpapers.
        assertEquals(4, subjects[0].list!!.last()!!.type)
    }

    @Test
    fun aFailedNextPageMarksTheLoadMoreFailed() {
        // Four subjects, S1 to S4, each with one wallpaper whose id is ten times the subject's.
        val subjects = (1..4).joinToString(",") { """{"id":$it,"name":"S$it","list":[{"id":${it * 10},"wallpaperName":"W$it"}]}""" }
        api.answer("trackEvent44", """{"":[$subjects]}""")
        api.answer("trackEvent44", "{}", code = 500)
        val page = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        val adapter = page.findViewById<RecyclerView>(R.id.rcvList4Tag).adapter as HotSubjectAdapter
        api.waitFor { adapter.data.isNotEmpty() }

        // Triggers the next-page request directly, as reaching the end of the list would.
        adapter.loadMoreModule.loadMoreToLoading()
        // Waits for a second trackEvent44 request and for the status to leave Loading, so the
        // assert does not read the state before the 500 is handled.
        api.waitFor { api.calls.count { it.first == "trackEvent44" } == 2 && adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading }
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
    }
}
