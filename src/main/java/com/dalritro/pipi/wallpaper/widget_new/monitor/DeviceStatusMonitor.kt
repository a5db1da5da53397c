/*
 * Keeps one CacheConfig object updated with several device readings and tells EventBus subscribers
 * when any of them change. register(context) sets up broadcast receivers, a system-settings
 * ContentObserver and a PhoneStateListener. Each one first writes the current value into the
 * shared status object, then writes new values there as changes arrive. Every change calls
 * postUpdate with a key, which queues the key and restarts a 500 ms timer on the main looper. A
 * burst of changes therefore reaches subscribers as one StatusChangeEvent that lists the distinct
 * keys.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.CacheConfig
import unnamed.StatusChangeEvent
import unnamed.StringDecoder

class DeviceStatusMonitor {
    /**
     * Shared, mutable state written by every listener below; it is replaced nowhere, so state and
     * all writers always refer to this same object.
     */
    private var status = CacheConfig()

    /** The device status the widgets show. */
    @get:JvmName("stateValue")
    val state: CacheConfig get() = status
    /**
     * Keys queued since the last event; being a set, repeated keys within one window are sent only
     * once.
     */
    private val pendingActions = HashSet<String>()
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Built lazily so the same Runnable instance is used by both removeCallbacks and postDelayed
     * in postUpdate; a new instance each time could not be cancelled.
     */
    private val runnable: Runnable by lazy {
        Runnable {
            // 聚合刷新：合并多个动作，减少频繁post
            val actions = pendingActions.toMutableList()
            // Clearing after copying means keys queued after this run start a fresh batch instead
            // of being sent twice.
            pendingActions.clear()
            EventBus.getDefault().post(
                StatusChangeEvent(actions)
            )
        }
    }

    /**
     * Listens for four broadcast actions. Three of them share one update key and the fourth has
     * its own. It only posts keys and does not write to status.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            // The first three actions fall into one branch and post the same key; any action not
            // listed here is ignored.
            when (intent.action) {
                StringDecoder.decode(
                    ""),
                StringDecoder.decode(
                    ""),
                StringDecoder.decode(
                    "") -> {
                    postUpdate(
                        StringDecoder.decode(
                            ""),
                    )
                }
                StringDecoder.decode(
                    "") -> {
                    postUpdate(
                        StringDecoder.decode(
                            ""),
                    )
                }
            }
        }

        // The filter holds the four actions handled in onReceive; an action added here without a
        // matching branch would be received but dropped.
        fun register(context: Context) {
            val filter = IntentFilter().apply {
                addAction(StringDecoder.decode(""))
                addAction(StringDecoder.decode(""))
                addAction(StringDecoder.decode(""))
                addAction(StringDecoder.decode(""))
            }
            context.registerReceiver(this, filter)
        }
    }

    /**
     * Converts a raw level/scale pair from a broadcast into a whole percentage stored through
     * refreshStorage.
     */
    private val batteryChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            if (intent.action == StringDecoder.decode("")) {
                val battery = intent.getIntExtra(
                    StringDecoder.decode(
                        ""),
                    0
                )
                val maxBattery = intent.getIntExtra(
                    StringDecoder.decode(
                        ""),
                    0
                )
                // Integer division truncates. For example, level 50 with scale 200 gives 50 * 100
                // / 200 = 25, and level 1 with scale 3 gives 33.
                val percent =
                    (battery * 100 / maxBattery)
                status.refreshStorage(percent)
                postUpdate(
                    StringDecoder.decode(
                        ""),
                )
            } else {
                // Only reached if some other action arrives at this receiver; the action is logged
                // and status is left unchanged.
                Log.d(
                    StringDecoder.decode(
                        ""),
                    intent.action.toString()
                )
            }
        }

        // Seeds status from BatteryManager's capacity property before registering, so the value is
        // present before the first broadcast arrives. Throws if the system service is missing.
        fun register(context: Context) {
            val batteryManager =
                (context.getSystemService(StringDecoder.decode(""))
                    ?: throw NullPointerException(
                        StringDecoder.decode(
                            ""),
                    )) as BatteryManager
            val currentvalue = batteryManager
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            status.refreshStorage(currentvalue)
            context.registerReceiver(
                this,
                IntentFilter(StringDecoder.decode(""))
            )
        }
    }

    /**
     * Built when DeviceStatusMonitor is constructed, so MainApplication.instance must already be
     * set at that point; onChange callbacks run on the main looper.
     */
    private val settingsObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // Maximum read once from a resource looked up by name; readPercent divides by it on every
        // change.
        val maxValue: Int

        init {
            val context =
                MainApplication.instance.applicationContext
            val maxId = context.resources.getIdentifier(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
            maxValue = context.resources.getInteger(maxId)
        }

        // Returns the setting scaled to 0..100 when maxValue is positive, otherwise the raw
        // setting; any failure, including a missing setting, yields 0.
        private fun readPercent(): Int {
            return try {
                val current = Settings.System.getInt(
                    MainApplication.instance.contentResolver,
                    StringDecoder.decode("")
                )
                // 统一按百分比显示
                if (maxValue > 0) {
                    // For example, current 128 with maxValue 255 gives 128 / 255 * 100 ≈ 50.2,
                    // truncated to 50.
                    val percent = (current.toFloat() / maxValue * 100).toInt()
                    percent
                } else {
                    current
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        // Rereads the setting rather than using the notification's contents, so the stored value
        // always matches the current one.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val percent = readPercent()
            status.setPageCount(percent)
            postUpdate(
                StringDecoder.decode(""),
            )
        }

        // Seeds status before registering. With notifyForDescendants set to true, changes under
        // the observed URI also trigger onChange.
        fun register(context: Context) {
            // 初始化当前值（百分比）
            val percent = readPercent()
            status.setPageCount(percent)

            val contentResolver = context.contentResolver
            contentResolver.registerContentObserver(
                Settings.System.getUriFor(StringDecoder.decode("")),
                true,
                this
            )
        }
    }

    /**
     * Maps the Wi-Fi state extra onto status.setEnabled. Intermediate states leave status
     * unchanged and post nothing.
     */
    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            if (intent.action == StringDecoder.decode("")) {
                var needUpdate = true
                // A missing extra defaults to WIFI_STATE_DISABLED, so such a broadcast is treated
                // as off.
                when (intent.getIntExtra(
                    StringDecoder.decode(""),
                    WifiManager.WIFI_STATE_DISABLED
                )) {
                    WifiManager.WIFI_STATE_ENABLED -> status.setEnabled(true)
                    WifiManager.WIFI_STATE_DISABLED -> status.setEnabled(false)
                    else -> needUpdate = false
                }
                if (needUpdate)
                    postUpdate(
                        StringDecoder.decode(
                            ""),
                    )
            }
        }

        // Reads isWifiEnabled from the application context's WifiManager to seed status, throwing
        // if the service is null.
        fun register(context: Context) {
            val wifiManager =
                (context.applicationContext.getSystemService(StringDecoder.decode(""))
                    ?: throw NullPointerException(
                        StringDecoder.decode(
                            ""),
                    )) as WifiManager
            status.setEnabled(wifiManager.isWifiEnabled)
            context.registerReceiver(
                this,
                IntentFilter().apply {
                    addAction(StringDecoder.decode(""))
                }
            )
        }
    }

    /**
     * Same pattern as the Wi-Fi receiver, but it stores the adapter's on/off state through
     * setLocked.
     */
    private val blueToothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Unlike the other receivers, a null context is allowed, because this receiver never
            // uses it.
            if (intent == null) return

            if (intent.action == StringDecoder.decode("")) {
                var needUpdate = true
                // A missing extra defaults to BluetoothAdapter.ERROR, which falls to the else
                // branch, so nothing is stored or posted.
                when (intent.getIntExtra(
                    StringDecoder.decode(""),
                    BluetoothAdapter.ERROR
                )) {
                    BluetoothAdapter.STATE_ON -> status.setLocked(true)
                    BluetoothAdapter.STATE_OFF -> status.setLocked(false)
                    else -> needUpdate = false
                }
                if (needUpdate)
                    postUpdate(
                        StringDecoder.decode(
                            ""),
                    )
            }
        }

        fun register(context: Context) {
            // A device with no adapter gives null, which is stored as false.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            val enabled = bluetoothAdapter?.isEnabled ?: false
            status.setLocked(enabled)
            context.registerReceiver(
                this,
                IntentFilter().apply {
                    addAction(StringDecoder.decode(""))
                }
            )
        }
    }

    /**
     * Reads mobile-data state by calling a no-argument TelephonyManager method through reflection.
     * A non-Boolean result or any exception counts as false. It then attaches CellularDataListener
     * to track later changes.
     */
    private fun observeMobileData(context: Context) {
        val telephonyManager =
            (context.getSystemService(StringDecoder.decode(""))
                ?: throw NullPointerException(
                    StringDecoder.decode(
                        "")
                )) as TelephonyManager
        var enabled = false
        try {
            val method = TelephonyManager::class.java
                .getDeclaredMethod(
                    StringDecoder.decode(
                        ""))
            enabled = method.invoke(telephonyManager) as? Boolean ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        status.setVisibleAndLog(enabled)
        // Only data-connection-state events are requested, so onDataConnectionStateChanged is the
        // only callback the listener receives.
        telephonyManager.listen(
            CellularDataListener(
                telephonyManager,
                this
            ), PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
        )
    }

    /**
     * Sends REFRESH_REASON through the same debounce, so it can be merged with pending change keys
     * into one event.
     */
    fun refresh() {
        postUpdate(REFRESH_REASON)
    }

    /**
     * Each step seeds status before it starts listening. No event is posted here, so subscribers
     * see the seeded values only after a later change or a refresh().
     */
    fun register(context: Context) {
        timeChangeReceiver.register(context)
        batteryChangeReceiver.register(context)
        settingsObserver.register(context)
        wifiReceiver.register(context)
        blueToothReceiver.register(context)
        observeMobileData(context)
    }

    /**
     * Unlike state, which exposes the live object, this returns status.copy().
     */
    fun getState(): CacheConfig {
        return status.copy()
    }

    /**
     * Debounce: each call cancels any pending run and schedules a new one. For example, calls at
     * 0, 100 and 200 ms produce one event at about 700 ms.
     */
    fun postUpdate(action: String) {
        pendingActions.add(action)
        mainHandler.removeCallbacks(runnable)
        mainHandler.postDelayed(runnable, 500)
    }

    /**
     * Holds the monitor so it can write status directly and post through the same debounce.
     */
    private class CellularDataListener(
        val telephonyManager: TelephonyManager,
        val monitor: DeviceStatusMonitor
    ) : PhoneStateListener() {
        override fun onDataConnectionStateChanged(state: Int) {
            super.onDataConnectionStateChanged(state)
            // Connecting, suspended and other states are ignored. Only the two settled states
            // trigger a reflective reread, with the same false fallback used by observeMobileData.
            when (state) {
                TelephonyManager.DATA_DISCONNECTED,
                TelephonyManager.DATA_CONNECTED -> {
                    var enabled = false
                    try {
                        val method = TelephonyManager::class.java
                            .getDeclaredMethod(
                                StringDecoder.decode(
                                    ""
                                )
                            )
                        enabled = method.invoke(telephonyManager) as? Boolean ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    monitor.status.setVisibleAndLog(enabled)
                    monitor.postUpdate(StringDecoder.decode(""),)
                }

            }
        }

    }

    /**
     * Key strings decoded once when the companion object is first accessed; listeners post these
     * keys to describe what changed.
     */
    companion object {
        @JvmField
        val STATUS_KEY_1 = StringDecoder.decode("")

        @JvmField
        val STATUS_KEY_2 = StringDecoder.decode("")

        @JvmField
        val STATUS_KEY_3 = StringDecoder.decode("")

        @JvmField
        val STATUS_KEY_4 = StringDecoder.decode("")

        @JvmField
        val STATUS_KEY_5 = StringDecoder.decode("")

        @JvmField
        val STATUS_KEY_6 = StringDecoder.decode("")

        @JvmField
        val STATUS_KEY_7 = StringDecoder.decode("")

        @JvmField
        val STATUS_KEY_8 = StringDecoder.decode("")

        @JvmField
        val REFRESH_REASON = StringDecoder.decode("")

    }
}
