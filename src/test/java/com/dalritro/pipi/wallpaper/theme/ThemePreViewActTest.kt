/*
 * Opens the full-screen theme preview with a wallpaper bean whose type picks the view: type 0
 * shows the player and hides the image, and type 1 does the reverse. Both runs also pass a theme
 * bean with one carousel picture. The video run checks that close finishes the activity, then
 * destroys it.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.dalritro.pipi.wallpaper.R

@RunWith(RobolectricTestRunner::class)
class ThemePreViewActTest {

    /**
     * Each call builds, creates, starts and resumes a new activity from an intent holding both
     * extras.
     */
    private fun preview(type: Int) = Robolectric.buildActivity(ThemePreViewAct::class.java, Intent()
        .putExtra(ThemePreViewAct.EXTRA_WALLPAPER_BEAN, ThemeWallpaperBean(70, type, "https://example.com/w70"))
        .putExtra(ThemeDetailAct.themeBeanExtraKey, ThemeBean().apply { carousels = arrayListOf(PreImgBean("https://example.com/p1")) }))
        .setup()

    /** The full-screen preview plays a video wallpaper and shows a picture one; close leaves. */
    @Test
    fun previewPlaysVideoOrShowsPicture() {
        val video = preview(0)
        assertEquals(View.VISIBLE, video.get().findViewById<View>(R.id.playerView).visibility)
        assertEquals(View.GONE, video.get().findViewById<View>(R.id.imgThemeBg).visibility)
        video.get().findViewById<View>(R.id.imgClose).performClick()
        assertTrue(video.get().isFinishing)
        video.destroy()

        val picture = preview(1).get()
        assertEquals(View.VISIBLE, picture.findViewById<View>(R.id.imgThemeBg).visibility)
        assertEquals(View.GONE, picture.findViewById<View>(R.id.playerView).visibility)
    }
}
