/*
 * Shows its child views at a fixed widget size and stretches them to whatever size this layout is
 * given. The widget size is either one set with setForceWidgetSize or a default that WidgetSizes
 * looks up from the category. onMeasure and onLayout give the children exactly that widget size,
 * while the layout keeps the size its parent asked for. dispatchDraw then scales the canvas by the
 * ratio between the two, and dispatchTouchEvent divides touch coordinates by that same ratio, so
 * taps land on the child that was drawn under the finger.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import unnamed.StringDecoder
import unnamed.WidgetSizes

/**
 * 处理缩放操作的FrameLayout
 */
class WidgetScaleLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) :
    FrameLayout(context, attr, defStyleAttr) {

    /**
     * These ratios are only set in dispatchDraw, so touches that arrive before the first draw are
     * mapped with 1, which means they are not changed.
     */
    private var scaleX = 1f
    private var scaleY = 1f

    /**
     * 缓存View
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    var onWindowVisibilityChangedListener: OnWindowVisibilityChangedListener? = null

    /**
     * 小部件宽高
     */
    private var forcedWidgetSize: IntArray? = null

    /**
     * 小部件类别, 用于获取默认宽高
     */
    private var category = StringDecoder.decode("")
    /**
     * A forced size takes priority over the category default. setCategory and setForceWidgetSize
     * each clear the other source.
     */
    private fun getWidgetSize(): IntArray = if (forcedWidgetSize != null)
        forcedWidgetSize!!
    else
        WidgetSizes.getPaddingOrDefault(context, category)

    private var forceInterceptTouchEvent = false

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val size = getWidgetSize()

        // Passing left + size[0] and top + size[1] makes FrameLayout place the children inside a
        // box of widget size, whatever bounds this view actually has.
        super.onLayout(
            changed,
            left,
            top,
            left + size[0],
            top + size[1]
        )
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // 所有组件全部缩放
        val size = getWidgetSize()
        canvas ?: return

        // For example, a widget size of 200x100 drawn in a 400x200 view gives a scale of 2 and 2.
        scaleX = (width * 1.0f / size[0])
        scaleY = (height * 1.0f / size[1])

        canvas.run {
            save()
            scale(scaleX, scaleY)
            super.dispatchDraw(canvas)
            restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = getWidgetSize()
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        // 测量子代View
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                size[0],
                MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY)
        )

        // 保存原有尺寸
        setMeasuredDimension(width, height)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forceInterceptTouchEvent) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        // While forced, the event goes to no child and is reported as not handled.
        if (forceInterceptTouchEvent) {
            return false
        }
        val x = ev.x
        val y = ev.y
        // 处理触摸事件映射
        val result: Boolean
        // Works on a copy so the caller's event keeps its coordinates. With a scale of 2, a touch
        // at (300,150) reaches the children as (150,75). recycle returns the copy to the
        // MotionEvent pool.
        val copy = MotionEvent.obtain(ev)
        copy.setLocation(x / scaleX, y / scaleY)
        result = super.dispatchTouchEvent(copy)
        copy.recycle()
        return result
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    fun setCategory(category: String) {
        this.category = category
        forcedWidgetSize = null
    }

    fun setForceInterceptTouchEvent(force: Boolean) {
        this.forceInterceptTouchEvent = force
    }

    fun setForceWidgetSize(size: IntArray) {
        this.category = StringDecoder.decode("")
        this.forcedWidgetSize = size
    }

    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找View并缓存View
     */
    fun findCachedViewById(resId: Int): View? {
        // Only views that were found are cached, so a missing id is searched for again on every
        // call. Cached views stay referenced until clearViewCache is called.
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }

        return view
    }


    interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }
}
