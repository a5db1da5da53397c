/*
 * Renders a home-screen widget showing the days left in the year and refreshes it on matching
 * device-status events. The context is only set by bindWidget, so updates before that first bind
 * are skipped. Each update inflates an ordinary layout, fills in the day count and draws it into a
 * bitmap sized to the widget. That bitmap becomes the image of the RemoteViews layout, which gets
 * a click intent and is pushed through AppWidgetManager.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetProvider3(
    widgetId: Int,
    widgetInfo: WidgetInfo,
) : BaseWidget(
    widgetId, widgetInfo
) {

    private var context: Context? = null
    private fun updateWidgetView() {
        // A null context means bindWidget has not run yet, so the update is dropped silently.
        val context = context ?: return
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_super_widget_weiniwu_46_1, null
        )
        val leftDays = view.findViewById<TextView>(R.id.tvLeftDay)
        leftDays.text = MyAppWidgetHelper.getDaysRemainingInYear().toString()
        val remoteView = createRemoteViews(context, R.layout.layout_super_widget_weiniwu_46_1)
        // Index 0 is used as the bitmap width and index 1 as its height.
        val size = WidgetHelper.getWidgetSizeFor(context, config)
        remoteView.setImageViewBitmap(
            R.id.ivBg, WidgetHelper.viewToBitmap(view, size[0], size[1])
        )
        val intent = WidgetHelper.createWidgetIntent()
        // Offset the widget id so the request code stays distinct per widget
        remoteView.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context, widgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(statusChangeEvent: StatusChangeEvent) {
        val changes = statusChangeEvent.changes
        for (change in changes) {
            // Each matching entry triggers its own redraw, so duplicate entries redraw the widget
            // more than once.
            if (change == StringDecoder.decode("")) {
                updateWidgetView()
            }
        }
    }

    override fun bindWidget(
        context: Context,
        manager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetInfo: WidgetInfo
    ) {
        // The context must be stored before updating, because updateWidgetView reads this field.
        this.context = context
        updateWidgetView()
    }

}
