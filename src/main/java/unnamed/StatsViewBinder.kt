/*
 * Fills the stats panel from StepCountStore and WidgetHelper: today's steps, remaining days in the
 * month with a month progress bar, and a date line. Values are read at call time, so the views
 * change only when refreshStatsView runs again.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import java.util.Calendar

/**
 * For the date line, Calendar.MONTH is zero-based, so 1 is added before the month name lookup
 * (March gives 2, sent as 3); the day of month is passed to getMonthName unchanged.
 */
class StatsViewBinder {
    /**
     * Refresh the stats views with current data from StepCountStore and WidgetHelper.
     */
    fun refreshStatsView(root: View) {
        // Today's step count
        root.findViewById<TextView>(R.id.tvTodayStep).text =
            StepCountStore.getTodaySteps().toString()

        // Month progress
        val tvMonthLast = root.findViewById<TextView>(R.id.tvMonthLast)
        val pb = root.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        // Remaining-days text is a decoded prefix followed by the count from WidgetHelper.
        tvMonthLast.text =
            StringDecoder.decode("") +
                WidgetHelper.getRemainingDaysInMonth() +
                ""
        // The progress value comes straight from WidgetHelper.getMonthProgress, with no scaling
        // here.
        pb.setProgress(WidgetHelper.getMonthProgress())

        // Date: month and day of month
        root.findViewById<TextView>(R.id.tvDate).text =
            WidgetHelper.getMonthName(TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1) +
                StringDecoder.decode("") +
                WidgetHelper.getMonthName(TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH)) +
                ""
    }
}
