/*
 * A lock-screen layout whose content follows upward finger drags, then on release either animates
 * up by the measured height and reports dismissal, or springs back to 0. During a move the touch
 * handler calls scrollTo directly. On release, smoothScrollTo goes through smoothScrollBy into the
 * Scroller, and computeScroll applies each animation frame on redraw. height is taken in
 * onMeasure, and touchEnabled shuts off all input once dismissal fires. The private Scroller
 * subclass fixes every startScroll to 350 ms and uses linear interpolation on API 21+.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback4
import unnamed.ImageLoader
import unnamed.StringDecoder

/**
 *解锁页控件
 * @description 1. 手指向上滑动 UI 向上滚动，增加缓慢回弹效果， 如果滑动角度由上向下，则正常显示
 * 2. 滑动超过阈值，应用应关闭 UI ，滑动低于阈值弹回初始状态
 */
class LockView : RelativeLayout {
    private val mScroller: Scroller by lazy { LockViewMScroller2(context) }
    private var startY = 0f
    private var touchY = 0f
    var dismissCallback: Callback4<Int>? = null
    /**
     * Compared with scrollY in pixels on release: 400 dismisses, 300 springs back.
     */
    private var dismissThreshold = 350//小于阈值则回到 0

    //控件测量高度，解锁时滚动到此处
    private var height = 0
    /**
     * Cleared on dismissal; nothing shown sets it back, so every later touch returns false.
     */
    private var touchEnabled = true

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated with attachToRoot false, then added explicitly as the only child.
        val stub = LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false)
        addView(stub)
    }

    /**
     * 平滑滚动
     * @param dx       滚动的相对距离
     * @param duration 纵向滚动的相对距离
     */
    private fun smoothScrollBy(dx: Int, duration: Int) {
        Tag.logTag(StringDecoder.decode("") + scrollY + StringDecoder.decode("") + duration + " ")
        // The second argument goes in as dy, the vertical distance. The Scroller subclass then
        // replaces the timing with its fixed 350 ms.
        mScroller.startScroll(0, scrollY, dx, duration) //产生数据
        invalidate() //更新视图
    }

    // 平滑滚动至某个坐标.  填入你要滚动到的目标位置就行了
    private fun smoothScrollTo(destX: Int, destY: Int) {
        val scrollX = scrollX
        val delta = destX - scrollX
        // Example: with scrollY at 200 and destY 0, dy is -200, scrolling back to the top.
        smoothScrollBy(delta, destY - scrollY)
    }

    override fun computeScroll() {
        super.computeScroll()
        // True while the animation runs; invalidate schedules the next frame, so this repeats
        // until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the spec's size rather than the resolved measured height.
        height = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = event.y//设置记录刚进入的y坐标
            }
            MotionEvent.ACTION_MOVE -> {
                touchY = event.y
                var runDistance = touchY - startY
                // Example: down at y 800 and move to 600 gives runDistance -200 and scrollY 200. A
                // downward drag from rest is ignored, but once scrolled the content keeps
                // following the finger.
                if (runDistance < 0 || scrollY > 0) {
                    scrollTo(0, (-1 * runDistance).toInt())
                }
            }
            MotionEvent.ACTION_UP -> {
                //最终需要返回原位置还是上边
                if (scrollY > dismissThreshold)/* 超过解锁阈值*/ {
                    smoothScrollTo(0, height)
                    touchEnabled = false
                    // Fires once per dismissal, always with 1, after the closing animation has
                    // started.
                    dismissCallback?.call(1)
                } else {
                    smoothScrollTo(0, 0)
                }

                invalidate()
            }
        }
        // Consumes every event, including ACTION_DOWN, so later moves and the release reach this
        // view.
        return true
    }

    fun setDismissListener(g: Callback4<Int>?) {
        dismissCallback = g
    }

    //设置壁纸
    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val url = wallPaperBean.wallpaperImg
        // Defers the load to the ImageView's message queue.
        findViewById<ImageView>(R.id.imgBg).post {
            ImageLoader.with(context).load(url).into(findViewById<ImageView>(R.id.imgBg))
        }
    }
}

//去除边界校正 和 加速度
private class LockViewMScroller2(context: Context?) :
    Scroller(context, if (Build.VERSION.SDK_INT >= 21) LinearInterpolator() else null) {
    //处理边界校正
    override fun fling(startX: Int, startY: Int, velocityX: Int, velocityY: Int, minX: Int, maxX: Int, minY: Int, maxY: Int) {
        // Replaces maxY with Int.MAX_VALUE, so a fling has no upper vertical bound.
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, Int.MAX_VALUE);
    }

    //固定滚动时长
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        // Every scroll takes 350 ms whatever its distance.
        super.startScroll(startX, startY, dx, dy, 350)
    }
}
