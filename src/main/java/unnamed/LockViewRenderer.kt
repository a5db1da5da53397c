/*
 * Drawing contract that paints one LockCell onto a Canvas, given a highlight flag, a LockViewMode
 * and locNum.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewRenderer {

    fun draw(canvas: Canvas, state: LockCell, highLight: Boolean, mode: LockViewMode, locNum: Int)
}
