package com.dalritro.pipi.wallpaper.landing

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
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

/** The landing wallpapers page: its categories and first list come from the server; a tapped one opens the preview pager. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class LandingActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(when (request.path!!.substringAfterLast('/')) {
                "reportIndex" -> """{"":[{"id":1,"name":"Snow","code":"s"},{"id":2,"name":"Rain","code":"r"}]}"""
                "trackEvent27" -> """{"":[{"id":41,"previewImage":"a"},{"id":42,"previewImage":"b"}]}"""
                else -> "{}"
            })
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    @Test
    fun tappedLandingOpensThePreview() {
        val page = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        var list: RecyclerView? = null
        val deadline = System.currentTimeMillis() + 10_000
        while ((list?.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            list = page.findViewById(R.id.recyclerViewLandingItem)
        }
        val adapter = list!!.adapter as BaseQuickAdapter<*, *>
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val preview = shadowOf(page).nextStartedActivity
        assertEquals(LandingPreviewActivity::class.java.name, preview.component!!.className)
        val chosen = preview.getSerializableExtra("landing_preview_list") as LandingBeanList
        assertEquals(1, chosen.position)
        assertEquals(listOf(41, 42), chosen.listData!!.take(2).map { it.id })
    }
}
