package com.dalritro.pipi.wallpaper.assorted

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AssortedWallpaperActivityTest {

    /** The combined pack opens for a wallpaper and offers its three parts, the theme first with its set button; close leaves. */
    @Test
    fun packOffersThemeChargeAndDecorationStartingWithTheTheme() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AssortedWallpaperActivity.launch(host, WallPaperBean().apply { id = 5 })
        val page = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val act = page.get()
        shadowOf(Looper.getMainLooper()).idle()

        val parts = (act.findViewById<RecyclerView>(R.id.rcvIndex).adapter as IndexAdapter).data.map { it.wallpaperType }
        assertEquals(listOf(WallpaperEnumType.ThemeWallpaper, WallpaperEnumType.ChargeWallpaper, WallpaperEnumType.DecorateWallpaper), parts)
        val setup = act.findViewById<TextView>(R.id.setup)
        assertEquals(WallpaperEnumType.ThemeWallpaper, (setup.tag as AssortedWallpaperBean).wallpaperType)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.swipeRightGroup).visibility)

        act.findViewById<View>(R.id.close).performClick()
        assertTrue(act.isFinishing)
        page.destroy() // the page stops waiting for pin results
    }

    /** The set-success step hands over an item that is no wallpaper (or none): no pack page opens, and the app goes on. */
    @Test
    fun itemThatIsNoWallpaperOpensNoPack() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AssortedWallpaperActivity.launch(host, ThemeBean())
        AssortedWallpaperActivity.launch(host, null)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
