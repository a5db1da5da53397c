package com.dalritro.pipi.wallpaper.mine.elment

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogHelper
import unnamed.LoginEvent
import unnamed.SetCallback
import unnamed.WallpaperAppState

/** The sign-in dialog: without the agreement ticked it asks for it first; the sign-in (a stand-in that fails) signs no one in. */
@RunWith(RobolectricTestRunner::class)
class LoginDialogTest {

    private val logins = ArrayList<LoginEvent>()

    @Subscribe
    fun onLogin(event: LoginEvent) {
        logins.add(event)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun failedSignInLeavesTheUserSignedOut() {
        EventBus.getDefault().register(this)
        WallpaperAppState.cachedProfile = null
        val outcomes = ArrayList<String>()
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = LoginDialog(act, object : SetCallback {
            override fun onSuccess(any: Any?) { outcomes.add("signed in") }
            override fun onFailed() { outcomes.add("failed") }
        })
        DialogHelper.DialogBuilder(act).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()

        dialog.findViewById<View>(R.id.vLogin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val agree = act.window.decorView.findViewById<View>(R.id.tvAgree)
        assertTrue(dialog.isShow)
        agree.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShow)
        assertEquals(emptyList<LoginEvent>(), logins)
        assertEquals(emptyList<String>(), outcomes)
        assertNull(WallpaperAppState.cachedProfile)
    }
}
