package com.dalritro.pipi.wallpaper.desktop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.DialogHelper

/**
 * The desktop island page: the island pets the server offers (after "no pet"; unknown ones left out), the user
 * picks one, and "set" saves the island and asks for the permissions it needs. The answer's key is a hidden
 * string, so the data sits under the empty key; the page's colours are hidden too (HiddenColorShadow: grey).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class DesktopIslandMainActivityTest {

    @get:Rule
    val api = ApiServer()

    private fun widget(code: String) = JSONObject().put("widgetCode", code).put("vipStatus", 2)

    @Test
    fun offersTheServersPetsAndSetsTheIsland() {
        val dto = JSONObject().put("widgetInfoList", JSONArray().put(JSONObject()
            .put("widgetList", JSONArray().put(widget("island_pet_cat")).put(widget("island_pet_unknown")).put(widget("island_pet_dog")))))
        api.answer("queryWidgetList", JSONObject().put("", dto.toString()).toString())

        val act = Robolectric.buildActivity(DesktopIslandMainActivity::class.java).setup().get()
        val row = act.findViewById<RecyclerView>(R.id.islandMainPetRecycler)
        api.waitFor { (row.adapter?.itemCount ?: 0) >= 3 }
        assertEquals(3, row.adapter!!.itemCount)
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, 1000, 1000)
        row.getChildAt(2).performClick()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.islandPetLottie).visibility)

        act.findViewById<View>(R.id.abIsland).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(act.window.decorView.findViewById<View>(R.id.tvAccessible))
    }

    /** The island's float view, as its service builds it: the date island shows, the charge island holds the battery level. */
    @Test
    fun floatViewShowsDateIslandAndBatteryLevel() {
        val view = DesktopIslandManager.createDateIslandView(RuntimeEnvironment.getApplication())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.islandTypeDate).visibility)
        assertEquals("50%", view.findViewById<View>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text.toString())
    }

    /** The size bar laid out again at another width (relayout, rotation): dragging its thumb from the middle to three quarters scales the island to match. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sizeBarFollowsTheDragAfterASecondLayout() {
        val act = Robolectric.buildActivity(DesktopIslandMainActivity::class.java).setup().get()
        val bar = act.findViewById<DragProgressBar>(R.id.islandSizeProgress)
        val thumb = ConvertUtils.dp2px(16f)
        bar.layout(0, 0, 200, thumb)
        bar.layout(0, 0, 400, thumb)
        val canvas = Canvas(Bitmap.createBitmap(400, thumb, Bitmap.Config.ARGB_8888))
        bar.draw(canvas)
        // the thumb stands in the middle of the track (progress 0.5); three quarters lie a quarter of the track to its right
        val from = 200f
        val to = from + (400 - thumb) / 4f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, thumb / 2f, 0))
        }
        bar.draw(canvas)
        assertEquals(1.3f, act.findViewById<View>(R.id.islandPreview).scaleX, 0.001f)
    }

    /** The success dialog after "set", shown as the page shows it: its close button takes it away and runs the page's close step once. */
    @Test
    fun successDialogClosesOnItsCloseButton() {
        val act = Robolectric.buildActivity(DesktopIslandMainActivity::class.java).setup().get()
        var closed = 0
        DialogHelper.DialogBuilder(act).asCustom(DesktopIslandSettingSuccessfulDialog(act, "", "", "", { closed++ })).show()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, closed)

        act.window.decorView.findViewById<View>(R.id.imgSettingClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(act.window.decorView.findViewById<View>(R.id.imgSettingClose))
        assertEquals(1, closed)
    }
}
