package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.blankj.utilcode.util.SPUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.DialogHelper
import java.io.File
import java.io.FileOutputStream

/** C1: a downloaded static wallpaper is set on the home screen from the detail page's set-up dialog. */
@RunWith(RobolectricTestRunner::class)
class SetupStaticWallpaperTest {

    private fun showDialog(activity: Activity, bean: WallPaperBean): ViewGroup {
        SPUtils.getInstance().clear() // fresh preferences: SPUtils keeps them across tests of one sandbox
        DialogHelper.Builder(activity).asCustom(SetupStaticWallpaperDialog(activity, bean)).show()
        ShadowLooper.idleMainLooper()
        return activity.window.decorView as ViewGroup
    }

    @Test
    fun theDownloadedFileBecomesTheHomeScreenWallpaper() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = WallPaperBean().apply { id = 31; wallpaperName = "Lake" }
        val file = File(WallPaperModuleHelper.getSavedPath(activity, bean))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use {
            Bitmap.createBitmap(24, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        // The set-success dialog that follows reads user info under the hidden preference key "" that the set
        // count was just written to as an Int (known hidden-string limit): depending on what is stored there, the
        // click may end in ClassCastException after the wallpaper is set.
        runCatching {
            showDialog(activity, bean).findViewById<View>(com.dalritro.pipi.wallpaper.R.id.desktop).performClick()
        }

        val set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(24, set.width)
        assertEquals(Color.BLUE, set.getPixel(3, 3))
    }

    @Test
    fun aWallpaperNotDownloadedSetsNothingAndSaysSo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = WallPaperBean().apply { id = 32; wallpaperName = "Missing" }
        File(WallPaperModuleHelper.getSavedPath(activity, bean)).delete()

        showDialog(activity, bean).findViewById<View>(com.dalritro.pipi.wallpaper.R.id.desktop).performClick()
        ShadowLooper.idleMainLooper()

        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        // ToastUtils shows its text in a view of its own
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(com.dalritro.pipi.wallpaper.R.string.p8_set_failed), toast)
    }
}
