package com.dalritro.pipi.wallpaper.pet

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls

/** The pet catalogue: the server's pets in a grid; with no pet on the desktop yet, both a pet and the big button open a pet's page. */
@RunWith(RobolectricTestRunner::class)
class PetActTest {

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

    @Test
    fun showsTheCatalogueAndOpensAPet() {
        val pets = JSONArray().put(JSONObject().put("id", 7).put("wallpaperName", "Cat"))
            .put(JSONObject().put("id", 8).put("wallpaperName", "Dog"))
        val asked = mutableListOf<String>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                asked += request.path!!
                return if (request.path!!.endsWith("/queryPetList")) MockResponse().setBody(JSONObject().put("data", pets).toString())
                else MockResponse().setResponseCode(404)
            }
        }

        val act = Robolectric.buildActivity(PetAct::class.java).setup().get()
        val grid = act.findViewById<RecyclerView>(R.id.petList)
        val deadline = System.currentTimeMillis() + 10000
        while (grid.adapter!!.itemCount < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Cat", "Dog"), (0 until 2).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() })
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.clNoPetHint).visibility)
        assert("/innovate-wallpaper-service/api/app/queryPetList" in asked)

        grid.getChildAt(1).performClick()
        assertEquals(PetDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertEquals("Dog", PetDetailAct.getCurrentBean()!!.wallpaperName)

        act.findViewById<View>(R.id.imgOpenPet).performClick()
        assertEquals(PetDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertEquals("Cat", PetDetailAct.getCurrentBean()!!.wallpaperName)
    }
}
