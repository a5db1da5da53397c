/*
 * Draws the clock text with an outline by running the TextClock drawing twice: first a stroke pass
 * in strokeColor, then a fill pass in the normal text color. The stroke color and width come from
 * the WidgetStrokeTextClock styleable when attributes are given, and otherwise default to black
 * and the pipi_dp_2 dimension.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
): WidgetTextClock(context, attrs, defStyle) {

    /**
     * 缓存View
     */
    @JvmField
    val viewCache211: MutableMap<Int, View> = mutableMapOf()

    private var strokeWidth: Int = context.getDimenPixelSize(R.dimen.pipi_dp_2)
    private var strokeColor: Int = Color.BLACK

    init {
        attrs?.run {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WidgetStrokeTextClock)
            strokeColor = a.getColor(R.styleable.WidgetStrokeTextClock_stroke_color, Color.BLACK)
            strokeWidth = a.getDimensionPixelOffset(
                R.styleable.WidgetStrokeTextClock_stroke_width,
                context.getDimenPixelSize(R.dimen.pipi_dp_2)
            )
            a.recycle()
        }
    }

    /**
     * The order matters: the stroke is painted first and the fill second, so the fill covers the
     * inner half of the stroke. The original text color is saved and restored after the passes.
     */
    override fun onDraw(canvas: Canvas?) {
        val paint = getPaint()
        val curTextColor = currentTextColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)
        super.onDraw(canvas)

        paint.style = Paint.Style.FILL
        setTextColor(curTextColor)
        super.onDraw(canvas)
    }

    /**
     * Both cache methods use viewCache211 instead of the inherited viewCache, so clearing here
     * leaves the parent's map untouched.
     */
    override fun clearViewCache() {
        viewCache211.clear()
    }

    override fun findCachedViewById(resId: Int): View? {
        var view = viewCache211[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache211[resId] = view
            }
        }

        return view
    }
}
