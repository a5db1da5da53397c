/*
 * RemoteViews for a one-cell shortcut widget. bindData sets the title color, loads the cover image
 * (falling back to the preview image) and sets the root's click. setupContent shows the bean's
 * name as the title.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 应用快捷方式：名称为包名时点击打开该应用，否则进入小组件页
 */
class AppShortcutRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    private fun launchIntent(): PendingIntent {
        // getLaunchIntentForPackage gives null when no installed package with a launcher activity
        // matches the name, so the click falls back to the base class's pending intent.
        val launch = context.packageManager.getLaunchIntentForPackage(widgetBean.name)
            ?: return createPendingIntent(getRefreshInterval(), getDefaultWidth())
        return PendingIntent.getActivity(
            context, widgetBean.appWidgetId + 6000, launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_widgets2_image)
    }

    override fun bindData() {
        setTextColor2(R.id.tvTitle, widgetBean.textColor)
        loadImage(widgetBean.coverUrl ?: widgetBean.previewUrl, R.id.imgSet)
        remoteViews.setOnClickPendingIntent(R.id.rootView, launchIntent())
    }

    override fun setupContent() {
        remoteViews.setTextViewText(R.id.tvTitle, widgetBean.name)
    }

    override fun getRefreshInterval(): Int = 1

    override fun getDefaultWidth(): Int = 1

    override fun getDefaultHeight(): Int = dayUnit
}
