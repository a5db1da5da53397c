/*
 * Draws the line through the hit cells, given as indexes into cells, out to the finger position;
 * the hit flag, mode and style are passed so implementers can vary the drawing.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 画连接已划中格子的线，(x, y) 是手指当前的位置 */
interface LinkedLineRenderer {
    fun draw(
        canvas: Canvas, indexes: List<Int>, cells: List<LockCell>, x: Float, y: Float,
        isHit: Boolean, mode: LockViewMode, style: Int
    )
}
