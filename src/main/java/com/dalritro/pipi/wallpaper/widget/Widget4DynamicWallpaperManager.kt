/*
 * Keeps one BaseRemoteViews per home-screen widget id in a synchronized in-memory map, and
 * persists both the list of widget ids and one shared WidgetBean as JSON through SPUtils.
 * initWidgets rebuilds the map from the stored id list only while the map is empty, giving each id
 * its own copy of the stored bean. addWidget creates, refreshes and records a new entry,
 * removeWidget drops it from both the map and the stored list, and updateWidget saves a new bean
 * and rebuilds every entry with its customBean. addWidgetByApp asks the launcher to pin the
 * widget, with a broadcast PendingIntent as the success callback.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.RemoteViewsFactory
import unnamed.StringDecoder

object Widget4DynamicWallpaperManager {

    //存储的remoteViews
    private val remoteViewsMap = Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>()) //线程安全

    //widget widgetIds
    @JvmField
    val widgetIdsKey = StringDecoder.decode("")

    @JvmField
    val widgetBeanKey = StringDecoder.decode("")

    /**
     * Returns the stored bean parsed by Gson, or a fresh WidgetBean when nothing is stored or
     * parsing throws; each call yields a new object, so callers can set appWidgetId without
     * touching other widgets.
     */
    fun loadWidgetBean(): WidgetBean {
        val defaultBean = WidgetBean()
        val beanStr = SPUtils.getInstance().getString(widgetBeanKey)
        if (!TextUtils.isEmpty(beanStr)) {
            try {
                return GsonUtils.fromJson(beanStr, WidgetBean::class.java)
            } catch (e: Exception) {
                Tag.log(StringDecoder.decode(""))
            }
        }

        return defaultBean
    }

    fun saveWidgetBean(bean: WidgetBean) {
        val json: String = GsonUtils.toJson(bean)
        // Overwrites the single stored bean that every widget built later starts from.
        SPUtils.getInstance().put(widgetBeanKey, json)
    }

    /**
     * 通过应用添加二次确认的widget
     */
    fun addWidgetByApp(context: Context, action: (Int) -> Unit = {}) {
        // requestPinAppWidget exists only from API 26, so older devices do nothing and action is
        // never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Pinning is requested only on Huawei, Oppo or the ROM whose name matches the decoded
            // string; on any other ROM action is not called.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget(context, action)
            }
        }
    }

    /**
     * requestPinAppWidget(
     *   provider: ComponentName,
     *   extras: Bundle?,
     *   successCallback: PendingIntent?
     * ): Boolean
     * 返回是否添加成功
     */
    private fun requestPinWidget(context: Context, action: (Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val componentName = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            val code = AddWidgetRequestCode.PUSH.code
            // If the launcher cannot pin widgets, nothing is requested, tracked or reported to
            // action.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val widgetCallBackIntent = Intent()
                // setPackage limits the callback broadcast to receivers in this app.
                widgetCallBackIntent.setPackage(context.packageName)
                widgetCallBackIntent.action = StringDecoder.decode("")
                widgetCallBackIntent.putExtra(
                    StringDecoder.decode(""),
                    AddWidgetRequestCode.PUSH.code
                )
                // The request code equals PUSH.code, so with FLAG_UPDATE_CURRENT a repeated
                // request reuses one PendingIntent and replaces its extras; FLAG_MUTABLE lets the
                // system fill in extras when it sends the callback.
                appWidgetManager.requestPinAppWidget(
                    componentName, null, PendingIntent.getBroadcast(
                        context, code, widgetCallBackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                )
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        actionType = StringDecoder.decode(""),
                        actionValue = AddWidgetRequestCode.PUSH.des.toString()
                    )
                )
                // action(200) runs as soon as the request is sent, before the user confirms, and
                // the Boolean result of requestPinAppWidget is not checked.
                action(200)
            }
        }
    }

    fun initWidgets(context: Context) {
        loadSavedWidgets(context)
    }

    fun getWidgetName(appWidgetId: Int): String {
        // Gives an empty string when the id has no view in memory.
        return remoteViewsMap[appWidgetId]?.widgetBean?.name ?: ""
    }

    fun removeWidget(appWidgetId: Int) {
        remoteViewsMap.remove(appWidgetId)
        //移除widgetId
        val storedValue = SPUtils.getInstance().getString(widgetIdsKey)
        // When no list is stored or the id is not in it, preferences are left unchanged.
        if (!TextUtils.isEmpty(storedValue)) {
            val listType = GsonUtils.getListType(String::class.java)
            val storedList = GsonUtils.fromJson<ArrayList<String>>(storedValue, listType)
            val newWidgetId = appWidgetId.toString()
            if (storedList.contains(newWidgetId)) {
                storedList.remove(newWidgetId)
                val itemsStr = GsonUtils.toJson(storedList)
                SPUtils.getInstance().put(widgetIdsKey, itemsStr)
            }
        }
    }

    fun updateWidget(context: Context, bean: WidgetBean) {
        Tag.log(StringDecoder.decode(""))
        //新的bean
        saveWidgetBean(bean)

        if (remoteViewsMap.isEmpty()) return
        remoteViewsMap.keys.forEach { key ->
            Tag.log(StringDecoder.decode("") + key)
            val view = remoteViewsMap[key] ?: return@forEach
            Tag.log(StringDecoder.decode("") + view.widgetBean)
            // Each rebuilt view keeps its own id and other fields, and only customBean is taken
            // from the new bean.
            view.widgetBean.appWidgetId = key
            view.widgetBean.customBean = bean.customBean
            val defaultView = RemoteViewsFactory.createDefault(context, view.widgetBean)
            defaultView.refreshAll()
            // Assigning to a key that already exists does not change the map structure, so
            // iterating keys while replacing values does not disturb the loop.
            remoteViewsMap[key] = defaultView
        }
    }

    fun addWidget(context: Context, appWidgetId: Int) {
        // A known id is only redrawn; a new id gets a view built from the stored bean, is drawn,
        // and its id is persisted.
        if (remoteViewsMap.containsKey(appWidgetId)) {
            remoteViewsMap[appWidgetId]?.refreshAll()
        } else {
            val bean = loadWidgetBean()
            bean.appWidgetId = appWidgetId
            Tag.log(StringDecoder.decode("") + bean.appWidgetId)
            val createDefault = RemoteViewsFactory.createDefault(context, bean)
            createDefault.refreshAll()
            remoteViewsMap[appWidgetId] = createDefault
            saveWidgetId(appWidgetId)
        }
    }

    private fun loadSavedWidgets(context: Context) {
        // Once any view is in memory this returns at once, so existing views are never replaced;
        // views loaded here are not refreshed, unlike in addWidget.
        if (remoteViewsMap.isNotEmpty()) return
        val storedValue = SPUtils.getInstance().getString(widgetIdsKey)
        Tag.log(StringDecoder.decode("") + storedValue)
        if (!TextUtils.isEmpty(storedValue)) {
            val listType = GsonUtils.getListType(String::class.java)
            val storedList = GsonUtils.fromJson<ArrayList<String>>(storedValue, listType)
            storedList.forEach {
                // Ids are stored as strings; a non-numeric entry makes toInt throw.
                val widgetId = it.toInt()
                Tag.log(StringDecoder.decode("") + widgetId)
                remoteViewsMap[widgetId] =
                    RemoteViewsFactory.createDefault(context, loadWidgetBean().also { bean ->
                        bean.appWidgetId = widgetId
                    })
            }
        }
    }

    private fun saveWidgetId(id: Int) {
        val newWidgetId = id.toString()
        val storedValue = SPUtils.getInstance().getString(widgetIdsKey)

        if (!TextUtils.isEmpty(storedValue)) {
            val listType = GsonUtils.getListType(String::class.java)
            val storedList = GsonUtils.fromJson<ArrayList<String>>(storedValue, listType)
            // Duplicates are skipped, so each id appears once in the list.
            if (storedList.contains(newWidgetId)) return

            // New ids go at the end: a stored ["5"] plus id 7 becomes ["5","7"].
            storedList.add(newWidgetId) //一定的，不是往前加
            val itemsStr = GsonUtils.toJson(storedList)
            SPUtils.getInstance().put(widgetIdsKey, itemsStr)
        } else {
            // With nothing stored yet, the list starts with just this id.
            val storedList = arrayListOf(newWidgetId)
            val itemsStr = GsonUtils.toJson(storedList)
            SPUtils.getInstance().put(widgetIdsKey, itemsStr)
        }
    }

    private fun notifyWidgetUpdate(context: Context) {
        GuideDialogHelper.showGuideDialog(context)
    }
}
