package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserCustomizeQuickIconActivityTest {

    /** The custom-icon page starts with two empty rows, "add" gives another, and confirming rows with no app chosen pins nothing. */
    @Test
    fun addsRowsAndPinsNothingUntilARowIsComplete() {
        val page = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup()
        val act = page.get()
        val adapter = act.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).adapter as CustomizeQuickIconAdapter
        assertEquals(2, adapter.data.size)
        adapter.footerLayout!!.findViewById<View>(R.id.addAppIconView).performClick()
        assertEquals(3, adapter.data.size)

        act.findViewById<View>(R.id.customizeQuickIconConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, act.getSystemService(ShortcutManager::class.java).pinnedShortcuts.size)
        page.destroy() // the page stops waiting for pin results
    }
}
