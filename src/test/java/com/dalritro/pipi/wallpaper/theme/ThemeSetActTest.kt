/*
 * Opens the theme set-up page on a hand-built theme and checks what it derives from the installed
 * apps. The first test reads the title, the tab counts, and the icon list's order and selection.
 * The second installs the chosen icons when one icon file is missing and checks that the other is
 * still pinned. Shared preferences are cleared before and after each test. Icon loading that
 * finishes on later main-looper turns is waited for by polling, with a five-second cap.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.dalritro.pipi.wallpaper.testing.idleUntil
import java.io.File
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class ThemeSetActTest {

    /** every preference key is the hidden "": start and end with none left by another test */
    @Before
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    /** The set-up page names the theme, counts its wallpapers, icons and widgets on its tabs, and offers the phone's apps' icons first. */
    @Test
    fun setupShowsTheThemesPartsAndItsIconsForInstalledApps() {
        // Only Camera is installed, with "Camera" as its label; Notes stays unknown to the package
        // manager.
        val info = ApplicationInfo().apply { packageName = "com.example.camera"; nonLocalizedLabel = "Camera" }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = info.packageName; applicationInfo = info })
        // One wallpaper, two apps and no widgets give the tab labels "1", "2" and "0", in that
        // order.
        val theme = ThemeBean().apply {
            id = 7
            themeTitle = "Autumn leaves"
            wps = arrayListOf(ThemeWallpaperBean(70, 0, "https://example.com/w70.jpg"))
            apps = arrayListOf(AppInfoBean("Notes", "com.example.notes"), AppInfoBean("Camera", "com.example.camera"))
            widgets = arrayListOf()
        }
        val intent = Intent().putExtra(ThemeDetailAct.getThemeBeanKey(), theme)
        val act = Robolectric.buildActivity(ThemeSetAct::class.java, intent).setup().get()

        assertEquals("Autumn leaves", act.findViewById<TextView>(R.id.tvTitle).text.toString())
        val tabs = act.findViewById<TabLayout>(R.id.tbThemeSet)
        val labels = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() }
        assertEquals(listOf("1", "2", "0"), labels)

        // single fails unless the page holds exactly one icon fragment.
        val icons = act.supportFragmentManager.fragments.filterIsInstance<ThemeSetIconItemFragment>().single()
        // Runs posted main-thread work until both icons are loaded; after five seconds the loop
        // stops, and the next assertion reports whatever arrived.
        val end = System.currentTimeMillis() + 5000
        while (icons.adapter.data.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Camera is second in the theme's list but first here, because the installed app is
        // ordered ahead of the one that is not.
        assertEquals(listOf("Camera", "Notes"), icons.adapter.data.map { it.label })
        // only the installed app can be set, and it starts chosen
        assertEquals(listOf(true, false), icons.adapter.data.map { it.select })
    }

    /** Installing the chosen icons when one of them fails to load: the others still become shortcuts. */
    @Test
    fun iconThatFailsToLoadDoesNotHoldUpTheOthers() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val camera = File(dir, "camera.png")
        // Camera gets a real 8 by 8 PNG, while Clock points at a file that is never written, so
        // its icon cannot load.
        camera.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val apps = listOf(AppInfoBean("Camera", "com.example.camera", url = camera.path), AppInfoBean("Clock", "com.example.clock", url = File(dir, "missing.png").path))
        // Both packages are installed so that both icons start selected, which the wait below
        // checks.
        apps.forEach {
            val info = ApplicationInfo().apply { packageName = it.packageName; nonLocalizedLabel = it.label }
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = info.packageName; applicationInfo = info })
        }
        val theme = ThemeBean().apply { id = 8; wps = arrayListOf(); this.apps = ArrayList(apps); widgets = arrayListOf() }
        val page = Robolectric.buildActivity(ThemeSetAct::class.java, Intent().putExtra(ThemeDetailAct.getThemeBeanKey(), theme)).setup()
        val act = page.get()
        val icons = act.supportFragmentManager.fragments.filterIsInstance<ThemeSetIconItemFragment>().single()
        val shortcuts = act.getSystemService(ShortcutManager::class.java)
        idleUntil { icons.adapter.data.count { it.select } == 2 }

        icons.requireView().findViewById<android.view.View>(R.id.tvInstallIcon).performClick()
        // Waits only until the first shortcut appears; the assertion then shows that Camera alone
        // was pinned and that Clock's failure did not block it.
        idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        assertEquals(listOf("Camera"), shortcuts.pinnedShortcuts.map { it.shortLabel.toString() })
        page.destroy() // the page stops waiting for pin results
    }
}
