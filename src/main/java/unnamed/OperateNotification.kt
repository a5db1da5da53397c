/*
 * Keeps one ongoing, maximum-priority notification whose custom RemoteViews layout shows four
 * wallpaper previews, a sound toggle and a background that comes from either a color string or an
 * image URL. Constructing the object builds the builder, fills in the views and arms a 30-minute
 * exact alarm, but posts nothing. Callers then pass the list to setWallpapers and call
 * updatePreviews, which rebuilds the views and loads each image asynchronously, posting the
 * notification as loads finish if asked. Every tap target and the alarm send a broadcast to
 * OperateNotificationBroadcast carrying a PendingIntentEnum id, each under its own request code
 * from 98 to 101.
 */
package unnamed

import android.app.AlarmManager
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
import com.blankj.utilcode.util.RomUtils
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

class OperateNotification(context: Context) {

    private val context = context
    private val channelId = StringDecoder.decode("")
    /**
     * Position of the next wallpaper that nextWallpaper hands out; it wraps to 0 at the list size,
     * and setWallpapers resets it.
     */
    private var currentIndex = 0
    private val wallpapers = ArrayList<WallpaperItem>()
    /**
     * Replaced wholesale by refreshRemoteViews, and image callbacks read this field when they
     * fire, so a load started before a refresh writes into the new views.
     */
    private var remoteViews: RemoteViews? = null
    private var builder: NotificationCompat.Builder? = null
    private var backgroundImageUrl: String = ""
    /**
     * A non-empty color takes precedence over backgroundImageUrl; if both are empty, no background
     * is applied.
     */
    private var backgroundColor: String = ""

    init {
        buildNotification()
    }


    private fun buildNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)

        builder = NotificationCompat.Builder(context)
        builder?.setSmallIcon(R.mipmap.mcmy)
        builder?.setAutoCancel(false)
        builder?.setPriority(NotificationCompat.PRIORITY_MAX)
        builder?.setCategory(StringDecoder.decode(""))
        builder?.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        builder?.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder?.setCategory(StringDecoder.decode(""))
        builder?.setOngoing(true)
        // Tapping the notification body sends the LayoutBackground broadcast under request code
        // 98.
        builder?.setContentIntent(buildBackgroundIntent())

        // Has to run after the builder exists, because it attaches the views to that builder.
        refreshRemoteViews()

        scheduleAlarm()
        Tag.log(StringDecoder.decode(""))
    }


    fun scheduleAlarm() {
        // 1000 ms × 30 × 60 = 1,800,000 ms, so the alarm fires 30 minutes after now in wall-clock
        // time.
        val startNextTime = System.currentTimeMillis() + 1000.times(30).times(60)

        // 获得AlarmManager引用
        val alarmManager =
            AccountState.application.getSystemService(StringDecoder.decode("")) as AlarmManager

        // 创建定时切换预览的广播意图
        val send = buildTimeSwitchIntent()
        // Each call builds the same intent under request code 99, so cancel removes any earlier
        // alarm and at most one stays pending.
        alarmManager.cancel(send)//每次设置先取消之前的

        // 设置定时广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP wakes the device. From API 23 the idle-allowed exact call lets the alarm
            // fire during Doze, from API 19 setExact is used, and older versions fall back to the
            // inexact set.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                startNextTime,
                send
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, startNextTime, send)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, startNextTime, send)
        }


    }


    fun showNotification() {
        val notificationManager =
            context.getSystemService(StringDecoder.decode("")) as NotificationManager
        // The channel is registered again on every show, and re-registering an existing id does
        // not change its importance. On API 26+ the builder needs the channel id, or the
        // notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = StringDecoder.decode("")
            val channel =
                NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            builder?.setChannelId(channelId)
        }

        // The fixed id 201 makes each call replace the same notification instead of adding a new
        // one.
        notificationManager.notify(201, builder?.build())
        Tag.log(StringDecoder.decode(""))
    }

    fun isWallpapersEmpty(): Boolean {
        return this.wallpapers.isEmpty()
    }

    /**
     * Copies the entries into the owned list and restarts the rotation at the first item; the
     * change is visible only after the next updatePreviews.
     */
    fun setWallpapers(wallpapers: ArrayList<WallpaperItem>, imageUrl: String, colorString: String) {
        this.backgroundImageUrl = imageUrl
        this.backgroundColor = colorString
        this.wallpapers.clear()
        this.wallpapers.addAll(wallpapers)

        currentIndex = 0
    }


    fun getContext(): Context {
        return context
    }


