package com.dalritro.pipi.wallpaper.widget_new.act

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The AirPods pop-up page lists the styles the server offers that the app can draw (others left out), the first
 * one chosen; a tap chooses another, and "set" asks for the pop-up's permissions. The answer's key is a hidden
 * string, so the data sits under the empty key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class AirpodsMainActTest {

    @get:Rule
    val api = ApiServer()

    private fun widget(code: String) = JSONObject().put("widgetCode", code).put("vipStatus", 2)

    @Test
    fun listsTheDrawableStylesAndChoosesOne() {
        val dto = JSONObject().put("widgetInfoList", JSONArray().put(JSONObject().put("widgetList", JSONArray()
            .put(widget("airpods_style_xiao")).put(widget("airpods_style_unknown")).put(widget("airpods_style_taikongren")))))
        api.answer("queryWidgetList", JSONObject().put("", dto.toString()).toString())

        val act = Robolectric.buildActivity(AirpodsMainAct::class.java).setup().get()
        val styles = act.findViewById<RecyclerView>(R.id.rvStyle)
        api.waitFor { (styles.adapter?.itemCount ?: 0) >= 2 }
        val adapter = styles.adapter as AirpodsStyleAdapter
        assertEquals(listOf(AirpodsStyleEnum.Xiao, AirpodsStyleEnum.Taikongren), adapter.data.map { it.styleEnum })
        assertEquals(AirpodsStyleEnum.Xiao, adapter.getSelectedItem()!!.styleEnum)

        // each style fills the row: bring the second into view and tap it
        styles.scrollToPosition(1)
        styles.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        styles.layout(0, 0, 1000, 1000)
        styles.getChildAt(0).performClick()
        assertEquals(AirpodsStyleEnum.Taikongren, adapter.getSelectedItem()!!.styleEnum)

        act.findViewById<View>(R.id.abSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, act.window.decorView.findViewById<View>(R.id.tvWindowOpen) != null)
    }
}
