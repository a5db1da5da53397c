package com.dalritro.pipi.wallpaper.decorate

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DecorateManager

/** The feature switches: wallpaper sound, the charge animation (turning off asks first), the decoration opacity. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class AppSwitchActivityTest {

    @Test
    fun switchesKeepTheirSettings() {
        DecorateManager.setProgress(50) // the opacity slider as a former visit left it
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        val controller = Robolectric.buildActivity(AppSwitchActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView

        val sound = activity.findViewById<CheckBox>(R.id.cbWallpaperVoice)
        assertTrue(sound.isChecked)
        sound.performClick()
        assertTrue(WallPaperModuleHelper.isMute())

        val charge = activity.findViewById<SelectTextView>(R.id.cbCharge)
        charge.performClick()
        assertTrue(charge.isChecked() && ChargeManager.isEnabled())
        charge.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ChargeManager.isEnabled())
        decor.findViewById<View>(R.id.tvRight).performClick()
        assertFalse(charge.isChecked() || ChargeManager.isEnabled())

        // leaving the page keeps the decoration opacity of its slider
        controller.pause()
        assertEquals(0.4f, DecorateManager.getOpacity(), 0.001f)
    }
}
