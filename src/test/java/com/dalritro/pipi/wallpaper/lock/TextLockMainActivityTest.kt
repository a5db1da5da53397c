package com.dalritro.pipi.wallpaper.lock

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiUrls

/** The text lock's main page: its wallpapers come from the server; a tapped one opens its setting, the gear the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class TextLockMainActivityTest {

    private val server = MockWebServer()
    private var list: MockResponse = MockResponse()

    @Before
    fun setUp() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.endsWith("trackEvent19")) list else MockResponse().setBody("{}")
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    @Test
    fun wallpapersAreListedAndOpened() {
        list = MockResponse().setBody("""{"":[{"id":31,"wallpaperName":"Ink"},{"id":32,"wallpaperName":"Snow"}]}""")
        val activity = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.textLockRecycler)
        val adapter = grid.adapter as WallPaperListAdapter
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("Ink", "Snow"), adapter.data.map { it.wallpaperName })

        grid.measure(1080, 1920); grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailPresenter.DETAIL_ACTIVITY, detail.component!!.className)
        assertTrue(detail.getBooleanExtra(DetailPresenter.EXTRA_DIRECT_SETTING, false))

        activity.findViewById<View>(R.id.tvTextLockSetting).performClick()
        assertEquals(TextLockParameterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedLoadShowsTheRetryView() {
        list = MockResponse().setResponseCode(500).setBody("{}")
        val activity = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        val retry = activity.findViewById<View>(R.id.clNoNetRoot)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
    }
}
