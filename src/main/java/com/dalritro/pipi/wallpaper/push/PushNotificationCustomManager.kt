/*
 * Builds and posts custom-layout notifications from a JSON payload, and sends the user to the
 * right screen when one is tapped. showCustomNotification parses the JSON into a
 * NotificationCustomBean and fills a RemoteViews, then runs a chain of callbacks: it applies the
 * background, loads the first list image, and only then posts the notification. That notification
 * carries a PendingIntent to MyLauncherActivity holding the same JSON. When the launcher hands
 * that intent back, isPushIntent recognises it and openTargetPage parses the JSON again to start
 * the target page. The requestCode counter is the only mutable state, and every posted
 * notification shares it.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AppSettings
import unnamed.CustomTarget
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.IntentChecker
import unnamed.PushMessageHandler
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.StringDecoder

/**
 * DEC       通知栏推送-管理类
 *
 */
object PushNotificationCustomManager {

    /**
     * Counter for PendingIntent request codes; setLaunchIntent keeps it in range.
     */
    private var requestCode = 1
    /**
     * Boolean extra that marks intents coming from a push notification; it is set both on the
     * notification's launch intent and on the intent that openTargetPage starts.
     */
    @JvmField
    val PUSH_EXTRA_KEY = StringDecoder.decode("")
    private val CHANNEL_ID = StringDecoder.decode("")

    /**
     * Returns false when the marker extra is missing, because getBooleanExtra is given false as
     * its default.
     */
    fun isPushIntent(intent: Intent): Boolean {
        val isPush = intent.getBooleanExtra(PUSH_EXTRA_KEY, false)
        return isPush
    }

