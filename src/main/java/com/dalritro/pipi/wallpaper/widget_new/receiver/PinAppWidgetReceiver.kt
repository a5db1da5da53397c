/*
 * Handles the pinAction broadcast that pairs a widget with a wallpaper. It reads the widget id and
 * wallpaper id extras, stores the pairing through NewAppWidgetManager.saveWidgetRecord, shows a
 * short toast, and posts a WidgetRefreshEvent on the default EventBus so listeners can refresh.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.AppLogger
import unnamed.StringDecoder
import unnamed.WidgetRefreshEvent

class PinAppWidgetReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val pinAction: String = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        val action = intent.action
        // Any other action is ignored.
        if (action != pinAction) return

        val appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        val wallpaperId = intent.getIntExtra(StringDecoder.decode(""), -1)

        // A value of -1 means the extra was missing. Both ids are required, so nothing is saved or
        // posted if either is absent.
        if (appWidgetId == -1 || wallpaperId == -1) return

        AppLogger.log(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        AppLogger.log(
            StringDecoder.decode(""),
            StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + wallpaperId
        )
        NewAppWidgetManager.saveWidgetRecord(wallpaperId, appWidgetId)

        ToastUtils.showShort(StringDecoder.decode(""))
        // The event is posted only after the record is saved and carries the same two ids.
        EventBus.getDefault().post(WidgetRefreshEvent(wallpaperId, appWidgetId))
    }
}
