/*
 * Runs LandingActivity with ApiServer answering its category request and its landing list request.
 * The first test waits for the list to fill, lays it out and clicks a landing. It then reads the
 * LandingBeanList extra from the started intent to check the preview's starting position and the
 * ids it receives. The second test makes the first category request fail so the retry view shows,
 * then clicks retry twice while a later answer is delayed. It checks that the tabs and pages come
 * from that later answer alone.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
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

/** The landing wallpapers page: its categories and first list come from the server; a tapped one opens the preview pager. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class LandingActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun tappedLandingOpensThePreview() {
        api.answer("reportIndex", """{"":[{"id":1,"name":"Snow","code":"s"},{"id":2,"name":"Rain","code":"r"}]}""")
        api.answer("trackEvent27", """{"":[{"id":41,"previewImage":"a"},{"id":42,"previewImage":"b"}]}""")
        val page = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
        // The check asks for at least two items rather than exactly two, because a null adapter
        // counts as zero and the list may also count header rows.
        api.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Adapter positions count header rows first, so headerLayoutCount + 1 is the second
        // landing, id 42. The preview should therefore open at list index 1.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val preview = shadowOf(page).nextStartedActivity
        assertEquals(LandingPreviewActivity::class.java.name, preview.component!!.className)
        // The chosen landing and the whole list travel together in one serializable extra.
        val chosen = preview.getSerializableExtra("landing_preview_list") as LandingBeanList
        assertEquals(1, chosen.position)
        assertEquals(listOf(41, 42), chosen.listData!!.take(2).map { it.id })
    }

    /** No network at first; retry is tapped twice before an answer comes: the tabs and pages are the later answer's categories, one each. */
    @Test
    fun retryTappedTwiceGivesOnePageACategory() {
        // Three answers for the same request name. The test expects them to go, in order, to the
        // first load and to each of the two retry clicks. The last one is held back by 300 ms.
        api.answer("reportIndex", "{}", code = 500)
        api.answer("reportIndex", """{"":[{"id":1,"name":"Snow","code":"s"},{"id":2,"name":"Rain","code":"r"}]}""")
        api.answer("reportIndex", """{"":[{"id":3,"name":"Sun","code":"u"},{"id":4,"name":"Wind","code":"w"},{"id":5,"name":"Hail","code":"h"}]}""", delayMs = 300)
        // answerAlways answers every landing list request with an empty list, however many pages
        // the categories create.
        api.answerAlways("trackEvent27", """{"":[]}""")
        val page = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val retry = page.findViewById<View>(R.id.baseTabNoNetRoot)
        api.waitFor { retry.visibility == View.VISIBLE }
        retry.performClick()
        // The two clicks come back to back, with no waiting between them.
        retry.performClick()

        val tabs = page.findViewById<TabLayout>(R.id.baseTabOptions)
        // Tab text lives in each tab's custom view. The function returns null while no first tab
        // or label exists.
        fun firstTab() = tabs.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text?.toString()
        // Sun is the first category of the delayed third answer, so seeing it means that answer
        // has been applied to the tabs.
        api.waitFor { firstTab() == "Sun" }
        // Three pages and three tabs match the three categories of the last answer, not the five
        // that the two successful answers hold together.
        assertEquals(3, page.findViewById<ViewPager2>(R.id.baseTabViewPager).adapter!!.itemCount)
        assertEquals(3, tabs.tabCount)
    }
}
