/*
 * Boots the real MainApplication with RealServices set offline as a class rule, so ARouter sets up
 * its routes during app start. The test then checks that NatureTabHelperHolder hands back a
 * BelveToTabHelper whose four tabs give two wallpaper fragments, a theme fragment and a mine
 * fragment, in that order. Navigating to the VIP route must launch BelveToGrantVipAct.
 */
package com.dalritro.pipi.wallpaper.nature

import com.alibaba.android.arouter.launcher.ARouter
import com.belveto.mmbz.nature.BelveToGrantVipAct
import com.belveto.mmbz.nature.BelveToMineFragment
import com.belveto.mmbz.nature.BelveToTabHelper
import com.belveto.mmbz.nature.BelveToThemeFragment
import com.belveto.mmbz.nature.BelveToWallpaperFragment
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.testing.RealServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ArouterPaths
import unnamed.NatureTabHelperHolder

/** The variant's routes, as ARouter registers them at the app's start from the tables its processor generated. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class NatureRoutesTest {

    companion object {
        @JvmField
        @ClassRule
        val services = RealServices(offline = true)
    }

    @Test
    fun variantTabHelperAndVipPageAreRouted() {
        val helper = NatureTabHelperHolder.getTabHelper()
        // The type check comes before helper!! on the next line, so a null helper fails here
        // first.
        assertTrue(helper is BelveToTabHelper)
        assertEquals(listOf(BelveToWallpaperFragment::class, BelveToWallpaperFragment::class, BelveToThemeFragment::class, BelveToMineFragment::class),
            helper!!.getTabs().map { it.getFragment()!!::class })

        val app = RuntimeEnvironment.getApplication()
        // The navigation uses the application context, so the launch is read from the
        // application's shadow.
        ARouter.getInstance().build(ArouterPaths.NatureRoutes.vipActivity).navigation(app)
        assertEquals(BelveToGrantVipAct::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
