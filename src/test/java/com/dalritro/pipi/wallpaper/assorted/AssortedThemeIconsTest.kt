package com.dalritro.pipi.wallpaper.assorted

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconItemFragment
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AssortedThemeIconsTest {

    private fun install(pkg: String, label: String) {
        val info = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
    }

    private fun idleUntil(cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The pack's icon tab lists the theme's icons with the apps this phone has first; only those can be
     * chosen, and "select all" picks exactly them.
     */
    @Test
    fun iconTabPutsInstalledAppsFirstAndSelectsOnlyThem() {
        install("com.example.camera", "Camera")
        install("com.example.clock", "Clock")
        val theme = ThemeBean().apply {
            id = 31
            apps = arrayListOf(
                AppInfoBean("Notes", "com.example.notes"),
                AppInfoBean("Camera", "com.example.camera"),
                AppInfoBean("Clock", "com.example.clock")
            )
        }
        // the pack dialog pages this tab in for the theme (its own tab strip colours are hidden strings,
        // which Color.parseColor refuses), so the tab is hosted here as the dialog's pager hosts it
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = AssortedThemeSetIconItemFragment().apply { this.theme = theme }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idleUntil { tab.adapter.data.size == 3 }

        assertEquals(listOf("Camera", "Clock", "Notes"), tab.adapter.data.map { it.label })
        assertEquals(listOf(true, true, false), tab.adapter.data.map { it.enable2Set })
        // loading ends by toggling select-all once: every app that can be set is chosen
        assertEquals(listOf(true, true, false), tab.adapter.data.map { it.select })

        val list = tab.requireView().findViewById<RecyclerView>(R.id.rcvList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("Camera", list.getChildAt(0).findViewById<TextView>(R.id.tvLabel).text.toString())
        // tapping select-all again clears the choice
        tab.requireView().findViewById<View>(R.id.gpAllSelectLabel).performClick()
        assertEquals(listOf(false, false, false), tab.adapter.data.map { it.select })
    }

    /** One chosen app's icon fails to load: the others still become shortcuts on the home screen. */
    @Test
    fun iconThatFailsToLoadDoesNotHoldUpTheOthers() {
        install("com.example.camera", "Camera")
        install("com.example.clock", "Clock")
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val camera = File(dir, "camera.png")
        camera.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val theme = ThemeBean().apply {
            id = 32
            apps = arrayListOf(
                AppInfoBean("Camera", "com.example.camera", url = camera.path),
                AppInfoBean("Clock", "com.example.clock", url = File(dir, "missing.png").path)
            )
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ShortcutsManager.register(activity) // the pack page waits for the launcher's pin results
        val tab = AssortedThemeSetIconItemFragment().apply { this.theme = theme }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idleUntil { tab.adapter.data.count { it.select } == 2 }

        tab.requireView().findViewById<View>(R.id.tvInstallIcon).performClick()
        val shortcuts = activity.getSystemService(ShortcutManager::class.java)
        idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        assertEquals(listOf("Camera"), shortcuts.pinnedShortcuts.map { it.shortLabel.toString() })
        ShortcutsManager.unregister(activity)
    }

    /** An icon redrawn in place (its row changed, no change animation) dims and listens on its own row, not on the whole window. */
    @Test
    fun iconRedrawnInPlaceDimsOnlyItsRow() {
        install("com.example.camera", "Camera")
        val theme = ThemeBean().apply { id = 33; apps = arrayListOf(AppInfoBean("Camera", "com.example.camera"), AppInfoBean("Notes", "com.example.notes")) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = AssortedThemeSetIconItemFragment().apply { this.theme = theme }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idleUntil { tab.adapter.data.size == 2 }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rcvList)
        (list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val window = activity.window.decorView
        fun layout() {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            window.layout(0, 0, 1080, 1920)
        }
        layout()

        tab.adapter.notifyItemChanged(1)
        layout()
        assertEquals(listOf(1f, 0.4f), listOf(list.getChildAt(0).alpha, list.getChildAt(1).alpha))
        assertEquals(1f, window.alpha)
    }
}
