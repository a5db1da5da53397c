package unnamed

import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 收到 WidgetService 每秒的计时，每分钟刷新一次旧版时钟小组件
 */
object WidgetManager {

    private const val TICKS_PER_REFRESH = 60

    fun notifyTick(tick: Int) {
        if (tick % TICKS_PER_REFRESH == 0) {
            MyAppWidgetHelper.scheduleUpdate()
        }
    }
}
