/*
 * Draws a widget that shows the number of days left in the year as one bitmap, and opens an
 * activity when tapped. bindWidget stores the context and draws it. EventBus status change events
 * redraw it when their change list contains the matching key. Nothing is drawn until bindWidget
 * has set the context.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeftDayWidgetProvider(i: Int, widgetInfo: WidgetInfo) : BaseWidget(i, widgetInfo) {
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Redraws once for each matching entry, so a key listed twice redraws twice.
        for (t in event.changes) {
            if (t == StringDecoder.decode("")) {
                updateViews()
            }
        }
    }

    override fun bindWidget(
        context: Context,
        manager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        widgetInfo: WidgetInfo
    ) {
        this.context = context
        updateViews()
    }

    private fun updateViews() {
        context?.also { context ->
            val inflate =
                LayoutInflater.from(context)
                    .inflate(R.layout.view_super_widget_mianchaodahai_46_1, null)
            inflate.findViewById<TextView>(R.id.tvLeftDay).text =
                "${StringDecoder.decode("")}${MyAppWidgetHelper.getDaysRemainingInYear()}${""}"
            val createRemoteViews = createRemoteViews(context, R.layout.layout_super_widget_mianchaodahai_46_1)
            // The bitmap is sized from the widget config, not measured from the inflated view.
            val (w, h) = WidgetHelper.getWidgetSizeFor(context, config)
            val bitmap = WidgetHelper.viewToBitmap(inflate, w, h)
            createRemoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
            createRemoteViews.setOnClickPendingIntent(
                R.id.rootView,
                PendingIntent.getActivity(
                    context,
                    widgetId + 1000,
                    WidgetHelper.createWidgetIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            AppWidgetManager.getInstance(context)
                .updateAppWidget(widgetId, createRemoteViews)
        }
    }
}
