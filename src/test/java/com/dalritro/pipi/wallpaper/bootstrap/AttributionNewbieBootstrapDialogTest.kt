/*
 * Drives the newbie guide dialog on a plain activity. show puts the dialog over the window, and a
 * tap on the blank area moves it from the wallpaper step to the skin step. A step button reports
 * through the listener and closes the dialog. A skin-set flag kept by the dialog class decides
 * whether show opens the guide again.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The newbie guide walks from "set wallpaper" to "set skin", and is not shown again once the skin step was reached. */
@RunWith(RobolectricTestRunner::class)
class AttributionNewbieBootstrapDialogTest {
    /**
     * Callback names in the order they fired; this also shows that the blank tap reports nothing.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : AttributionNewbieBootstrapDialog.Listener {
        override fun onWallpaperSet() {
            calls += "wallpaper"
        }

        override fun onSkinSet() {
            calls += "skin"
        }
    }

    /**
     * The skin-set flag outlives the test, so it is cleared here; otherwise later tests would
     * never see the guide.
     */
    @After
    fun tearDown() {
        AttributionNewbieBootstrapDialog.setSkinSet(false)
    }

    /**
     * Null once the dialog's views have left the window.
     */
    private fun shownDialog(activity: Activity): View? =
        (activity.window.decorView as ViewGroup).findViewById(R.id.setWallpaper)

    @Test
    fun guidesFromWallpaperToSkinAndThenStaysAway() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AttributionNewbieBootstrapDialog.show(activity, 42, listener)
        // Pending main-looper work runs before the views are looked up.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView as ViewGroup
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.setWallpaper).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.setSkin).visibility)

        // The blank tap only swaps the visible step, and no callback fires.
        root.findViewById<View>(R.id.blank).performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.setWallpaper).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.setSkin).visibility)

        root.findViewById<View>(R.id.setSkin).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("skin"), calls)
        assertNull(shownDialog(activity))

        // the skin step was reached: the guide is not offered again
        AttributionNewbieBootstrapDialog.show(activity, 43, listener)
        ShadowLooper.idleMainLooper()
        assertNull(shownDialog(activity))
    }

    @Test
    fun setWallpaperEndsTheGuideAtOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AttributionNewbieBootstrapDialog.show(activity, 7, listener)
        ShadowLooper.idleMainLooper()
        (activity.window.decorView as ViewGroup).findViewById<View>(R.id.setWallpaper).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("wallpaper"), calls)
        // Only the wallpaper callback fired, and the dialog closed without reaching the skin step.
        assertNull(shownDialog(activity))
    }
}
