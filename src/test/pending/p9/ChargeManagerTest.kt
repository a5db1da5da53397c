package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The charging animation: turning it on for a wallpaper, its float window's clock and battery, its sound switch. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class ChargeManagerTest {

    @Test
    fun floatWindowShowsBatteryAndSwitchesSound() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChargeManager.enableWallpaper(activity, WallPaperBean().apply { id = 11 })
        assertTrue(ChargeManager.timer != null)

        val window = ChargeManager.createFloatView(RuntimeEnvironment.getApplication())
        assertTrue(window.findViewById<TextView>(R.id.tvChargeNum).text.endsWith("%"))
        val voice = window.findViewById<CheckBox>(R.id.cbVoice)
        voice.isChecked = true
        assertTrue(ChargeManager.isVoiceOn())
        voice.isChecked = false
        assertFalse(ChargeManager.isVoiceOn())
        assertEquals(false, voice.isChecked)
    }
}
