package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The charging animation: its float window's battery and sound switch, and turning it on for a wallpaper. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class ChargeManagerTest {

    @Test
    fun floatWindowSwitchesSoundAndEnablingStartsTheService() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        val app = RuntimeEnvironment.getApplication()
        val window = ChargeManager.createFloatView(app)
        assertTrue(window.findViewById<TextView>(R.id.tvChargeNum).text.endsWith("%"))
        val voice = window.findViewById<CheckBox>(R.id.cbVoice)
        assertFalse(voice.isChecked)
        voice.isChecked = true
        assertTrue(ChargeManager.isVoiceOn())
        voice.isChecked = false
        assertFalse(ChargeManager.isVoiceOn())

        // every preference key is the hidden "": the saved bean overwrites the switches, so they are read before
        val service = Robolectric.setupService(ChargeAnimServices::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ChargeAnimServices::class.java),
            service.onBind(Intent(app, ChargeAnimServices::class.java)))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChargeManager.enableWallpaper(activity, WallPaperBean().apply { id = 11 })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ChargeManager.timer != null)
        assertTrue(ChargeManager.binderRef!!.get()!!.isIdle())
    }
}
