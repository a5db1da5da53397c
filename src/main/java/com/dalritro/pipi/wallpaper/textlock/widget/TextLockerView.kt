/*
 * Draws a square grid of text cells built by CellFactory and turns touches into text edits or
 * gesture patterns, depending on the mode. A drag marks cells as hit and records their indexes in
 * order. On release a copy of that list goes to PatternHelper, which reports the result through
 * the listener. Changing mode resets PatternHelper and clears the hits.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import unnamed.LineStyle
import unnamed.LockCell

/**
 * 文字锁：九宫格，每格一段文字。
 * 输入文字模式点格子改文字；画线模式画两遍设定手势；解锁模式画手势解锁；关闭模式不响应。
 */
class TextLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The last argument is a 4 dp stroke width converted to pixels by the screen density; all four
     * drawers below share this one style.
     */
    private val lineStyle = LineStyle(
        Color.WHITE, Color.argb(0x66, 0xFF, 0xFF, 0xFF), Color.argb(0xFF, 0x7B, 0x61, 0xFF),
        Color.argb(0xFF, 0xFF, 0x4D, 0x4F), resources.displayMetrics.density * 4
    )
    private val normalCellView = DefaultLockerNormalCellView(lineStyle)
    private val hitCellView = DefaultLockerHitCellView(lineStyle)
    private val textCellView = DefaultLockerCellTextView(lineStyle)
    private val linkedLineView = DefaultLockerLinkedLineView(lineStyle)
    private val patternHelper = PatternHelper()

    private var cells: List<LockCell> = emptyList()
    private val hitIndexes = ArrayList<Int>()
    private var touchX = 0f
    private var touchY = 0f
    private var listener: ((LockViewState) -> Unit)? = null

    private var currentMode = LockViewMode.INPUT_TEXT

    var mode: LockViewMode
        get() = currentMode
        /**
         * A property setter would compile to a JVM method named setMode, clashing with the setMode
         * function below, so it gets another name and only delegates.
         */
        @JvmName("assignMode") set(value) = setMode(value)

    val curMode: LockViewMode
        get() = currentMode

    fun setMode(mode: LockViewMode) {
        currentMode = mode
        patternHelper.reset()
        clearLock()
    }

    fun setLockViewMode(mode: LockViewMode) = setMode(mode)

    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        this.listener = listener
    }

    /** 已划中的格子序号 */
    fun hitIndexes(): List<Int> = ArrayList(hitIndexes)

    fun clearLock() {
        hitIndexes.clear()
        cells.forEach { it.isHit = false }
        touchX = 0f
        touchY = 0f
        invalidate()
    }

    /**
     * Height is forced to equal the width, so the grid is square whatever height the parent
     * offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Until the first size change, cells stays empty, so nothing is drawn and onTouchEvent
        // returns false.
        cells = CellFactory.createCells(w, h, paddingLeft, paddingRight, paddingTop, paddingBottom)
    }

    private fun cellStyle(): Int =
        if (mode == LockViewMode.DRAW_LINE || mode == LockViewMode.UNLOCK) TextLockStyle.RESET.getCode()
        else TextLockStyle.NORMAL.getCode()

    /**
     * Cell backgrounds and hit marks come first, then the linking line, then every cell's text, so
     * the line does not cover the labels.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val style = cellStyle()
        cells.forEach {
            normalCellView.drawLockView(canvas, it, mode, style)
            if (it.isHit) hitCellView.draw(canvas, it, true, mode, style)
        }
        linkedLineView.draw(canvas, hitIndexes, cells, touchX, touchY, true, mode, style)
        cells.forEach { textCellView.draw(canvas, it, it.isHit, mode, style) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mode == LockViewMode.CLOSE || cells.isEmpty()) return false
        // Returning true on ACTION_DOWN is what keeps the later ACTION_UP coming, so this mode
        // consumes the whole gesture. Only the up event opens the editor, for the first cell under
        // the finger.
        if (mode == LockViewMode.INPUT_TEXT) {
            if (event.action == MotionEvent.ACTION_UP) {
                cells.firstOrNull { it.contains(event.x, event.y) }?.let { editCellText(it) }
            }
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                clearLock()
                hitCell(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> hitCell(event.x, event.y)
            MotionEvent.ACTION_UP -> finishPattern()
        }
        invalidate()
        return true
    }

    /**
     * The touch point is stored even when no cell is hit, so the line can follow the finger. A
     * cell already hit is skipped, so each index appears at most once in a pattern.
     */
    private fun hitCell(x: Float, y: Float) {
        touchX = x
        touchY = y
        val cell = cells.firstOrNull { !it.isHit && it.contains(x, y) } ?: return
        cell.isHit = true
        hitIndexes.add(cell.index)
    }

    private fun finishPattern() {
        // The list is copied because clearLock below empties hitIndexes. Only DRAW_LINE and UNLOCK
        // reach here, so the else branch means unlock.
        val pattern = ArrayList(hitIndexes)
        val callback: (LockViewState) -> Unit = { listener?.invoke(it) }
        if (mode == LockViewMode.DRAW_LINE) {
            patternHelper.validateForSetting(pattern, callback)
        } else {
            patternHelper.validateForChecking(pattern, callback)
        }
        clearLock()
    }

    private fun editCellText(cell: LockCell) {
        // CLICK_TEXT_CELL fires before the dialog opens; CELL_TEXT_CHANGE fires only after a text
        // is confirmed and saved.
        listener?.invoke(LockViewState.CLICK_TEXT_CELL)
        EditText4LockDialog(context) { text ->
            CellFactory.setTextAt(cell.index, text)
            cell.label = text
            invalidate()
            listener?.invoke(LockViewState.CELL_TEXT_CHANGE)
        }.show()
    }
}
