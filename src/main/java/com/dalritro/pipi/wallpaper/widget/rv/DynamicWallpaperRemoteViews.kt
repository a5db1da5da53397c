/*
 * Builds the dynamic-wallpaper widget's RemoteViews from a WidgetBean. bindData picks one of two
 * paths depending on whether the bean has custom content. Without it, only the stored image is
 * loaded. With it, an optional background colour and image are applied and the root is wired to
 * open the content's target page.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.IntentChecker

/**
 * Dynamic-wallpaper widget: shows the picture (or colour) a push handed down in the bean's
 * custom content, a tap opening that content's target page; without it, the bean's cover.
 */
class DynamicWallpaperRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper)
    }

    override fun bindData() {
        val custom = widgetBean.customBean
        if (custom == null) {
            // Uses coverUrl if set, otherwise previewUrl. No click handler is set on this path.
            loadImage(widgetBean.coverUrl ?: widgetBean.previewUrl, R.id.imgBg)
            return
        }
        if (!TextUtils.isEmpty(custom.backgroundColor)) {
            try {
                // parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException
                // on anything else. The catch keeps the layout's own background and lets the image
                // still load.
                remoteViews.setInt(R.id.rootView, "setBackgroundColor", Color.parseColor(custom.backgroundColor))
            } catch (_: IllegalArgumentException) {
            }
        }
        // An empty backgroundImage is passed to loadImage as null.
        loadImage(custom.backgroundImage.takeIf { it.isNotEmpty() }, R.id.imgBg)
        val intent = IntentChecker.createIntent(context, custom.targetPage_2.id)
        remoteViews.setOnClickPendingIntent(
            R.id.rootView, PendingIntent.getActivity(
                context, widgetBean.appWidgetId + 5000, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * All content is set in bindData, so nothing is needed here.
     */
    override fun setupContent() {}

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = 0

    override fun getRefreshInterval(): Int = 2
}
