/*
 * Shows a running chronometer and the widget's name on a home-screen widget layout. bindData sets
 * the text colour, the cover image and a tap PendingIntent.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 秒表：从小组件放上桌面起计时
 */
class StopwatchRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * Captured once, when this object is built, on the elapsed-realtime clock that setChronometer
     * uses for its base. A new instance starts counting from zero again.
     */
    private val startedAt = SystemClock.elapsedRealtime()

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_widgets2_chronometer)
    }

    override fun bindData() {
        setTextColor2(R.id.tvTitle, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(getRefreshInterval(), getDefaultWidth()))
    }

    override fun setupContent() {
        remoteViews.setChronometer(R.id.chronometer, startedAt, null, true)
        remoteViews.setTextViewText(R.id.tvTitle, widgetBean.name)
    }

    override fun getRefreshInterval(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = hourUnit
}
