package com.dalritro.pipi.wallpaper.textlock

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class TextLockerViewTest {

    private val states = ArrayList<LockViewState>()

    private fun lockView(): TextLockerView {
        val view = TextLockerView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, 800, 800)
        view.setLockViewStateChangeListener { states.add(it) }
        return view
    }

    /** Centre of cell i on an 800 px grid: the grid is cut in eighths, cells sit at the 1st, 4th and 7th. */
    private fun centre(i: Int) = floatArrayOf(100f * (3 * (i % 3) + 1), 100f * (3 * (i / 3) + 1))

    private fun draw(view: TextLockerView, vararg cells: Int) {
        val t = SystemClock.uptimeMillis()
        cells.forEachIndexed { n, c ->
            val (x, y) = centre(c).let { it[0] to it[1] }
            view.onTouchEvent(MotionEvent.obtain(t, t, if (n == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    /** Setting a pattern takes it twice alike; the lock then opens only to that pattern. */
    @Test
    fun patternIsSetTwiceThenUnlocks() {
        val setter = lockView()
        setter.mode = LockViewMode.DRAW_LINE
        draw(setter, 0)                 // one cell is too short: nothing happens
        draw(setter, 0, 1, 2, 5)
        draw(setter, 0, 4, 8)           // second drawing differs
        draw(setter, 0, 1, 2, 5)
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.ERROR_DRAW_LINE_FOR_SECOND,
            LockViewState.FINISH_DRAW_LINE_FOR_SECOND), states)

        states.clear()
        val lock = lockView()
        lock.setLockViewMode(LockViewMode.UNLOCK)
        draw(lock, 2, 1, 0)
        draw(lock, 0, 1, 2, 5)
        assertEquals(listOf(LockViewState.ERROR_UNLOCK, LockViewState.FINISH_UNLOCK), states)
    }

    /** Wrong patterns leave the check open until the fifth, the limit its message counts down from. */
    @Test
    fun checkingEndsAtTheFifthWrongPattern() {
        val helper = PatternHelper()
        repeat(4) { helper.validateForChecking(listOf(0, 1, 2)) }
        assertFalse(helper.isCheckDone)
        helper.validateForChecking(listOf(0, 1, 2))
        assertTrue(helper.isCheckDone)
    }

    /** A closed lock takes no touches. */
    @Test
    fun closedLockIgnoresTouches() {
        val view = lockView()
        view.mode = LockViewMode.CLOSE
        draw(view, 0, 1, 2)
        assertEquals(LockViewMode.CLOSE, view.curMode)
        assertEquals(emptyList<LockViewState>(), states)
    }
}
