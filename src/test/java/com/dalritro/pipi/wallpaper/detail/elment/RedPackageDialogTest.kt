/*
 * Drives the red package dialog under Robolectric. A plain activity hosts the dialog, and a
 * recording callback collects which of its three methods fire. The test taps open and then use.
 * Only "confirm" may be recorded, so any cancel or close call during these two taps fails the
 * assert.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogHelper

/** The red package: opened, its use button tells the caller it was used. */
@RunWith(RobolectricTestRunner::class)
class RedPackageDialogTest {

    @Test
    fun usingTheOpenedPackageTellsTheCaller() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each callback appends its own tag, so the list keeps both which methods ran and in what
        // order.
        val calls = ArrayList<String>()
        val dialog = RedPackageDialog(activity, object : RedPackageDialog.RedPackageCallback {
            override fun onCancel() { calls.add("cancel") }
            override fun onConfirm() { calls.add("confirm") }
            override fun close() { calls.add("close") }
        }, RedPackage().apply { amount = "8.8"; redPackageDes = "For you" })
        DialogHelper.Builder(activity).asCustom(dialog).show()
        // Idling the main looper runs the pending show work before the dialog's views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()

        // The use button is clicked only after the package is opened, the order a user would
        // follow.
        dialog.findViewById<View>(R.id.imgOpen).performClick()
        dialog.findViewById<View>(R.id.tvUse).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("confirm"), calls)
    }
}
