/*
 * A started, unbound service that, while it is alive, listens for two broadcast actions and
 * forwards them to the AirpodsManager singleton. One action hands over the BluetoothDevice carried
 * in the intent, and the other releases the manager. The receiver is registered on the application
 * object in onCreate and removed from that same object in onDestroy, so the two calls must stay
 * paired.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringDecoder

class AirpodsService : Service() {

    /**
     * One receiver instance is kept for the service's lifetime so that onDestroy can unregister
     * exactly the object that onCreate registered.
     */
    private val bluetoothReceiver = BluetoothConnectReceiver()

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
        
        val app = MainApplication.instance
        app.registerReceiver(bluetoothReceiver, IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        })

        Tag.logTag(StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This must use the same application object as onCreate so that the registration is
        // matched.
        MainApplication.instance.unregisterReceiver(bluetoothReceiver)
        Tag.logTag(StringDecoder.decode(""))
    }

    /**
     * Binding is not supported, so the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? = null


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or null action ends handling early, and an action that matches neither
            // branch is ignored.
            when (intent?.action ?: return) {
                StringDecoder.decode("") -> {
                    // If the device extra is missing there is nothing to forward, so the broadcast
                    // is dropped.
                    val device = intent.getParcelableExtra<BluetoothDevice>(StringDecoder.decode("")) ?: return
                    AirpodsManager.getInstance().onDeviceConnected(device)
                }
                StringDecoder.decode("") -> {
                    AirpodsManager.getInstance().release()
                }
            }
        }
    }
}
