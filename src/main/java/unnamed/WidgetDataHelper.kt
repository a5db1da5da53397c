package unnamed

import java.util.Timer
import java.util.TimerTask

/**
 * Keeps the widgets' data fresh while [com.dalritro.pipi.wallpaper.widget.WidgetDataService] runs:
 * a one-second tick handed to [WidgetManager], which refreshes the clock widgets each minute.
 */
class WidgetDataHelper {

    private var timer: Timer? = null
    private var tick = 0

    fun start() {
        if (timer != null) return
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    WidgetManager.notifyTick(tick++)
                }
            }, 0, 1000)
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
