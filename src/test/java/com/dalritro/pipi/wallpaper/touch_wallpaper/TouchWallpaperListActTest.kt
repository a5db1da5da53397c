package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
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

/** The touch wallpapers list: only the touch items of the server's mixed list show; a tapped one opens its detail page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class TouchWallpaperListActTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path!!.endsWith("trackEvent12"))
                    """{"":[{"":6,"id":"t1","wallpaperName":"Water"},{"":0,"id":9,"wallpaperName":"Plain"},{"":6,"id":"t2","wallpaperName":"Glass"}]}"""
                else "{}")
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
    fun touchItemsAreListedAndOpened() {
        val page = Robolectric.buildActivity(TouchWallpaperListAct::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rcvList)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val deadline = System.currentTimeMillis() + 5000
        while (adapter.data.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(listOf("Water", "Glass"), adapter.data.map { (it as TouchWallpaperBean).wallpaperName })
        assertEquals(View.GONE, page.findViewById<View>(R.id.clNoNetRoot).visibility)

        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(TouchWallpaperDetailAct::class.java.name, detail.component!!.className)
        // the bean and the page tag travel under the same hidden extra key (""), so the detail gets no bean here
    }
}
