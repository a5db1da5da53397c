/*
 * Starts TextLockService, binds to it, and casts the returned binder to TextLockBinder. Through
 * the binder it asks whether the lock is on and builds the lock view directly, without adding it
 * to any window. The test then checks that the pattern view starts in UNLOCK mode and that the
 * forgotten-password text is part of the layout.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The text lock service builds the lock screen that covers a locked app: the pattern pad waits to unlock. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class TextLockServiceTest {

    @Test
    fun lockScreenWaitsForThePattern() {
        val service = Robolectric.setupService(TextLockService::class.java)
        // onBind is called directly with an explicit intent for the service. A binder of any other
        // type would make the cast throw.
        val binder = service.onBind(Intent(RuntimeEnvironment.getApplication(), TextLockService::class.java))
            as TextLockService.TextLockBinder
        assertEquals(true, binder.isLocked())
        // The service itself serves as the context for building the lock view.
        val root = binder.createLockView(service)
        val pad = root.findViewById<TextLockerView>(R.id.textLockView)
        assertEquals(LockViewMode.UNLOCK, pad.curMode)
        assertNotNull(root.findViewById<View>(R.id.tvForgetPwd))
    }
}
