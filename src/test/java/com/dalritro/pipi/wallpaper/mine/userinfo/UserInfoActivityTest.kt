package com.dalritro.pipi.wallpaper.mine.userinfo

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    @get:Rule
    val api = ApiServer()

    /** Times the profile was asked (sendEvent16); answers not queued fail it, other calls (statistics) too. */
    private fun profileAsked() = synchronized(api.calls) { api.calls.count { it.first == "sendEvent16" } }

    private fun row(act: UserInfoActivity, id: Int) = act.findViewById<android.view.View>(id).findViewById<TextView>(R.id.info).text.toString()

    private fun open(until: (UserInfoActivity) -> Boolean): UserInfoActivity {
        val act = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        api.waitFor { until(act) }
        return act
    }

    /** The profile page shows the gender and age range the server keeps; without the age ranges, a tap on age asks again. */
    @Test
    fun profileShowsServerGenderAndAgeAndAsksAgainWhenRangesAreMissing() {
        val info = JSONObject().put("sexDesc", "Female").put("ageDesc", "25-30")
            .put("ageDescList", JSONArray().put("18-24").put("25-30"))
        api.answer("sendEvent16", JSONObject().put("", info.toString()).toString())
        val act = open { row(it, R.id.userInfoAgeInclude).isNotEmpty() }
        assertEquals("Female", row(act, R.id.userInfoGenderInclude))
        assertEquals("25-30", row(act, R.id.userInfoAgeInclude))

        // the server fails: no age ranges are known
        val failed = open { profileAsked() >= 2 }
        failed.findViewById<android.view.View>(R.id.userInfoAgeInclude).performClick()
        val end = System.currentTimeMillis() + 5000
        while (profileAsked() < 3 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(3, profileAsked())
    }
}
