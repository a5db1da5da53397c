/*
 * Checks how ListDataHelper mixes ad cells into pages of wallpapers under its shared ad config,
 * and that a page passes through unchanged when no config is set.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class ListDataHelperTest {

    /**
     * The config is shared by every helper, so it is cleared after each test, which keeps the next
     * test ad-free.
     */
    @After
    fun tearDown() {
        ListDataHelper.config = null
    }

    private fun page(from: Int, n: Int) = (from until from + n).map { WallPaperBean().apply { id = it } }

    @Test
    fun bannerCellsGoAtTheFixedPlaceThenEveryNAcrossPagesUntilReset() {
        // A fixed ad goes at place 2, then one more every 3 places. Overall places 0 and 1 are
        // items, 2 is the fixed ad, 3 and 4 are items, and 5, the second page's first slot, is the
        // next ad.
        ListDataHelper.config = InnerAdConfigBean().apply { bannerAdFixedPos = 2; bannerAdN21Pos = 3 }
        val helper = ListDataHelper()
        val create = { type: ListDataHelper.ListAdType ->
            WallPaperBean(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 9 else 10)
        }
        val first = helper.changeData2AdList(page(0, 4), { b, t -> helper.notifyItemChanged(b, t) }, create)
        assertEquals(listOf(0, 0, 9, 0, 0), first.map { it.itemType })
        val second = helper.changeData2AdList(page(4, 2), { b, t -> helper.notifyItemChanged(b, t) }, create)
        assertEquals(listOf(10, 0, 0), second.map { it.itemType })

        // After reset the count starts over, so buildList marks place 2 as the fixed ad again.
        helper.reset()
        val marked = helper.buildList(page(0, 3)) { b, t -> helper.bind(b, t) }
        assertEquals(ListDataHelper.ListAdType.FIXED_AD, marked[2].coverAdType)
        assertEquals(ListDataHelper.ListAdType.NULL, marked[1].coverAdType)
    }

    @Test
    fun withoutAnAdConfigTheListStaysAsItIs() {
        val helper = ListDataHelper()
        val out = helper.changeData2AdList(page(0, 6), null) { WallPaperBean(9) }
        assertEquals((0 until 6).toList(), out.map { it.id })
    }
}
