/*
 * Inflates the replace overlay into a 1080×1920 frame and sets its scale to 2, then 3, then 1,
 * laying out after each. The text size must equal the first size times the current factor, not the
 * product of every factor set so far.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The QR code's replace overlay, inflated as WallpaperQRContainer does, follows each new scale of the code's frame. */
@RunWith(RobolectricTestRunner::class)
class ScalableConstraintLayoutTest {

    @Test
    fun eachScaleIsTakenFromTheOriginalSize() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        val overlay = LayoutInflater.from(activity)
            .inflate(R.layout.layout_qrcode_wp_container_replace_overlay, container, false) as ScalableConstraintLayout
        container.addView(overlay)
        fun lay() {
            container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            container.layout(0, 0, 1080, 1920)
        }
        lay()
        val text = overlay.findViewById<TextView>(R.id.tv_btn_replace_qrcode)
        // Size in pixels at the starting scale, the base for both checks.
        val size = text.textSize

        overlay.scaleFactor = 2f
        lay()
        overlay.scaleFactor = 3f
        lay()
        // Were scales compounded, 2 then 3 would give six times the size; three times is expected,
        // within 0.01 px.
        assertEquals(size * 3, text.textSize, 0.01f)
        overlay.scaleFactor = 1f
        lay()
        assertEquals(size, text.textSize, 0.01f)
    }
}
