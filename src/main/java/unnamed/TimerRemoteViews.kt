/*
 * Widget views counting down to the coming midnight: bindData colours the title, loads the cover
 * and sets the tap intent, while setupContent starts the countdown chronometer and writes the
 * widget's name as the title.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Calendar

/**
 * 倒计时：距今天结束还有多久
 */
class TimerRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_widgets2_chronometer)
    }

    override fun bindData() {
        setTextColor2(R.id.tvTitle, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(getRefreshInterval(), getDefaultWidth()))
    }

    override fun setupContent() {
        // One day is added before the time is zeroed, so 23:30 on the 5th gives 00:00 on the 6th
        // rather than today's midnight, which has already passed.
        val midnight = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Chronometer bases use the elapsedRealtime clock, so the wall-clock time left is added to
        // it; at 23:00 that is 3,600,000 ms, and the countdown starts at 01:00:00.
        val base = SystemClock.elapsedRealtime() + (midnight.timeInMillis - System.currentTimeMillis())
        remoteViews.setChronometer(R.id.chronometer, base, null, true)
        remoteViews.setChronometerCountDown(R.id.chronometer, true)
        remoteViews.setTextViewText(R.id.tvTitle, widgetBean.name)
    }

    override fun getRefreshInterval(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = hourUnit
}
