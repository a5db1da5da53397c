/*
 * Starts the magic page with canned answers for its two server calls and waits for the list to
 * fill. It then lays the list out, taps its second item and checks that the preview page was
 * started with that item's bean.
 */
package com.dalritro.pipi.wallpaper.magic

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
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

/** The magic wallpapers page: its categories and first list come from the server; a tapped one opens its preview. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MagicActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun tappedMagicOpensThePreview() {
        api.answer("reportIndex", """{"":[{"id":1,"name":"Snow","code":"s"},{"id":2,"name":"Rain","code":"r"}]}""")
        api.answer("trackEvent06", """{"":[{"id":51,"wallpaperName":"Fire"},{"id":52,"wallpaperName":"Stars"}]}""")
        val page = Robolectric.buildActivity(MagicActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerViewMagic)
        // The list fills asynchronously, so this polls until two items are counted; the elvis
        // covers the moment before an adapter is attached.
        api.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Without a measure and layout the list binds no holders, and the lookup below would
        // return null and throw.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Data positions follow any header views, so with one header the second item, Stars, sits
        // at adapter position 2.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val preview = shadowOf(page).nextStartedActivity
        assertEquals(MagicPreviewActicity::class.java.name, preview.component!!.className)
        assertEquals("Stars", (preview.getSerializableExtra("") as MagicBean).wallpaperName)
    }
}
