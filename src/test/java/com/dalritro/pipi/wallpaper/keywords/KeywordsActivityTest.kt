/*
 * Opens KeywordsActivity through KeywordsActivity.start from a plain opener activity, then builds
 * the page from the intent that start recorded. The keyword request is answered with two
 * wallpapers. The test checks that the title shows the keyword text, that the adapter holds both
 * wallpapers in the served order, and that clicking a laid-out row starts DetailActivity.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A hot keyword's page lists the served wallpapers under the keyword; a pick opens the detail pager. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class KeywordsActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun theKeywordsWallpapersShowAndAPickOpensTheDetail() {
        api.answer("trackEvent58", """{"":[{"id":1,"wallpaperName":"Sea"},{"id":2,"wallpaperName":"Sky"}]}""")
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        KeywordsActivity.start(opener, KeyWordsBean().apply { id = 9; wd = "Ocean" })
        // start only records an intent on the opener's shadow. The page exists once Robolectric
        // builds it from that intent, so the keyword reaches the page only through that intent.
        val page = Robolectric.buildActivity(KeywordsActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.keywordsRecyclerView)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<WallPaperBean, *>
        // The adapter is taken before the answer arrives. Waiting for two items means the served
        // list has been loaded into that same adapter.
        api.waitFor { adapter.data.size == 2 }

        assertEquals("Ocean", page.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(listOf("Sea", "Sky"), adapter.data.map { it.wallpaperName })
        list.measure(0, 0)
        // The layout pass gives the list real rows, so position 1, Sky, can be found and clicked.
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
