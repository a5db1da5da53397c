package com.dalritro.pipi.wallpaper.desktop

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiUrls

/**
 * The desktop island page: the island pets the server offers (after "no pet"; unknown ones left out), the user
 * picks one, and "set" saves the island and asks for the permissions it needs. The answer's key is a hidden
 * string, so the data sits under the empty key; the page's colours are hidden too (HiddenColorShadow: grey).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class DesktopIslandMainActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun widget(code: String) = JSONObject().put("widgetCode", code).put("vipStatus", 2)

    @Test
    fun offersTheServersPetsAndSetsTheIsland() {
        val dto = JSONObject().put("widgetInfoList", JSONArray().put(JSONObject()
            .put("widgetList", JSONArray().put(widget("island_pet_cat")).put(widget("island_pet_unknown")).put(widget("island_pet_dog")))))
        server.enqueue(MockResponse().setBody(JSONObject().put("", dto.toString()).toString()))

        val act = Robolectric.buildActivity(DesktopIslandMainActivity::class.java).setup().get()
        val row = act.findViewById<RecyclerView>(R.id.islandMainPetRecycler)
        val deadline = System.currentTimeMillis() + 10000
        while ((row.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(3, row.adapter!!.itemCount)
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, 1000, 1000)
        row.getChildAt(2).performClick()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.islandPetLottie).visibility)

        act.findViewById<View>(R.id.abIsland).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(act.window.decorView.findViewById<View>(R.id.tvAccessible))
    }
}
