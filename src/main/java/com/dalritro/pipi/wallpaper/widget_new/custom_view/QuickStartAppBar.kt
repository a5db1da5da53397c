/*
 * Draws a quick-start app tile: a background image with an icon on top, clipped to a rounded
 * rectangle and outlined in black when selected. Corner radius and direction come from the
 * QuickStartAppBar styleable at positions 0 and 1. onSizeChanged rebuilds clipPath, and
 * dispatchDraw uses that path for both the clip and the border. bindBean chooses what to show by
 * priority: file URL, then resource ids chosen by direction, then a bitmap with a palette-derived
 * background, else nothing. bindBean reads direction only when it runs, so set direction before
 * binding.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetHelper

/**
 * desc   : 快捷启动应用（应用图标）控件
 */
class QuickStartAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private val clipPath = Path()

    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // The border width is the pipi_dp_4 dimension converted to pixels.
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    private val bgImage: ImageView
    private val iconImage: ImageView
    /**
     * Set only from XML; 0 gives square corners.
     */
    private var cornerRadius = 0
    /**
     * 0 is vertical and 1 is horizontal; bindBean uses the generic resId for any other value.
     */
    private var direction = 0
    private var bean: QuickStartAppBean? = null

    fun setVertical() {
        direction = 0;
    }

    fun setHorizontal() {
        direction = 1;
    }

    val quickStartAppBean: QuickStartAppBean?
        get() = bean

    fun getDirection(): Int {
        return direction
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        bgImage = findViewById(com.belveto.mmbz.R.id.ivBg)
        iconImage = findViewById(com.belveto.mmbz.R.id.ivIcon)
        attrs?.run {
            // Attributes are read by index, so 0 and 1 must follow the attribute order in the
            // styleable; recycle releases the TypedArray.
            context.obtainStyledAttributes(this, R.styleable.QuickStartAppBar).run {
                cornerRadius =
                    getDimensionPixelOffset(0, 0)
                direction = getInt(1, 0)
                recycle()
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The clip is applied before the children draw, so the background and icon are cut to the
        // rounded shape.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            // The clip is still active here, and the stroke is centred on the path, so only its
            // inner half shows: a 4dp stroke appears about 2dp wide.
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // The icon is forced to a square 60% of the smaller parent dimension; for example, a
        // 200x100 parent gives a 60x60 icon.
        if (child?.id == iconImage.id) {
            val parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec)
            val parentHeight = MeasureSpec.getSize(parentHeightMeasureSpec)
            if (parentWidth > parentHeight) {
                val newSize = (parentHeight * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                    heightUsed
                )
            } else {
                val newSize = (parentWidth * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                    heightUsed
                )
            }

        } else {
            // Every other child, such as the background, is measured with the parent's own specs.
            super.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The path covers the full new size, with the XML corner radius in pixels.
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f),
            cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW
        )
    }

    fun bindBean(bean: QuickStartAppBean) {
        this.bean = bean
        when {
            // A file URL takes precedence; the icon is cleared so only the loaded image shows.
            bean.fileUrl.isNotEmpty() -> {
                WidgetHelper.loadBitmapInto(bean.fileUrl, bgImage)
                iconImage.setImageDrawable(null)
            }
            // A non-zero resId acts only as a flag for directions 0 and 1, which use verticalResId
            // and horizontalResId instead.
            bean.resId != 0 -> {
                when (direction) {
                    0 -> {
                        bgImage.setImageResource(bean.verticalResId)
                    }
                    1 -> {
                        bgImage.setImageResource(bean.horizontalResId)
                    }
                    else -> {
                        bgImage.setImageResource(bean.resId)
                    }
                }
                iconImage.setImageDrawable(null)
            }
            // A bitmap is shown as the icon over a solid fill of its dominant color; the fill
            // falls back to black when Palette finds no swatch. Palette.generate() runs on the
            // calling thread.
            bean.bitmap != null -> {
                val bitmap = bean.bitmap!!
                val palette = Palette.from(bitmap)
                val bgColor = palette.generate().getDominantColor(Color.BLACK)
                bgImage.setImageDrawable(ColorDrawable(bgColor))
                iconImage.setImageBitmap(bitmap)
            }
            else -> {
                // Both images are cleared so a reused tile does not keep the previous bean's
                // images.
                bgImage.setImageDrawable(null)
                iconImage.setImageDrawable(null)
            }
        }
    }

}
