/*
 * Drives WidgetFragment against a local ApiServer that answers the widget list request, then reads
 * the tab strip, the pager and one category page's grid to check what that answer turns into. The
 * answer is queued before the fragment is added. The result arrives asynchronously, so each check
 * polls the views with waitFor rather than reading them once. Nothing draws in a Robolectric test,
 * so the grid is measured and laid out by hand before its item views are read.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The widget tab (MainActivity's third tab) asks the widget service for its categories and shows one tab a
 * category that has widgets, selecting the one the server marks; a tap on one of its widgets opens the editor.
 * The answer's keys are hidden strings in this build, so the data sits under the empty key.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetTabTest {

    @get:Rule
    val api = ApiServer()

    /**
     * Only code and name differ between calls; every entry gets the same size and vipStatus
     * numbers.
     */
    private fun widget(code: String, name: String) = JSONObject().put("widgetCode", code).put("widgetName", name)
        .put("wide", 2).put("height", 2).put("vipStatus", 2)

    @Test
    fun showsATabForEachCategoryWithWidgetsAndSelectsTheMarkedOne() {
        // Four categories, but "empty" has no widget list and must get no tab. "photo" carries
        // checkStatus 1; it is the third category but the second tab, index 1.
        val dto = JSONObject()
            .put("widgetCategoryList", JSONArray()
                .put(JSONObject().put("categoryCode", "empty").put("categoryName", "Nothing here"))
                .put(JSONObject().put("categoryCode", "clock").put("categoryName", "Clocks"))
                .put(JSONObject().put("categoryCode", "photo").put("categoryName", "Photos").put("checkStatus", 1))
                .put(JSONObject().put("categoryCode", "note").put("categoryName", "Notes")))
            .put("widgetInfoList", JSONArray()
                .put(JSONObject().put("categoryCode", "clock").put("widgetList", JSONArray().put(widget("c1", "Simple clock"))))
                .put(JSONObject().put("categoryCode", "photo").put("widgetList", JSONArray()
                    .put(widget("p1", "Carousel")).put(widget("p2", "Photo wall"))))
                .put(JSONObject().put("categoryCode", "note").put("widgetList", JSONArray().put(widget("n1", "Sticky note")))))
        // The category and widget lists travel as a JSON string nested inside the outer object,
        // not as a nested object.
        api.answer("queryWidgetList", JSONObject().put("", dto.toString()).toString())

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val container = FrameLayout(activity).apply { id = android.view.View.generateViewId() }
        activity.setContentView(container)
        val fragment = WidgetFragment()
        // commitNow attaches the fragment at once, so requireView works on the following lines.
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        activity.supportFragmentManager.executePendingTransactions()

        val tabs = fragment.requireView().findViewById<MinAbleTabLayout>(R.id.tbCategory)
        // Three tabs is what the answer above should give once the category without widgets is
        // dropped.
        api.waitFor { tabs.tabCount == 3 }

        val titles = (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString()
        }
        assertEquals(listOf("Clocks", "Photos", "Notes"), titles)
        // The pager's move to the marked tab is awaited separately from the tab building.
        api.waitFor { fragment.requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem == 1 }
        assertEquals(1, fragment.requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem)
        // takeRequest returns the earliest recorded request, so this also checks that the widget
        // list was the fragment's first call.
        assertEquals("/innovate-wallpaper-service/api/widget/queryWidgetList", api.server.takeRequest().path)

        // the marked category's widgets; a tap opens the widget editor
        var grid: RecyclerView? = null
        api.waitFor {
            // RecyclerView creates item views only during layout, so each poll lays out the whole
            // window at 1080 by 1920 before looking.
            activity.window.decorView.run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
            // Other category pages may exist as well; the one whose adapter holds two items is the
            // Photos page.
            grid = fragment.childFragmentManager.fragments.filterIsInstance<WidgetCategoryFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rvWidget) }.firstOrNull { it.adapter?.itemCount == 2 }
            grid != null
        }
        grid!!.run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        assertEquals(listOf("Carousel", "Photo wall"), (0 until 2).map { grid!!.getChildAt(it).findViewById<TextView>(R.id.tvWidgetName).text.toString() })
        // Tapping the second item, Photo wall, must start the editor; Robolectric records the
        // started activity instead of launching it.
        grid!!.getChildAt(1).performClick()
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun exactly(size: Int) = android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY)
}
