/*
 * Drives MulticlassWallpaperAct and the activities it opens, building each one from the intent its
 * opener started, since Robolectric records started activities and does not launch them. The first
 * test follows the opened wallpaper, the downloads list filled from multiclassWallpaperList, a
 * preview, and "add" back into the page's adapter. The second checks that the preview's player
 * stops when the page is left and plays again on return.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The multi-wallpaper page shows the wallpaper it was opened with and a free slot; its downloads list
 * shows the served sets, a preview of one adds it to the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MulticlassWallpaperActTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun aWallpaperPickedFromTheDownloadsListJoinsTheOpenedOne() {
        // The served list holds two sets, Rain (id 8) and Snow (id 9).
        api.answer("multiclassWallpaperList", """{"data":[{"id":8,"wallpaperName":"Rain"},{"id":9,"wallpaperName":"Snow"}]}""")
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperAct.start(opener, WallPaperBean().apply { id = 5; wallpaperName = "Sea" })
        val page = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val chosen = page.findViewById<RecyclerView>(R.id.rcvList).adapter as MulticlassAdapter
        // The opened wallpaper comes first, followed by one free slot.
        assertEquals(listOf("Sea", ""), chosen.data.map { it.wallpaperName })
        // isOccupy marks the free slot.
        assertEquals(listOf(false, true), chosen.data.map { it.isOccupy })

        page.findViewById<View>(R.id.imgDown).performClick()
        val list = Robolectric.buildActivity(MulticlassWallpaperListAct::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val rcv = list.findViewById<RecyclerView>(R.id.rcvMulticlassList)
        @Suppress("UNCHECKED_CAST")
        val served = rcv.adapter as BaseQuickAdapter<WallPaperBean, *>
        // The list fills asynchronously, so the test waits for both served items.
        api.waitFor { served.data.size == 2 }
        assertEquals(listOf("Rain", "Snow"), served.data.map { it.wallpaperName })
        // The list's request carries postType "2".
        assertEquals("2", org.json.JSONObject(api.bodyOf("multiclassWallpaperList")).getString("postType"))

        rcv.measure(0, 0)
        rcv.layout(0, 0, 1080, 1920)
        // Position 1 is Snow, so the preview must open on it.
        rcv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val preview = Robolectric.buildActivity(MultiWallpaperDetailAct::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("Snow", preview.wallpaperBean!!.wallpaperName)
        preview.findViewById<View>(R.id.tvAdd).performClick()
        // Adding from the preview reaches the first page's adapter; the test waits for a third
        // entry.
        api.waitFor { chosen.data.size == 3 }

        // Snow is placed before the free slot, which stays last.
        assertEquals(listOf("Sea", "Snow", ""), chosen.data.map { it.wallpaperName })
    }

    @Test
    fun thePreviewsVideoStopsWhileThePageIsLeftAndPlaysOnReturn() {
        val app = RuntimeEnvironment.getApplication()
        val url = api.server.url("/videos/snow.mp4").toString()
        // Registers media info for the URL (3000 ms long, no preparation delay), which the shadow
        // player needs before it can prepare this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3000, 0))
        val snow = WallPaperBean().apply { id = 9; wallpaperName = "Snow"; videoUrl = url }
        // as the downloads list opens it
        val intent = Intent(app, MultiWallpaperDetailAct::class.java).putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(snow))
        val preview = Robolectric.buildActivity(MultiWallpaperDetailAct::class.java, intent).setup()
        // Lets the playback steps posted to the main looper run before the player is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(preview.get().exoPlayer.isPlaying)

        // the user presses home
        preview.pause().stop()
        // Stopping the page pauses playback.
        assertFalse(preview.get().exoPlayer.isPlaying)

        preview.restart().resume()
        // Restarting and resuming plays the video again.
        assertTrue(preview.get().exoPlayer.isPlaying)
    }
}
