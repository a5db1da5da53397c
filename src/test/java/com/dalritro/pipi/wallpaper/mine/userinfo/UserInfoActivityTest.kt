package com.dalritro.pipi.wallpaper.mine.userinfo

import android.os.Looper
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.MockWebServer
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

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    private val server = MockWebServer()
    /** answers to the profile call (sendEvent16), in turn; other calls (statistics) get 404 */
    private val profile = ArrayDeque<MockResponse>()
    private var profileAsked = 0

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (!request.path!!.endsWith("/sendEvent16")) return MockResponse().setResponseCode(404)
                profileAsked++
                return profile.removeFirstOrNull() ?: MockResponse().setResponseCode(500)
            }
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun row(act: UserInfoActivity, id: Int) = act.findViewById<android.view.View>(id).findViewById<TextView>(R.id.info).text.toString()

    private fun open(until: (UserInfoActivity) -> Boolean): UserInfoActivity {
        val act = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 5000
        while (!until(act) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return act
    }

    /** The profile page shows the gender and age range the server keeps; without the age ranges, a tap on age asks again. */
    @Test
    fun profileShowsServerGenderAndAgeAndAsksAgainWhenRangesAreMissing() {
        val info = JSONObject().put("sexDesc", "Female").put("ageDesc", "25-30")
            .put("ageDescList", JSONArray().put("18-24").put("25-30"))
        profile.add(MockResponse().setBody(JSONObject().put("", info.toString()).toString()))
        val act = open { row(it, R.id.userInfoAgeInclude).isNotEmpty() }
        assertEquals("Female", row(act, R.id.userInfoGenderInclude))
        assertEquals("25-30", row(act, R.id.userInfoAgeInclude))

        // the server fails: no age ranges are known
        val failed = open { profileAsked >= 2 }
        failed.findViewById<android.view.View>(R.id.userInfoAgeInclude).performClick()
        val end = System.currentTimeMillis() + 5000
        while (profileAsked < 3 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(3, profileAsked)
    }
}
