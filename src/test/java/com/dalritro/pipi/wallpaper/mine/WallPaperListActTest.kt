/*
 * Queues one trackKeyedEvent answer with two wallpapers and opens WallPaperListAct with "new" in
 * its intent. It waits until the activity's adapter holds both, checks their names in order, then
 * lays out the list and clicks the first row. That click must launch DetailActivity.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The titled wallpaper list shows the served wallpapers (which list is a hidden name) and opens the detail. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class WallPaperListActTest {

    /**
     * Each test gets its own ApiServer through the rule, so answers queued here do not carry over.
     */
    @get:Rule
    val api = ApiServer()

    @Test
    fun servedWallpapersAreListedAndAPickOpensTheDetail() {
        api.answer("trackKeyedEvent", """{"":[{"id":1,"wallpaperName":"Moon"},{"id":2,"wallpaperName":"Star"}]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), WallPaperListAct::class.java).putExtra("", "new")
        val page = Robolectric.buildActivity(WallPaperListAct::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        api.waitFor { page.adapter.data.size == 2 }

        assertEquals(listOf("Moon", "Star"), page.adapter.data.map { it.wallpaperName })
        // measure(0, 0) means an UNSPECIFIED size on both axes; the layout call that follows fixes
        // the bounds at 1080x1920, so rows get bound.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which is
        // why layout comes first.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
