package com.dalritro.pipi.wallpaper.transparent

import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ActionRouter

/** The see-through screen is a VIP wallpaper: a user without VIP who presses "set" is taken to the VIP page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class TransparentActivityTest {

    @Test
    fun setWithoutVipOpensTheVipPage() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        val page = Robolectric.buildActivity(TransparentActivity::class.java).setup().get()
        page.findViewById<View>(R.id.transparent_screen_setup).performClick()
        assertEquals(ActionRouter.VIP_PAGE, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
