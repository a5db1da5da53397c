package com.dalritro.pipi.wallpaper.decorate

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import unnamed.DecorateManager

/** Decorations: the list comes from the server, a tapped one opens its preview, "set" keeps it and asks for the permissions;
 * without them nothing is applied. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class DecorateActivityTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun tappedDecorationIsPreviewedAndSet() {
        api.answer("trackEvent64", """{"":[{"id":21,"wallpaperName":"Rose"},{"id":22,"wallpaperName":"Moon"}]}""")
        val list = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        api.waitFor { list.adapter.data.isNotEmpty() }
        assertEquals("trackEvent64", api.calls.first().first)
        assertEquals(listOf("Rose", "Moon"), list.adapter.data.map { it.wallpaperName })

        val grid = list.findViewById<RecyclerView>(R.id.listHomeTab)
        grid.measure(1080, 1920); grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detailIntent = shadowOf(list).nextStartedActivity
        assertEquals(DecorateDetailActivity::class.java.name, detailIntent.component!!.className)

        val service = Robolectric.setupService(DecorateService::class.java)
        shadowOf(list.application).setComponentNameAndServiceForBindService(
            ComponentName(list, DecorateService::class.java), service.onBind(Intent(list, DecorateService::class.java)))
        val detail = Robolectric.buildActivity(DecorateDetailActivity::class.java, detailIntent).setup().get()
        assertEquals(22, detail.bean!!.id)
        detail.findViewById<View>(R.id.tvSet).performClick()
        assertEquals(22, DecorateManager.getWallpaperBean()!!.id)
        val permissions = shadowOf(detail).nextStartedActivity
        assertEquals(PermissionForDecorateViewActivity::class.java.name, permissions.component!!.className)

        // the accessibility service is read under the hidden setting "" and never counts as on here:
        // leaving the permission page reports failure, and the preview stays open with nothing applied
        ShadowSettings.setCanDrawOverlays(true)
        val page = Robolectric.buildActivity(PermissionForDecorateViewActivity::class.java, permissions).setup()
        assertFalse(page.get().findViewById<View>(R.id.tvFloat).isClickable) // overlay: shown as granted
        page.get().onBackPressed()
        page.pause().stop().destroy()
        assertFalse(detail.isFinishing)
    }
}
