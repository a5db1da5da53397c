/*
 * Helpers for the wallpaper detail flow: they build file paths under the app's external cache and
 * files directories, apply still images through WallpaperManager and video wallpapers through
 * VideoWallpaperService, and decide through IntPairCallback or PayCallback whether a paid or
 * ad-gated action may go ahead. Lasting state lives in SPUtils: set counters, toggles, and the
 * last applied bean stored as JSON. The object itself holds popup references, the video flag, the
 * cached target, the current key and a position counter in memory for the life of the process. A
 * caller usually asks checkFreeOrPay for permission, then sets the wallpaper, then calls
 * callBySetSuccessful, which records counts, reports the set and shows a success dialog. Many
 * public members at the end are aliases that forward to one of these implementations.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference


import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.CollectLikeEvent
import unnamed.ApiCallbacks
import unnamed.PayCallback
import com.blankj.utilcode.util.PermissionUtils
import android.Manifest

import unnamed.WallpaperAppState
import unnamed.RefreshWallpaperEvent
import unnamed.ActionCallback
import unnamed.SetCallback
import unnamed.EventTracker
import unnamed.IntPairCallback
import unnamed.AdController
import unnamed.VideoWallpaperEvent
import unnamed.AdCallback
import unnamed.FullScreenAdManager
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.ActivityStarter
import unnamed.ExecItem
import unnamed.AdPreloader
import unnamed.PopCountStore
import unnamed.WallpaperTypeMapper
import unnamed.RequestClient
import unnamed.FirstVideoSetEvent
import unnamed.DialogHelper

/**
 * 壁纸模块辅助工具类
 */
object WallPaperModuleHelper {

    // -------------------------------------------------------
    // 计数相关
    // -------------------------------------------------------

    fun decrementCount() {
        // The stored counter is lowered only when no ad can be shown. It reads with a default of
        // 1, so a missing key is written back as 0.
        if (!AdManager.canShowAd()) {
            val cnt = SPUtils.getInstance().getInt(StringDecoder.decode(""), 1)
            // This floors the counter at zero. For example, stored 3 becomes 2, while stored 0
            // stays 0 and nothing is written.
            if (cnt > 0) {
                SPUtils.getInstance().put(StringDecoder.decode(""), cnt - 1)
            }
        }
    }

