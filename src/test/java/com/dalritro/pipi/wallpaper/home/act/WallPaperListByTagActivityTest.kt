/*
 * Opens WallPaperListByTagActivity with an intent built the way the home list sends it, and
 * answers trackEvent59 with a single tag object. It then checks the title, the description text
 * and the adapter's wallpapers. The header texts and the list all come from that one answer.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A tag's page shows the served tag header and its wallpapers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class WallPaperListByTagActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun theTagsHeaderAndWallpapersAreShown() {
        api.answer("trackEvent59", """{"":{"tagName":"Cats","tagDes":"Soft paws","concernCount":"12","wallpaperList":[{"id":1,"wallpaperName":"Tabby"},{"id":2,"wallpaperName":"Calico"}]}}""")
        // as the home list opens it (id and name go under the same hidden key "": the name stays)
        val intent = Intent(RuntimeEnvironment.getApplication(), WallPaperListByTagActivity::class.java).putExtra("", 7).putExtra("", "Cats")
        // The intent goes to buildActivity, so the activity sees it from creation through setup.
        val page = Robolectric.buildActivity(WallPaperListByTagActivity::class.java, intent).setup().get()
        // Generic types are erased at runtime, so casting to a typed adapter needs this
        // suppression.
        @Suppress("UNCHECKED_CAST")
        val adapter = page.findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter as BaseQuickAdapter<WallPaperBean, *>
        // The asserts read the header right after the list fills, relying on both being set from
        // the same answer.
        api.waitFor { adapter.data.isNotEmpty() }

        assertEquals("Cats", page.findViewById<TextView>(R.id.tvTitleName).text.toString())
        assertEquals("Soft paws", page.findViewById<TextView>(R.id.details_info).text.toString())
        // The wallpapers keep their served order.
        assertEquals(listOf("Tabby", "Calico"), adapter.data.map { it.wallpaperName })
    }
}
