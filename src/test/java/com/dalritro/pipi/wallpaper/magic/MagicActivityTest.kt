package com.dalritro.pipi.wallpaper.magic

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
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

/** The magic wallpapers page: its categories and first list come from the server; a tapped one opens its preview. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MagicActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(when (request.path!!.substringAfterLast('/')) {
                "reportIndex" -> """{"":[{"id":1,"name":"Snow","code":"s"},{"id":2,"name":"Rain","code":"r"}]}"""
                "trackEvent06" -> """{"":[{"id":51,"wallpaperName":"Fire"},{"id":52,"wallpaperName":"Stars"}]}"""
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
    fun tappedMagicOpensThePreview() {
        val page = Robolectric.buildActivity(MagicActivity::class.java).setup().get()
        var list: RecyclerView? = null
        val deadline = System.currentTimeMillis() + 10_000
        while ((list?.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
            list = page.findViewById(R.id.recyclerViewMagic)
        }
        val adapter = list!!.adapter as BaseQuickAdapter<*, *>
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val preview = shadowOf(page).nextStartedActivity
        assertEquals(MagicPreviewActicity::class.java.name, preview.component!!.className)
        assertEquals("Stars", (preview.getSerializableExtra("") as MagicBean).wallpaperName)
    }
}
