/*
 * Draws a lock cell's text centered in the cell with an 18sp fill paint whose color is set from
 * the style code on each draw. draw saves the canvas, picks the color, measures and positions the
 * text, logs the font metrics and baseline, then restores the canvas.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.LineStyle
import unnamed.LockCell
import unnamed.StringDecoder
import unnamed.TextCellRenderer

open class DefaultLockerCellTextView(val config: LineStyle) : TextCellRenderer {
    private val paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    override fun draw(
        canvas: Canvas,
        cell: LockCell,
        isHit: Boolean,
        mode: LockViewMode,
        style: Int
    ) {
        val restoreCount = canvas.save()
        // Style codes other than NORMAL and RESET keep the color left by the previous draw, or the
        // initial one.
        if (style == TextLockStyle.NORMAL.getCode()) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        } else if (style == TextLockStyle.RESET.getCode()) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        }

        val text = cell.text()
        if (!TextUtils.isEmpty(text)) {
            val textWidth = paint.measureText(text)
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + paint.fontMetrics.descent + StringDecoder.decode("") + paint.fontMetrics.ascent)

            // Baseline is centerY plus half of (descent − ascent) minus bottom; with ascent −40,
            // descent 10, bottom 12 and centerY 100 it is 100 + 25 − 12 = 113.
            val baseLine =
                cell.centerY() + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.bottom

            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + baseLine)

            canvas.drawText(cell.text(), cell.centerX() - textWidth / 2, baseLine, paint)
        }

        canvas.restoreToCount(restoreCount)
    }

    init {
        paint.style = Paint.Style.FILL
    }


}
