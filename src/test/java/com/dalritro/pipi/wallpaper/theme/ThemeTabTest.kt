/*
 * Exercises the theme list, the theme detail page and the download page against a mock server.
 * Every theme call arrives on one path, so setUp swaps in a dispatcher that reads each JSON body
 * and records it in asked. It then answers from answers by the call's name plus any id, and
 * returns 404 for a name it has no answer for. Tests fill answers before opening a screen, then
 * poll with api.waitFor until the data has reached the views, laying the list out by hand so its
 * rows exist.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class ThemeTabTest {

    @get:Rule
    val api = ApiServer()

    /** answers by the theme call named in the body ("queryThemeList", or "queryThemeDetail" + id) */
    private val answers = HashMap<String, Any>()
    /**
     * Every request body in arrival order, used to check the paging argument that was sent.
     */
    private val asked = ArrayList<JSONObject>()

    @Before
    fun setUp() {
        // the theme calls share one path: answered by the call named in the body, not by the rule's answers
        api.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = JSONObject(request.body.readUtf8())
                asked.add(body)
                // The key is the last path segment of eventKey plus the id: an eventKey ending in
                // "/queryThemeDetail" with id 7 gives "queryThemeDetail7", and a body with no id
                // adds nothing to the name.
                val call = body.optString("eventKey").substringAfterLast('/') + body.optString("id")
                // The stored value is wrapped as {"data": value}; theme 9 has no entry, so it gets
                // the 404 that the failed-load test depends on.
                return answers[call]?.let { MockResponse().setBody(JSONObject().put("data", it).toString()) }
                    ?: MockResponse().setResponseCode(404)
            }
        }
    }

    /**
     * Builds minimal theme JSON, where usedCountStr is the id with a zero appended; vip is 1 for
     * the theme the tests treat as VIP and 0 for free ones.
     */
    private fun theme(id: Int, title: String, vip: Int) = JSONObject()
        .put("id", id).put("themeTitle", title).put("usedCountStr", "${id}0 uses").put("vipFeatures", vip)
        .put("author", JSONObject().put("name", "Author $id"))

    /** The theme tab loads the theme list from the server, shows each theme, and a tap opens its detail; "Custom icons" opens the custom-icon page. */
    @Test
    fun themeTabListsThemesAndOpensDetail() {
        val data = org.json.JSONArray().put(theme(7, "Autumn leaves", 0)).put(theme(8, "Neon night", 1))
        answers["queryThemeList"] = data
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rcvThemeList)
        // Waits for at least 2 items rather than exactly 2, because other cells can add to
        // itemCount.
        api.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }

        assertEquals("Themes", activity.findViewById<TextView>(R.id.tvThemeTitle).text.toString())
        // Measuring and laying out by hand creates the visible rows, which the child loop below
        // reads.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // the list ends with the load-more footer ("no more")
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() }
        assertEquals(listOf("Autumn leaves", "Neon night"), titles)
        // single fails if more than one request carried pageNo, so this checks that exactly one
        // page was asked for and that it was page 1.
        assertEquals(1, asked.single { it.has("pageNo") }.getInt("pageNo"))

        activity.findViewById<TextView>(R.id.tvThemeCustomizeIcon).performClick()
        assertEquals(ThemeFragment.CUSTOMIZE_ICON_ACTIVITY, shadowOf(activity).nextStartedActivity.component?.className)
        // The first row is theme 7, whose id reaches the detail page as the string "7".
        list.getChildAt(0).performClick()
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(ThemeDetailAct::class.java.name, started.component?.className)
        assertEquals("7", started.getStringExtra(ThemeDetailAct.getThemeIdKey()))
    }

    /** An ad cell placed between the themes leaves the list when its ad does not come. */
    @Test
    fun anAdCellWithoutAnAdLeavesTheList() {
        // Sets the static ad placement so that an ad cell goes at position 1; the finally block
        // puts null back so later tests see lists without ad cells.
        ListDataHelper.config = InnerAdConfigBean().apply { bannerAdFixedPos = 1; bannerAdN21Pos = 0 }
        try {
            answers["queryThemeList"] = org.json.JSONArray().put(theme(7, "Autumn leaves", 0)).put(theme(8, "Neon night", 1))
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
            val list = activity.findViewById<RecyclerView>(R.id.rcvThemeList)
            api.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
            val adapter = list.adapter as ThemeListAdapter
            // Lays the list out on every poll so the rows, the ad cell among them, are bound again
            // as the data changes; the wait ends once only the two themes remain.
            api.waitFor {
                list.measure(0, 0); list.layout(0, 0, 1080, 1920)
                adapter.data.size == 2
            }
            assertEquals(listOf("Autumn leaves", "Neon night"), adapter.data.map { it.themeTitle })
        } finally {
            ListDataHelper.config = null
        }
    }

    /** A VIP theme does not open its set-up screen for a user without VIP; a free one does. */
    @Test
    fun vipThemeStaysLockedWhileFreeThemeOpensSetup() {
        // Stores the answer under queryThemeDetail plus the id, opens the detail page with the id
        // as a string extra, and waits until the page has parsed the theme.
        fun open(json: JSONObject): ThemeDetailAct {
            answers["queryThemeDetail" + json.getInt("id")] = json
            val intent = Intent().putExtra(ThemeDetailAct.getThemeIdKey(), json.getInt("id").toString())
            val act = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
            api.waitFor { act.themeBean != null }
            return act
        }
        val vip = open(theme(8, "Neon night", 1))
        assertEquals("Neon night", vip.findViewById<TextView>(R.id.tvThemeDetailTitle).text.toString())
        vip.findViewById<TextView>(R.id.tvThemeDetailSet).performClick()
        // No intent was recorded, so tapping set on a VIP theme starts nothing here.
        assertNull(shadowOf(vip).nextStartedActivity)

        val free = open(theme(7, "Autumn leaves", 0))
        free.findViewById<TextView>(R.id.tvThemeDetailSet).performClick()
        val started = shadowOf(free).nextStartedActivity
        assertEquals(ThemeSetAct::class.java.name, started.component?.className)
        // The set-up page receives the whole theme bean, not just its id.
        assertEquals("Autumn leaves", (started.getSerializableExtra(ThemeDetailAct.getThemeBeanKey()) as ThemeBean).themeTitle)
    }
    /** A theme that fails to load says so; a free one with icons and widgets opens the download page, whose icon tab selects all. */
    @Test
    fun failedThemeSaysSoAndFreeThemeOpensIconDownload() {
        // Id 9 has no answer, so its detail call gets a 404; the wait ends once the title shows
        // text, which must be the load-failed message, with download disabled.
        val failed = Robolectric.buildActivity(ThemeDetailAct::class.java, Intent().putExtra(ThemeDetailAct.getThemeIdKey(), "9")).setup().get()
        api.waitFor { failed.findViewById<TextView>(R.id.tvThemeDetailTitle).text.isNotEmpty() }
        assertEquals(failed.getString(R.string.p10_theme_load_failed), failed.findViewById<TextView>(R.id.tvThemeDetailTitle).text.toString())
        assertEquals(false, failed.findViewById<TextView>(R.id.tvThemeDetailDownload).isEnabled)

        // Two apps and one empty widget object, which the download page counts as the tabs "2" and
        // "1".
        answers["queryThemeDetail7"] = theme(7, "Autumn leaves", 0)
            .put("apps", org.json.JSONArray().put(JSONObject().put("label", "Camera").put("packageName", "com.example.camera"))
                .put(JSONObject().put("label", "Notes").put("packageName", "com.example.notes")))
            .put("widgets", org.json.JSONArray().put(JSONObject()))
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, Intent().putExtra(ThemeDetailAct.getThemeIdKey(), "7")).setup().get()
        api.waitFor { detail.themeBean != null }
        detail.findViewById<TextView>(R.id.tvThemeDetailDownload).performClick()
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(ThemeDownloadAct::class.java.name, started.component?.className)

        // Started with the recorded intent, so the download page gets the same extras the detail
        // page sent.
        val download = Robolectric.buildActivity(ThemeDownloadAct::class.java, started).setup().get()
        val tabs = download.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tbThemeSet)
        assertEquals(listOf("2", "1"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() })
        val icons = download.supportFragmentManager.fragments.filterIsInstance<ThemeDownloadIconItemFragment>().single()
        api.waitFor { icons.adapter.data.size == 2 }
        assertEquals(listOf("Camera", "Notes"), icons.adapter.data.map { it.label })
        // Clicking the select-all label marks both icons chosen.
        icons.requireView().findViewById<android.view.View>(R.id.gpAllSelectLabel).performClick()
        assertEquals(listOf(true, true), icons.adapter.data.map { it.select })
    }
}
