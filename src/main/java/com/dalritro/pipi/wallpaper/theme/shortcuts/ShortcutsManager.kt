/*
 * Keeps a queue of installed-app entries and asks the launcher to pin one home-screen shortcut per
 * entry, one at a time. A page calls register with its context, then enqueueShortcut or
 * enqueueAll; each replaces the queue and dispatches the head at once. dispatchNext hands the
 * entry to createShortcut, which attaches a broadcast PendingIntent as the pin callback. When that
 * broadcast arrives, the registered receiver cancels the pending delayed toast and dispatches the
 * next entry, or, once the queue is drained, shows a toast and posts a MessageEvent2 on EventBus.
 * The weak context reference gates every dispatch, and loadInstalledApps separately lists
 * launchable installed apps as AppInfoBean items.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct
import java.lang.ref.WeakReference
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.MessageEvent2
import unnamed.StringDecoder

// object 类：单例管理快捷方式创建与消息处理
object ShortcutsManager {

    // ===== 常量区 =====
    private val receiverAction: String = StringDecoder.decode("")

    // ===== 可变变量区 =====
    private var contextRef: WeakReference<Context>? = null
    /**
     * Permission name that loadInstalledApps looks for among requested permissions below API 26;
     * changed through setCurrentId.
     */
    private var currentId: String = StringDecoder.decode("")
    /**
     * Wrapped in a synchronized list, with the head at index 0; each enqueue call clears it before
     * adding, so a new batch replaces any entries not yet pinned.
     */
    private val pendingBeans = Collections.synchronizedList(mutableListOf<AppInfoBean>())

    // ===== 延迟 Lazy 变量区 =====
    // IntentFilter 延迟初始化
    private val filterLazy = lazy {
        // Matches only the action that createShortcut puts into the pin-callback PendingIntent, so
        // the receiver hears exactly those callbacks.
        IntentFilter().apply { addAction(ShortcutsManager.receiverAction) }
    }

    // BroadcastReceiver 延迟初始化，绑定到 ShortcutsManager
    private val receiverLazy = lazy {
        val mgr = ShortcutsManager
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Cancels the delayed attached-toast message that scheduleNext queued, before
                // moving on to the next entry.
                mgr.handler.removeCallbacksAndMessages(null)
                // True means another pin request went out; false means the queue is empty or the
                // context is gone, so the same finished toast and event as in scheduleNext follow.
                if (!mgr.dispatchNext()) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    EventBus.getDefault().post(MessageEvent2())
                }
            }
        }
    }

    // Handler 主线程延时调度
    private val handler = object : Handler(Looper.getMainLooper()) {
        // handleMessage：显示 Toast
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Runs 1500 ms after scheduleNext's first dispatch, unless a pin callback arrives
            // first and clears the message.
            showAttachedToast()
        }
    }

    // ===== 对外方法区 =====

    /**
     * getCurrentId：返回查找的权限 ID
     */
    fun getCurrentId(): String {
        return currentId
    }

    /**
     * setCurrentId：动态设置查找的权限 ID
     */
    fun setCurrentId(id: String) {
        currentId = id
    }

    /**
     * isCreated：管理器已注册（有页面在等待固定结果）
     */
    fun isCreated(): Boolean = contextRef?.get() != null

    /**
     * enqueueAll：将一批应用信息加入待处理队列
     */
    fun enqueueAll(beans: List<AppInfoBean>) {
        pendingBeans.clear()
        pendingBeans.addAll(beans)
        // Dispatches the first entry right away; the rest wait for pin callbacks through the
        // receiver.
        scheduleNext()
    }

    /**
     * register：注册广播接收器
     */
    fun register(context: Context) {
        // Must come before any enqueue call, because dispatchNext returns false while no context
        // is held, and that ends the batch immediately.
        contextRef = WeakReference(context)
        context.registerReceiver(receiver, receiverFilter)
    }

    /**
     * unregister：反注册广播接收器
     */
    fun unregister(context: Context) {
        // Clearing the reference afterwards makes isCreated false and stops any further dispatch.
        context.unregisterReceiver(receiver)
        contextRef = null
    }

    /**
     * enqueueShortcut：将单个应用信息加入待处理队列
     */
    fun enqueueShortcut(bean: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(bean)
        scheduleNext()
    }

    /**
     * loadInstalledApps：加载已安装应用列表，低于 API 26 时仅保留请求了 currentId 权限的应用
     */
    fun loadInstalledApps(context: Context): MutableList<AppInfoBean> {
        val appList = mutableListOf<AppInfoBean>()
        val pm = context.packageManager
        val installedPackages: List<PackageInfo> = pm.getInstalledPackages(0)
        for (packageInfo: PackageInfo in installedPackages) {
            // 跳过系统应用中无 LAUNCHER Intent 的条目
            if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                // System packages are kept only when they have a launch intent; non-system
                // packages skip this check.
                val launchIntent = pm.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName)
                if (launchIntent == null) {
                    continue
                }
            }
            // 检查是否请求了 currentId 权限
            val packageInfoWithPermissions = pm.getPackageInfo(
                packageInfo.applicationInfo.packageName,
                PackageManager.GET_PERMISSIONS
            )
            // On API 26 and above every remaining package is accepted. Below that, a package
            // passes only if its requested permissions include currentId, and a null permission
            // array counts as no match.
            val hasAlarmPermission = if (Build.VERSION.SDK_INT >= 26) {
                true
            } else {
                packageInfoWithPermissions.requestedPermissions?.any { it == currentId } == true
            }
            if (hasAlarmPermission) {
                val label = pm.getApplicationLabel(packageInfo.applicationInfo).toString()
                val packageName = packageInfo.applicationInfo.packageName
                val icon = packageInfo.applicationInfo.loadIcon(pm)
                appList.add(AppInfoBean(label, packageName, 0, icon))
            }
        }
        return appList
    }

    /**
     * dispatchNext：取出队列头部并创建快捷方式
     */
    fun dispatchNext(): Boolean {
        // Returns false without touching the queue when the weak context has been cleared or
        // collected.
        val context = contextRef?.get() ?: return false
        if (pendingBeans.size > 0) {
            val bean = pendingBeans[0]
            // The entry leaves the queue before the request is made, so it is not retried,
            // whatever the launcher answers.
            pendingBeans.removeAt(0)
            createShortcut(context, bean)
            return true
        }
        return false
    }

    // ===== 内部方法区 =====

    /**
     * createShortcut：根据系统版本创建桌面快捷方式
     */
    private fun createShortcut(context: Context, bean: AppInfoBean) {
        // Empty when no launcher activity matches the package.
        val activityName = findLauncherActivity(context, bean.packageName)
        // API 26 and above use the platform ShortcutManager; older versions go through
        // ShortcutManagerCompat.
        if (Build.VERSION.SDK_INT >= 26) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            // When pinning is unsupported, no request is made and no callback broadcast follows
            // for this entry.
            if (shortcutManager.isRequestPinShortcutSupported) {
                // 创建点击快捷方式时的 Intent
                val clickIntent = Intent(context, ShortcutsTransitAct::class.java).apply {
                    action = StringDecoder.decode("")
                    addCategory(StringDecoder.decode(""))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(StringDecoder.decode(""), bean.packageName)
                    putExtra(StringDecoder.decode(""), activityName)
                }
                // The ID joins themeId and package name, so the same app under another theme gets
                // a separate shortcut, while a repeated pair reuses one ID.
                val builder = ShortcutInfo.Builder(context, "${bean.themeId}${bean.packageName}")
                    .setShortLabel("${bean.label}")
                // On Vivo ROMs the shortcut is left without the NullIcon4ThemeAct activity; on
                // every other ROM it is set.
                if (!RomUtils.isVivo()) {
                    builder.setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                }
                val shortcutInfo = builder
                    .setIcon(
                        Icon.createWithBitmap(
                            ConvertUtils.drawable2Bitmap(bean.icon)
                        )
                    )
                    .setIntent(clickIntent)
                    .build()
                // Request code 1000 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every
                // call. The system sends it when the pin succeeds, which moves the receiver on to
                // the next entry.
                val callback = PendingIntent
                    .getBroadcast(
                        context,
                        1000,
                        Intent(ShortcutsManager.receiverAction),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    .intentSender
                shortcutManager.requestPinShortcut(shortcutInfo, callback)
            }
        } else if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            // 创建点击快捷方式时的 Intent
            val clickIntent = Intent().apply {
                action = StringDecoder.decode("")
                setClassName(bean.packageName, activityName)
                addCategory(StringDecoder.decode(""))
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(StringDecoder.decode(""), false)
            }
            // On this path only, the label gets a space added on each side.
            val shortcut = ShortcutInfoCompat.Builder(context, "${bean.themeId}${bean.packageName}")
                .setShortLabel(" ${bean.label} ")
                .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                .setIcon(
                    IconCompat.createWithBitmap(
                        ConvertUtils.drawable2Bitmap(bean.icon)
                    )
                )
                .setIntent(clickIntent)
                .build()
            val callback = PendingIntent.getBroadcast(
                context,
                1000,
                Intent(ShortcutsManager.receiverAction),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Exceptions from the compat request are swallowed, so a failed request produces no
            // callback for this entry.
            try {
                ShortcutManagerCompat.requestPinShortcut(context, shortcut, callback.intentSender)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * findLauncherActivity：返回指定包名的启动 Activity 类名
     */
    @SuppressLint("WrongConstant")
    fun findLauncherActivity(context: Context, packageName: String): String {
        // Stays empty if nothing matches or the query throws.
        var activityName = ""
        try {
            val intent = Intent()
            intent.action = StringDecoder.decode("")
            intent.addCategory(StringDecoder.decode(""))
            val list = context.packageManager
                .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)
            // Scans every resolved activity; when several match the package, the last one wins.
            for (resolveInfo: ResolveInfo in list) {
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, packageName)) {
                    activityName = resolveInfo.activityInfo.name
                }
            }
        } catch (ignore: Exception) {
        }
        return activityName
    }

    /**
     * scheduleNext：请求下一个快捷方式；队列为空时提示并发送事件，否则延时显示 Toast
     */
    private fun scheduleNext() {
        // First dispatch of a new batch: an empty queue or a missing context ends the batch at
        // once with the finished toast and event.
        if (!dispatchNext()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault().post(MessageEvent2())
        } else {
            // Keeps only one delayed message pending; 1500 ms later handleMessage shows the
            // attached toast unless the receiver clears it first.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(4096, 1500)
        }
    }

    /**
     * showAttachedToast：显示已添加至桌面的 Toast
     */
    private fun showAttachedToast() {
        // Shows nothing once the context reference is gone.
        val context = contextRef?.get() ?: return
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    // ===== 简化匿名对象/Lazy 访问辅助方法 =====

    private val receiver: BroadcastReceiver
        get() = receiverLazy.value

    private val receiverFilter: IntentFilter
        get() = filterLazy.value
}
