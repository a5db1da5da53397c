/*
 * Widget whose layout is chosen by category. bindWidget picks a layout from dn.categoryValue,
 * makes the whole root view open AppWidgetSelectAct for this widget id and category, and pushes
 * the views through updateWidget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

class DefaultLayoutWidget(
    widgetId: Int,
    dn: WidgetInfo
) : BaseWidget(widgetId, dn, false) {

    override fun bindWidget(
        context: Context,
        manager: AppWidgetManager,
        cn: WidgetUpdateParams,
        dn: WidgetInfo
    ) {
        // Branches are tested in order against decoded keys, and the first match wins. Any other
        // category falls back to the 2x2 layout.
        val layoutId = when(dn.categoryValue) {
            StringTable.decode("") -> R.layout.new_widget_default_4_2
            StringTable.decode("") -> R.layout.new_widget_default_4_4
            StringTable.decode("") -> R.layout.new_widget_default_4_6
            StringTable.decode("") -> R.layout.new_widget_default_2_1
            StringTable.decode("") -> R.layout.new_widget_default_1_2
            else -> R.layout.new_widget_default_2_2
        }

        val views: RemoteViews = createRemoteViews(context, layoutId)
        val intent = AppWidgetSelectAct.createIntent(context, widgetId, dn.categoryValue)
        // Request code widgetId + 1000 keeps each widget's intent apart, so widget 7 uses 1007.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent.
        views.setOnClickPendingIntent(R.id.rootView, PendingIntent.getActivity(context, widgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        updateWidget(context, views)
    }

}
