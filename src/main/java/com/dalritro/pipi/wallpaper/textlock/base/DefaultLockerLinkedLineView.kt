/*
 * Draws the line joining the selected cells of a lock pattern as one stroked path with round joins
 * and caps. The path can extend to the current touch point, and whether the pattern is hit picks
 * its color.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.LineStyle
import unnamed.LinkedLineRenderer
import unnamed.LockCell
import unnamed.StringDecoder

open class DefaultLockerLinkedLineView(val config: LineStyle) : LinkedLineRenderer {


    private val paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    companion object NonInstantiable {
        private val tag = StringDecoder.decode("")
    }

    init {
        paint.style = Paint.Style.STROKE
    }


    @ColorInt
    private fun pickLineColor(isHit: Boolean): Int {
        return Color.parseColor(StringDecoder.decode(if (isHit) "" else ""))
    }

    override fun draw(canvas: Canvas, indexes: List<Int>, cells: List<LockCell>, x: Float, y: Float, isHit: Boolean, mode: LockViewMode, style: Int) {
        // Nothing is drawn when either list is empty.
        if (indexes.isNotEmpty() && cells.isNotEmpty()) {
            val restoreCount = canvas.save()
            val path = Path()
            // The first valid index starts the path with moveTo; each later one adds a segment
            // with lineTo.
            var uninitialized = true
            indexes.forEach {
                // Indexes outside the cells list are skipped rather than failing, so [0, 7, 2]
                // with 3 cells joins cells 0 and 2 only.
                if (it in cells.indices) {
                    val c = cells[it]
                    //绘制线
                    if (uninitialized) {
                        path.moveTo(c.centerX(), c.centerY())
                        uninitialized = false
                    } else {
                        path.lineTo(c.centerX(), c.centerY())
                    }
                }
            }

            // A point of (0, 0) means there is no trailing touch, and once 9 cells are selected no
            // segment is drawn to the finger.
            if ((x != 0f || y != 0f) && indexes.size < 9) {
                path.lineTo(x, y)
            }

            paint.color = pickLineColor(isHit)
            canvas.drawPath(path, paint)
            canvas.restoreToCount(restoreCount)
        }
    }
}
