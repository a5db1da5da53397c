/*
 * Scales a ConstraintLayout and its children relative to the size it had when it was first laid
 * out. onSizeChanged records that base size, and setting scaleFactor requests a new layout.
 * onMeasure then forces exact dimensions of base size times factor. It also rescales each child's
 * layout params and text size by the ratio between the new factor and the previously applied one,
 * so children are adjusted step by step rather than from stored originals.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.AppLogger
import unnamed.StringDecoder

/**
 * 可缩放的ConstraintLayout
 * 以原始大小为基准，按比例缩放子视图的位置和大小
 */
class ScalableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val logTag = StringDecoder.decode("")
    /**
     * 缩放比例
     */
    var scaleFactor = 1f
        set(value) {
            field = value
            // The new factor takes effect only in the onMeasure pass that this triggers.
            requestLayout()
        }
    /**
     * Holds the factor already applied to the children, and onMeasure updates it after scaling
     * them.
     */
    var lastScaleFactor = scaleFactor
    private var originalWidth = 0
    private var originalHeight = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 首次布局时记录原始尺寸
        if (originalWidth == 0 || originalHeight == 0) {
            // The base is set only while a stored dimension is still zero, so later size changes,
            // including those caused by scaling, do not replace it.
            originalWidth = w
            originalHeight = h
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until a base size is known, ConstraintLayout measures normally and scaleFactor has no
        // effect.
        if (originalWidth <= 0 || originalHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // For example, a 1080x600 base at factor 0.5 is measured as exactly 540x300, whatever the
        // parent's specs are.
        val newWidth = (originalWidth * scaleFactor).toInt()
        val newHeight = (originalHeight * scaleFactor).toInt()
        val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY)
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)

        // 缩放所有子视图
        for (i in 0 until childCount) {
            applyScaleToView(getChildAt(i))
        }
        // This is updated after the children are scaled, so a repeated measure at the same factor
        // does not scale them again.
        lastScaleFactor = scaleFactor
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    private fun applyScaleToView(child: View) {
        if (lastScaleFactor == scaleFactor) return
        // 子视图当前为上次比例的尺寸，按两次比例之比换算
        val ratio = scaleFactor / lastScaleFactor
        val lp = child.layoutParams as LayoutParams
        // 缩放宽高
        if (lp.width > 0) lp.width = (lp.width * ratio).toInt()
        if (lp.height > 0) lp.height = (lp.height * ratio).toInt()
        // 缩放margin
        lp.leftMargin = (lp.leftMargin * ratio).toInt()
        lp.topMargin = (lp.topMargin * ratio).toInt()
        lp.rightMargin = (lp.rightMargin * ratio).toInt()
        lp.bottomMargin = (lp.bottomMargin * ratio).toInt()
        lp.matchConstraintMaxWidth = (lp.matchConstraintMaxWidth * ratio).toInt()
        lp.matchConstraintMaxHeight = (lp.matchConstraintMaxHeight * ratio).toInt()
        lp.matchConstraintMinWidth = (lp.matchConstraintMinWidth * ratio).toInt()
        lp.matchConstraintMinHeight = (lp.matchConstraintMinHeight * ratio).toInt()
        child.layoutParams = lp
        // 字体大小也要缩放
        if (child is TextView) {
            val text = child.text
            AppLogger.log(
                logTag,
                StringDecoder.decode("") + text + StringDecoder.decode("") + lp.width +
                    StringDecoder.decode("") + lp.height
            )
            // textSize is in pixels, so it is set back with COMPLEX_UNIT_PX to avoid a second
            // density conversion.
            val textSize = child.textSize * ratio
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }
}
