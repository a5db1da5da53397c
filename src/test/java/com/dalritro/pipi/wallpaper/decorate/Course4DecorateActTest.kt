/*
 * Opens Course4DecorateAct and checks that its adapter lists five maker courses in a fixed order.
 * It then taps one course and finds the CourseVideoDialog that the tap adds to the window.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The decorate-permission tutorial lists one course per phone maker; a tapped one plays that maker's video. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class Course4DecorateActTest {

    /**
     * Searches the view tree depth-first for the first CourseVideoDialog, returning null if none
     * is attached.
     */
    private fun find(view: View): CourseVideoDialog? = view as? CourseVideoDialog
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun tappedCourseShowsItsVideo() {
        val page = Robolectric.buildActivity(Course4DecorateAct::class.java).setup().get()
        assertEquals(listOf(CourseType.PERMISSION_FOR_DECORATE_OPPO, CourseType.PERMISSION_FOR_DECORATE_VIVO,
            CourseType.PERMISSION_FOR_DECORATE_HW, CourseType.PERMISSION_FOR_DECORATE_HONOR, CourseType.PERMISSION_FOR_DECORATE_XM),
            page.adapter.data.map { it.type })

        val list = page.findViewById<RecyclerView>(R.id.rcvList)
        // Without a measure and layout pass, the RecyclerView binds no holders and the lookup
        // below returns null.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Position 2 is the third course, PERMISSION_FOR_DECORATE_HW in the order checked above.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The dialog is looked up only after pending main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CourseType.PERMISSION_FOR_DECORATE_HW, find(page.window.decorView)!!.type)
    }
}
