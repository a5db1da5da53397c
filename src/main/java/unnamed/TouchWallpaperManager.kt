/*
 * Keeps the TouchWallpaperBean that each renderer type should draw and starts applying the live
 * wallpaper. applyWallpaper always stores the bean as the desktop bean. If this app's
 * TouchWallpaperService is already the live wallpaper, it reports 1 to the listener. Otherwise it
 * enables ads and starts an activity for result with request code 300, and the listener is not
 * called. Both beans are shared process-wide state that starts as null until one of the update
 * methods runs.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

object TouchWallpaperManager  {

    private var previewBean: TouchWallpaperBean? = null
    private var desktopWallpaperBean: TouchWallpaperBean? = null

    /**
     * Returns null for a type whose update method has not run yet.
     */
    fun getBeanByType(type: TouchWallpaperRenderer.Type): TouchWallpaperBean? {
        return when (type) {
            TouchWallpaperRenderer.Type.PREVIEW -> previewBean
            TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER -> desktopWallpaperBean
        }
    }

    fun updatePreviewBean(bean: TouchWallpaperBean) {
        previewBean = bean
    }

    /**
     * 触动壁纸图片是否为设定壁纸,true = 是
     */
    fun isTouchWallpaperActive(mContext: Context): Boolean {
        // True only when a live wallpaper is set, its package is this app and its service is
        // TouchWallpaperService; a static wallpaper has null info, so the result is false.
        val mWallpaperManager = mContext.getSystemService(StringDecoder.decode("")) as WallpaperManager
        val wallPaper: WallpaperInfo? = mWallpaperManager.wallpaperInfo
        return wallPaper != null && TextUtils.equals(mContext.packageName, wallPaper.packageName)
                && TextUtils.equals(wallPaper.serviceName, TouchWallpaperService::class.java.name)
    }

    /**
     * 设置动态壁纸
     */
    fun applyWallpaper(activity: Activity, touchWallpaperBean: TouchWallpaperBean, listener: (resultType: Int) -> Unit) {
        if (isTouchWallpaperActive(activity)) {
            //已经是动态壁纸，则更新壁纸内容
            updateDesktopWallpaperBean(touchWallpaperBean)
            listener(1)
        } else {
            updateDesktopWallpaperBean(touchWallpaperBean)
            // 开启广告推荐
            FullScreenAdManager.enableAd()
            // 如果用户还没有设置动态壁纸，那么进入这个界面
            val intent = Intent(StringDecoder.decode(""))
            // The extra carries the ComponentName of TouchWallpaperService so the started activity
            // can target this service.
            intent.putExtra(StringDecoder.decode(""), ComponentName(activity, TouchWallpaperService::class.java))
            // The result comes back to the activity's onActivityResult with request code 300, and
            // the caller must handle it there.
            activity.startActivityForResult(intent, 300)
        }
    }

    /**
     * Joins the external cache dir, two decoded segments, the path and a decoded suffix; if the
     * app instance or cache dir is null, StringBuilder puts the text null at the front.
     */
    fun buildCacheFilePath(path: String): String {
        val mBuilder = StringBuilder()
        return mBuilder.append(MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator).append(StringDecoder.decode(""))
            .append(path).append(StringDecoder.decode("")).toString()
    }

    fun updateDesktopWallpaperBean(bean: TouchWallpaperBean) {
        desktopWallpaperBean = bean
    }

    /**
     * Builds its path with the same steps as buildCacheFilePath.
     */
    fun buildCacheFilePathAlt(path: String): String {
        val mBuilder = StringBuilder()
        return mBuilder.append(MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator).append(StringDecoder.decode(""))
            .append(path).append(StringDecoder.decode("")).toString()
    }

    /**
     * Reads a boolean from the default SPUtils store under a decoded key, giving false when the
     * key is absent.
     */
    fun isSavedFlagSet(): Boolean {
        return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }
}
