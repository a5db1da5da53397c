/*
 * Opens the wooden fish page with an intent that carries the widget code and its text, taps the
 * fish twice, counts what each tap added, and then closes the page.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.widget.FrameLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The wooden fish toy: each tap sends out a wave and floats the widget's text up; the close button leaves. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class WoodenFishTappingActTest {

    @Test
    fun eachTapShowsAWaveAndTheFloatingText() {
        val open = WoodenFishTappingAct.buildIntent(RuntimeEnvironment.getApplication(), "", "Creativity_WoodenFish_22", "merit +1")
        val act = Robolectric.buildActivity(WoodenFishTappingAct::class.java, open).setup().get()
        val fish = act.findViewById<FrameLayout>(R.id.flWoodenFish)
        // No looper time passes between the taps and the checks, so both taps' additions are
        // counted together.
        fish.performClick()
        fish.performClick()

        // One wave view per tap: two taps give two children.
        assertEquals(2, act.findViewById<FrameLayout>(R.id.flWavesContainer).childCount)
        val texts = act.findViewById<FrameLayout>(R.id.flWoodenFishText)
        // Each added child is a TextView holding the text passed to buildIntent.
        assertEquals(listOf("merit +1", "merit +1"), (0 until texts.childCount).map { (texts.getChildAt(it) as TextView).text.toString() })

        // The close button should finish the page.
        act.findViewById<android.view.View>(R.id.ivClose).performClick()
        assertEquals(true, act.isFinishing)
    }
}
