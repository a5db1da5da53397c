/*
 * Builds the RemoteViews for a widget that shows a week day, a date line, a daily text and a cover
 * image, all taken from TimeWidgetsStore.currentInfo; tapping the widget opens the day-recommend
 * page. bindData reads the current info once and sets each text only when it is non-empty. It then
 * loads the cover asynchronously through ImageLoader, attaches an activity PendingIntent to the
 * root view and pushes the update. The cover callbacks push again once the image or its default is
 * set.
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
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.CustomTarget
import unnamed.DayRecommendNavigator
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.StringDecoder
import unnamed.TimeWidgetsStore

/**
 * Widget showing the week day, date, a daily text and a cover image.
 */
class WeekRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }

    override fun bindData() {
        // Read once, so the texts and the cover come from the same snapshot. When it is null, no
        // text is set and the cover falls back to img_default_week_widget.
        val timeWidgetsInfo: TimeWidgetsInfo? = TimeWidgetsStore.currentInfo

        timeWidgetsInfo?.let { info ->
            setTextIfNotEmpty(R.id.tvWeekDay, info.week)
            // tvWeekDayEn receives the ymd field, not the week value.
            setTextIfNotEmpty(R.id.tvWeekDayEn, info.ymd)
            setTextIfNotEmpty(com.belveto.mmbz.R.id.tvDes, info.copywritingContent)
        }

        loadCover(timeWidgetsInfo, onLoaded = { bitmap ->
            remoteViews.setImageViewBitmap(com.belveto.mmbz.R.id.imgCover, bitmap)
        }, onEmpty = {
            remoteViews.setImageViewResource(com.belveto.mmbz.R.id.imgCover, R.mipmap.img_default_week_widget)
        })

        // A tap on the root view starts an activity rather than sending a broadcast. The request
        // code is the widget id plus 4000, so widget 7 uses 4007.
        remoteViews.setOnClickPendingIntent(
            com.belveto.mmbz.R.id.rootView, PendingIntent.getActivity(
                context, widgetBean.getAppWidgetId() + 4000, DayRecommendNavigator.createIntent(context).apply {
                    // Adds a true flag and the DAY_RECOMMEND page id under decoded keys.
                    putExtra(StringDecoder.decode(""), true)
                    putExtra(StringDecoder.decode(""), PageTag.DAY_RECOMMEND.id)
                }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        updateWidget()
    }

    /**
     * A null or empty text leaves the view's current text in place instead of clearing it.
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

    override fun setupContent() {

    }

    override fun getDefaultWidth(): Int = 4

    /**
     * Returns 0, unlike the quick-entry widget, which derives its height from dayUnit.
     */
    override fun getDefaultHeight(): Int = 0

    override fun isOptionEnabled(): Boolean {
        return true
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    /**
     * Loads the cover image of [timeWidgetsInfo]; falls back to [onEmpty] when there is
     * no info, no image url or the load fails. The widget is updated either way.
     */
    private fun loadCover(
        timeWidgetsInfo: TimeWidgetsInfo?, onLoaded: (Bitmap) -> Unit,
        onEmpty: () -> Unit
    ) {
        if (null == timeWidgetsInfo) {
            onEmpty()
            updateWidget()
        } else {
            // Reached only when info is present; a null or zero-length image url takes the default
            // cover without a network load.
            val copywritingImage = timeWidgetsInfo.copywritingImage
            if (TextUtils.isEmpty(copywritingImage)) {
                onEmpty()
                updateWidget()
            } else {
                ImageLoader.with(MainApplication.instance)
                    .asBitmap()
                    .load(copywritingImage)
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}

                        // A failed load shows the bundled default cover, so the image view is
                        // never left without content after a failure.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            onEmpty()
                            updateWidget()
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: ImageTransition<in Bitmap?>?
                        ) {
                            onLoaded(resource)
                            updateWidget()
                        }
                    })
            }
        }
    }
}
