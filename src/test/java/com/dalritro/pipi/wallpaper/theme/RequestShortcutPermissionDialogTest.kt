/*
 * Drives the custom-icon page's shortcut permission hint twice on one activity, first cancelled
 * and then accepted. Each click is followed by idling the main looper so that posted dismiss and
 * start work runs before the dialog's buttons and the recorded intents are checked. The package
 * manager is given a settings activity that answers the app-details intent, and the page is
 * destroyed at the end.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestShortcutPermissionDialogTest {

    /** The custom-icon page's hint asks for the shortcut permission: cancel just closes, "go" opens the app's system settings. */
    @Test
    fun hintAsksForThePermissionAndGoOpensTheAppSettings() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app) // the settings are opened from utilcode's app, which an earlier test may have left
        // the device's settings app shows an app's details
        val details = ComponentName("com.android.settings", "com.android.settings.AppDetails")
        // Registers an activity that takes ACTION_APPLICATION_DETAILS_SETTINGS with a package:
        // data URI, so the intent that "go" sends has a match.
        shadowOf(app.packageManager).addActivityIfNotPresent(details)
        shadowOf(app.packageManager).addIntentFilterForActivity(details, IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package")
        })
        val page = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup()
        val act = page.get()
        val decor = act.window.decorView

        act.findViewById<View>(R.id.hintTextView).performClick()
        decor.findViewById<View>(R.id.tvShortcutPermissionCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A missing go button shows the dialog has been dismissed; because no intent was recorded,
        // cancel has started nothing.
        assertNull(decor.findViewById<View>(R.id.tvShortcutPermissionGo))
        assertNull(shadowOf(app).nextStartedActivity)

        act.findViewById<View>(R.id.hintTextView).performClick()
        decor.findViewById<View>(R.id.tvShortcutPermissionGo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the latest recorded intent off the queue; its data is
        // "package:" followed by the app's own package name.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + app.packageName, started.dataString)
        assertNull(decor.findViewById<View>(R.id.tvShortcutPermissionGo))
        page.destroy() // the page stops waiting for pin results
    }
}
