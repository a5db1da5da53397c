package com.dalritro.pipi.wallpaper.detail.activity

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import com.blankj.utilcode.util.SPUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PreviewArgs
import java.io.File
import java.io.FileOutputStream

/** C1: a downloaded picture, opened in the detail pager, is set on the home screen through its set button. */
@RunWith(RobolectricTestRunner::class)
class DetailSetWallpaperTest {

    @Test
    fun theSetButtonPutsTheShownPictureOnTheHomeScreen() {
        SPUtils.getInstance().clear() // fresh preferences: SPUtils keeps them across tests of one sandbox
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        val beans = listOf(WallPaperBean().apply { id = 41; wallpaperName = "Dune" }, WallPaperBean().apply { id = 42; wallpaperName = "Lake" })
        val file = File(WallPaperModuleHelper.getSavedPath(opener, beans[1]))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use {
            Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        DetailPresenter.start(opener, PreviewArgs(beans, 1), type = 1, pageTag = PageTag.AUTHOR_VIEW)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        pager.measure(0, 0)
        pager.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Dune", "Lake"), (pager.adapter as BaseQuickAdapter<WallPaperBean, *>).data.map { it.wallpaperName })

        // Here the page is the finger-tip picture page: the app starts in nature mode (AdConfigManager2's flag is on
        // until a config says otherwise) and the channel compares equal to its hidden name ("").
        pager.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tvSetWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the set-success dialog that follows may stop where hidden preference keys collide (see SetupStaticWallpaperTest)
        runCatching { detail.window.decorView.findViewById<View>(R.id.desktop).performClick() }

        val set = shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(20, set.width)
        assertEquals(Color.GREEN, set.getPixel(2, 2))
    }
}
