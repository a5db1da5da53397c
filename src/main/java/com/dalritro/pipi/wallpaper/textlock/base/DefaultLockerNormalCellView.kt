/*
 * Draws an unselected lock cell as a circle at the cell's radius: a 4dp outline for the NORMAL
 * style code and a filled disc for RESET. drawLockView saves the canvas, dispatches to one helper,
 * then restores the canvas.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.LineStyle
import unnamed.LockCell
import unnamed.LockViewRenderer2
import unnamed.StringDecoder

open class DefaultLockerNormalCellView(val config: LineStyle) : LockViewRenderer2 {
    private val paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    init {
        paint.style = Paint.Style.FILL
    }

    /**
     * Each helper sets the paint style and color itself, because the shared paint keeps whatever
     * the previous call left on it.
     */
    private fun drawFilled(canvas: Canvas, cell: LockCell, mode: LockViewMode) {
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.centerX(), cell.centerY(), cell.radius(), paint)
    }


    private fun drawStroked(canvas: Canvas, cell: LockCell, mode: LockViewMode) {
        paint.style = Paint.Style.STROKE
        // The 4dp width is converted to pixels; the stroke is centered on the circle's edge, so it
        // reaches 2dp beyond the radius.
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.centerX(), cell.centerY(), cell.radius(), paint)
    }



    override fun drawLockView(
        canvas: Canvas,
        cell: LockCell,
        mode: LockViewMode,
        style: Int
    ) {
        val restoreCount = canvas.save()
        // Any other style code draws nothing.
        if (style == TextLockStyle.NORMAL.getCode()) {
            drawStroked(canvas, cell, mode)
        } else if (style == TextLockStyle.RESET.getCode()) {
            drawFilled(canvas, cell, mode)
        }

        canvas.restoreToCount(restoreCount)
    }
}
