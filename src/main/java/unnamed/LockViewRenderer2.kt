package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/**
 * 锁屏视图的绘制接口
 */
interface LockViewRenderer2 {
    /**
     * 在画布上绘制
     * @param canvas 画布
     * @param cell 要绘制的宫格点
     * @param state 视图模式
     * @param primaryColor 颜色
     */
    fun drawLockView(
        canvas: Canvas,
        cell: LockCell,
        state: LockViewMode,
        primaryColor: Int
    )
}