//============================================================================操作界面
    private fun refreshRemoteViews(){
        // A fresh RemoteViews drops earlier bitmaps and actions, so the sound state, click intents
        // and background are applied again below on every refresh.
        this.remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        builder?.setContent(remoteViews)
        if (RomUtils.isVivo()) {
            builder?.setCustomBigContentView(remoteViews)
        }
        // Sound counts as opened whenever it is not muted.
        this.updateSoundState(!WallPaperModuleHelper.isSoundMuted())

        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, buildSwitchPreviewIntent())
        if (!TextUtils.isEmpty(backgroundColor)) {
            // Color.parseColor throws on a string it cannot parse, and that would abort the
            // refresh.
            remoteViews?.setInt(R.id.layoutBackground, StringDecoder.decode(""), Color.parseColor(backgroundColor))
        } else if (!TextUtils.isEmpty(backgroundImageUrl)) {
            // The background load gets no isNeedShow, so it never posts the notification by
            // itself.
            loadPreviewImage(R.id.layoutBackground,backgroundImageUrl)
        }
    }


    fun updatePreviews(isNeedShow: Boolean = false) {
        // With no wallpapers, nothing is refreshed or posted, even when isNeedShow is true.
        if (wallpapers.isEmpty()){
            return
        }
        Tag.log(StringDecoder.decode(""))
        refreshRemoteViews()
        // Four calls in a row advance the rotation. With 6 items starting at 0, the previews get
        // items 0–3, and the next update shows 4, 5, 0, 1. With 2 items, they show 0, 1, 0, 1. An
        // item with no imgUrl is loaded as an empty URL.
        loadPreviewImage(R.id.wallpapersPreview1, nextWallpaper()?.imgUrl ?: "",isNeedShow)
        loadPreviewImage(R.id.wallpapersPreview2, nextWallpaper()?.imgUrl ?: "",isNeedShow)
        loadPreviewImage(R.id.wallpapersPreview3, nextWallpaper()?.imgUrl ?: "",isNeedShow)
        loadPreviewImage(R.id.wallpapersPreview4, nextWallpaper()?.imgUrl ?: "",isNeedShow)
    }


    /**
     * With isNeedShow set, each successful load posts the notification, so one updatePreviews can
     * post up to four times, each showing the bitmaps that have arrived so far. A failed load
     * posts nothing.
     */
    private fun loadPreviewImage(imageViewId: Int, url: String, isNeedShow:Boolean =false) {
        Tag.log(StringDecoder.decode(""))
        ImageLoader.with(context).asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>(){
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    Tag.log(StringDecoder.decode(""))
                    remoteViews?.setImageViewBitmap(imageViewId, resource)
                    if (isNeedShow){
                        showNotification()
                    }
                }
            })
    }


    /**
     * Returns the item at currentIndex and then advances it; an index past the end wraps to 0
     * first, so a shrunken list is never read out of range.
     */
    private fun nextWallpaper(): WallpaperItem?{
        if (isWallpapersEmpty()) return null

        if (currentIndex >= wallpapers.size) {
            currentIndex = 0
        }
        return wallpapers[currentIndex++]
    }



    fun updateSoundState(isSoundOpened:Boolean, isNeedShow:Boolean =false){
        if (isSoundOpened) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon,R.mipmap.gbrs)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon,R.mipmap.gbxv)
        }
        // The tap broadcast carries the state shown at the moment it was built, so the receiver
        // learns the current state when the user taps.
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, buildSoundIntent(isSoundOpened))
        if (isNeedShow) {
            showNotification()
        }
    }





    //============================================================================点击事件
    private fun buildSwitchPreviewIntent(): PendingIntent {
        // The four intent builders differ only in their PendingIntentEnum id, request code and,
        // for sound, one boolean extra. FLAG_UPDATE_CURRENT overwrites the extras of an existing
        // PendingIntent that has the same code.
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.SwitchPreview.id)
        intent.setClass(
            AccountState.context,
            OperateNotificationBroadcast::class.java
        )
        return PendingIntent.getBroadcast(
            AccountState.context,
            101,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun buildTimeSwitchIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.TimeSwitchPreview.id)
        intent.setClass(
            AccountState.context,
            OperateNotificationBroadcast::class.java
        )
        return PendingIntent.getBroadcast(
            AccountState.context,
            99,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun buildSoundIntent(isOpen: Boolean): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.Sound.id)
        // Under request code 100, FLAG_UPDATE_CURRENT replaces this boolean on each rebuild, so
        // the latest state wins.
        intent.putExtra(StringDecoder.decode(""), isOpen)
        intent.setClass(
            AccountState.context,
            OperateNotificationBroadcast::class.java
        )
        return PendingIntent.getBroadcast(
            AccountState.context,
            100,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun buildBackgroundIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + StringDecoder.decode("")
        intent.putExtra(StringDecoder.decode(""), PendingIntentEnum.LayoutBackground.id)
        intent.setClass(AccountState.context, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AccountState.context, 98, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }


}
