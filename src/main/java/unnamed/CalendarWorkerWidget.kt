/*
 * Draws a worker-calendar widget in a large or small size: an ordinary view is inflated offscreen,
 * styled by CalendarWorkerViewLogic, rendered to a bitmap and pushed through RemoteViews to the
 * widget id. bindWidget and the main-thread EventBus handler both pick the size by widget code.
 * Each update path saves its view in widgetView, and the handler needs that view for a Context, so
 * an event can only redraw the widget after a bind.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWorkerWidget(
    widgetId: Int,
    info: WidgetInfo
) : BaseWidget(widgetId, info) {

    /**
     * Holds the last inflated view and stays null until the first update, so
     * onDeviceStatusChangeMsg returns early before any bind.
     */
    private var widgetView: View? = null
    private val viewLogic = CalendarWorkerViewLogic()

    /**
     * A disabled colour falls back to black; otherwise the bean's own colour is used.
     */
    private fun resolveTextColor(bean: ColorBean): Int {
        return if (bean.disable) Color.BLACK else bean.color
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Redraws only when the changed keys include this decoded entry; every other change is
        // ignored.
        if (event.changes.contains(StringDecoder.decode(""))) {
            val view: View = widgetView ?: return
            val context = view.context ?: return
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Unlike bindWidget, this uses the stored member config rather than a passed-in info.
            if (config.code == WidgetType.Calendar_Worker_42.code) {
                updateLargeWidget(context, appWidgetManager, config)
            } else {
                updateSmallWidget(context, appWidgetManager, config)
            }
        }
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        info: WidgetInfo
    ) {
        // Calendar_Worker_42 gets the large layout; every other code falls through to the small
        // one.
        if (info.code == WidgetType.Calendar_Worker_42.code) {
            updateLargeWidget(context, appWidgetManager, info)
        } else {
            updateSmallWidget(context, appWidgetManager, info)
        }
    }

    private fun updateLargeWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)
        // Runs on each fresh inflation before the other viewLogic calls on that view.
        viewLogic.collectTextViews(view)

        // The local config shadows the member. When nothing can be parsed it falls back to
        // defaultConfig, and defaultConfig's textColor is also passed to updateTextColor as the
        // fallback.
        val config = config.fromConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.defaultConfig()

        viewLogic.updateWorkdayView(context, view)
        viewLogic.updateTextColor(
            view,
            this.config,
            config.textColor,
            WorkerCalendarConfig.defaultConfig().textColor
        )

        widgetView = view

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)

        val sizes = WidgetHelper.getWidgetSizeFor(context, info)
        // The first two entries of the size array become the bitmap dimensions, so the offscreen
        // view is drawn at the widget's size.
        val bitmap = WidgetHelper.viewToBitmap(view, sizes[0], sizes[1])

        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))

        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    private fun updateSmallWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)
        viewLogic.collectTextViews(view)

        val config = config.fromConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.defaultConfig()

        viewLogic.updateWeekHeader(context, view)
        viewLogic.updateTextColor(
            view,
            this.config,
            config.textColor,
            WorkerCalendarConfig.defaultConfig().textColor
        )

        widgetView = view

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val sizes = WidgetHelper.getWidgetSizeFor(context, info)
        val bitmap = WidgetHelper.viewToBitmap(view, sizes[0], sizes[1])

        // The two clocks are coloured directly on the RemoteViews with the same disabled-to-black
        // rule, not inside the bitmap.
        val textColor = resolveTextColor(config.textColor)
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))

        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

}
