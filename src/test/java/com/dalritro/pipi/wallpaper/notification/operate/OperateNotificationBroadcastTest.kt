package com.dalritro.pipi.wallpaper.notification.operate

import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The operate notification's buttons, sent as its PendingIntents send them (button id under the hidden key "").
 * The notification itself can't be built here (its AlarmManager/NotificationManager come from getSystemService(""));
 * the sound button can't run either (it asks WallpaperManager for the live wallpaper, and Robolectric's shadow of it
 * needs android.app.wallpaper.WallpaperDescription, missing from SDK 35).
 */
@RunWith(RobolectricTestRunner::class)
class OperateNotificationBroadcastTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // utilcodex keeps the first test's application; its own provider binds the running one at app start
        Utils.init(app)
    }

    private fun press(id: Int) {
        app.sendBroadcast(Intent(app, OperateNotificationBroadcast::class.java).putExtra("", id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun backgroundOpensTheAppPreviewButtonsWithoutANotificationAreHarmless() {
        press(PendingIntentEnum.SwitchPreview.id)
        press(PendingIntentEnum.TimeSwitchPreview.id)
        press(99)
        assertNull(shadowOf(app).nextStartedActivity)

        press(PendingIntentEnum.LayoutBackground.id)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MyLauncherActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
