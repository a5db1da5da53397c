/*
 * Inflates the app-bar layout and clips it to a rounded rectangle. The corner radius comes from
 * the CornerLayout styleable. A black stroke border is drawn while the view is selected. The path
 * is rebuilt on size changes and by setRadius, and dispatchDraw reads the latest path.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class CornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1,
) : RelativeLayout(context, attrs, defStyle) {

    private val path = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    /**
     * Measured in pixels. The default of 0 gives square corners.
     */
    private var radius = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout)
            // Index 0 is the first attribute in the CornerLayout styleable.
            radius = typedArray.getDimensionPixelOffset(0, 0)
            typedArray.recycle()
        }
    }

    // Clips the children to the rounded path and draws a border around it while selected
    override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before super.dispatchDraw keeps the children inside the rounded shape.
        canvas?.clipPath(path)
        super.dispatchDraw(canvas)
        if (isSelected) {
            // The clip is still in effect here, so the outer half of the 4dp stroke is cut off,
            // leaving about 2dp visible.
            canvas?.drawPath(path, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        // Uses the measured size, which matches the new layout size at this point.
        path.addRoundRect(RectF(0f, 0f, measuredWidth * 1f, measuredHeight * 1f), radius * 1f, radius * 1f, Path.Direction.CW)
    }

    fun setRadius(radius: Int) {
        path.reset()
        // Built from the current measured size. Before layout that size is 0, so the path stays
        // empty until onSizeChanged rebuilds it with the stored radius. No invalidate is
        // requested, so the new shape appears on the next draw.
        path.addRoundRect(RectF(0f, 0f, measuredWidth * 1f, measuredHeight * 1f), radius * 1f, radius * 1f, Path.Direction.CW)
        this.radius = radius
    }
}
