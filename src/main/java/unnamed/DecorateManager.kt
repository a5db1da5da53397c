/*
 * Stores decorate-mode state in shared preferences and drives a bound DecorateService through its
 * binder. Saving a WallPaperBean marks the mode enabled, caches the bean in memory and as JSON,
 * then binds the service. Once connected, the binder is held only through a weak reference, and
 * show or hide calls do nothing until it exists. Setting-change notifications show or hide the
 * layer depending on the lock and home flags. It also checks secure settings for the app's
 * accessibility service and relays a permission activity's result to a single pending callback.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.DecorateService.DecorateBinder
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.lang.ref.WeakReference

/**
 * Entry point for turning decorate mode on/off and keeping service state in sync.
 */
object DecorateManager {
    /**
     * 装饰模式开启key
     */
    private val enabledKey = StringTable.decode("")

    private val lockFlagKey = StringTable.decode("")

    private val homeFlagKey = StringTable.decode("")

    /**
     * 锁屏开启装饰
     */
    fun setLockFlag(enabled: Boolean) {
        SPUtils.getInstance().put(lockFlagKey, enabled)
    }

    /**
     * 桌面开启装饰
     */
    fun setHomeFlag(enabled: Boolean) {
        SPUtils.getInstance().put(homeFlagKey, enabled)
    }

    /**
     * 是否锁屏开启装饰
     */
    fun isLockFlagSet(): Boolean {
        return SPUtils.getInstance().getBoolean(lockFlagKey, false)
    }

    /**
     * 是否桌面开启装饰
     */
    fun isHomeFlagSet(): Boolean {
        return SPUtils.getInstance().getBoolean(homeFlagKey, false)
    }

    /**
     * 开启装饰
     */
    private fun startDecorate() {
        applyWallpaper()
    }

    private fun requestRefresh() {
        hideDecorate()
    }

    fun hideDecorate() {
        getBinder()?.hide()
    }

    /**
     * 是否开启装饰模式
     */
    fun isDecorateEnabled(): Boolean {
        val sp = SPUtils.getInstance()
        return sp.getBoolean(enabledKey, false)
    }

    /**
     * 关闭装饰模式
     */
    private fun clearEnabled() {
        SPUtils.getInstance().put(enabledKey, false)
    }

    /**
     * In-memory copy of the saved bean; once set, later reads skip preferences and JSON parsing.
     */
    private var wallPaperBean: WallPaperBean? = null

    private val beanKey = StringTable.decode("")

    /**
     * 获取数据
     */
    fun getWallpaperBean(): WallPaperBean? {
        // Loads lazily on first use: an empty stored string leaves the cache null, so the next
        // call reads preferences again.
        if (wallPaperBean == null) {
            val spUtils = SPUtils.getInstance()
            val stringOb = spUtils.getString(beanKey)
            try {
                wallPaperBean = if (TextUtils.isEmpty(stringOb)) {
                    null
                } else {
                    // A parse failure is swallowed by the catch below, leaving the cache null as
                    // if nothing were saved.
                    GsonUtils.fromJson(stringOb, WallPaperBean::class.java)
                }
            } catch (e: Exception) {
                // 数据无法解析时视为没有数据
            }
        }
        return wallPaperBean
    }

    /**
     * 加载布局
     */
    fun applyWallpaper() {
        // Shows the layer only when a bean exists and the service binder is connected.
        if (getWallpaperBean() != null) {
            getBinder()?.show()
        }
    }

    /**
     * 保存数据并打开服务
     */
    fun saveWallpaper(context: Context, wallPaperBean: WallPaperBean) {
        // State is stored before binding, so getWallpaperBean already returns the new bean once
        // the connection arrives.
        markEnabled()
        this.wallPaperBean = wallPaperBean
        val json = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance().put(beanKey, json)
        bindDecorateService(context)
    }

    /**
     * 若桌面或锁屏已开启装饰，重新绑定装饰服务
     */
    fun restoreDecorate(context: Context) {
        if (isHomeFlagSet() || isLockFlagSet()) {
            markEnabled()
            bindDecorateService(context)
        }
    }

    /**
     * 设置开启装饰模式
     */
    private fun markEnabled() {
        SPUtils.getInstance().put(enabledKey, true)
    }

    private val opacityKey = StringTable.decode("")

    /**
     * 获取进度
     */
    fun getProgress(): Int {
        return progress
    }

