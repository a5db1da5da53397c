/*
 * Keeps each home-screen widget on the desktop in step with its stored record and config, through
 * one singleton that caches a live handler and a database observer per widget id. Records flow
 * from the database DAOs through bindAndUpdateWidget, which builds or reuses a BaseWidget handler
 * and refreshes it. listenDesktopAppWidget attaches an observer that reruns that path whenever a
 * widget's row changes. initialize reconciles stored records with the widget ids the launcher
 * reports, binds every surviving record and draws a default layout for ids without one.
 * removeWidgets undoes both caches and stops the background services once no records remain.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctLiveData
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import kotlin.jvm.JvmStatic
import unnamed.AppLogger
import unnamed.BaseWidget
import unnamed.CacheConfig
import unnamed.DefaultLayoutWidget
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetUpdateParams

/**
 * 桌面小组件管理器，负责所有桌面小组件之间的交互
 */
object NewAppWidgetManager {

    /**
     * Tag passed to every AppLogger call made from this object.
     */
    private val logTag = StringDecoder.decode("")

    /**
     * Handler cache keyed by widget id; an entry is created and started once in
     * bindAndUpdateWidget and destroyed in removeWidgets, so later refreshes and intents reach the
     * same instance.
     */
    private val widgetHandlers = ArrayMap<Int, BaseWidget>()

    /**
     * At most one observer binding per widget id; listenDesktopAppWidget replaces an existing
     * entry and removeWidgets drops it.
     */
    private val observerBindings = androidx.collection.ArrayMap<Int, ObserverBinding>()

