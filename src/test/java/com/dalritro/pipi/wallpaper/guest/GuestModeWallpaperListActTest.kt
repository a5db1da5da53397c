/*
 * Opens the guest list with two answers on the same path: an unparsable body first, then a
 * two-wallpaper list. The test first sees the failure text, taps it to retry, and reads the bound
 * rows. It then taps the agree button, confirms the alert, and expects the launcher activity to
 * start. tearDown clears the app_sdk preferences after each test.
 */
package com.dalritro.pipi.wallpaper.guest

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.ApiUrls
import unnamed.AppSdk

/** With the privacy notice refused the guest list shows the server's wallpapers; its button asks again. */
@RunWith(RobolectricTestRunner::class)
class GuestModeWallpaperListActTest {
    @get:Rule
    val api = ApiServer()

    @After
    fun tearDown() {
        // the consent given here must not reach the next test (AppSdk keeps its first application)
        AppSdk.getContext().getSharedPreferences("app_sdk", Context.MODE_PRIVATE).edit().clear().commit()
    }

    @Test
    fun listsWallpapersRetriesAfterAFailureAndAsksForConsentAgain() {
        // Built from ApiUrls with page 1 and page size 30, so the assert near the end checks the
        // exact query.
        val path = "/" + ApiUrls.querySpecialWallpaperPath + "?page=1&pageSize=30"
        api.answer(path, "not json")
        // The first answer is meant for the initial load and the second for the retry, as the
        // asserts below expect.
        api.answer(path, """{"data":{"list":[{"wallpaperName":"Sea"},{"wallpaperName":"Forest"}]}}""")
        val act = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java).setup().get()
        val state = act.findViewById<TextView>(R.id.tvGuestEmpty)
        // The wait is on the state text, since a failed load leaves the list with no items to
        // count.
        api.waitFor { state.text.toString() == act.getString(R.string.guest_load_failed) }
        assertEquals(act.getString(R.string.guest_load_failed), state.text.toString())

        // The failure text also acts as the retry button.
        state.performClick()
        val list = act.findViewById<RecyclerView>(R.id.rvGuestWallpapers)
        api.waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        // measure(0, 0) passes UNSPECIFIED specs, and layout then places the rows in 1080x1920, so
        // both rows become children.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val names = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.tvGuestWallpaperName).text.toString()
        }
        assertEquals(listOf("Sea", "Forest"), names)
        // takeRequest returns the earliest recorded request, so this checks the path of the first
        // load.
        assertEquals(path, api.server.takeRequest().path)

        act.findViewById<TextView>(R.id.tvGuestAgree).performClick()
        // The positive button gives consent, and idling lets the resulting launcher start run
        // before the assert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity",
            shadowOf(act).nextStartedActivity.component!!.className)
    }
}
