package com.dalritro.pipi.wallpaper.detail.activity

import android.app.Activity
import android.app.WallpaperManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.RealServices
import com.dalritro.pipi.wallpaper.testing.runUntil
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.blankj.utilcode.util.SPUtils
import org.junit.Rule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import unnamed.PreviewArgs
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * In the detail pager, the set button fetches a picture not yet on disk from its address (FileDownloader, its
 * service bound as the system does) and puts it on the home screen; the save button fetches one into the photos;
 * a bad address says the download failed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class DetailSetWallpaperTest {

    companion object {
        @JvmField
        @ClassRule
        val services = RealServices()
    }

    @get:Rule
    val api = ApiServer()

    private fun png(color: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    private fun serve(name: String, bytes: ByteArray): String {
        api.answerAlways(name, MockResponse().setBody(Buffer().write(bytes)))
        return api.server.url("/pics/$name").toString()
    }

    /** Opens the detail pager on [bean] (not on disk yet), as a list does, and presses the button [id] of its page. */
    private fun press(bean: WallPaperBean, id: Int): Activity {
        SPUtils.getInstance().clear() // the start-up's values share the hidden key ""
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        File(WallPaperModuleHelper.getSavedPath(opener, bean)).delete()
        DetailPresenter.start(opener, PreviewArgs(listOf(bean), 0), type = 1, pageTag = PageTag.AUTHOR_VIEW)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        pager.measure(0, 0)
        pager.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(bean.wallpaperName), (pager.adapter as BaseQuickAdapter<WallPaperBean, *>).data.map { it.wallpaperName })
        // Here the page is the finger-tip picture page: the app starts in nature mode (AdConfigManager2's flag is on
        // until a config says otherwise) and the channel compares equal to its hidden name ("").
        pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
        return detail
    }

    @Test
    fun theSetButtonFetchesThePictureAndPutsItOnTheHomeScreen() {
        val lake = WallPaperBean().apply { id = 42; wallpaperName = "Lake"; downloadUrl = serve("lake.png", png(Color.GREEN)) }
        val detail = press(lake, R.id.tvSetWallpaper)

        // one tap: the set-up dialog opens once the download is done
        runUntil { detail.window.decorView.findViewById<View>(R.id.desktop) != null }
        // the set-success dialog that follows may stop where hidden preference keys collide (see SetupStaticWallpaperTest)
        runCatching { detail.window.decorView.findViewById<View>(R.id.desktop).performClick() }

        val set = shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(20, set.width)
        assertEquals(Color.GREEN, set.getPixel(2, 2))
    }

    @Test
    fun theSaveButtonStoresThePictureInThePhotos() {
        val photo = png(Color.RED)
        val hill = WallPaperBean().apply { id = 43; wallpaperName = "Hill"; wallpaperImg = serve("hill.png", photo) }
        val app = RuntimeEnvironment.getApplication()
        // the user lets the app write to the photos: the system grants the storage permissions it asks for, named by
        // hidden strings here (""), so the package's record lists that name
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf("")
        shadowOf(app).grantPermissions("")
        // the media store, as the system keeps it, takes the app's row (its column names are hidden strings too) and
        // the picture's bytes
        val stored = ByteArrayOutputStream()
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, "1")
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            override fun getType(uri: Uri): String? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), stored)
        press(hill, R.id.ivDownload)

        runUntil { stored.size() == photo.size }
        assertArrayEquals(photo, stored.toByteArray())
    }

    @Test
    fun aBadAddressSaysTheDownloadFailed() {
        val dune = WallPaperBean().apply { id = 44; wallpaperName = "Dune"; downloadUrl = api.server.url("/pics/none.png").toString() }
        val detail = press(dune, R.id.tvSetWallpaper)

        runUntil { ShadowToast.shownToastCount() > 0 }
        // ToastUtils shows its text in a view of its own
        assertEquals("Download failed", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun aDetailPageOpenedOverAnotherKeepsTheDetailShown() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailPresenter.start(opener, PreviewArgs(listOf(WallPaperBean().apply { id = 44; wallpaperName = "Dune" }), 0), type = 1, pageTag = PageTag.AUTHOR_VIEW)
        val intent = shadowOf(opener).nextStartedActivity
        val first = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        // a recommendation picked on the first page opens the second; Android stops the first after the second starts
        Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        first.pause().stop()
        assertTrue(DetailActivity.accessor.isEnabled)
    }

    @Test
    fun aVideoWhoseDownloadEndsMidSwipeLeavesThePagerShown() {
        SPUtils.getInstance().clear()
        val sea = WallPaperBean().apply { id = 45; wallpaperName = "Sea"; downloadUrl = serve("sea.mp4", ByteArray(64)) }
        // the page's own fetch of the video in the background fails once
        api.answer("sea.mp4", "", 500)
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        val saved = File(WallPaperModuleHelper.getSavedPath(opener, sea)).apply { delete() }
        DetailPresenter.start(opener, PreviewArgs(listOf(sea, WallPaperBean().apply { id = 46; wallpaperName = "Reef" }), 0), type = 0, pageTag = PageTag.AUTHOR_VIEW)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        runUntil { api.called("sea.mp4") && !DownloadHelper.downloadingMap().containsKey(45) }
        pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.setWallpaper).performClick()
        val progress = detail.findViewById<View>(R.id.clDetailDownloadProgress)
        assertEquals(View.VISIBLE, progress.visibility)

        // the download ends while the user drags half way to the next video: no page is wholly shown
        val now = SystemClock.uptimeMillis()
        val from = pager.height * 0.75f
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to from - 20, MotionEvent.ACTION_MOVE to from - 20 - pager.height / 2)) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, y, 0))
        }
        assertEquals(RecyclerView.NO_POSITION, (pager.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
        runUntil { progress.visibility == View.GONE }

        assertEquals(View.GONE, progress.visibility)
        assertTrue(saved.isFile)
    }
}
