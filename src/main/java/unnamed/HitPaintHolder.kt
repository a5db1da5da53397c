/*
 * Each call returns a new dithered, anti-aliased Paint for hit cells.
 */
package unnamed

import android.graphics.Paint

/** 画被划中格子的画笔 */
object HitPaintHolder {
    fun createPaint(): Paint = Paint().apply {
        isDither = true
        isAntiAlias = true
    }
}
