package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import unnamed.MessageEvent2

@RunWith(RobolectricTestRunner::class)
class ShortcutsManagerTest {

    private var doneEvents = 0

    @Subscribe
    fun onDone(event: MessageEvent2) {
        doneEvents++
    }

    /** Theme icons are pinned one by one: each pin result asks for the next; an empty queue reports done. */
    @Test
    fun pinsThemeIconsOneAfterAnother() {
        val app = RuntimeEnvironment.getApplication()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        EventBus.getDefault().register(this)
        ShortcutsManager.register(app)
        ShortcutsManager.enqueueAll(listOf(
            AppInfoBean("Camera", "com.example.camera", 12L, ColorDrawable(Color.RED)),
            AppInfoBean("Clock", "com.example.clock", 12L, ColorDrawable(Color.BLUE))
        ))
        // Robolectric's launcher accepts each pin request at once; its answer asks for the next icon
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("12com.example.camera", "12com.example.clock"), shortcuts.pinnedShortcuts.map { it.id })
        val first = shortcuts.pinnedShortcuts[0]
        assertEquals("Camera", first.shortLabel.toString())
        assertEquals(NullIcon4ThemeAct::class.java.name, first.activity?.className)
        assertEquals(ShortcutsTransitAct::class.java.name, first.intent?.component?.className)
        // the answer to the last pin finds the queue empty: done is reported once
        assertEquals(1, doneEvents)
        ShortcutsManager.unregister(app)
        EventBus.getDefault().unregister(this)
    }

    /** The manifest's pin-result receiver tells the user when no screen is waiting for the pin; while one is, it stays quiet. */
    @Test
    fun pinResultWithNoScreenWaitingIsToasted() {
        val app = RuntimeEnvironment.getApplication()
        ShortcutsReceiver().onReceive(app, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowToast.getLatestToast())

        ShadowToast.reset()
        ShortcutsManager.register(app)
        ShortcutsReceiver().onReceive(app, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())
        ShortcutsManager.unregister(app)
    }
}
