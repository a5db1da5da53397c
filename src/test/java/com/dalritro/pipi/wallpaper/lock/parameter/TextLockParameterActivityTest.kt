package com.dalritro.pipi.wallpaper.lock.parameter

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The text lock's settings page: the lock switch, the unlock setting (only once a pattern exists), the quiet time. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class TextLockParameterActivityTest {

    @Test
    fun lockSwitchAndQuietTimeAreKept() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        val activity = Robolectric.buildActivity(TextLockParameterActivity::class.java).setup().get()
        val settings = activity.findViewById<View>(R.id.textLockParameterView)
        // no pattern set yet: the unlock setting opens nothing
        settings.findViewById<View>(R.id.unlockSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)

        settings.findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).performClick()
        assertTrue(TextLockManager.isTextLockEnabled())

        settings.findViewById<View>(R.id.exemptDisturbTime).performClick()
        val times = activity.window.decorView.findViewById<LinearLayout>(R.id.llExemptTimeList)
        assertEquals(5, times.childCount)
        times.getChildAt(2).performClick()
        val hint = settings.findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint)
        assertEquals("5 minutes", hint.text.toString())
        assertEquals("5 minutes", TextLockManager.getLastPageTag())
    }
}
