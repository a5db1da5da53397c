/*
 * Runs a started service in the foreground. start launches it with startForegroundService on
 * Android 8.0 and later. onCreate marks it as running, posts the foreground notification and
 * starts a timer that logs every ten seconds. The static isRunning flag turns repeated start calls
 * into no-ops once the service has been created in this process.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask

class MyForegroundService : Service() {

    companion object {
        /**
         * Set only in onCreate; start checks it before sending any intent.
         */
        var isRunning = false

        fun start(context: Context) {
            if (isRunning) return

            val service = Intent(context, MyForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service)
            } else {
                context.startService(service)
            }
        }
    }

    private val timer: Timer by lazy {
        Timer()
    }

    private fun startTimer() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.log(StringDecoder.decode(""))
            }
        }, 0L, 10L * 1000)
    }

    /**
     * Built once per service instance with the current time appended, so each instance registers
     * its notification channel under a new id.
     */
    private var channelId = StringDecoder.decode("") + System.currentTimeMillis()
    private fun showForegroundNotification() {
        Tag.log(StringDecoder.decode(""))
        val id = channelId
        val notificationManager = getSystemService(StringDecoder.decode("")) as NotificationManager
        val title = getString(R.string.app_name)
        val content = StringDecoder.decode("")
        val icon = R.mipmap.icon
        val builder = Notification.Builder(this).setContentTitle(title).setContentText(content)
            .setSmallIcon(icon)
        if (Build.VERSION.SDK_INT >= 26) {
            val importance = 4
            val channel = NotificationChannel(id, this.resources.getString(R.string.app_name), importance)
            notificationManager.createNotificationChannel(channel)
            builder.setChannelId(id)
        }

        val notification = builder.build()
        // Calling this from onCreate meets the rule that a service started with
        // startForegroundService must promptly enter the foreground; 11003 is the notification id.
        this.startForeground(11003, notification)
    }

    override fun onBind(intent: Intent?): IBinder = LocalBinder()

    class LocalBinder : Binder() {
    }

    override fun onCreate() {
        Tag.log(StringDecoder.decode(""))
        super.onCreate()
        isRunning = true
        showForegroundNotification()
        startTimer()
    }
}
