/*
 * Manages a text lock: a saved on/off flag, a wallpaper, the package names it applies to, and a
 * bound TextLockService whose binder shows or hides a lock view. setTextLock runs the enable path:
 * checkPermission, then ensureWallpaperDownloaded, then openTextLock, which saves state and binds
 * the service. onForegroundAppChanged compares the reported entry with the saved packages and
 * calls showLockOverlay or hideLockOverlay, which do nothing until serviceConnection has stored a
 * binder. State lives in SPUtils, LocalStore and object fields shared by every caller.
 * setSelectedApps must run before openTextLock for the chosen apps to be saved.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.DownloadCallback
import unnamed.LocalStore
import unnamed.PageTags
import unnamed.StringDecoder
import unnamed.WallpaperAppState
import unnamed.sameIgnoreCase

object TextLockManager {

    /**
     * Holds the outcome of one requestOverlayPermission call until onPermissionGranted or
     * onPermissionFailed delivers it.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    /**
     * Preference keys, decoded once when the object is first used.
     */
    private val wallpaperJsonKey = StringDecoder.decode("")
    private val textLockEnabledKey = StringDecoder.decode("")
    private val permissionRequestedKey = StringDecoder.decode("")
    private val accessibilityEnabledKey = StringDecoder.decode("")
    private val wallpaperPathKey = StringDecoder.decode("")
    private val pageTagKey = StringDecoder.decode("")
    private val lastPageTagKey = StringDecoder.decode("")
    private val selectedPackagesKey = StringDecoder.decode("")
    private val textLockTipShownKey = StringDecoder.decode("")
    private val permissionGuideShownKey = StringDecoder.decode("")

    /**
     * Lazy in-memory copy of the wallpaper that openTextLock also writes as JSON under
     * wallpaperJsonKey.
     */
    private var currentWallPaper: WallPaperBean? = null
    /**
     * Kept only in memory; openTextLock turns it into saved package names through
     * saveSelectedApps.
     */
    private var selectedApps: ArrayList<AppInfoBean>? = null
    /**
     * Stays 0 until markPromptTime runs, so the first interval check passes.
     */
    private var lastPromptTime = 0L
    private var promptIntervalMs = 1000L // 默认1秒，外部可配置
    /**
     * Weak, so the binder can be collected; getBinder then returns null and show or hide calls do
     * nothing.
     */
    private var binderRef: WeakReference<TextLockService.TextLockBinder>? = null

    /**
     * Only the most recent request is kept; a second request replaces the first callback.
     */
    private var permissionCallback: PermissionCallback? = null

    fun canDrawOverlays(): Boolean {
        // Below API 23 overlay access is not a runtime permission, so it counts as granted.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else PermissionUtils.isGrantedDrawOverlays()
    }

    fun openAccessibilitySettings(context: Context) {
        context.startActivity(Intent(StringDecoder.decode("")))
    }

    fun requestOverlayPermission(context: Context, result: Callback4<Int>) {
        // Maps the outcome to 1 for granted and 0 for failed, delivered when
        // PermissionForDecorateViewActivity reports back through onPermissionGranted or
        // onPermissionFailed.
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                result.call(1)
            }

            override fun onFailed() {
                result.call(0)
            }
        }
        val intent = Intent(context, PermissionForDecorateViewActivity::class.java)
        context.startActivity(intent)
    }

    fun isAccessibilityEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(accessibilityEnabledKey, false)
    }

    fun enableAccessibilityFlag() {
        SPUtils.getInstance().put(accessibilityEnabledKey, true)
    }

    fun disableAccessibilityFlag() {
        SPUtils.getInstance().put(accessibilityEnabledKey, false)
    }


    /**
     * Both values go to LocalStore and are read back by getWallpaperPath and getPageTag.
     */
    fun savePathAndTag(path: String, pageTag: String) {
        saveWallpaperPath(path)
        savePageTag(pageTag)
    }

    fun onPermissionGranted() {
        permissionCallback?.onGranted()
        // Cleared after delivery so a result reaches the caller at most once.
        permissionCallback = null
    }

    fun onPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    fun getPageLabel(tag: String?): String {
        // Three branches: two known page tags, and any other or null tag falls to the last label.
        return if (tag == PageTag.TEXT_LOCK_LIST_VIEW.info) {
            StringDecoder.decode("")
        } else if (tag == PageTag.VIDEO_COMMUNITY.info) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    fun getWallpaperPath(): String =
        LocalStore.getPrefs().getString(wallpaperPathKey, "")

    fun getPageTag(): String = LocalStore.getPrefs().getString(pageTagKey, "")
    fun getLastPageTag(): String {
        return SPUtils.getInstance().getString(lastPageTagKey, StringDecoder.decode(""))
    }

    /**
     * 判断当前前台应用
     * @param pageStackTop 页面栈顶
     * */
    fun onForegroundAppChanged(pageStackTop: String) {
        // While the lock is disabled no show or hide call is made.
        if (isTextLockEnabled()) {
            // Read from preferences on every call, so changes saved by saveSelectedPackages apply
            // immediately.
            val selected = getSelectedPackages()
            if (selected.contains(pageStackTop)) {
                showLockOverlay()
            } else {
                hideLockOverlay()
            }
        }
    }

    /**
     * 展示文本堵锁
     * */
    fun showLockOverlay() {
        // Needs a stored wallpaper and an elapsed interval; markPromptTime is not called here, so
        // the throttle only moves when callers mark it.
        if (getCurrentWallPaper() == null || !isPromptIntervalElapsed()) return
        getBinder()?.showLockView()
    }

    /**
     * 隐藏文本堵塞
     * */
    fun hideLockOverlay() {
        getBinder()?.hideLockView()
    }

    private fun isPromptIntervalElapsed(): Boolean {
        val now = System.currentTimeMillis()
        // Strictly greater: with lastPromptTime 10000 and interval 1000, time 11000 gives false
        // and 11001 gives true.
        return now - lastPromptTime > promptIntervalMs
    }

    /**
     * 标记提示时间
     */
    fun markPromptTime() {
        lastPromptTime = System.currentTimeMillis()
    }

    // 获取、缓存当前壁纸
    fun getCurrentWallPaper(): WallPaperBean? {
        // Loads once from JSON; after a parse succeeds the cached object is returned without
        // rereading.
        if (currentWallPaper == null) {
            val json = SPUtils.getInstance().getString(wallpaperJsonKey)
            if (!TextUtils.isEmpty(json)) {
                currentWallPaper = try {
                    GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (e: Exception) {
                    // A failed parse leaves the cache null, so the next call tries the JSON again.
                    return null
                }
            }
        }
        return currentWallPaper
    }

    fun setLastPageTag(tag: String) {
        SPUtils.getInstance().put(lastPageTagKey, tag)
    }

    fun getSelectedApps(): ArrayList<AppInfoBean>? {
        return selectedApps
    }

    fun setSelectedApps(apps: ArrayList<AppInfoBean>?) {
        selectedApps = apps
    }

    private fun saveSelectedApps() {
        saveSelectedPackages(getSelectedApps())
    }

    /**
     *开启堵塞服务
     * */
    private fun bindTextLockService(context: Context) {
        val intent = Intent(context, TextLockService::class.java)
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later through
        // serviceConnection, not by the time this returns.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logTag(StringDecoder.decode(""))
            // The cast only succeeds when the service returns its own TextLockBinder in this
            // process; otherwise it throws ClassCastException.
            val binder = service as TextLockService.TextLockBinder
            setBinderRef(WeakReference(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only logs; the last binder reference is kept.
            Tag.logTag(StringDecoder.decode(""))
        }
    }

    // 启用文本锁开关
    fun enableTextLock() {
        SPUtils.getInstance().put(textLockEnabledKey, true)
    }

    // 禁用文本锁开关
    fun disableTextLock() {
        SPUtils.getInstance().put(textLockEnabledKey, false)
    }

    fun isTextLockEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(textLockEnabledKey, false)
    }

    // 保存选中应用包名
    fun saveSelectedPackages(apps: ArrayList<AppInfoBean>?) {
        val packageNames = mutableListOf<String?>()
        // A null list saves an empty JSON array, and a null packageName is stored as a null entry.
        apps?.forEach { app ->
            packageNames.add(app.packageName)
        }
        val json = GsonUtils.toJson(packageNames)
        SPUtils.getInstance().put(selectedPackagesKey, json)
    }

    // 读取选中应用包名
    fun getSelectedPackages(): List<String> {
        val json = SPUtils.getInstance().getString(selectedPackagesKey, StringDecoder.decode(""))
        return GsonUtils.fromJson(json, GsonUtils.getListType(String::class.java))
    }

    fun isTextLockTipShown(): Boolean {
        return SPUtils.getInstance().getBoolean(textLockTipShownKey, false)
    }

    private fun markTipShown() {
        SPUtils.getInstance().put(textLockTipShownKey, true)
    }

    fun isPermissionGuideShown(): Boolean {
        return SPUtils.getInstance().getBoolean(permissionGuideShownKey, false)
    }

    fun markPermissionGuideShown() {
        SPUtils.getInstance().put(permissionGuideShownKey, true)
    }

    private fun checkPermission(
        context: Activity,
        function: (Int) -> Unit
    ) {
        // Either missing overlay access or a disabled accessibility service shows the dialog; the
        // chain continues only when the dialog reports 200.
        if (!canDrawOverlays() || !isAccessibilityServiceEnabled(context)) {
            DialogHelper.DialogBuilder(context).asCustom(Permission4TextLockDialog(context) {
                if (it == 200) {
                    function.invoke(200)
                }
            }).show()
        } else {
            function.invoke(200)
        }
    }

    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // Entry format matched against the enabled-services setting: package name, slash, service
        // class name.
        val service = context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                StringDecoder.decode("")
            )
        } catch (e: Settings.SettingNotFoundException) {
        }
        // The enabled-services setting is one colon-separated string, for example a/a.B:c/c.D,
        // split here into entries.
        val stringSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringDecoder.decode("")
            )
            if (settingValue != null) {
                stringSplitter.setString(settingValue)
                while (stringSplitter.hasNext()) {
                    val accessibilityService = stringSplitter.next()
                    // Returns on the first entry that matches, compared with sameIgnoreCase.
                    if (sameIgnoreCase(accessibilityService, service, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 负责开启文本锁服务
     * */
    fun setTextLock(
        activity: Activity?,
        bean: WallPaperBean?,
        function: () -> Unit = {}
    ) {
        // A null activity or bean ends the call silently, without the completion callback.
        activity?: return
        bean?: return
        // 先校验权限
        checkPermission(activity) {
            Tag.logTag(StringDecoder.decode(""))
            // 第二步：校验是否下载过
            ensureWallpaperDownloaded(activity, bean) {
                Tag.logTag(StringDecoder.decode(""))
                openTextLock(activity, bean, function)
            }
        }
    }

    /**
     * 校验是否下载过
     * 负责获取数据
     * */
    private fun ensureWallpaperDownloaded(
        activity: Activity,
        bean: WallPaperBean,
        function: (Int) -> Unit
    ) {
        val wallpaperPath = WallPaperModuleHelper.getLocalPath(activity, bean)
        // An existing local file skips the download and the progress overlay entirely.
        if (File(wallpaperPath).exists()) {
            function.invoke(200)
            return
        }
        WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), activity = activity)

        DownloadHelper.downloadWallpaper(
            activity,
            bean,
            object : DownloadCallback<WallPaperBean> {
                override fun onProgress(total: Int, current: Int) {}
                override fun onSuccess(downloaded: WallPaperBean) {
                    WallpaperAppState.hideProgressOverlay(activity)
                    // The overlay is hidden before this check so it never stays up for a destroyed
                    // activity.
                    if (activity.isDestroyed) return
                    // Checks the path of the bean passed in, not the downloaded result; the chain
                    // continues only if that file now exists.
                    val lockWallpaperPath = WallPaperModuleHelper.getLocalPath(activity, bean)
                    if (File(lockWallpaperPath).exists()) {
                        function.invoke(200)
                    }
                }

                // On failure the chain ends without calling function, so openTextLock does not
                // run.
                override fun onFailure() {
                    WallpaperAppState.hideProgressOverlay(activity)
                }
            }
        )
    }

    /**
     * 开启服务成功
     * */
    fun openTextLock(
        activity: Activity,
        bean: WallPaperBean,
        function: () -> Unit = {}
    ) {
        // 启用开关
        enableTextLock()
        // 缓存壁纸
        currentWallPaper = bean
        // Saving the JSON lets getCurrentWallPaper restore the wallpaper after the in-memory copy
        // is lost.
        SPUtils.getInstance().put(wallpaperJsonKey, GsonUtils.toJson(bean))
        // Binding happens before the choice is saved, but the binder only becomes usable once
        // onServiceConnected runs.
        bindTextLockService(activity)
        WallPaperModuleHelper.reportSetSuccess(activity, SetSuccessScene.TEXT_LOCK, bean, PageTags.getPageTag(activity))
        // 记录已选应用
        saveSelectedApps()
        // 标记已提示过
        markTipShown()
        // Runs after all state is written, so the caller sees the lock fully enabled.
        function.invoke()
    }

    /**
     * 绑定文本锁服务
     * */
    fun bindServiceIfEnabled(context: Context) {
        // Rebinds only if the lock was left enabled, for example when the app starts again;
        // enableTextLock writes the same true value again.
        if (isTextLockEnabled()) {
            enableTextLock()
            bindTextLockService(context)
        }
    }

    private fun getBinder(): TextLockService.TextLockBinder? {
        return binderRef?.get()
    }

    fun getBinderRef(): WeakReference<TextLockService.TextLockBinder>? {
        return binderRef
    }

    fun setBinderRef(weakReference: WeakReference<TextLockService.TextLockBinder>?) {
        binderRef = weakReference
    }

    private fun saveWallpaperPath(path: String) {
        LocalStore.getPrefs().put(wallpaperPathKey, path)
    }

    private fun savePageTag(tag: String) {
        LocalStore.getPrefs().put(pageTagKey, tag)
    }

    fun setPromptIntervalMs(intervalMs: Long) {
        // Values below 1000 are raised to 1000: 500 becomes 1000, while 3000 stays 3000.
        promptIntervalMs = if (intervalMs < 1000) 1000 else intervalMs
    }
}
