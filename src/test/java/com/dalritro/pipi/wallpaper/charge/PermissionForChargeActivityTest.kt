package com.dalritro.pipi.wallpaper.charge

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/** The charge animation's permission page: granted rows show done; a setting opened outside is confirmed on return. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class PermissionForChargeActivityTest {

    @Test
    fun permissionsConfirmedOnReturnAreKept() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildActivity(PermissionForChargeActivity::class.java).setup()
        val page = controller.get()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.imgOpenFloatOk).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvOpenFloatPermission).visibility)

        // the lock-screen setting: the user comes back saying it is not on
        page.findViewById<View>(R.id.tvOpenLockShow).performClick()
        controller.pause().stop().restart().start().resume()
        page.window.decorView.findViewById<View>(R.id.tvNoOpened).performClick()
        assertEquals(View.GONE, page.findViewById<View>(R.id.imgOpenLockOk).visibility)

        // the pop-up setting: confirmed as on
        page.findViewById<View>(R.id.tvOpenPop).performClick()
        controller.pause().stop().restart().start().resume()
        page.window.decorView.findViewById<View>(R.id.tvOpened).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.imgOpenPopOk).visibility)
        assertTrue(ChargeManager.loadConfig().backgroundPopPermission)
        assertFalse(ChargeManager.loadConfig().lockShowPermission)
    }
}
