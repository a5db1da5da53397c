/*
 * Fills a home-screen widget's image layout with an image and with the widget's name in the title,
 * tinted with the widget's text colour. A tap on the root view fires a PendingIntent built from
 * the refresh interval and default width.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 快捷入口：图标与名称，点击进入小组件页
 */
class ShortcutRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_widgets2_image)
    }

    override fun bindData() {
        setTextColor2(R.id.tvTitle, widgetBean.textColor)
        // The cover URL is used first. The preview URL is used only when the cover URL is null.
        loadImage(widgetBean.coverUrl ?: widgetBean.previewUrl, R.id.imgSet)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(getRefreshInterval(), getDefaultWidth()))
    }

    override fun setupContent() {
        remoteViews.setTextViewText(R.id.tvTitle, widgetBean.name)
    }

    override fun getRefreshInterval(): Int = 1

    override fun getDefaultWidth(): Int = 1

    override fun getDefaultHeight(): Int = dayUnit
}