    /**
     * Created on first access with synchronized initialization, so every entry point shares one
     * monitor whether initialize ran first or not.
     */
    private val deviceStatusMonitor: DeviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceStatusMonitor() }

    @JvmStatic
    fun refreshDeviceStatus() {
        // Delegates to the shared monitor whose state getDeviceStatus returns.
        deviceStatusMonitor.refresh()
    }

    /**
     * 启动功能
     */
    private fun startBackgroundServices(context: Context) {
        // startService can throw, for example when the app is in the background on Android 8 and
        // later, so failures are only printed and never reach the caller.
        try {
            context.startService(Intent(context, WidgetService::class.java))
            // The step service start has its own try, so it is attempted only if the first start
            // did not throw.
            startStepService(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopServices(context: Context) {
        // Both services are stopped together; removeWidgets calls this only after the last stored
        // record is gone.
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    /**
     * 绑定数据后更新小组件显示
     */
    private fun bindAndUpdateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int
    ) {
        // Either lookup failing ends the call with no drawing, so a widget id without a saved
        // record or without a matching config keeps whatever layout it had.
        val recordFull = AppWidgetDatabase.getInstance().widgetDao.findById(widgetId) ?: return
        val relationFull = AppWidgetDatabase.getInstance().configDao.findConfigById(recordFull.infoId) ?: return
        // 获取缓存小组件实例
        val widgetHandler = widgetHandlers[widgetId]
            ?: BaseWidget.WidgetFactory.create(context, recordFull, relationFull).also {
                // The new handler is started before it is cached, so every cached handler has
                // already been started.
                it.start()
                widgetHandlers[widgetId] = it
            }
        // Logs the handler that was reused or created.
        Tag.log(StringDecoder.decode("") + widgetHandler, logTag)
        // 刷新小组件实例
        widgetHandler.refresh(context, appWidgetManager, recordFull, relationFull)
    }

    /**
     * 为没有记录的桌面小组件显示默认布局
     */
    private fun refreshWidgetsOfType(
        context: Context,
        code: String,
        recordList: List<WidgetUpdateParams>,
        widgetIds: IntArray
    ) {
        // 获取小组件管理器
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Collects the widget ids that have stored records, so desktop ids can be checked against
        // them.
        val ids = recordList.map { it.widgetId }
        // Keeps desktop ids with no stored record, for example widgetIds [5, 7, 9] with records
        // for 5 and 9 gives [7].
        val removeIds = widgetIds.filter {
            ids.firstOrNull { k -> it == k } == null
        }
        AppLogger.log(logTag, StringDecoder.decode("") + code +
                    StringDecoder.decode("") + removeIds.joinToString(StringDecoder.decode("")))
        // A config built from the type code alone; its idValue becomes the infoId of every
        // placeholder record below.
        val infoRecord = WidgetInfo(code = code)

        // One timestamp is shared by all placeholder records made in this pass.
        val now = System.currentTimeMillis()
        // The placeholder record is never inserted here; the observer is what later redraws the
        // widget once a real record is saved for that id.
        removeIds.forEach {
            // 创建一条桌面小组件数据缓存
            val widgetRecord = WidgetUpdateParams(
                widgetId = it, infoId = infoRecord.idValue, updateTime = now
            )
            // 监听数据变化
            listenDesktopAppWidget(context, appWidgetManager, widgetRecord.widgetId)
            // 创建桌面小组件实例绑定数据立即刷新显示
            val app = DefaultLayoutWidget(widgetRecord.widgetId, infoRecord)
            // The default-layout handler is started, drawn once and destroyed at once, and never
            // stored in widgetHandlers, so later intents for this id find no handler.
            app.start()
            app.refresh(context, appWidgetManager, widgetRecord, infoRecord)
            app.destroy()
        }
    }

    /**
     * 需要立即更新显示的桌面小组件更新显示
     */
    fun refreshWidget(context: Context, widgetType: String, widgetId: Int, serviceUid: Int) {
        // 只有这些类型的小组件需要立即刷新
        val needRefreshCodeList = listOf(
            WidgetType.Creativity_Fan1_22.code,             //创意风扇
            WidgetType.Creativity_Fan2_22.code,             //创意风扇
            WidgetType.Creativity_Fan3_22.code,             //创意风扇
            WidgetType.Creativity_Record1_22.code,          //创意唱片机
            WidgetType.XPanel_Dial_Macaron.code,            //X表盘
            WidgetType.XPanel_Dial_Taikongren.code,         //X表盘
            WidgetType.Picture_Shake_Avatar_22.code,        // 图片摇晃头像
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,            //X表盘 复古
            WidgetType.XPanel_Dial_Broken_Screen.code,      //X表盘 破碎
        )
        // Types outside the list return with no work done.
        if (widgetType !in needRefreshCodeList) return
        // Only widgets that already have a cached handler are refreshed, so this call never
        // creates a handler.
        if (widgetHandlers[widgetId] == null) return
        val appWidgetManager = AppWidgetManager.getInstance(context)
        bindAndUpdateWidget(context, appWidgetManager, widgetId)
    }

    /**
     * 手动添加桌面小组件
     */
    fun requestPinWidget(context: Context, info: WidgetInfo): Boolean {
        // The widget manager comes from the application instance, while the provider name and
        // callback intent use the caller's context.
        val appContext = MainApplication.instance
        val mAppWidgetManager = AppWidgetManager.getInstance(appContext)
        // Pinning needs API 26 and a launcher that supports it; otherwise the method returns false
        // and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mAppWidgetManager.isRequestPinAppWidgetSupported) {
                // 目标桌面小组件
                val providerClass = when(info.categoryValue) {
                    // The category picks the provider class for the widget size; any value that
                    // matches no branch falls through to the 2x2 provider.
                    StringDecoder.decode("") -> AppWidget42Provider::class.java
                    StringDecoder.decode("") -> AppWidget44Provider::class.java
                    StringDecoder.decode("") -> AppWidget46Provider::class.java
                    StringDecoder.decode("") -> AppWidget21Provider::class.java
                    StringDecoder.decode("") -> AppWidget12Provider::class.java
                    else -> AppWidget22Provider::class.java
                }
                // 当前应用pkg+class
                val provider = ComponentName(context, providerClass)
                // 弹窗回调
                val pinnedShortcutCallbackIntent =
                    Intent(context, PinAppWidgetReceiver::class.java).apply {
                        // The name and id of the chosen config ride on the callback broadcast, so
                        // PinAppWidgetReceiver can tell which config the pinned widget belongs to.
                        putExtra(StringDecoder.decode(""), info.nameValue)
                        putExtra(StringDecoder.decode(""), info.idValue)
                        action = StringDecoder.decode("")
                    }
                // The request code is fixed at 2 * 10000 = 20000, so with FLAG_UPDATE_CURRENT a
                // later request replaces the extras of an earlier pending callback. FLAG_MUTABLE
                // lets the system fill in extras when it sends the broadcast.
                mAppWidgetManager.requestPinAppWidget(
                    provider, null,
                    PendingIntent.getBroadcast(
                        context,
                        2 * 10000,
                        pinnedShortcutCallbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                )
                // True means the request was shown, not that the user accepted it.
                return true
            }
        }
        return false
    }

    /**
     * 保存桌面小组件
     */
    fun saveWidgetRecord(infoId: Int, widgetId: Int) {
        // The record is stored only when a config with this id exists; otherwise nothing is
        // written.
        AppWidgetDatabase.getInstance().configDao.findConfigById(infoId) ?: return
        // The infoId and time are passed by position after the named widgetId.
        val widgetRecord = WidgetUpdateParams(
            widgetId = widgetId, infoId, System.currentTimeMillis()
        )
        AppWidgetDatabase.getInstance().widgetDao.insert(widgetRecord)
    }

    /**
     * 保存已固定到桌面的小组件
     */
    fun bindPinnedWidget(context: Context, info: WidgetInfo, widgetId: Int): Boolean {
        // Returns true even when saveWidgetRecord skipped the insert because the config was
        // missing.
        saveWidgetRecord(info.idValue, widgetId)
        return true
    }

    /**
     * 移除桌面小组件
     */
    fun removeWidgets(context: Context, widgetIds: IntArray) {
        // Ids without a stored record move straight to the next id, so their observer and handler
        // entries are left as they are.
        widgetIds.forEach {
            val record = AppWidgetDatabase.getInstance().widgetDao.findById(it) ?: return@forEach
            AppWidgetDatabase.getInstance().widgetDao.delete(record)
            // The observer is detached before the handler is destroyed.
            observerBindings[it]?.unobserve()
            observerBindings.remove(it)
            widgetHandlers.remove(it)?.destroy()
        }
        // Services stop only once the table holds no records at all, not only none among the
        // removed ids.
        val isEmpty = AppWidgetDatabase.getInstance().widgetDao.findAll().isEmpty()
        if (isEmpty) stopServices(context)
    }

    /**
     * 监听更新的桌面小组件并启动后台服务
     */
    fun onAppWidgetUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // Null arguments, which the AppWidgetProvider callbacks allow, end the call before any
        // observer or service is touched.
        context ?: return
        appWidgetManager ?: return
        appWidgetIds?.forEach {
            listenDesktopAppWidget(context, appWidgetManager, it)
        }
        // Services start even when appWidgetIds is null or empty.
        startBackgroundServices(context)
    }

    /**
     * 对外提供的接口，当前类保持单例
     *
     * 当前已有的桌面小组件需要重新初始化。
     */
    fun initialize(context: Context) {
        // The flag is set only at the end, so a call that throws partway runs again in full next
        // time.
        if (initialized) return

        // Registering here, before any widget is bound, lets handlers read device state through
        // getDeviceStatus.
        deviceStatusMonitor.register(context)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val recordList = AppWidgetDatabase.getInstance().widgetDao.findAll()
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(logTag,
                    StringDecoder.decode("") +
                    "${  recordList.joinToString(separator = StringDecoder.decode("")) { "${it.widgetId}" }}"
        )

        // 桌面上已添加的小组件id
        val widgetIds = arrayListOf<Int>()
        // 各尺寸桌面小组件的id
        val list = mapOf(
            AppWidget12Provider::class.java to
                appWidgetManager.getAppWidgetIds(
                    ComponentName(context, AppWidget12Provider::class.java)
                ),
            AppWidget21Provider::class.java to
                appWidgetManager.getAppWidgetIds(
                    ComponentName(context, AppWidget21Provider::class.java)
                ),
            AppWidget22Provider::class.java to
                appWidgetManager.getAppWidgetIds(
                    ComponentName(context, AppWidget22Provider::class.java)
                ),
            AppWidget42Provider::class.java to
                appWidgetManager.getAppWidgetIds(
                    ComponentName(context, AppWidget42Provider::class.java)
                ),
            AppWidget44Provider::class.java to
                appWidgetManager.getAppWidgetIds(
                    ComponentName(context, AppWidget44Provider::class.java)
                ),
            AppWidget46Provider::class.java to
                appWidgetManager.getAppWidgetIds(
                    ComponentName(context, AppWidget46Provider::class.java)
                )
        )
        // Merges the ids of every provider size into one list of widgets actually on the desktop.
        list.keys.forEach {
            val ids = list[it] ?: return@forEach
            widgetIds.addAll(ids.toList())
        }
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(logTag, StringDecoder.decode("") + "${  widgetIds.joinToString(separator = StringDecoder.decode(""))}")

        // 删除没添加的
        val deleteWidgetRecordList = recordList.filter {
            it.widgetId !in widgetIds
        }
        deleteWidgetRecordList.forEach {
            AppWidgetDatabase.getInstance().widgetDao.delete(it)
        }

        AppLogger.log(logTag,
            StringDecoder.decode("") +
                    "${  deleteWidgetRecordList.joinToString(separator = StringDecoder.decode("")){ "${it.widgetId}" }}"
        )
        // The table is read again after the deletes, so only surviving records are bound.
        val updateWidgetRecordList = AppWidgetDatabase.getInstance().widgetDao.findAll()

        // 绑定数据
        updateWidgetRecordList.forEach {
            // The observer is attached before the first draw, so later edits to the row redraw the
            // widget.
            listenDesktopAppWidget(context, appWidgetManager, it.widgetId)
            bindAndUpdateWidget(context, appWidgetManager, it.widgetId)
        }

        // For each provider size, desktop ids lacking a record get the default layout via
        // refreshWidgetsOfType.
        list.keys.forEach {
            val ids = list[it] ?: return@forEach
            // AppWidget46Provider has no branch and gets the empty code, so its ids are skipped
            // below.
            val code = when(it){
                AppWidget12Provider::class.java -> StringDecoder.decode("")
                AppWidget21Provider::class.java -> StringDecoder.decode("")
                AppWidget22Provider::class.java -> StringDecoder.decode("")
                AppWidget42Provider::class.java -> StringDecoder.decode("")
                AppWidget44Provider::class.java -> StringDecoder.decode("")
                else -> ""
            }
            if (code.isEmpty()) return@forEach
            refreshWidgetsOfType(context, code, updateWidgetRecordList, ids)
        }

//        airpods配置
        AirpodsManager.getInstance().startIfConfigured()
        // Only the step service is started here; startBackgroundServices also starts
        // WidgetService.
        startStepService(context)
        initialized = true
    }

    /**
     * Guards initialize; it is never reset in this object.
     */
    private var initialized = false

    /**
     * 获取设备状态
     */
    fun getDeviceStatus(): CacheConfig {
        // Returns the monitor's current state; calling this also creates the monitor if it does
        // not exist yet.
        return deviceStatusMonitor.state
    }

    fun onDisabled(context: Context) {
    }

    /**
     * 事件分发
     */
    fun handleIntent(context: Context, intent: Intent) {
        // The extra defaults to 0 when missing, and ids with no cached handler end the dispatch
        // silently.
        val serviceUid = intent.getIntExtra(StringDecoder.decode(""), 0)
        val app = widgetHandlers[serviceUid] ?: return
        app.receive(context, intent)
    }

    /**
     * 应用启动时启动后台服务
     */
    fun onAppLaunch(context: Context) {
        startBackgroundServices(context)
    }

    /**
     * 静默加载一些桌面小组件
     */
    fun loadWidgetsInBackground(context: Context) {
        // The database queries run on an IO thread, and their result is delivered to onSuccess.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetUpdateParams>>() {
            override fun doInBackground(): List<WidgetUpdateParams> {
                // Limits the query to configs of these two types; the widget records using those
                // configs are then looked up by config id.
                val codes = listOf(
                  WidgetType.Super_QuasiObject_46.code,
                  WidgetType.Super_Gossip_46.code,
                )
                val infoList =
                    AppWidgetDatabase.getInstance().configDao.findConfigsByIds(codes)
                return AppWidgetDatabase.getInstance().widgetDao.findByIds(
                    infoList.map { it.idValue }
                )
            }

            override fun onSuccess(result: List<WidgetUpdateParams>?) {
                result ?: return
                val appWidgetManager = AppWidgetManager.getInstance(context)
                result.forEach {
                    // As in refreshWidget, only widgets with a cached handler are redrawn; others
                    // wait for initialize or their observer.
                    if (widgetHandlers[it.widgetId] == null) return@forEach
                    bindAndUpdateWidget(context, appWidgetManager, it.widgetId)
                }
            }
            // Cancellation and failure are ignored, so a failed query leaves widgets as they were.
            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * 桌面小组件功能是否可用
     */
    fun isFeatureEnabled(): Boolean = true

    /**
     * 数据监听
     */
    private fun listenDesktopAppWidget(
        context: Context,
        mAppWidgetManager: AppWidgetManager,
        widgetId: Int
    ) {
        // Any earlier binding for this id is detached and dropped first, which keeps one observer
        // per widget however often this is called.
        var binding = observerBindings[widgetId]
        binding?.unobserve()
        observerBindings.remove(widgetId)
        // 同一个数据只监听一次
        val liveData = AppWidgetDatabase.getInstance().widgetDao.observeById(widgetId).distinctLiveData()
        val observer = object : Observer<WidgetUpdateParams> {
            override fun onChanged(record: WidgetUpdateParams?) {
                // A null value, seen when no row matches the id, is only logged and does not
                // redraw.
                if (record == null) {
                    AppLogger.log(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                    AppLogger.log(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") +
                                    widgetId + StringDecoder.decode("") + binding
                    )
                    return
                }
                AppLogger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                AppLogger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") +
                                record.widgetId + StringDecoder.decode("") + widgetId +
                                StringDecoder.decode("") + binding
                )
                // The redraw runs only when the emitted record has the id this observer was made
                // for.
                if (record.widgetId == widgetId) {
                    bindAndUpdateWidget(
                        context,
                        mAppWidgetManager,
                        widgetId
                    )
                }
            }
        }
        // 添加监听
        val newObserver = ObserverBinding(
            liveData = liveData,
            observer = observer
        )
        // The observer captures this variable, so from here on its logs print the new binding
        // rather than the one it replaced.
        binding = newObserver
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(logTag, StringDecoder.decode("") + widgetId + StringDecoder.decode("") + newObserver)

        // observeForever has no lifecycle owner, so the observer stays attached until unobserve is
        // called; LiveData requires this call on the main thread.
        newObserver.observe()
        // 保存监听
        observerBindings[widgetId] = newObserver
    }

    /**
     * Pairs a LiveData with its observer so the same observer instance can later be removed.
     */
    data class ObserverBinding(
        val liveData: LiveData<WidgetUpdateParams>,
        val observer: Observer<WidgetUpdateParams>
    ) {
        /**
         * Removal needs the identical observer object that observe attached.
         */
        fun unobserve() = liveData.removeObserver(observer)

        fun observe() {
            liveData.observeForever(observer)
        }
    }
}
