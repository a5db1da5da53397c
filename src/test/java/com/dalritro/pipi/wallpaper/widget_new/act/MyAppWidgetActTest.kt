/*
 * Opens "My widgets" against an answered widget list and walks to its last tab. That tab's page
 * fragment is created only when the pager is laid out, so the test keeps laying out the window
 * until the fragment's grid holds both widgets. It then lays out the grid, reads the names in
 * order and taps the first. The tap should open SuperWidgetDetailAct.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.annotation.Config
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow

/**
 * "My widgets": five tabs, four of the user's saved widgets (kept in the widget database, which cannot open here:
 * its name is a hidden string) and the composite widgets from the server, whose tap opens their editor.
 * The tabs' colours are hidden strings (HiddenColorShadow: grey).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MyAppWidgetActTest {

    @get:Rule
    val api = ApiServer()

    private fun widget(code: String, name: String) = JSONObject().put("widgetCode", code).put("widgetName", name).put("wide", 4).put("height", 6)

    @Test
    fun showsFiveTabsAndTheCompositeWidgets() {
        val dto = JSONObject().put("widgetInfoList", JSONArray().put(JSONObject().put("categoryCode", "")
            .put("widgetList", JSONArray().put(widget("Super_Gossip_46", "Gossip")).put(widget("Super_QuasiObject_46", "Objects")))))
        api.answer(LIST_PATH, JSONObject().put("", dto.toString()).toString())

        val act = Robolectric.buildActivity(MyAppWidgetAct::class.java).setup().get()
        // Runs posted work, such as the tab setup, before the tabs are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, act.findViewById<TabLayout>(R.id.myWidgetTab).tabCount)

        val pager = act.findViewById<ViewPager2>(R.id.myWidgetPager)
        // Index 4 is the fifth tab; false jumps there without a smooth-scroll animation.
        pager.setCurrentItem(4, false)
        var found: RecyclerView? = null
        api.waitFor {
            // ViewPager2 adds its page fragments during layout, so each poll measures and lays out
            // the window at 1080 by 1920; without this the fragment never attaches.
            act.window.decorView.let { it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); it.layout(0, 0, 1080, 1920) }
            // Takes the first WidgetCategoryFragment; until it and its view exist, the safe calls
            // leave found null and the poll keeps waiting.
            found = act.supportFragmentManager.fragments.filterIsInstance<WidgetCategoryFragment>().firstOrNull()?.view?.findViewById(R.id.rvWidget)
            (found?.adapter?.itemCount ?: 0) >= 2
        }
        // found is a captured var, so Kotlin cannot smart-cast it and needs !!.
        val grid = found!!
        // A second layout after the adapter has filled gives the grid child views for both items.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Gossip", "Objects"), (0 until 2).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvWidgetName).text.toString() })

        grid.getChildAt(0).performClick()
        assertEquals(SuperWidgetDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    private companion object {
        /** The list is answered at this path only. */
        const val LIST_PATH = "/innovate-wallpaper-service/api/widget/queryWidgetList"
    }
}
