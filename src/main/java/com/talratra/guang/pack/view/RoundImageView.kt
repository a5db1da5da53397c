/*
 * Draws the image clipped to a rounded rectangle covering the whole view. The setters only store
 * the radius or the circle flag and ask for a redraw, and onDraw rebuilds the clip from them on
 * every pass. With no positive radius the view draws as a plain image view.
 */
package com.talratra.guang.pack.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view drawn with rounded corners ([setCusCorner], in px) or as a circle ([setAutoCircle]). */
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var cornerRadius = 0f
    private var autoCircle = false
    private val clip = Path()
    private val bounds = RectF()

    fun setCusCorner(radius: Int) {
        cornerRadius = radius.toFloat()
        invalidate()
    }

    fun setAutoCircle(circle: Boolean) {
        autoCircle = circle
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Circle mode overrides the corner radius. A 200x120 view gets radius 60, which makes a
        // stadium shape; only a square view becomes a true circle.
        val radius = if (autoCircle) minOf(width, height) / 2f else cornerRadius
        if (radius <= 0f) {
            super.onDraw(canvas)
            return
        }
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
