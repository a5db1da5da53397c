/*
 * Draws a horizontal seek bar made of a rounded track, a progress segment cut from it, and a
 * circular thumb placed at progress (a fraction from 0 to 1) times the track length. onSizeChanged
 * builds the track path and its PathMeasure, and onDraw renders from them and reports the floored
 * percentage to the callback. Once a touch lands on the thumb, onTouchEvent moves progress by the
 * finger's x-delta. Drawing and touch handling share progress and thumbRect.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.floor
import kotlin.math.min
import unnamed.StringDecoder

/**
 * description ：自定义SeekBar
 *
 */
class DragProgressBar @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progressCallBack: ProgressCallBack? = null

    private val strokeWidth = ConvertUtils.dp2px(4F).toFloat()

    private val thumbSize = ConvertUtils.dp2px(16F).toFloat()

    private val trackColor = Color.parseColor(StringDecoder.decode(""))
    private val progressColor = Color.parseColor(StringDecoder.decode(""))
    private val thumbColor = Color.parseColor(StringDecoder.decode(""))
    private val thumbCenterColor = Color.WHITE
    private val textSize = 30f
    private val textColor = Color.WHITE
    private val extraSpacing = 10f
    private val padding = 20f
    private val offset = 10f
    private val label = StringDecoder.decode("")

    /**
     * initPaints reads strokeWidth, thumbColor and the other fields above, which Kotlin
     * initializes in declaration order, so this block must stay below them.
     */
    init {
        initPaints()
    }

    //画笔
    private lateinit var trackPaint: Paint
    private lateinit var thumbPaint: Paint
    private lateinit var thumbCenterPaint: Paint
    private lateinit var textPaint: Paint
    private var progress: Float = 0.5f

    fun getProgress(): Float = progress

    fun setProgress(progress: Float) {
        // The value is stored unclamped and used directly as a fraction of the track length;
        // invalidate redraws, which also fires the callback.
        this.progress = progress
        invalidate()
    }

    private fun initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        trackPaint.strokeCap = Paint.Cap.ROUND
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeJoin = Paint.Join.ROUND
        trackPaint.strokeWidth = strokeWidth
        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbPaint.style = Paint.Style.FILL
        thumbPaint.color = thumbColor
        thumbCenterPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbCenterPaint.style = Paint.Style.FILL
        thumbCenterPaint.color = thumbCenterColor
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.strokeWidth = 1f
        textPaint.style = Paint.Style.FILL
        textPaint.color = textColor
        textPaint.textSize = textSize
        //设置文字水平居中
        textPaint.textAlign = Paint.Align.CENTER
        fontMetrics = textPaint.fontMetricsInt
        trackPath = Path()
        segmentPath = Path()
        trackMeasure = PathMeasure()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Asked on every event, so a scrolling parent cannot take over the gesture while the bar
        // is touched.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    // 文字
    private var fontMetrics: Paint.FontMetricsInt? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawThumb(canvas)
        notifyProgress(canvas)
    }

    private fun notifyProgress(canvas: Canvas) {
        // Runs on each draw, not only on changes, so the callback can repeat a value; 0.697
        // becomes floor(69.7) = 69.
        progressCallBack?.onProgressChanged(floor((progress * 100).toDouble()).toInt())
    }

    private lateinit var trackPath: Path // 轨迹
    private lateinit var segmentPath: Path // 进度
    private lateinit var trackMeasure: PathMeasure

    private fun drawThumb(canvas: Canvas) {
        val thumbLength = trackMeasure.length * progress
        // The track starts at thumbSize/2, so with thumbSize 48px, width 200 and progress 0.5 the
        // track is 152 long and the centre lands at 24 + 76 = 100.
        val thumbCenterX = thumbSize / 2 + thumbLength
        val w = thumbSize / 2
        val h = height / 2F
        // Kept so onTouchEvent can hit-test the thumb; it stays null until the first draw, so
        // earlier touches start no drag.
        thumbRect = RectF(
            thumbCenterX - w,
            h - thumbSize / 2,
            w + thumbCenterX,
            height / 2F + thumbSize / 2
        )
        thumbRect?.run {
            canvas.drawCircle(centerX(),centerY(), thumbSize / 2,thumbPaint )
            canvas.drawCircle(centerX(),centerY(), thumbSize / 2 - ConvertUtils.dp2px(4F), thumbCenterPaint)
        }
    }

    private fun drawTrack(canvas: Canvas) {

        // getSegment appends to its destination, so the previous frame's segment must be cleared
        // first.
        segmentPath.reset()

        // 绘制轨道路径
        trackPaint.color = trackColor
        canvas.drawPath(trackPath, trackPaint)

        // 截取进度路径
        val progressLength = trackMeasure.length * progress
        // The segment runs from the track's left end to progress times its length, and
        // startWithMoveTo true begins it with a move to that start point.
        trackMeasure.getSegment(0f, progressLength, segmentPath, true)

        // 绘制进度路径
        trackPaint.color = progressColor
        canvas.drawPath(segmentPath, trackPaint)

    }

    private fun measureWidth(widthMeasureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(widthMeasureSpec)
        val specSize = MeasureSpec.getSize(widthMeasureSpec)

        return if (specMode == MeasureSpec.EXACTLY) { // 明确指定了宽高
            specSize
        } else {
            // AT_MOST and UNSPECIFIED both cap the width at 200px, or at the spec size if that is
            // smaller.
            min(specSize, 200)
        }
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        val specSize = MeasureSpec.getSize(heightMeasureSpec)

        return if (specMode == MeasureSpec.EXACTLY) { // 明确指定了宽高
            specSize
        } else {
            // Non-exact heights take the thumb diameter so the circle fits vertically.
            thumbSize.toInt()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        setMeasuredDimension(
            measureWidth(widthMeasureSpec),
            measureHeight(heightMeasureSpec)
        )

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 构造轨道
        // 1. 计算路径 x 坐标, 两端各留出半个滑块的宽度
        val startX = thumbSize / 2f
        // Insetting both ends by half a thumb keeps the thumb circle inside the view at progress 0
        // and at 1.
        val stopX = w - thumbSize / 2f

        // 2.生成路径坐标( 线段)
        trackPath.reset()
        trackPath.moveTo(startX, h / 2f)
        trackPath.lineTo(stopX, h / 2f)

        // 3.设置 PathMeasure 对象, 用于截取路径
        trackMeasure.setPath(trackPath, false)

        invalidate()
    }

    private var dragging = false // 是否正在拖动
    private var touchStartX: Float = 0f // 记录触摸点历史x 坐标
    private var thumbRect: RectF? = null

    /**
     * 事件处理
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                (thumbRect)?.let {
                    // Only a press inside the thumb's bounding rect starts a drag; elsewhere
                    // dragging stays false.
                    if (it.contains(event.x, event.y)) {
                        touchStartX = event.x
                        dragging = true
                    }

                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    val offset = event.x - touchStartX
                    val offsetLength = trackMeasure.length * progress

                    // Progress shifts by the finger's delta since the last event: with length 152,
                    // progress 0.5 and delta 30 this gives 106, so progress is about 0.697; a
                    // result below 0 or past the end becomes 0 or 1.
                    val tmp = offsetLength + offset

                    progress = when {
                        tmp < 0 -> 0f
                        tmp > trackMeasure.length -> trackMeasure.length
                        else -> tmp
                    } / trackMeasure.length

                    invalidate()

                    touchStartX = event.x
                }
            }

            MotionEvent.ACTION_UP -> {
                dragging = false
            }
        }

        // Returning false on ACTION_DOWN outside the thumb means the view gets no further events
        // for that gesture; ACTION_UP ends the drag and returns false.
        return dragging
    }

    fun setProgressCallBack(listener: ProgressCallBack) {
        progressCallBack = listener
    }

    interface ProgressCallBack {
        fun onProgressChanged(progress: Int)
    }
}
