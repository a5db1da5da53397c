/*
 * Builds the RemoteViews for a home-screen widget with four quick-entry buttons, a change button,
 * a tappable image area, an unread counter and two wallpaper previews. bindData first gives each
 * tappable view its own broadcast PendingIntent. Each intent is aimed at this app's package and
 * carries an AppQuickEntryWidget.EventType code. bindData then fills the counter and both previews
 * from DailyRecommendStore. Preview images load asynchronously through ImageLoader, so
 * updateWidget runs at the end of bindData and again whenever a preview is set, letting a late
 * bitmap reach the widget after the first push.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.CustomTarget
import unnamed.DailyRecommendStore
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.StringDecoder
import unnamed.WallpaperItem

/**
 * Widget with quick entries (subject, history, search, collection) and two wallpaper previews.
 */
class QuickEntryRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * Inflates layout_rv_quick_entry_widget from this app's package; every view id that bindData
     * targets must be present in that layout.
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_rv_quick_entry_widget
        )
    }

    override fun isOptionEnabled(): Boolean = true

    override fun getDefaultWidth(): Int {
        return 4
    }

    override fun getDefaultHeight(): Int {
        // Half of dayUnit from the base class, using integer division, so a dayUnit of 5 gives 2.
        return dayUnit / 2
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun setupContent() {}

    /**
     * Each request code is the widget id plus a fixed offset from 1000 to 1005, so widget 7 uses
     * 1007 to 1012. The six intents share one action and differ only in extras, which Android
     * ignores when matching PendingIntents. Without distinct codes they would collapse into one
     * PendingIntent, and FLAG_UPDATE_CURRENT would overwrite its event code.
     */
    override fun bindData() {
        remoteViews.setOnClickPendingIntent(
            R.id.llSubject, PendingIntent.getBroadcast(
                context, widgetBean.getAppWidgetId() + 1000, Intent(StringDecoder.decode("")).apply {
                    // Makes the broadcast explicit to this app's package, so only receivers in
                    // this package get the event.
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_SUBJECT.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.llHistory, PendingIntent.getBroadcast(
                context, widgetBean.getAppWidgetId() + 1001, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_RECORDING.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.llSearch, PendingIntent.getBroadcast(
                context, widgetBean.getAppWidgetId() + 1002, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_SEARCH.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        remoteViews.setOnClickPendingIntent(
            R.id.llCol, PendingIntent.getBroadcast(
                context, widgetBean.getAppWidgetId() + 1003, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_COLLECTION.code
                    )
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // Unlike the four entry buttons, this intent and the image-area intent also carry the
        // widget id, so the receiver can tell which widget instance was tapped.
        remoteViews.setOnClickPendingIntent(
            com.belveto.mmbz.R.id.tvChange, PendingIntent.getBroadcast(
                context, widgetBean.getAppWidgetId() + 1004, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_CHANGE.code
                    )
                    putExtra(StringDecoder.decode(""), widgetBean.getAppWidgetId())
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout, PendingIntent.getBroadcast(
                context, widgetBean.getAppWidgetId() + 1005, Intent(StringDecoder.decode("")).apply {
                    setPackage(context.packageName)
                    putExtra(
                        StringDecoder.decode(""),
                        AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code
                    )
                    putExtra(StringDecoder.decode(""), widgetBean.getAppWidgetId())
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // The counter text is written only for a positive count; for 0, tvContent keeps whatever
        // text it already has. A count of 3 shows "3" followed by a decoded suffix.
        val unreadCount = DailyRecommendStore.getUnreadCount()
        if (unreadCount > 0) {
            remoteViews.setTextViewText(
                com.belveto.mmbz.R.id.tvContent,
                unreadCount.toString() + StringDecoder.decode("")
            )
        }
        // The two preview slots are filled independently. An empty list gives both default images,
        // and a one-item list loads the first slot and defaults the second.
        val wallpapers = DailyRecommendStore.getWallpapers()
        loadImageAt(wallpapers, 0, onLoaded = { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap)
        }, onEmpty = {
            remoteViews.setImageViewResource(
                R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1
            )
        })
        loadImageAt(wallpapers, 1, onLoaded = { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap)
        }, onEmpty = {
            remoteViews.setImageViewResource(
                R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2
            )
        })
        updateWidget()
    }

    /**
     * Loads the image of the item at [index]; falls back to [onEmpty] when the item
     * is missing, has no url or fails to load. The widget is updated either way.
     */
    private fun loadImageAt(
        wallpapers: ArrayList<WallpaperItem>,
        index: Int,
        onLoaded: (Bitmap) -> Unit,
        onEmpty: () -> Unit
    ) {
        // An index past the end takes the default image. Only 0 and 1 are passed in, so a negative
        // index never reaches the list access.
        if (index >= wallpapers.size) {
            onEmpty()
            updateWidget()
            return
        }
        val imgUrl = wallpapers[index].imgUrl
        // A null or zero-length url takes the default image without starting a load.
        if (TextUtils.isEmpty(imgUrl)) {
            onEmpty()
            updateWidget()
        } else {
            // The load is asynchronous, so the callbacks below can fire after bindData has
            // returned and pushed its own update.
            ImageLoader.with(MainApplication.instance)
                .asBitmap()
                .load(imgUrl)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // A failed load shows the slot's bundled default image instead of leaving the
                    // slot blank.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onEmpty()
                        updateWidget()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: ImageTransition<in Bitmap?>?
                    ) {
                        // Sets the bitmap before the update, so the pushed views already contain
                        // the loaded image.
                        onLoaded(resource)
                        updateWidget()
                    }
                })
        }
    }
}
