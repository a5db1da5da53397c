package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R

/**
 * Draws a widget style on the home screen as a picture of the preview the editor shows for it
 * (the style's edit provider), sized to the widget's cells; a tap opens the editor.
 */
abstract class PreviewPictureWidget(widgetId: Int, info: WidgetInfo) : BaseWidget(widgetId, info, false) {

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        cn: WidgetUpdateParams,
        dn: WidgetInfo
    ) {
        val content = createContent(context, dn) ?: return
        val size = WidgetHelper.getWidgetSizeFor(context, dn)
        val bitmap = WidgetHelper.createBitmap(content, size[0], size[1])
        val views = RemoteViews(context.packageName, R.layout.widget_preview_picture_w2)
        views.setImageViewBitmap(R.id.ivWidgetPicture, bitmap)
        views.setOnClickPendingIntent(R.id.ivWidgetPicture, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    /** The view to draw: the style's edit preview with the saved settings. */
    open fun createContent(context: Context, dn: WidgetInfo): View? {
        val provider = WidgetViewFactory.createEditProvider(dn) ?: return null
        provider.bindView(context, FrameLayout(context))
        return provider.createView()
    }
}
