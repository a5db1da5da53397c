/*
 * Checks that a saved decoration is laid over the screen as a window through the bound
 * DecorateService, and that it is taken away on request. The test allows drawing over other apps
 * and binds Robolectric's service instance, so the manager's bind reaches it. It then saves a
 * wallpaper and a progress and idles the main looper so queued work runs. Last, it applies the
 * decoration and reads the window manager's views.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import unnamed.DecorateManager

/** Decorating the screen: the chosen picture lies over the screen at the chosen opacity, and goes on request. */
@RunWith(RobolectricTestRunner::class)
class DecorateManagerTest {

    @Test
    fun savedDecorationIsLaidOverTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The test starts with the user already allowing the app to draw over other apps.
        ShadowSettings.setCanDrawOverlays(true)
        val service = Robolectric.setupService(DecorateService::class.java)
        // Robolectric's bindService hands out this binder for the service's component, so the
        // manager binds to the instance built above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DecorateService::class.java), service.onBind(Intent(app, DecorateService::class.java)))

        DecorateManager.saveWallpaper(app, WallPaperBean().apply { id = 5 })
        DecorateManager.setProgress(100)
        // Runs queued main-thread work, such as the service-connection callback, before the
        // wallpaper is applied.
        shadowOf(Looper.getMainLooper()).idle()
        DecorateManager.applyWallpaper()

        val windows = shadowOf(app.getSystemService(WindowManager::class.java) as WindowManager)
        // single() fails unless exactly one view was added.
        val overlay = (windows as org.robolectric.shadows.ShadowWindowManagerImpl).views.single() as ImageView
        // Progress 100 is expected to give an opacity of 0.7, within 0.001.
        assertEquals(0.7f, overlay.alpha, 0.001f)
        assertTrue(DecorateManager.getBinderRef()!!.get()!!.isShowing())
        DecorateManager.hideDecorate()
        // Hiding removes the overlay, so the window manager holds no views again.
        assertEquals(0, windows.views.size)
    }
}
