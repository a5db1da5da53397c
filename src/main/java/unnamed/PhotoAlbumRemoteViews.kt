/*
 * Builds a home-screen widget on the shared image layout. bindData tints the title, loads the
 * picture and sets the tap action on the root view. setupContent writes the widget's name as the
 * title. The size and interval overrides at the end feed the tap action.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 相册：大图封面与相册名
 */
class PhotoAlbumRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_widgets2_image)
    }

    override fun bindData() {
        setTextColor2(R.id.tvTitle, widgetBean.textColor)
        // The elvis switches to previewUrl only when coverUrl is null; an empty cover string is
        // still passed to loadImage.
        loadImage(widgetBean.coverUrl ?: widgetBean.previewUrl, R.id.imgSet, 2)
        // The tap intent is built from this class's own overrides, here 4 and 4.
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(getRefreshInterval(), getDefaultWidth()))
    }

    override fun setupContent() {
        remoteViews.setTextViewText(R.id.tvTitle, widgetBean.name)
    }

    override fun getRefreshInterval(): Int = 4

    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int = dayUnit
}
