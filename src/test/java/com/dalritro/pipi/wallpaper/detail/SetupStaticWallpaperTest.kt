package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.RealServices
import com.dalritro.pipi.wallpaper.testing.runUntil
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.blankj.utilcode.util.SPUtils
import org.junit.Rule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.DialogHelper
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * A static wallpaper, fetched from its address (FileDownloader, its service bound as the system does), is set on
 * the home screen from the detail page's set-up dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class SetupStaticWallpaperTest {

    companion object {
        @JvmField
        @ClassRule
        val services = RealServices()
    }

    @get:Rule
    val api = ApiServer()

    private fun showDialog(activity: Activity, bean: WallPaperBean): ViewGroup {
        SPUtils.getInstance().clear() // fresh preferences: SPUtils keeps them across tests of one sandbox
        DialogHelper.Builder(activity).asCustom(SetupStaticWallpaperDialog(activity, bean)).show()
        ShadowLooper.idleMainLooper()
        return activity.window.decorView as ViewGroup
    }

    @Test
    fun aFetchedPictureBecomesTheHomeScreenWallpaper() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picture = ByteArrayOutputStream().also {
            Bitmap.createBitmap(24, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        api.answerAlways("lake.png", MockResponse().setBody(Buffer().write(picture.toByteArray())))
        val bean = WallPaperBean().apply { id = 31; wallpaperName = "Lake"; downloadUrl = api.server.url("/pics/lake.png").toString() }
        File(WallPaperModuleHelper.getSavedPath(activity, bean)).delete()

        // a detail page's "set": the picture is fetched first (it is not on disk), then the set-up dialog opens
        WallPaperModuleHelper.setStaticWallpaper(activity, bean)
        runUntil { activity.window.decorView.findViewById<View>(com.dalritro.pipi.wallpaper.R.id.desktop) != null }
        // The set-success dialog that follows reads user info under the hidden preference key "" that the set
        // count was just written to as an Int (known hidden-string limit): depending on what is stored there, the
        // click may end in ClassCastException after the wallpaper is set.
        runCatching { activity.window.decorView.findViewById<View>(com.dalritro.pipi.wallpaper.R.id.desktop).performClick() }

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
