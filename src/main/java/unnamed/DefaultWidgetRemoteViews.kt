/*
 * Builds a widget view whose layout depends only on the bean's row and column counts.
 * createRemoteViews uses those counts to pick one of four layouts, using widget_default_22 when no
 * pair matches. bindData passes the same two counts to createPendingIntent and attaches the result
 * to the imgSet view. setupContent adds nothing to the view.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * desc   : 默认小部件
 */
class DefaultWidgetRemoteViews(context: Context, widgetBean: WidgetBean = WidgetBean()) :
    BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        // getRefreshInterval returns rowNum and getDefaultWidth returns colNum, so getLayoutRes
        // receives them as (rows, cols).
        return RemoteViews(
            context.packageName,
            getLayoutRes(getRefreshInterval(), getDefaultWidth())
        )
    }

    override fun setupContent() {

    }

    override fun getDefaultWidth(): Int =
        widgetBean.colNum
    override fun getDefaultHeight(): Int =
        0
    override fun getRefreshInterval(): Int =
        widgetBean.rowNum

    override fun bindData() {
        val pendingIntent = createPendingIntent(getRefreshInterval(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    /**
     * Only an exact pair selects a specific layout. For example, rows 4 and cols 2 match no branch
     * and get widget_default_22, as do zero or negative counts.
     */
    private fun getLayoutRes(rows: Int, cols: Int): Int {
        return when {
            rows == 1 && cols == 2 -> R.layout.widget_default_21
            rows == 2 && cols == 2 -> R.layout.widget_default_22
            rows == 2 && cols == 4 -> R.layout.widget_default_42
            rows == 4 && cols == 4 -> R.layout.widget_default_4_4
            else -> R.layout.widget_default_22
        }
    }
}
