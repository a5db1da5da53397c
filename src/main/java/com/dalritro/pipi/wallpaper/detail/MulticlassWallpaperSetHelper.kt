/*
 * Manages a set of several wallpapers for the video live wallpaper service: it downloads the
 * files, checks that each one exists locally, stores the set as JSON in SPUtils, and then applies
 * it. setMulticlassWallpaper runs these steps in a fixed order: download, then save, then start.
 * Each step runs only if the one before it succeeded. addWallpaper builds a new set from the saved
 * one, and getSavedBean reads the set back. The auto-change mode and the auto-set switch are
 * stored under their own keys.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.FullScreenAdManager
import unnamed.StringDecoder.decode
import unnamed.WallPaperHolder
import unnamed.WallpaperDownloader
import java.io.File

/**
 * 多类别标签设置动态壁纸 帮助类
 */
object MulticlassWallpaperSetHelper {

    /**
     * Key for the holder's JSON. It is written only by saveBeanToCache, after every file has been
     * found on disk.
     */
    private val beanKey = decode("")

    private val autoSetKey = decode("")

    private val autoModeKey = decode("")

    private fun execDownload(
            activity: Activity,
            dp: WallPaperHolder,
            callBack: () -> Unit
    ) {
        // Only codes 200 and 500 get a response. Any other code neither runs the callback nor
        // shows a toast.
        WallpaperDownloader(activity, dp.wallPapers) { code ->
            when (code) {
                200 -> {
                    callBack()
                }
                500 -> ToastUtils.showShort(decode(""))
            }
        }.start()
    }

    private fun saveBeanToCache(dp: WallPaperHolder): Boolean {
        var isAllFileExists = true
        // return@forEach skips only the current entry. Later entries are still checked and get
        // their localPathBean, even when the method ends up returning false.
        dp.wallPapers.forEach {
            val lbean = LocalPathBean(WallPaperModuleHelper.getLocalPath(MainApplication.appInstance, it))
            if (!File(lbean.path).exists()) {
                isAllFileExists = false
                return@forEach
            }

            it.localPathBean = lbean
        }

        if (!isAllFileExists) {
            return false
        }

        // The JSON is built after the local paths are filled in, so the saved set carries them.
        val json = GsonUtils.toJson(dp)

        SPUtils.getInstance().put(beanKey, json)

        return true
    }

    private fun saveThenRun(dp: WallPaperHolder,
                            function: () -> Unit) {
        if (saveBeanToCache(dp)) {
            Tag.logTag(decode(""))
            function()
        }
    }

    fun getSavedBean(): WallPaperHolder? {
        val json = SPUtils.getInstance().getString(beanKey)

        // A missing or empty value gives null. JSON that fails to parse also gives null, after its
        // stack trace is printed.
        if (TextUtils.isEmpty(json)) {
            return null
        }

        return try {
            GsonUtils.fromJson(json, WallPaperHolder::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun startLiveWallpaper(activity: Activity) {
        VideoWallpaperService.prepare()

        // If the service is already the active live wallpaper, the new set is applied directly.
        // Otherwise an intent naming the service's component is launched.
        if (WallPaperModuleHelper.isLiveWallpaperActive(activity)) {
            VideoWallpaperService.applyWallpaper(activity)
        } else {
            val intent = Intent(decode(""))
            intent.putExtra(decode(""), ComponentName(
                    activity,
                    VideoWallpaperService::class.java
            ))

            try {
                // Ads are enabled before the activity is launched. If the launch throws, the
                // activity result is set to -1 instead.
                FullScreenAdManager.enableAd()
                activity.startActivityForResult(intent, 50005)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.setResult(-1)
            }
        }
    }

    /**
     * 通过工具类 设置多类别动态壁纸
     */
    fun setMulticlassWallpaper(activity: Activity, dp: WallPaperHolder) {

        // An empty set is ignored: nothing is downloaded or saved.
        if (dp.wallPapers.size == 0) {
            return
        }

        Tag.logTag(decode(""))

        execDownload(activity, dp) {

            Tag.logTag(decode(""))

            saveThenRun(dp) {
                Tag.logTag(decode(""))

                startLiveWallpaper(activity)
            }
        }

    }

    /**
     * 添加壁纸
     */
    fun addWallpaper(activity: Activity, addBean: WallPaperBean) {
        val dp = getSavedBean()
        val oldList = dp?.wallPapers ?: arrayListOf()

        // At ten or more saved wallpapers, the new bean is not added. MulticlassWallpaperAct is
        // opened with it instead.
        if (oldList.size >= 10) {
            MulticlassWallpaperAct.start(activity, addBean)
            return
        }

        oldList.add(addBean)
        val newHolder = WallPaperHolder().apply {
            // page points at the newly added wallpaper. For example, 3 saved plus 1 added gives 4
            // wallpapers, so page is 3.
            page = oldList.size - 1
            wallPapers = oldList
        }

        setMulticlassWallpaper(activity, newHolder)
    }

    fun setAutoMode(mode: AutoMode) {
        val modeInt = when (mode) {
            AutoMode.DOUBLE_CLICK -> 0
            AutoMode.ONE_HOUR -> 1
            AutoMode.SIX_HOUR -> 2
            AutoMode.TEN_HOUR -> 3
        }

        SPUtils.getInstance().put(autoModeKey, modeInt)
    }

    fun getAutoMode(): AutoMode {
        // No stored value, or any value outside 0 to 3, falls back to DOUBLE_CLICK.
        val modeInt = SPUtils.getInstance().getInt(autoModeKey, 0)

        return when (modeInt) {
            0 -> AutoMode.DOUBLE_CLICK
            1 -> AutoMode.ONE_HOUR
            2 -> AutoMode.SIX_HOUR
            3 -> AutoMode.TEN_HOUR
            else -> AutoMode.DOUBLE_CLICK
        }
    }

    fun isAutoSetEnabled(): Boolean {
        // Auto-set counts as enabled until it is explicitly turned off.
        return SPUtils.getInstance().getBoolean(autoSetKey, true)
    }

    fun setAutoSetEnabled(set: Boolean) {
        SPUtils.getInstance().put(autoSetKey, set)
    }

}