    /**
     * 进度
     */
    private var progress = 50

    /**
     * 设置进度
     */
    fun setProgress(progress: Int) {
        // Progress lives only in memory, so after a restart getProgress returns 50 again while the
        // stored opacity survives.
        this.progress = progress
        // Maps progress 0..100 linearly onto opacity 0.1..0.7, for example 50 gives 0.5 * 0.6 +
        // 0.1 = 0.4; values outside 0..100 are not clamped.
        val alpha = (progress / 100f) * 0.6f + 0.1f
        SPUtils.getInstance().put(opacityKey, alpha)
    }

    /**
     * 获取透明度
     */
    fun getOpacity(): Float {
        return SPUtils.getInstance().getFloat(opacityKey, 0.5f)
    }

    /**
     * Only a weak reference to the binder is kept, so getBinder may return null once it is
     * collected; a disconnect is just logged and leaves the old reference in place.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logTag(StringTable.decode(""))
            val b = service as DecorateBinder
            setBinderRef(WeakReference(b))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logTag(StringTable.decode(""))
        }
    }

    private fun bindDecorateService(context: Context) {
        // BIND_AUTO_CREATE creates the service if it isn't running; the same connection object is
        // reused for every bind.
        context.bindService(
            Intent(context, DecorateService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE,
        )
    }

    private var binderRef: WeakReference<DecorateBinder>? = null

    fun getBinderRef(): WeakReference<DecorateBinder>? {
        return binderRef
    }

    fun setBinderRef(binder: WeakReference<DecorateBinder>?) {
        this.binderRef = binder
    }

    private fun getBinder(): DecorateBinder? {
        return binderRef?.get()
    }

    /**
     * 判断辅助服务是否开启
     *
     * true表示辅助服务正在运行，false表示辅助服务没有运行
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // Enabled services are listed as package/class entries, so the expected entry is built the
        // same way from the canonical class name.
        val accessibilityServiceName: String =
            context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        // A missing setting is treated as 0, which fails the check below.
        val accessibilityEnabled = try {
            Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                StringTable.decode(""),
            )
        } catch (e: Settings.SettingNotFoundException) {
            0
        }
        // The enabled-services setting is a colon-separated list; each entry is compared with the
        // expected name, and the first match returns true.
        val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringTable.decode(""),
            )
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue)
                while (mStringColonSplitter.hasNext()) {
                    val accessibilityService = mStringColonSplitter.next()
                    if (sameIgnoreCase(accessibilityService, accessibilityServiceName, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 启动指定动作的页面
     */
    fun openSettings(context: Context) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so this needs an activity context.
        context.startActivity(
            Intent(
                StringTable.decode(""),
            ),
        )
    }

    /**
     * At most one pending permission callback; a new request replaces any earlier one not yet
     * dispatched.
     */
    private var permissionCallback: DetailNavigator? = null

    /**
     * Clearing after the call makes dispatch one-shot: a second dispatchGranted or dispatchFailure
     * does nothing.
     */
    fun dispatchGranted() {
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    fun dispatchFailure() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    /**
     * 获取权限结果
     */
    fun requestPermission(context: Context, callback: Callback2<Int?>) {
        // Granted is reported as 1 and failure as 0; the callback is stored before the activity
        // starts so a later dispatch can reach it.
        permissionCallback = object : DetailNavigator {
            override fun onGranted() {
                callback.call(1)
            }

            override fun onFailed() {
                callback.call(0)
            }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    private val lockChangedKey = StringTable.decode("")

    private val homeChangedKey = StringTable.decode("")

    /**
     * Lock and home changes can only show the layer, while any other name hides it; nothing
     * happens while the mode is disabled.
     */
    fun onSettingChanged(name: String) {
        // Only react while decorate mode is enabled
        if (isDecorateEnabled()) {
            if (name == lockChangedKey) {
                // 是否开启锁屏装饰层
                if (isLockFlagSet()) {
                    // 如果锁屏已开启
                    startDecorate()
                }
            } else if (name == homeChangedKey) {
                // 是否开启桌面装饰层
                if (isHomeFlagSet()) {
                    // 如果桌面已开启
                    startDecorate()
                }
            } else {
                requestRefresh()
            }
        }
    }

    interface DetailNavigator {
        fun onGranted()

        fun onFailed()
    }
}
