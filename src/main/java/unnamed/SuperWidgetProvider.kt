/*
 * Renders a home-screen widget by inflating an ordinary layout, filling in the days left in the
 * year, drawing it to a bitmap and pushing that bitmap into RemoteViews. bindWidget stores the
 * context and triggers the first render. Later renders come from EventBus status-change events
 * delivered on the main thread. Tapping the widget root opens the activity intent built by
 * WidgetHelper.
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

/**
 * 自定义超级widget
 */
class SuperWidgetProvider(agID: Int, widgetInfo: WidgetInfo) : BaseWidget(agID, widgetInfo) {
    /**
     * Kept so that event-driven refreshes can render; while it is null, before bindWidget runs,
     * updateWidget returns at once.
     */
    private var ctx: Context? = null

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        wiCfg: WidgetInfo
    ) {
        this.ctx = context
        updateWidget()
    }

    /**
     * 更新自定义超级widget
     */
    private fun updateWidget() {
        val iniFile = ctx ?: return
        // RemoteViews cannot hold an arbitrary inflated view, so the layout is built normally here
        // and rasterized below.
        val widgetView =
            LayoutInflater.from(iniFile).inflate(R.layout.view_super_widget_cartoonbear_46_1, null)
        widgetView.findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.instance.daysRemainingInYear.toString()
        val remoteViews: RemoteViews = createRemoteViews(iniFile, R.layout.layout_super_widget_custom_temple)
        WidgetHelper.let {
            // sizeCfg[0] and sizeCfg[1] are used as the bitmap width and height.
            val sizeCfg = it.getWidgetSizeFor(iniFile, config)
            val bitmap = it.viewToBitmap(widgetView, sizeCfg[0], sizeCfg[1])
            remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        }
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                iniFile,
                widgetId + 1000,
                WidgetHelper.createWidgetIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        AppWidgetManager.getInstance(iniFile).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(mo: StatusChangeEvent) {
        mo.changes.forEach {
            // Re-renders once per matching entry, so a change list that holds both keys triggers
            // two updates.
            if (it == StringDecoder.decode("") || it == StringDecoder.decode("")) {
                updateWidget()
            }
        }
    }
}
