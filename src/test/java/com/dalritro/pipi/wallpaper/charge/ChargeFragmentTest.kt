package com.dalritro.pipi.wallpaper.charge

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The charge animation page: it lays the float window (clock, battery) over its screen; closing the window closes the page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class ChargeFragmentTest {

    @Test
    fun floatWindowShowsAndItsCloseEndsThePage() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ChargeFragment()).commitNow()
        assertTrue(ChargeFragment.isShowing)
        val decor = activity.window.decorView
        assertTrue(decor.findViewById<TextView>(R.id.tvChargeNum).text.endsWith("%"))

        decor.findViewById<View>(R.id.imgClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
