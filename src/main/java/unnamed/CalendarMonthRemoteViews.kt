/*
 * Home-screen widget views that fill a two-text layout. The title shows the current year and
 * month, and the content shows today's day of the month over the month's length. Both texts take
 * the widget's color, and a cover image is loaded.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Calendar

/**
 * 月历：年月与本月已过天数
 */
class CalendarMonthRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_widgets2_text)
    }

    override fun bindData() {
        setTextColor2(R.id.tvTitle, widgetBean.textColor)
        setTextColor2(R.id.tvContent, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The click intent is built from the refresh interval and the default width, which are
        // both 4 in this class.
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(getRefreshInterval(), getDefaultWidth()))
    }

    override fun setupContent() {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1, and nothing pads it, so the third month
        // shows as .3 after the year.
        remoteViews.setTextViewText(R.id.tvTitle, "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}")
        // getActualMaximum gives the real length of the current month, so the 10th of a 30-day
        // month shows 10/30.
        remoteViews.setTextViewText(R.id.tvContent, "${calendar.get(Calendar.DAY_OF_MONTH)}/${calendar.getActualMaximum(Calendar.DAY_OF_MONTH)}")
    }

    override fun getRefreshInterval(): Int = 4

    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int = hourUnit
}
