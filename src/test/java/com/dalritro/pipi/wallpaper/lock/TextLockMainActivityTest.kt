/*
 * Starts TextLockMainActivity with ApiServer answering its wallpaper request. The first test waits
 * for the WallPaperListAdapter to fill and clicks the second wallpaper after layout. It checks
 * that the started intent names the detail activity and carries the direct-setting extra as true.
 * It then clicks the settings text and expects TextLockParameterActivity to start. The second test
 * serves an HTTP 500 and waits for the no-network view to become visible.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The text lock's main page: its wallpapers come from the server; a tapped one opens its setting, the gear the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class TextLockMainActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun wallpapersAreListedAndOpened() {
        api.answer("trackEvent19", """{"":[{"id":31,"wallpaperName":"Ink"},{"id":32,"wallpaperName":"Snow"}]}""")
        val activity = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.textLockRecycler)
        val adapter = grid.adapter as WallPaperListAdapter
        api.waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("Ink", "Snow"), adapter.data.map { it.wallpaperName })

        grid.measure(1080, 1920); grid.layout(0, 0, 1080, 1920)
        // headerLayoutCount + 1 skips any header rows and lands on the second wallpaper, Snow.
        grid.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        // The expected name is DetailPresenter's class-name constant, not a class reference.
        assertEquals(DetailPresenter.DETAIL_ACTIVITY, detail.component!!.className)
        // The default is false, so the assertion fails if the extra is missing.
        assertTrue(detail.getBooleanExtra(DetailPresenter.EXTRA_DIRECT_SETTING, false))

        activity.findViewById<View>(R.id.tvTextLockSetting).performClick()
        assertEquals(TextLockParameterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedLoadShowsTheRetryView() {
        // Here 500 is passed by position, while the other tests pass it as the named code
        // argument.
        api.answer("trackEvent19", "{}", 500)
        val activity = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        val retry = activity.findViewById<View>(R.id.clNoNetRoot)
        api.waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
    }
}