    fun incrementLaunchCount() {
        // A missing key reads as 0, so the first call stores 1 and the next stores 2.
        val count = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) + 1
        SPUtils.getInstance().put(StringDecoder.decode(""), count)
    }


    // -------------------------------------------------------
    // 缓存目录路径
    // -------------------------------------------------------

    fun cacheDirPrefix(): String {
        // The result is the external cache path, a separator, a decoded segment and a trailing
        // separator, so callers can append a file name directly. If the app instance or its
        // external cache dir is null, StringBuilder appends the text "null" as the prefix.
        return StringBuilder()
            .append(MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator)
            .toString()
    }

    /**
     * This is built the same way as cacheDirPrefix and is reached through the no-argument
     * getCacheDir().
     */
    fun cacheDirPrefix2(): String {
        return StringBuilder()
            .append(MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator)
            .toString()
    }

    /**
     * This is built the same way as cacheDirPrefix and is reached through getCachePath().
     */
    fun cacheDirPrefix3(): String {
        return StringBuilder()
            .append(MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator)
            .toString()
    }

    /**
     * This is built the same way as cacheDirPrefix and is reached through getLocalDir().
     */
    fun cacheDirPrefix4(): String {
        return StringBuilder()
            .append(MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator)
            .toString()
    }

    fun wallpaperCachePath(context: Context, wallPaperBean: WallPaperBean): String {
        // cacheDirPath has no trailing separator, so one is added here before the bean id and a
        // decoded suffix. For example, id 42 gives "<cache>/<segment>/42<suffix>".
        return cacheDirPath(context) + File.separator + wallPaperBean.id + StringDecoder.decode("")
    }

    fun wallpaperPath(context: Context, wallPaperBean: WallPaperBean): String {
        // A user-made wallpaper wins over every other case. Its user id is appended as it is, with
        // no suffix added.
        if (wallPaperBean.userMakeWallpaper) {
            return externalFilesPath(context) + File.separator + wallPaperBean.userMakeWallpaperId
        }
        // The make and non-make branches each append the bean id and a decoded suffix under the
        // external files dir.
        return if (wallPaperBean.make) {
            externalFilesPath(context) + File.separator + wallPaperBean.id + StringDecoder.decode("")
        } else {
            externalFilesPath(context) + File.separator + wallPaperBean.id + StringDecoder.decode("")
        }
    }

    fun qrPath(context: Context, qRCodeWpBean: QRCodeWpBean, str: String): String {
        val currentTimeMillis = System.currentTimeMillis()
        // The current time is part of the name, so every call returns a new path and the caller
        // must keep the value it got. For example, id 7, str "mp4" and time 1000 give
        // ".../7_1000.mp4". str is the extension without its dot.
        return cacheVideoPath(context) + File.separator + qRCodeWpBean.id + "_" + currentTimeMillis + "." + str
    }

    fun qrCodePath(context: Context, qRCodeWpBean: QRCodeWpBean, str: String): String {
        val currentTimeMillis = System.currentTimeMillis()
        // This uses the same id_time.ext naming as qrPath, but under the external files dir from
        // externalFilesPath2 instead of the cache.
        return externalFilesPath2(context) + File.separator + qRCodeWpBean.id + "_" + currentTimeMillis + "." + str
    }

    // -------------------------------------------------------
    // 外部文件路径
    // -------------------------------------------------------

    private fun externalFilesPath(context: Context): String {
        // getExternalFilesDir can return null. The safe call then gives null, and adding "" turns
        // it into the text "null", so callers always get a non-null String.
        return context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""
    }

    private fun externalFilesPath2(context: Context): String {
        // This follows the same null handling as externalFilesPath, with its own decoded directory
        // type.
        return context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""
    }

    private fun externalFilesPath3(context: Context): String {
        // This follows the same null handling as externalFilesPath, and only makePath uses it.
        return context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""
    }

    fun makePath(context: Context, wallPaperBean: WallPaperBean, str: String): String {
        return if (wallPaperBean.make) {
            // For made wallpapers a decoded infix goes between the id and str, and no dot is
            // inserted.
            externalFilesPath3(context) + File.separator + wallPaperBean.id + StringDecoder.decode("") + str
        } else {
            // Other beans get "id.str". For example, id 5 with "jpg" gives ".../5.jpg".
            externalFilesPath3(context) + File.separator + wallPaperBean.id + "." + str
        }
    }

    fun buildPath(context: Context, str: String, str2: String): String {
        // This gives a nested layout: cache root / segment / prefix+str / prefix+str2+suffix. Each
        // str therefore gets its own subdirectory, and str2 names the file inside it.
        return StringBuilder()
            .append(context.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator)
            .append(StringDecoder.decode("")).append(str).append(File.separator)
            .append(StringDecoder.decode("")).append(str2).append(StringDecoder.decode(""))
            .toString()
    }

    fun cacheDirPath(context: Context): String {
        // There is no trailing separator here. wallpaperCachePath and getSaveDir(context) rely on
        // this and add their own.
        return StringBuilder()
            .append(context.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode(""))
            .toString()
    }

    fun videoCachePath(context: Context, videoCommunityBean: VideoCommunityBean): String {
        // Files are keyed by the community video's videoId rather than a WallPaperBean id.
        return StringBuilder()
            .append(context.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator)
            .append(videoCommunityBean.videoId).append(StringDecoder.decode(""))
            .toString()
    }

    /**
     * The path has no variable part, so every call returns the same path while the external cache
     * dir stays the same.
     */
    fun cacheDirVideoPath(context: Context): String {
        return StringBuilder()
            .append(context.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator)
            .append(StringDecoder.decode(""))
            .toString()
    }

    /**
     * This is built the same way as cacheDirVideoPath. qrPath appends its per-QR file names to it.
     */
    fun cacheVideoPath(context: Context): String {
        return StringBuilder()
            .append(context.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator)
            .append(StringDecoder.decode(""))
            .toString()
    }

    // -------------------------------------------------------
    // 壁纸设置逻辑
    // -------------------------------------------------------

    fun applyVideoWallpaper(wallPaperBean: WallPaperBean, activity: Activity, requestCode: Int) {
        // If the local file is missing the method returns quietly, with no dialog or callback.
        // When the file exists, prepareLocalWallpaper has already saved the bean as JSON, which
        // getLastWallpaperBean reads back.
        if (!prepareLocalWallpaper(activity, wallPaperBean)) return

        // The service is prepared before either branch, so both the in-place switch and the system
        // intent path start from a prepared service.
        VideoWallpaperService.prepare()

        // When our service is already the active live wallpaper, the system intent is skipped and
        // the service is switched in place.
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.setWallpaper(activity)
        } else {
            val intent = Intent(StringDecoder.decode(""))
            // The intent carries this app's VideoWallpaperService ComponentName as an extra, so
            // the system flow opens on this service.
            intent.putExtra(StringDecoder.decode(""), ComponentName(activity, VideoWallpaperService::class.java))
            try {
                // Both calls run before the launch. Any exception from these three calls is caught
                // below.
                FullScreenAdManager.enableAd()
                ActivityStarter.start(activity)
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed launch is logged and the calling activity's result is set to RESULT_OK;
                // nothing is rethrown.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    private fun prepareLocalWallpaper(context: Context, wallPaperBean: WallPaperBean): Boolean {
        // A bean without a localPathBean gets one built from wallpaperPath. This is why
        // setUserMakeWallpaper only needs the user flag and id.
        val localPathBean = wallPaperBean.localPathBean ?: LocalPathBean(wallpaperPath(context, wallPaperBean))

        // Type 0 is a plain file path and type 1 is a URI string converted by UriUtils. Any other
        // type skips the existence check and is accepted.
        if (localPathBean.type == 0) {
            if (!File(localPathBean.path).exists()) return false
        } else if (localPathBean.type == 1) {
            if (!UriUtils.uri2File(Uri.parse(localPathBean.path)).exists()) return false
        }

        // The resolved path is written back onto the bean before it is serialized, so the saved
        // JSON always has a localPathBean.
        wallPaperBean.localPathBean = localPathBean
        val json = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance().put(StringDecoder.decode(""), json)
        return true
    }

    fun startVideoWallpaperServiceCommand(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        // This sends one command to the service, with a decoded extra key and value.
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    fun sendVideoWallpaperServiceAction(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        // enableWallpaperVoice and disableWallpaperVoice send this command right after changing
        // the mute key.
        context.startService(intent)
    }

    // -------------------------------------------------------
    // SP 读写
    // -------------------------------------------------------

    fun getLastWallpaperBean(): WallPaperBean? {
        return try {
            // Any exception while parsing the stored JSON is caught and gives null.
            GsonUtils.fromJson(SPUtils.getInstance().getString(StringDecoder.decode("")), WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun shouldShowGuide(): Boolean {
        // The default only matters when the key was never written. It is 1 in IAA mode and 0
        // otherwise, and any stored non-zero value gives true.
        val defaultValue = if (WallpaperAppState.isIaaMode()) {
            1
        } else {
            WallpaperAppState.isVipType3()
            0
        }
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), defaultValue) != 0
    }

    fun isTipEnabled(): Boolean {
        // This defaults to true until setTipEnabled has written a value.
        return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), true)
    }

    fun setTipEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(StringDecoder.decode(""), enabled)
    }

    // -------------------------------------------------------
    // 支持作者弹窗
    // -------------------------------------------------------

    fun showSupportAuthor(activity: Activity, eventHelper: EventHelper, dl: ActionCallback) {
        // SupportAuthorDialog receives both the callback and the EventHelper. This method passes
        // no result back on its own.
        DialogHelper.DialogBuilder(activity)
            .asCustom(SupportAuthorDialog(activity, dl, eventHelper))
            .show()
    }

    fun showShareDialog(activity: Activity, wallPaperBean: WallPaperBean?, type: Int) {
        // wallPaperBean may be null here; it goes to ShareDialog along with type.
        DialogHelper.DialogBuilder(activity)
            .asCustom(ShareDialog(activity, type, wallPaperBean))
            .show()
    }

    // -------------------------------------------------------
    // 壁纸下载/设置工具
    // -------------------------------------------------------

    @Throws(IOException::class)
    fun setStillFromPath(activity: Activity, str: String?) {
        val file = File(str)
        // A missing file shows the failure setup dialog and returns before WallpaperManager is
        // touched.
        if (!file.exists()) {
            DialogHelper.DialogBuilder(activity).enableDialog(false)
                .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.failure, null))
                .show()
            return
        }

        val instance = WallpaperManager.getInstance(activity)
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()

        // The screen size is suggested before setting the stream, so the image is sized to the
        // full screen.
        instance.suggestDesiredDimensions(width, height)

        val fileInputStream = FileInputStream(file)
        // From API 24 the whole screen rect is the crop hint and FLAG_SYSTEM limits the change to
        // the home screen. Older versions take the plain stream with no flag.
        if (Build.VERSION.SDK_INT >= 24) {
            instance.setStream(fileInputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM)
        } else {
            instance.setStream(fileInputStream)
        }

        // The success dialog is reached only if setStream returned. An IOException from it
        // propagates to the caller, as @Throws declares.
        DialogHelper.DialogBuilder(activity).enableDialog(false)
            .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.decode("")))
            .show()
    }

    fun downloadWallpaper(activity: Activity, currentData: WallPaperBean, position: Int = 0, helper: BaseViewHolder? = null) {
        // The progress view is shown only when a list ViewHolder is passed. DownloadCallback
        // receives the same holder and position.
        val progRl: RelativeLayout? = helper?.itemView?.findViewById(R.id.rlProgress)
        progRl?.visibility = View.VISIBLE
        DownloadHelper.startDownload(activity, currentData, DownloadCallback(activity, position, helper), position)
    }

    fun getPopupRef(): WeakReference<BasePopupView>? {
        // The reference is weak, so get() may return null at any time.
        return WallPaperModuleHelper.popupRef
    }

    fun setPopupRef(popupRef: WeakReference<BasePopupView>?) {
        this.popupRef = popupRef
    }

    /**
     * This is read by popupReference only when no support-author reference has been stored.
     */
    private var popupRef: WeakReference<BasePopupView>? = null


    fun getShowCount(): Int {
        // This defaults to 0 when the key was never written.
        return SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
    }


    fun isVideoWallpaperActive(context: Context?): Boolean {
        // The result is true only when the active live wallpaper's service class name and package
        // both match this app, compared ignoring case. A static wallpaper has no wallpaperInfo, so
        // it gives false.
        val instance = WallpaperManager.getInstance(context)
        val info = instance?.wallpaperInfo
        return info != null && context != null
                && VideoWallpaperService::class.java.name.equals(info.serviceName, ignoreCase = true)
                && context.packageName.equals(info.packageName, ignoreCase = true)
    }

    /**
     * setVideoWallpaper sets this before every video apply, and getVideoFlag reads it.
     */
    private var videoSetFlag = false


    fun getVideoFlag(): Boolean {
        return videoSetFlag
    }

    fun setVideoFlag(flag: Boolean) {
        this.videoSetFlag = flag
    }


    fun checkVipAndPay(activity: Activity, eventHelper: EventHelper, h: IntPairCallback<Int, Int>) {
        // Users with any VIP right are let through with code 0 and never see a dialog.
        if (WallpaperAppState.hasAnyVipRight()) {
            h.onSuccess(0)
            return
        }
        popOpenVipDialog(activity, eventHelper, h)
    }

    private fun popOpenVipDialog(activity: Activity, eventHelper: EventHelper, h: IntPairCallback<Int, Int>) {
        val bean = eventHelper.bean
        val actionType = eventHelper.actionType
        if (bean != null) {
            // An eligible action type on a bean that FreeVipHelper allows to unlock by video
            // succeeds at once, before any VIP dialog is considered.
            if (FreeVipHelper.isSupportedType(actionType) && FreeVipHelper.canPlayVideo(bean.execId)) {
                h.onSuccess(0)
                return
            }
        }

        // For VipType1 users, only beans with execVipFeatures 1 open the VIP dialog. Every other
        // bean is refused with code 0.
        if (WallpaperAppState.isVipType1()) {
            if (bean != null && bean.execVipFeatures == 1) {
                showNewOpenVip(activity, eventHelper) { result -> h.onSuccess(result) }
            } else {
                h.onFailed(0)
            }
        } else if (bean != null && bean.execVipFeatures == 1) {
            showNewOpenVip(activity, eventHelper) { result -> h.onSuccess(result) }
        } else {
            // For VipType3, the VIP dialog opens while the stored pop count is under 1, and the
            // pop is recorded after it is shown. Once the count reaches 1, later calls fall
            // through to onFailed(0).
            if (WallpaperAppState.isVipType3()) {
                // 仅在弹出次数不足一次时主动弹出开通会员弹窗
                if (PopCountStore.getPopCount(StringDecoder.decode("")) < 1) {
                    // The detain flag is cleared before this automatic dialog is shown.
                    eventHelper.isDetain4DetailVip = false
                    showNewOpenVip(activity, eventHelper) { result -> h.onSuccess(result) }
                    PopCountStore.recordPop(StringDecoder.decode(""))
                    return
                }
            }
            // Every path that denies access reports failure code 0.
            h.onFailed(0)
        }
    }

    private fun showNewOpenVip(activity: Activity, eventHelper: EventHelper, function1: Function1<Int, Unit>) {
        DialogHelper.DialogBuilder(activity)
            .enableDialog(false)
            .asCustom(NewOpenVipDialog.Builder(activity).also {
                it.setHelper(eventHelper)
                // The dialog's Int result reaches function1 through OpenVipResultCallback. Each
                // caller here maps it to h.onSuccess.
                it.setCallback(OpenVipResultCallback(function1))
            }.build())
            .show()
    }

    fun setWallpaperFromFile(activity: Activity, str: String, i: Int = 0): Boolean {
        // Mode 0 treats str as a file path and mode 1 as a URI string converted by UriUtils.
        val file = when (i) {
            0 -> File(str)
            1 -> UriUtils.uri2File(Uri.parse(str))
            else -> File("")
        }
        // Unlike setStillFromPath, a missing file returns false without showing a dialog.
        if (!file.exists()) return false

        val instance = WallpaperManager.getInstance(activity)
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        instance.suggestDesiredDimensions(width, height)

        val fileInputStream = FileInputStream(file)
        // This uses the same version split as setStillFromPath: from API 24 the home screen only,
        // with a full-screen crop rect.
        if (Build.VERSION.SDK_INT >= 24) {
            instance.setStream(fileInputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM)
        } else {
            instance.setStream(fileInputStream)
        }
        // true means setStream returned without throwing. IOException is not caught here.
        return true
    }

    fun checkFreeOrPay(activity: Activity, eventHelper: EventHelper, h: IntPairCallback<Int, Int>) {
        val bean = eventHelper.bean
        val actionType = eventHelper.actionType

        // The checks run in order: VIP right, then an unlocked bean, then the ad-allowed mode,
        // then single pay or the VIP dialog. The first one that matches decides the result.
        if (WallpaperAppState.hasAnyVipRight()) {
            h.onSuccess(0)
            return
        }

        // A BaseBean that FreeVipHelper reports as unlocked passes without a dialog or an ad.
        if (bean is BaseBean && FreeVipHelper.isBeanUnlocked(bean)) {
            h.onSuccess(0)
            return
        }

        if (WallpaperAppState.isAdAllowed()) {
            // In ad-allowed mode, a showable ad gives onFailed(0) so the caller runs the ad. When
            // no ad is available the action goes ahead with onSuccess(0) rather than being
            // blocked.
            if (AdManager.canShowAd()) {
                h.onFailed(0)
            } else {
                h.onSuccess(0)
            }
            return
        }

        // Single pay needs all of these: IAA mode, not VipType1, execVipFeatures 1, a BaseBean,
        // and FreeVipHelper.hasPaidAccess.
        if (WallpaperAppState.isIaaMode() && !WallpaperAppState.isVipType1() && bean != null
            && bean.execVipFeatures == 1 && bean is BaseBean
            && FreeVipHelper.hasPaidAccess(bean)
        ) {
            showSinglePay(activity, eventHelper, h)
        } else {
            // All remaining cases go to popOpenVipDialog, which can still succeed through a free
            // video unlock.
            popOpenVipDialog(activity, eventHelper, h)
        }
    }


    private fun showSinglePay(activity: Activity, eventHelper: EventHelper, h: IntPairCallback<Int, Int>) {
        // SinglePayDialog is given h itself, so the dialog reports success or failure to the
        // caller.
        DialogHelper.DialogBuilder(activity)
            .enableDialog(false)
            .asCustom(SinglePayDialog(activity, SinglePayDialog.Scene.WALLPAPER, eventHelper, h))
            .show()
    }


    private fun recordWallpaperCount(scene: Int) {
        // The scene code is mapped to a wallpaper type, and that type's counter goes up by one.
        val wallpaperType = WallpaperTypeMapper.fromCode(scene)
        var typeCount = getSetCount(wallpaperType)
        typeCount++
        SPUtils.getInstance().put(typeKey(wallpaperType), typeCount)

        // AllWallpaper is also raised unless the type is AllWallpaper itself, so it holds the
        // total. For example, the first video set takes Video from 0 to 1 and All from 0 to 1.
        if (wallpaperType !== WallpaperEnumType.AllWallpaper) {
            var allCount = getSetCount(WallpaperEnumType.AllWallpaper)
            allCount++
            SPUtils.getInstance().put(typeKey(WallpaperEnumType.AllWallpaper), allCount)
        }
    }

    fun getSetCount(type: WallpaperEnumType): Int {
        // This defaults to 0 for a type that has never been set.
        return SPUtils.getInstance().getInt(typeKey(type), 0)
    }

    private fun typeKey(type: WallpaperEnumType): String {
        // The key is a decoded prefix plus the type's typeName, so each type has its own counter.
        return StringDecoder.decode("") + type.typeName
    }

    private fun handleTouchScene(scene: SetSuccessScene) {
        // 触摸壁纸以外的场景都扣减一次计数
        when (scene) {
            // TOUCH_WALLPAPER is the only scene that skips decrementCount. All others call it, and
            // it only lowers the counter when no ad can be shown.
            SetSuccessScene.TOUCH_WALLPAPER -> {}
            else -> decrementCount()
        }
    }

    private fun dispatchSetSuccess(scene: SetSuccessScene, bean: ExecItem? = null) {
        // Without a bean, nothing is reported.
        if (bean == null) return
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> {
                // Dynamic and static sets report action code 3 with the bean's execId parsed as an
                // Int, so execId must be a decimal number.
                reportPlayEvent(3, Integer.parseInt(bean.execId), setCallback = SetCallbackImpl(bean, scene))
            }
            SetSuccessScene.WALLPAPER_3D -> {
                // 3D sets go through the count request instead, with a callback that carries the
                // bean.
                sendCountEvent(Integer.parseInt(bean.execId), Wallpaper3DCallback(bean))
            }
            else -> {}
        }
    }

    /**
     * The preconditions are that activity is a FragmentActivity and bean is a non-null BaseBean.
     * Otherwise the casts throw before any dialog is shown.
     */
    internal fun showSetSuccessRecommendDialog(activity: Activity, scene: SetSuccessScene, bean: ExecItem?) {
        DialogHelper.DialogBuilder(activity)
            .enableDialog(false)
            .asCustom(SetSuccessRecommendDialog(activity as FragmentActivity, scene, bean as BaseBean).also { x ->
                x.setSuccessRecommendClickCallback = RecommendClickCallback(activity, scene)
            })
            .show()
    }

    internal fun navigateAfterSet(activity: FragmentActivity, bean: ExecItem, scene: SetSuccessScene, jumpType: String) {
        // The first branch takes two jump types. Inside it the jump type is compared again to
        // choose the PageTag, the wallpaper type array ([0], [1] or null) and the target scene.
        when (jumpType) {
            StringDecoder.decode(""), StringDecoder.decode("") -> {
                // A bean of the wrong type returns before any page is closed.
                if (bean !is WallPaperBean) return
                val pageTag = if (jumpType == StringDecoder.decode("")) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
                // Open detail, decorate and theme detail pages are finished before the new detail
                // page starts.
                finishDetailActivities()
                // The new detail page opens on a one-item list holding only this bean, at index 0.
                val previewArgs = PreviewArgs(arrayListOf(bean), 0)
                val wallpaperTypes = if (jumpType == StringDecoder.decode("")) {
                    intArrayOf(0)
                } else if (jumpType == StringDecoder.decode("")) {
                    intArrayOf(1)
                } else {
                    null
                }
                val targetScene = if (jumpType == StringDecoder.decode(""))
                    DetailPresenter.TargetScene.SET_TEXT_LOCK else DetailPresenter.TargetScene.COMMON
                DetailPresenter.start(activity, previewArgs, 0, pageTag,
                    wallpaperTypes = wallpaperTypes,
                    targetScene = targetScene)
            }
            StringDecoder.decode("") -> {
                if (bean !is WallPaperBean) return
                finishDetailActivities()
                // The decorate branch opens DecorateDetailActivity for this wallpaper bean,
                // passing true.
                DecorateDetailActivity.start(activity, bean, true)
            }
            StringDecoder.decode("") -> {
                if (bean !is ThemeBean) return
                finishDetailActivities()
                // The theme branch opens ThemeDetailAct by the theme's execId, passing true.
                ThemeDetailAct.start(activity, bean.execId, true)
            }
        }
    }

    private fun finishDetailActivities() {
        // ActivityUtils closes activities by class.
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    internal fun showAdThenRun(activity: Activity, scene: SetSuccessScene, jumpType: String, d: Function0<Unit>) {
        // 会员直接执行，不展示广告
        if (WallpaperAppState.hasAnyVipRight()) {
            d.invoke()
            return
        }

        // Each known jump type picks its own ad tag. Unknown values fall back to AD_44033.
        val adTag: AdTag = when (jumpType) {
            StringDecoder.decode("") -> AdTag.AD_44033
            StringDecoder.decode("") -> AdTag.AD_44031
            StringDecoder.decode("") -> AdTag.AD_44032
            StringDecoder.decode("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }

        // Ads are preloaded before the controller is built and shown.
        AdPreloader.preload()
        // d is handed to AdCallbackWrapper, which decides when it runs.
        AdController.Builder(adTag)
            .defaultStyle()
            .adType(adTag.adType)
            .listener(AdCallbackWrapper(d))
            .build()
            .show(activity)
    }

    fun setVideoWallpaper(wallPaperBean: WallPaperBean, activity: Activity, requestCode: Int, flag: Boolean = false) {
        // The flag is stored before applying, so getVideoFlag reflects this request even when the
        // apply returns early for a missing file.
        videoSetFlag = flag
        applyVideoWallpaper(wallPaperBean, activity, requestCode)
    }

    private fun postRefreshWallpaperEvent() {
        // This logs a tag, then posts a RefreshWallpaperEvent on the default EventBus.
        Tag.logTag(StringDecoder.decode(""))
        EventBus.getDefault().post(RefreshWallpaperEvent())
    }

    private fun postVideoEvent(activity: Activity) {
        // This logs a tag, then posts a FirstVideoSetEvent on the default EventBus.
        Tag.logTag(StringDecoder.decode(""))
        EventBus.getDefault().post(FirstVideoSetEvent())
    }

    fun callBySetSuccessful(
        activity: Activity,
        scene: SetSuccessScene,
        bean: ExecItem? = null,
        tag: PageTag = PageTag.UNKNOWN,
        function1: Function1<Int, Unit> = {}
    ) {
        // Counts are recorded before any dialog, so code that later reads getSetCount includes
        // this set. For example, after the first video set getSetCount(VideoWallpaper) is 1, and
        // handleSetSuccessScene then posts FirstVideoSetEvent.
        recordWallpaperCount(scene.code)
        handleTouchScene(scene)
        dispatchSetSuccess(scene, bean)
        // The dialog runs last, after counting, counter decrement and server reporting.
        showSettingSuccessfulDialog(activity, scene, bean, tag, function1)
    }

    fun showSettingSuccessfulDialog(
        activity: Activity,
        scene: SetSuccessScene,
        bean: ExecItem?,
        tag: PageTag = PageTag.UNKNOWN,
        function1: Function1<Int, Unit> = {}
    ) {
        // The success event is reported before branching, so it is sent even when the assorted
        // page replaces the dialog.
        reportSetSuccessEvent(scene, bean, tag)
        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER) {
            val companion = AssortedWallpaperActivity.Companion
            // A dynamic set whose bean qualifies as an assorted ad opens AssortedWallpaperActivity
            // instead of any success dialog.
            if (companion.isAssortedAd(bean)) {
                companion.launch(activity, bean)
                return
            }
        }

        // The decorate scene gets its own dialog and is the only one given function1. All other
        // scenes use SettingSuccessfulDialog with SettingCallback.
        if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            DialogHelper.DialogBuilder(activity)
                .enableDialog(false)
                .asCustom(SettingSuccessful4DecorateDialog(activity, scene, bean, function1))
                .show()
        } else {
            DialogHelper.DialogBuilder(activity)
                .enableDialog(false)
                .asCustom(SettingSuccessfulDialog(activity, scene, SettingCallback(activity, scene, bean), bean))
                .show()
        }
    }

    @RequiresApi(24)
    fun setStaticWallpaper(context: Context, str: String, staticWallpaperType: SetupStaticWallpaperDialog.StaticWallpaperType): Boolean {
        // A missing file returns false before any stream is opened.
        val file = File(str)
        if (!file.exists()) return false

        val instance = WallpaperManager.getInstance(context)
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        // The screen size is suggested before any branch sets a stream.
        instance.suggestDesiredDimensions(width, height)

        val fileInputStream = FileInputStream(file)
        // The type decides which screens change. Any other type sets nothing but still returns
        // true.
        when (staticWallpaperType) {
            SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                // On this ROM the system picker handles the file, and the opened stream is not
                // used.
                if (RomUtils.isXiaomi()) {
                    openMiuiWallpaperPicker(context, str)
                } else if (RomUtils.isHuawei() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                    // 先设置锁屏，再单独设置桌面
                    instance.setStream(fileInputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_LOCK)
                    // The lock screen is set first with this stream. The recursive DESKTOP call
                    // then opens a fresh stream for the home screen, and its return value is
                    // ignored.
                    setStaticWallpaper(context, str, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                } else {
                    // Both flags in one call set the lock and home screens together.
                    instance.setStream(fileInputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM)
                }
            }
            // LOCK uses the picker on the first ROM check and otherwise sets the lock screen
            // alone.
            SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> {
                if (RomUtils.isXiaomi()) {
                    openMiuiWallpaperPicker(context, str)
                } else {
                    instance.setStream(fileInputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_LOCK)
                }
            }
            // DESKTOP sets the home screen only.
            SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> {
                if (Build.VERSION.SDK_INT >= 24) {
                    instance.setStream(fileInputStream, Rect(0, 0, width, height), false, WallpaperManager.FLAG_SYSTEM)
                } else {
                    instance.setStream(fileInputStream)
                }
            }
            else -> {}
        }
        // true means the file existed, even when the picker path caught an error.
        return true
    }

    fun setCachedTarget(cachedTarget: String) {
        this.cachedTarget = cachedTarget
    }

    fun getCachedTarget(): String {
        return cachedTarget
    }

    /**
     * This is kept only in memory and is lost when the process dies.
     */
    private var cachedTarget: String = ""

    fun showStaticSetupDialog(activity: Activity, wallpaperBean: WallPaperBean) {
        // The dialog lets the user choose between desktop, lock screen or both.
        DialogHelper.DialogBuilder(activity)
            .enableDialog(false)
            .asCustom(SetupStaticWallpaperDialog(activity, wallpaperBean))
            .show()
    }

    fun recordCount(fromScene: Int) {
        val i = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        // The argument is added, not 1. For example, stored 4 plus fromScene 1 stores 5.
        val total = i + fromScene
        // The old total, the added amount and the new total are logged and shown as a toast.
        Tag.logAndToast(StringDecoder.decode("") + i + StringDecoder.decode("") + fromScene + StringDecoder.decode("") + total)
        SPUtils.getInstance().put(StringDecoder.decode(""), total)
    }

    internal fun handleSetSuccessScene(activity: Activity, scene: SetSuccessScene, bean: ExecItem?) {
        // Multiclass sets return before logging or posting any event.
        if (scene == SetSuccessScene.MULTICLASS_WALLPAPER) return
        Tag.logTag(StringDecoder.decode("") + scene.info)
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                val type = WallpaperEnumType.VideoWallpaper
                // This reads counters from recordWallpaperCount, so it must run after that method
                // for the current set. For users who are not VipType1, a video count of 1 posts
                // the first-set event and a count of 2 posts the refresh event. Any other count,
                // or any VipType1 user, posts a plain VideoWallpaperEvent.
                if (getSetCount(type) == 1 && !WallpaperAppState.isVipType1()) {
                    postVideoEvent(activity)
                } else if (getSetCount(type) == 2 && !WallpaperAppState.isVipType1()) {
                    postRefreshWallpaperEvent()
                } else {
                    EventBus.getDefault().post(VideoWallpaperEvent())
                }
            }
            // These four scenes post the default VideoWallpaperEvent.
            SetSuccessScene.STATIC_WALLPAPER, SetSuccessScene.CHARGE_ANIM, SetSuccessScene.WALLPAPER_3D, SetSuccessScene.GRAVITY_WALLPAPER -> {
                EventBus.getDefault().post(VideoWallpaperEvent())
            }
            SetSuccessScene.TEXT_LOCK -> {
                // Text lock posts VideoWallpaperEvent with argument 2.
                EventBus.getDefault().post(VideoWallpaperEvent(2))
            }
            else -> {}
        }
    }

    fun setUserMakeWallpaper(activity: Activity, userMakeWallpaperId: String, requestCode: Int) {
        val wallPaperBean = WallPaperBean()
        // With this flag set, wallpaperPath resolves to the user file named by the id alone.
        wallPaperBean.userMakeWallpaper = true
        wallPaperBean.userMakeWallpaperId = userMakeWallpaperId
        applyVideoWallpaper(wallPaperBean, activity, requestCode)
    }

    private fun reportSetSuccessEvent(scene: SetSuccessScene, bean: ExecItem?, pageTag: PageTag) {
        // A null bean still reports the event, without an id.
        EventTracker.trackEvent01(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                scene.info, bean?.execId ?: "",
                page = pageTag.info
            )
        )
    }

    private fun sendCountEvent(id: Int, setCallback: SetCallback? = null) {
        val jSONObject = JSONObject()
        // The id goes in under a decoded key, and the callback is wrapped in SendCountCallback.
        jSONObject.put(StringDecoder.decode(""), id)
        RequestClient().trackEvent22(jSONObject, SendCountCallback(setCallback))
    }

    fun reportPlayEvent(n: Int, id: Int, status: Int = 0, setCallback: SetCallback? = null) {
        val jSONObject = JSONObject()
        // n is the action code: dispatchSetSuccess sends 3 and reportWallpaperPlay sends 2. status
        // defaults to 0.
        jSONObject.put(StringDecoder.decode(""), n)
        jSONObject.put(StringDecoder.decode(""), id)
        jSONObject.put(StringDecoder.decode(""), status)
        // PlayEventCallback receives n and id along with the optional SetCallback.
        RequestClient().trackEvent26(jSONObject, PlayEventCallback(setCallback, n, id))
    }

    fun reportWallpaperPlay(activity: Activity, requestCode: Int, wallPaperBean: WallPaperBean) {
        // The activity, request code and bean go to WallpaperPlayCallback.
        reportPlayEvent(2, wallPaperBean.id, setCallback = WallpaperPlayCallback(activity, requestCode, wallPaperBean))
    }

    fun reportAction(n: Int, id: Int, status: Int = 0) {
        // The payload has the same three fields as reportPlayEvent but goes to reportEvent, with
        // no SetCallback.
        val jSONObject = JSONObject()
        jSONObject.put(StringDecoder.decode(""), n)
        jSONObject.put(StringDecoder.decode(""), id)
        jSONObject.put(StringDecoder.decode(""), status)
        RequestClient().reportEvent(jSONObject, ActionReportCallback(n, id))
    }

    private fun openMiuiWallpaperPicker(context: Context, filePath: String) {
        try {
            val file = File(filePath)
            // A missing file returns silently, and the caller still returns true.
            if (!file.exists()) return
            val uriForFile = UriUtils.file2Uri(file)
            val componentName = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
            val intent = Intent(StringDecoder.decode(""))
            intent.addFlags(1)
            intent.setDataAndType(uriForFile, StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.component = componentName
            // An activity starts the picker for result with request code 2, after
            // ActivityStarter.start. Any other context uses startActivity.
            if (context is Activity) {
                ActivityStarter.start(context)
                context.startActivityForResult(intent, 2)
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            // Any exception, such as a missing target activity, is logged and swallowed.
            e.printStackTrace()
        }
    }


    // -------------------------------------------------------
    // 其它页面按别的名字调用的成员
    // -------------------------------------------------------

    private const val KEY_MUTE = "wallpaper_module_mute"
    /**
     * These keys are used only by the members below.
     */
    private const val KEY_CALL_VOICE = "wallpaper_module_call_voice"
    private const val KEY_AUTO_VOICE = "wallpaper_module_auto_voice"
    private const val KEY_SET_PENDING = "wallpaper_module_set_pending"
    private const val KEY_REWARD_AMOUNT = "wallpaper_module_reward_amount"
    private const val KEY_DECORATE_SHOW_TIME = "wallpaper_module_decorate_show_time"

    /**
     * The current key is kept in memory only.
     */
    private var currentKey: String = ""
    /**
     * This counts trackDetailSlide calls since the last resetPositionCounter.
     */
    private var positionCounter = 0
    /**
     * popupReference checks this first.
     */
    private var supportAuthorDialogRef: WeakReference<out BasePopupView>? = null

    /** 下载后壁纸所在的文件 */
    fun getSavedPath(context: Context, bean: WallPaperBean): String = wallpaperPath(context, bean)

    /**
     * A null context falls back to the application instance, and the !! throws if that is also
     * null.
     */
    fun getLocalPath(context: Context?, bean: WallPaperBean): String =
        wallpaperPath(context ?: MainApplication.getAppInstance()!!, bean)

    /**
     * Each of these aliases resolves through wallpaperPath, so the user-made, make and regular
     * rules apply to all of them.
     */
    fun getWallpaperFilePath(context: Context, bean: WallPaperBean): String = wallpaperPath(context, bean)

    fun getFilePath(context: Context, bean: WallPaperBean): String = wallpaperPath(context, bean)

    fun getVideoFilePath(context: Context, bean: WallPaperBean): String = wallpaperPath(context, bean)

    fun getVideoPath(context: Context, bean: WallPaperBean): String = wallpaperPath(context, bean)

    fun resolvePath(context: Context, bean: WallPaperBean): String = wallpaperPath(context, bean)

    /**
     * The cache location is keyed by bean id; this is not the saved location returned by
     * getSavedPath.
     */
    fun getDownloadFilePath(context: Context, bean: WallPaperBean): String = wallpaperCachePath(context, bean)

    /**
     * The path is keyed by videoId.
     */
    fun getVideoCachePath(context: Context, bean: VideoCommunityBean): String = videoCachePath(context, bean)

    /**
     * This has a trailing separator, unlike getSaveDir(context), which has none.
     */
    fun getSaveDir(): String = cacheDirPrefix()

    /**
     * This has no trailing separator.
     */
    fun getSaveDir(context: Context): String = cacheDirPath(context)

    /**
     * This forwards to cacheDirPrefix2.
     */
    fun getCacheDir(): String = cacheDirPrefix2()

    /**
     * When the external cache dir is unavailable, this falls back to the internal cache dir
     * instead of producing "null".
     */
    fun getCacheDir(context: Context): String = context.externalCacheDir?.absolutePath ?: context.cacheDir.absolutePath

    /**
     * This forwards to cacheDirPrefix3.
     */
    fun getCachePath(): String = cacheDirPrefix3()

    /**
     * This forwards to cacheDirPrefix4.
     */
    fun getLocalDir(): String = cacheDirPrefix4()

    /**
     * The result is null when nothing is stored or the JSON fails to parse.
     */
    fun getCurrentBean(): WallPaperBean? = getLastWallpaperBean()

    /** 视频壁纸声音 */
    fun isMuted(): Boolean = SPUtils.getInstance().getBoolean(KEY_MUTE, false)

    /**
     * This reads the same key as isMuted.
     */
    fun isMute(): Boolean = isMuted()

    /**
     * setSoundEnabled and the voice toggles write through here.
     */
    fun setMute(mute: Boolean) {
        SPUtils.getInstance().put(KEY_MUTE, mute)
    }

    /** 设置成功后来电铃声开关 */
    fun isCallVoiceEnabled(): Boolean = SPUtils.getInstance().getBoolean(KEY_CALL_VOICE, false)

    /**
     * This defaults to false until set.
     */
    fun setCallVoiceEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(KEY_CALL_VOICE, enabled)
    }

    /**
     * These two read and write the same key as the call-voice toggle.
     */
    fun isWallpaperEnabled(): Boolean = isCallVoiceEnabled()

    fun setWallpaperEnabled(enabled: Boolean) = setCallVoiceEnabled(enabled)

    /** 多类壁纸自动切换时的声音 */
    fun isAutoVoice(): Boolean = SPUtils.getInstance().getBoolean(KEY_AUTO_VOICE, false)

    /**
     * The given value is stored as it is.
     */
    fun setAutoVoice(mute: Boolean) {
        SPUtils.getInstance().put(KEY_AUTO_VOICE, mute)
    }

    /** 当前在前台的详情页 */
    fun setCurrentKey(key: String) {
        // The key is kept in memory only.
        currentKey = key
    }

    fun getCurrentKey(): String = currentKey

    /**
     * This restarts the count that trackDetailSlide raises.
     */
    fun resetPositionCounter() {
        positionCounter = 0
    }

    /** 设置动态壁纸后回到详情页时再设置一次 */
    fun isSetWallpaperPending(): Boolean = SPUtils.getInstance().getBoolean(KEY_SET_PENDING, false)

    /**
     * The argument is written as it is, so passing true marks the set as pending.
     */
    fun clearSetWallpaperPending(pending: Boolean) {
        SPUtils.getInstance().put(KEY_SET_PENDING, pending)
    }

    /**
     * Both this and getWallpaperCount return the per-type set counter.
     */
    fun getVideoWallpaperCount(type: WallpaperEnumType): Int = getSetCount(type)

    fun getWallpaperCount(type: WallpaperEnumType): Int = getSetCount(type)

    /**
     * The result is 1 once the type has been set at least once, and 0 otherwise.
     */
    fun getModuleStatus(type: WallpaperEnumType): Int = if (getSetCount(type) > 0) 1 else 0

    /** 除视频壁纸外设置过的次数 */
    fun getWallpaperCountOther(): Int =
        getSetCount(WallpaperEnumType.AllWallpaper) - getSetCount(WallpaperEnumType.VideoWallpaper)

    /** 后台下发的免广告开关 */
    fun isDeviceSupported(): Boolean = shouldShowGuide()

    /**
     * This overwrites the stored amount rather than adding to it.
     */
    fun updateRewardAmount(amount: Int) {
        SPUtils.getInstance().put(KEY_REWARD_AMOUNT, amount)
    }

    /** 保存成功一次，计入下载次数 */
    fun onDownloadSuccess() = recordCount(1)

    /**
     * The time stored is in epoch milliseconds.
     */
    fun recordShowTime() {
        SPUtils.getInstance().put(KEY_DECORATE_SHOW_TIME, System.currentTimeMillis())
    }

    /** 列表点击、滑动等行为上报 */
    fun recordEvent(n: Int, id: Int) = reportAction(n, id)

    /**
     * id defaults to 0 when not given.
     */
    fun recordAction(n: Int, id: Int = 0) = reportAction(n, id)

    /**
     * Each of these aliases sends the same reportAction payload with status 0.
     */
    fun recordClick(n: Int, id: Int) = reportAction(n, id)

    fun openWallPaper(n: Int, id: Int) = reportAction(n, id)

    fun openDetail(n: Int, id: Int) = reportAction(n, id)

    fun openModule(n: Int, id: Int) = reportAction(n, id)

    fun reportEvent(n: Int, id: Int) = reportAction(n, id)

    fun reportWallpaperEvent(n: Int, id: Int) = reportAction(n, id)

    fun trackDetailSlide(n: Int, id: Int) {
        // The counter goes up before the report is sent.
        positionCounter++
        reportAction(n, id)
    }

    /** 弹窗引用，开通会员后关闭 */
    fun setSupportAuthorDialogRef(ref: WeakReference<out BasePopupView>?) {
        // This overrides popupRef in popupReference.
        supportAuthorDialogRef = ref
    }

    fun setDialog(ref: WeakReference<out BasePopupView>?) = setSupportAuthorDialogRef(ref)

    /**
     * A stored support-author reference wins even after its dialog has been collected, so popupRef
     * is consulted only when none is stored.
     */
    fun popupReference(): WeakReference<out BasePopupView>? = supportAuthorDialogRef ?: popupRef

    fun getPopupReference(): WeakReference<out BasePopupView>? = popupReference()

    /** 设置成功 */
    fun onSetSuccess(activity: Activity, scene: SetSuccessScene, bean: ExecItem?, tag: PageTag = PageTag.UNKNOWN) =
        callBySetSuccessful(activity, scene, bean, tag)

    /**
     * These aliases all run the full callBySetSuccessful sequence. function1 is left as a no-op,
     * so the decorate dialog gets an empty callback.
     */
    fun showSetSuccess(activity: Activity, scene: SetSuccessScene, bean: ExecItem? = null, pageTag: PageTag = PageTag.UNKNOWN) =
        callBySetSuccessful(activity, scene, bean, pageTag)

    fun showSuccess(activity: Activity, scene: SetSuccessScene, bean: ExecItem?, tag: PageTag) =
        callBySetSuccessful(activity, scene, bean, tag)

    fun reportSetSuccess(activity: Activity, scene: SetSuccessScene, bean: ExecItem?, tag: PageTag) =
        callBySetSuccessful(activity, scene, bean, tag)

    fun applyWallpaper(activity: Activity, scene: SetSuccessScene, bean: ExecItem?, tag: PageTag) =
        callBySetSuccessful(activity, scene, bean, tag)

    fun startSetWallpaper(activity: Activity, scene: SetSuccessScene, bean: ExecItem?, tag: PageTag) =
        callBySetSuccessful(activity, scene, bean, tag)

    /**
     * Multiclass scenes still record counts and show the dialog, even though handleSetSuccessScene
     * ignores them.
     */
    fun setMulticlassWallpaper(activity: Activity, scene: SetSuccessScene, bean: ExecItem?, tag: PageTag) =
        callBySetSuccessful(activity, scene, bean, tag)

    /** 详情页设置：动态走视频壁纸服务，静态选桌面/锁屏 */
    fun setWallpaperWithScene(activity: Activity, scene: SetSuccessScene, bean: WallPaperBean, tag: PageTag) {
        // Static scenes only open the setup dialog here; no counts or reports are recorded at this
        // point.
        if (scene == SetSuccessScene.STATIC_WALLPAPER) {
            showStaticSetupDialog(activity, bean)
        } else {
            callBySetSuccessful(activity, scene, bean, tag)
        }
    }

    /**
     * This forwards to setVideoWallpaper with the given flag.
     */
    fun setWallpaper(bean: WallPaperBean, activity: Activity, requestCode: Int, flag: Boolean) =
        setVideoWallpaper(bean, activity, requestCode, flag)

    fun showSetDialog(activity: Activity, bean: WallPaperBean, type: Int, tag: PageTag?) {
        // Type 1 opens the static setup dialog. Any other type applies a video wallpaper with
        // request code 1 and flag false.
        if (type == 1) {
            showStaticSetupDialog(activity, bean)
        } else {
            setVideoWallpaper(bean, activity, 1)
        }
    }

    /** 静态壁纸：已下载直接选设置方式，否则先下载 */
    fun setStaticWallpaper(activity: Activity, bean: WallPaperBean) {
        // The check uses the saved path. A missing file starts a download without opening the
        // setup dialog.
        if (File(getSavedPath(activity, bean)).exists()) {
            showStaticSetupDialog(activity, bean)
        } else {
            downloadWallpaper(activity, bean)
        }
    }

    /**
     * The result is true when this app's video service is the active live wallpaper.
     */
    fun shouldShowSetUp(activity: Activity): Boolean = isVideoWallpaperActive(activity)

    fun isLiveWallpaperActive(context: Context?): Boolean = isVideoWallpaperActive(context)

    /**
     * This applies a user-made video through applyVideoWallpaper.
     */
    fun startForResult(activity: Activity, userMakeWallpaperId: String, requestCode: Int) =
        setUserMakeWallpaper(activity, userMakeWallpaperId, requestCode)

    /**
     * This sets the home screen still image and shows the result dialog.
     */
    fun showDetail(activity: Activity, path: String?) = setStillFromPath(activity, path)

    /**
     * This uses file-path mode and returns false when the file is missing.
     */
    fun saveWallpaper(activity: Activity, path: String): Boolean = setWallpaperFromFile(activity, path)


    // -------------------------------------------------------
    // 其他页面的调用入口
    // -------------------------------------------------------

    /** 会员、已解锁或免广告时 onSuccess，要看广告时 onFailure */
    fun handleEventResult(activity: Activity, eventHelper: EventHelper, callback: PayCallback<Int>) =
        checkFreeOrPay(activity, eventHelper, object : IntPairCallback<Int, Int> {
            // This maps the two-method IntPairCallback onto PayCallback. Failure codes go to
            // onFailure.
            override fun onSuccess(sucCode: Int) = callback.onSuccess(sucCode)

            override fun onFailed(errCode: Int) = callback.onFailure(errCode)
        })

    /**
     * Every one of these aliases runs the same checkFreeOrPay sequence.
     */
    fun payForWallpaper(activity: Activity, eventHelper: EventHelper, callback: PayCallback<Int>) =
        handleEventResult(activity, eventHelper, callback)

    fun applyWithAd(activity: Activity, eventHelper: EventHelper, callback: PayCallback<Int>) =
        handleEventResult(activity, eventHelper, callback)

    fun showRewardAd(activity: Activity, eventHelper: EventHelper, callback: PayCallback<Int>) =
        handleEventResult(activity, eventHelper, callback)

    fun handleSetAction(activity: Activity, eventHelper: EventHelper, callback: PayCallback<Int>) =
        handleEventResult(activity, eventHelper, callback)

    fun requestReward(activity: Activity, eventHelper: EventHelper, callback: PayCallback<Int>) =
        handleEventResult(activity, eventHelper, callback)

    /** 后台下发的免广告开关，同 [isDeviceSupported] */
    fun isRewardDisabled(): Boolean = isDeviceSupported()

    /**
     * These aliases all return shouldShowGuide().
     */
    fun isSetupDisabled(): Boolean = isDeviceSupported()

    fun isSpecialChannel(): Boolean = isDeviceSupported()

    fun isVipUser(): Boolean = isDeviceSupported()

    /** 收藏(0)、点赞(1)；成功后通知列表同步 */
    fun submitInteraction(type: Int, id: Int) = sendInteraction(type, id, 1)

    /**
     * Status 0 cancels and status 1 submits, for the same type and id.
     */
    fun cancelInteraction(type: Int, id: Int) = sendInteraction(type, id, 0)

    private fun sendInteraction(type: Int, id: Int, status: Int) {
        val params = JSONObject()
        // Unlike reportAction, this payload uses literal keys.
        params.put("type", type)
        params.put("id", id)
        params.put("status", status)
        RequestClient().reportEvent(params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // Type 0 maps to collect or uncollect, and any other type maps to like or unlike.
                // The event is posted only from onSuccess.
                val action = if (type == 0) {
                    if (status == 1) CollectLikeEvent.COLLECT else CollectLikeEvent.CANCEL_COLLECT
                } else {
                    if (status == 1) CollectLikeEvent.LIKE else CollectLikeEvent.CANCEL_LIKE
                }
                EventBus.getDefault().post(CollectLikeEvent(id, action))
            }
        })
    }

    /**
     * This checks the write-storage permission only and ignores the activity.
     */
    fun checkStoragePermission(activity: Activity): Boolean =
        PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * This counts one download, the same as onDownloadSuccess.
     */
    fun onAvatarDownloaded() = onDownloadSuccess()

    /** 视频壁纸声音开关，通知壁纸服务 */
    fun setSoundEnabled(enabled: Boolean) = setMute(!enabled)

    /**
     * This returns the stored mute value.
     */
    fun isSoundMuted(): Boolean = isMuted()

    fun enableWallpaperVoice(context: Context) {
        // The mute value is stored first, then the service action is sent.
        setMute(false)
        sendVideoWallpaperServiceAction(context)
    }

    fun disableWallpaperVoice(context: Context) {
        // This is the same order as enableWallpaperVoice, with mute set to true.
        setMute(true)
        sendVideoWallpaperServiceAction(context)
    }

    /** 各类素材的本地目录 */
    private fun appCacheDir(name: String): String =
        StringBuilder()
            .append(MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator).append(name).append(File.separator)
            .toString()

    /**
     * Each of these returns "<external cache>/<name>/" with a trailing separator. If the app or
     * its external cache is unavailable, the prefix becomes the text "null".
     */
    fun elementMaterialPath(): String = appCacheDir("element")

    /**
     * The directory name here is "magic".
     */
    fun magicPreviewPath(): String = appCacheDir("magic")

    /**
     * The directory name here is "landing".
     */
    fun getLandingPathPrefix(): String = appCacheDir("landing")

    /**
     * The directory name here is "resource".
     */
    fun getResourceDirPath(): String = appCacheDir("resource")

    /**
     * The directory name here is "wallpaper".
     */
    fun getWallpaperDirPath(): String = appCacheDir("wallpaper")

    /** 重力壁纸的主题素材目录 */
    fun getThemeCategory(): String = appCacheDir("gravity")
}