    /**
     * Expects the intent built by setLaunchIntent, whose string extra holds the notification JSON.
     */
    fun openTargetPage(activity: Activity, intent: Intent) {
        val json = intent.getStringExtra(StringDecoder.decode(""))

        // A parse failure is printed and leaves bean null, so navigation falls through to the MAIN
        // page with an empty extra instead of stopping.
        var bean: NotificationCustomBean? = null
        try {
            bean = GsonUtils.fromJson(json, NotificationCustomBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var targetPage = bean?.targetPage_2
        if (targetPage == null) {
            targetPage = PageTag.MAIN
        }

        val notificationExtra = bean?.extra ?: ""
        // When the target is MAIN and the main tab is already active, the main screen is refreshed
        // before the new activity starts.
        targetPage?.let {
            if (it == PageTag.MAIN) {
                if (MainActivity.isMainTabActive()) {
                    PushMessageHandler.refreshMainActivity()
                }
            }
        }

        // Example: a payload with targetPage 2 gives DAY_RECOMMEND, whose id is passed to
        // createIntent.
        val targetIntent = IntentChecker.createIntent(activity, targetPage.id)
        targetIntent.putExtra(PUSH_EXTRA_KEY, true)
        targetIntent.putExtra(StringDecoder.decode(""), true)
        // Plain assignment replaces any flags that createIntent may have set.
        targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The payload extra is passed on only when it is non-empty.
        if (!TextUtils.isEmpty(notificationExtra)) {
            targetIntent.putExtra(StringDecoder.decode(""), notificationExtra)
        }
        activity.startActivity(targetIntent)
    }

    /**
     * The text is set on the RemoteViews at once, while the remaining steps wait on asynchronous
     * image loads.
     */
    @SuppressLint("RemoteViewLayout")
    fun showCustomNotification(context: Context, json: String) {
        val bean = GsonUtils.fromJson(json, NotificationCustomBean::class.java)

        val pusRemoteViews = RemoteViews(context.packageName, R.layout.custom_push_layout_1)
        pusRemoteViews.setTextViewText(R.id.copywritingContent, bean.copywritingContent)

        // The notification is posted only from the innermost callback, so it appears after the
        // background is set and the first entry of imageArrList has loaded; with an empty list
        // nothing is posted.
        setRemoteViewBackground(bean, pusRemoteViews) {
            if (bean.imageArrList.size > 0) {
                loadImage(R.id.copywritingImage, bean.imageArrList[0], pusRemoteViews) {
                    showNotification(pusRemoteViews, json)
                }
            }
        }
    }

    /**
     * Prefers backgroundColor over backgroundImage; the color path calls function at once, the
     * image path only once the bitmap is ready, and when both are empty function is not called.
     */
    private fun setRemoteViewBackground(
        bean: NotificationCustomBean,
        pusRemoteViews: RemoteViews,
        function: () -> Unit,
    ) {
        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on
        // text it cannot parse.
        if (!TextUtils.isEmpty(bean.backgroundColor)) {
            pusRemoteViews.setInt(R.id.pusRooView, StringDecoder.decode(""), Color.parseColor(bean.backgroundColor))
            function()
        } else if (!TextUtils.isEmpty(bean.backgroundImage)) {
            loadImage(R.id.layoutBackground, bean.backgroundImage, pusRemoteViews) {
                function()
            }
        }
    }

    private fun loadImage(
        viewId: Int, imageUrl: String, pusRemoteViews: RemoteViews, function: () -> Unit,
    ) {
        // Rounds the bitmap's corners with a 20dp radius, converted to pixels for the current
        // screen density.
        val options = RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(20f)))
        ImageLoader.with(MainApplication.instance)
            .asBitmap()
            .load(imageUrl)
            .apply(options)
            .into(object : CustomTarget<Bitmap>() {
                // Nothing to release here, because the bitmap is handed to the RemoteViews rather
                // than kept in a view.
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                // Only a successful load calls function, so a failed load ends the chain.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap>?,
                ) {
                    pusRemoteViews.setImageViewBitmap(viewId, resource)
                    function()
                }
            })
    }

    /**
     * Uses the same RemoteViews for both the collapsed and the expanded layout, then records an
     * analytics event.
     */
    private fun showNotification(pusRemoteViews: RemoteViews, json: String) {
        val manager: NotificationManager =
            AppSettings.getApplication().getSystemService(StringDecoder.decode("")) as NotificationManager
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(AppSettings.getApplication())
        builder.setSmallIcon(R.mipmap.icon)
        builder.setAutoCancel(true)
        // PRIORITY_MAX sets the ordering before Android O; from O onward the channel's
        // IMPORTANCE_HIGH takes that role.
        builder.priority = Notification.PRIORITY_MAX
        builder.setCategory(StringDecoder.decode(""))
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder.setCategory(StringDecoder.decode(""))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = CHANNEL_ID
            val channel = NotificationChannel(
                channelId,
                StringDecoder.decode(""),
                NotificationManager.IMPORTANCE_HIGH
            )
            // Creating a channel whose id already exists does not add a duplicate, so this can run
            // on each post.
            manager.createNotificationChannel(channel)
            builder.setChannelId(channelId)
        }
        builder.setContent(pusRemoteViews)
        builder.setCustomBigContentView(pusRemoteViews)
        setLaunchIntent(builder, json)
        // Because the id is fixed at 101, each new push replaces the one already shown instead of
        // stacking.
        manager.notify(101, builder.build())
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), extra = StringDecoder.decode(""))
        )
    }

    /**
     * Taps go through MyLauncherActivity with the marker extra and the full JSON, which
     * openTargetPage reads back later.
     */
    private fun setLaunchIntent(builder: NotificationCompat.Builder, json: String) {
        val notifyIntent = Intent()
        notifyIntent.putExtra(PUSH_EXTRA_KEY, true)
        notifyIntent.putExtra(StringDecoder.decode(""), json)
        val context = AppSettings.getAppContext()
        notifyIntent.setClass(context, MyLauncherActivity::class.java)
        // Keeps request codes between 2 and 10001: a counter at 10001 resets to 1 and is then
        // incremented to 2. A distinct code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier notification's JSON.
        if (requestCode > 10000) {
            requestCode = 1
        }
        requestCode++
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setContentIntent(pendingIntent)
    }
}
