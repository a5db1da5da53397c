/*
 * Draws a student calendar home-screen widget from an off-screen view. bindWidget inflates a view
 * layout chosen by the config code and lets the view logic collect its text views. It then stores
 * the view and calls refreshView. refreshView applies the stored config, or the default config
 * when none is stored, to that view. It captures the view as a bitmap, puts it into RemoteViews
 * with clock colours and a click intent, and pushes the result to AppWidgetManager. Status events
 * trigger the same redraw.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentCalendarWidget(appWidgetId: Int, info: WidgetInfo) : BaseWidget(appWidgetId, info) {

    private val viewLogic = CalendarStudentViewLogic()
    private var widgetView: View? = null

    /**
     * A disabled colour bean yields black; otherwise its own colour is used for both clock text
     * views.
     */
    private fun resolveTextColor(bean: ColorBean): Int =
        if (bean.disable) Color.BLACK else bean.color

    private fun refreshView() {
        // Does nothing until bindWidget has inflated and stored the view.
        val view = widgetView ?: return
        val ctx = view.context
        val info = config
        val study = info.fromConfig(StudentCalendarConfig::class.java)
            ?: StudentCalendarConfig.defaultConfig()

        // Only the 42 code selects the 42 RemoteViews layout; every other code, including unknown
        // ones, gets the 22 layout.
        val layoutId = if (info.code == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42
        } else {
            R.layout.layout_widget_student_calendar_22
        }
        val rv = createRemoteViews(ctx, layoutId)

        viewLogic.setBackgroundImage(ctx, view, study, info)
        viewLogic.setTexts(view, info)
        viewLogic.updateTextColor(view, study.textColor, StudentCalendarConfig.defaultConfig().textColor)

        val size = WidgetHelper.getWidgetSizeFor(ctx, info)
        val bitmap = WidgetHelper.captureRoundedView(view, info)
        val resolvedColor = resolveTextColor(study.textColor)

        rv.setTextColor(R.id.textClock1, resolvedColor)
        rv.setTextColor(R.id.textClock2, resolvedColor)
        rv.setImageViewBitmap(R.id.ivBg, bitmap)
        rv.setOnClickPendingIntent(R.id.rootView, createPendingIntent(ctx, widgetId))
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(mo: StatusChangeEvent) {
        val changedTargets = mo.changes
        // Redraws only when the event's change list contains the key produced by StringDecoder.
        if (changedTargets.contains(StringDecoder.decode(""))) {
            refreshView()
        }
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        info: WidgetInfo,
    ) {
        // Unknown codes fall back to the 22 view, which matches refreshView's fallback to the 22
        // RemoteViews layout.
        val layoutId = when (config.code) {
            WidgetType.Calender_Student_22.code -> R.layout.view_widget_student_calendar_22
            WidgetType.Calender_Student_42.code -> R.layout.view_widget_student_calendar_42
            else -> R.layout.view_widget_student_calendar_22
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        viewLogic.collectTextViews(view)
        widgetView = view
        refreshView()
    }
}
