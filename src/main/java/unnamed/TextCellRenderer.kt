/*
 * Contract for drawing one lock cell's text on a canvas, given its hit state, mode and style.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 画格子上的文字 */
interface TextCellRenderer {
    fun draw(canvas: Canvas, cell: LockCell, isHit: Boolean, mode: LockViewMode, style: Int)
}
