package com.dalritro.pipi.wallpaper.gravity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiUrls

/** The 4D (gravity) wallpapers list: pages come from the server, a tapped one opens the preview; a failed load offers a retry. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class GravityActivityTest {

    private val server = MockWebServer()
    private val pages = AtomicInteger()
    private var firstPage = MockResponse()

    @Before
    fun setUp() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                !request.path!!.endsWith("trackEvent42") -> MockResponse().setBody("{}")
                pages.getAndIncrement() == 0 -> firstPage
                else -> MockResponse().setBody("""{"":[]}""")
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

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    @Test
    fun tappedWallpaperOpensThePreview() {
        firstPage = MockResponse().setBody("""{"":[{"id":61,"wallpaperName":"Cave"},{"id":62,"wallpaperName":"Peak"}]}""")
        val page = Robolectric.buildActivity(GravityActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView4D)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        waitFor { adapter.data.isNotEmpty() }
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val preview = shadowOf(page).nextStartedActivity
        assertEquals(GravityPreviewActivity::class.java.name, preview.component!!.className)
        val chosen = preview.getSerializableExtra("gravity_list") as GravityBeanList
        assertEquals(1, chosen.position)
        assertEquals(listOf("Cave", "Peak"), chosen.listData.map { it.wallpaperName })
    }

    @Test
    fun aFailedLoadOffersTheRetry() {
        firstPage = MockResponse().setResponseCode(500).setBody("{}")
        val page = Robolectric.buildActivity(GravityActivity::class.java).setup().get()
        val retry = page.findViewById<View>(R.id.clNoNetRoot)
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
    }
}
