/*
 * Keeps widget ticks running while the service lives. onCreate initialises MyAppWidgetHelper with
 * the application, starts MyForegroundService, then starts a one-second timer that passes a
 * growing counter to WidgetManager.notifyTick. onDestroy stops the foreground state and cancels
 * the timer. Binding returns a new empty LocalBinder.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WidgetManager
import java.util.Timer
import java.util.TimerTask

class WidgetService : Service() {

    var binder: LocalBinder? = null
    /**
     * Starts at 0 and is changed only on the timer thread, so the first tick reports 0.
     */
    var tickCount = 0

    /**
     * A cancelled Timer cannot be scheduled again, so this instance serves only one service
     * lifetime.
     */
    private val timer by lazy { Timer() }

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind replaces the stored binder with a new one.
        binder = LocalBinder()
        return binder
    }

    override fun onCreate() {
        Tag.logTag(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onCreate()
        MyAppWidgetHelper.init(application)
        startForegroundWork()
        startTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        timer.cancel()
        Tag.logTag(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.logTag(StringDecoder.decode(""), StringDecoder.decode(""))
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startTimer() {
        // Delay 0 and period 1000 ms: the first tick runs at once, then about every second on the
        // Timer's own thread, not the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.logTag(StringDecoder.decode(""), StringDecoder.decode(""))
                WidgetManager.notifyTick(tickCount)
                tickCount++
            }
        }, 0, 1000)
    }

    private fun startForegroundWork() {
        MyForegroundService.start(this)
    }

    class LocalBinder : Binder()
}
