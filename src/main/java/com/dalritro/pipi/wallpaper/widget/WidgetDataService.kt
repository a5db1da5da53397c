/*
 * Service that starts WidgetDataHelper in onCreate and stops it in onDestroy, so the helper runs
 * for as long as the service is alive. Each onBind creates a new LocalBinder and stores it in
 * binder. LocalBinder adds no members, so bound clients get only a handle, and onStartCommand
 * keeps the default Service behaviour.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WidgetDataHelper

class WidgetDataService: Service(){
    private val dataHelper = WidgetDataHelper()
    var binder: LocalBinder? = null
    inner class LocalBinder: Binder()
    override fun onBind(intent: Intent?): IBinder? {
        binder = LocalBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode(""))
        dataHelper.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        dataHelper.stop()
    }

    //启动服务时执行的方法
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }
}
