/*
 * The strip is split into 27 equal rows, one per letter. Drawing and touch handling use the same
 * row height, so the touched row is the letter drawn there.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * The letter index beside an app list: A–Z and "#" from top to bottom; touching or sliding over a letter
 * hands that letter to the listener (once per letter), which scrolls the list to it.
 */
class FastIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF666666")
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }
    private var listener: ((String) -> Unit)? = null
    private var touchedIndex = -1

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            val y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letter, width / 2f, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Up, cancel and any other action reset touchedIndex, so the same letter fires again on
        // the next touch.
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Skipped before layout, which avoids a division by zero.
                if (height <= 0) return true
                // Example: with height 540 and y 100, 100/540*27 gives 5, which is letter F. Drags
                // above or below the view clamp to A or #.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                if (index != touchedIndex) {
                    touchedIndex = index
                    listener?.invoke(letters[index])
                }
            }
            else -> touchedIndex = -1
        }
        return true
    }
}
