/*
 * Drives the AirPods page end to end. ApiServer answers the style list, and the test picks the
 * second style, types a name, presses "set" and confirms in the sheet. It then checks the config
 * in two places, AirpodsManager and SPUtils under CONFIG_KEY, and checks that the service was
 * started. State shared with the app is the SPUtils store, the AirpodsManager instance and the
 * started and stopped service queues on the application shadow; setUp resets the first and the
 * overlay permission before each test.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.dalritro.pipi.wallpaper.testing.RealServices
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/**
 * Saving the AirPods pop-up (on the program's own application): the user picks a style and a name, presses "set",
 * and with the overlay allowed confirms in the permission sheet; the style and name are saved and the pop-up
 * service starts. "Close" takes the saved pop-up away again and stops the service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class, shadows = [HiddenColorShadow::class])
class AirpodsStyleSaveTest {

    companion object {
        @JvmField
        @ClassRule
        val services = RealServices(offline = true)
    }

    @get:Rule
    val api = ApiServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Must run before the SPUtils and GsonUtils calls, which use the context registered here.
        Utils.init(app)
        SPUtils.getInstance().clear() // the start-up's values share the hidden key ""
        // Settings.canDrawOverlays then reports true for the rest of the test.
        ShadowSettings.setCanDrawOverlays(true)
    }

    private fun widget(code: String) = JSONObject().put("widgetCode", code).put("vipStatus", 2)

    /**
     * Depth-first search that checks a view before its children and returns the first instance of
     * type; a non-group view that does not match gives null.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun savesTheChosenStyleAndNameAndStartsThePopUp() {
        val dto = JSONObject().put("widgetInfoList", JSONArray().put(JSONObject().put("widgetList", JSONArray()
            .put(widget("airpods_style_xiao")).put(widget("airpods_style_taikongren")))))
        api.answer("queryWidgetList", JSONObject().put("", dto.toString()).toString())

        val act = Robolectric.buildActivity(AirpodsMainAct::class.java).setup().get()
        val styles = act.findViewById<RecyclerView>(R.id.rvStyle)
        // The list arrives asynchronously from the answered request, so the test polls until both
        // styles are bound.
        api.waitFor { (styles.adapter?.itemCount ?: 0) >= 2 }
        assertEquals(View.GONE, act.findViewById<View>(R.id.tvClose).visibility)
        // Each style fills the row. After scrolling to position 1 and a forced 1000-pixel layout,
        // child 0 is the second style.
        styles.scrollToPosition(1)
        styles.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        styles.layout(0, 0, 1000, 1000)
        styles.getChildAt(0).performClick()
        act.findViewById<CustomEditText>(R.id.etName).setText("My buds")

        // Clears earlier service starts so that nextStartedService below returns the start caused
        // by this save.
        shadowOf(app).clearStartedServices()
        act.findViewById<View>(R.id.abSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet reuses the id abSetting, so a lookup from the decor view could return the
        // page's own button; searching inside the sheet picks the sheet's button.
        val sheet = find(act.window.decorView, AirpodsPermissionDialog::class.java)!!
        sheet.findViewById<View>(R.id.abSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AirpodsConfig("airpods_style_taikongren", "My buds"), AirpodsManager.getInstance().getConfig())
        // The stored JSON, read back with Gson, must equal the in-memory config.
        assertEquals(AirpodsConfig("airpods_style_taikongren", "My buds"),
            GsonUtils.fromJson(SPUtils.getInstance().getString(AirpodsManager.CONFIG_KEY), AirpodsConfig::class.java))
        assertEquals(AirpodsService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tvClose).visibility)

        act.findViewById<View>(R.id.tvClose).performClick()
        // After "close" the manager holds a default-constructed config.
        assertEquals(AirpodsConfig(), AirpodsManager.getInstance().getConfig())
        assertEquals(AirpodsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(View.GONE, act.findViewById<View>(R.id.tvClose).visibility)
    }
}
