/*
 * Draws a lock cell as two filled concentric circles: an outer one at the cell's radius and an
 * inner one with a fixed radius of 32. Whether the cell is hit chooses each circle's color. The
 * paint comes from HitPaintHolder.createPaint and is reused across draws, with its color set again
 * before each circle.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.HitPaintHolder
import unnamed.LineStyle
import unnamed.LockCell
import unnamed.LockViewRenderer
import unnamed.StringDecoder

open class DefaultLockerHitCellView(val config: LineStyle) : LockViewRenderer {

    private val paint by lazy {
        HitPaintHolder.createPaint()
    }

    override fun draw(
        canvas: Canvas,
        cell: LockCell,
        isHit: Boolean,
        mode: LockViewMode,
        style: Int
    ) {
        val restoreCount = canvas.save()

        // 绘制<---背景圆圈-->
        paint.color = Color.parseColor(if (isHit) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        })
        canvas.drawCircle(cell.centerX(), cell.centerY(), cell.radius(), paint)


        paint.color = Color.parseColor(
            if (isHit) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        )
        // The radius 32 is in raw pixels and is not scaled by screen density.
        canvas.drawCircle(
            cell.centerX(),
            cell.centerY(),
            32f,
            paint
        )

        canvas.restoreToCount(restoreCount)
    }

    init {
        paint.style = Paint.Style.FILL
    }

}
