/*
 * Draws a pill-shaped launch progress bar: a background of two circles joined by a rectangle, then
 * a filled part growing from the left. onMeasure sets the size, setCurProgress turns a percentage
 * into a pixel length, and startAnimation animates that percentage.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class LaunchProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * These dp-based defaults only last until onMeasure replaces them.
     */
    private var barWidth = ConvertUtils.dp2px(218f)
    private var barHeight = ConvertUtils.dp2px(10f)
    /**
     * The pixel length between the left cap's center and the moving cap's center, not a
     * percentage.
     */
    private var curProgress = 0f

    private val bgPaint = Paint().apply {
        color = ColorUtils.getColor(R.color.launch_progress_bar_bg)
    }
    private val progressPaint = Paint().apply {
        color = ColorUtils.getColor(R.color.launch_progress_bar_progress)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // LEFT
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, bgPaint)
        // The rectangle runs between the cap centers, so the circles round off both ends.
        canvas?.drawRect(barHeight / 2f, 0f, barWidth.toFloat() - barHeight / 2, barHeight.toFloat(), bgPaint)
        // RIGHT
        canvas?.drawCircle(barWidth - barHeight / 2f, barHeight / 2f, barHeight / 2f, bgPaint)

        //LEFT
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, progressPaint)
        canvas?.drawRect(barHeight / 2f, 0f, barHeight / 2f + curProgress, barHeight.toFloat(), progressPaint)
        // The moving cap sits curProgress pixels right of the left cap center.
        canvas?.drawCircle(barHeight / 2f + curProgress, barHeight / 2f, barHeight / 2f, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Spec sizes are taken whatever the mode, so wrap_content gets the parent's limit.
        barWidth = MeasureSpec.getSize(widthMeasureSpec)
        barHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(barWidth, barHeight)
    }

    fun setCurProgress(progressF: Float) {
        // Example: barWidth 600, barHeight 30 and 50% give 570 × 0.5 = 285 px. At 100%, the cap
        // reaches barWidth − 15, flush with the background end.
        curProgress = (barWidth - barHeight) * (progressF / 100)
        invalidate()
    }

    fun startAnimation(completeListener: OnCompleteListener? = null) {
        // Each call builds a new animator that stops at 95, so the bar never fills. The listener
        // fires on the final frame.
        ValueAnimator.ofFloat(0f, 95f).run {
            addUpdateListener {
                val progress = it.animatedValue as Float
                this@LaunchProgressBar.setCurProgress(progress)
                if (progress == 95f) {
                    completeListener?.onComplete()
                }
            }
            duration = 1500L
            start()
        }
    }

    interface OnCompleteListener {
        fun onComplete()
    }

}
