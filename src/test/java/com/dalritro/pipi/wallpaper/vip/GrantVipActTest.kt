package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belveto.mmbz.nature.BelveToGrantVipAct
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.nature.NatureVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.ApiUrls
import unnamed.AppSdk
import unnamed.AppConfig
import unnamed.DialogHelper
import unnamed.PopupTracker
import unnamed.VipPayPresenter
import unnamed.PurchaseManager
import unnamed.WallpaperAppState

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class GrantVipActTest {
    private val server = MockWebServer()
    private val asked = ArrayList<String>()

    @Before
    fun setUp() {
        // every preference key is the hidden "": start and end with none left by another test
        SPUtils.getInstance().clear()
        val products = JSONArray()
            .put(JSONObject().put("showGoodsId", "m1").put("showGoodsName", "1 month").put("showAmount", "12").put("commodityProperty", "single"))
            .put(JSONObject().put("showGoodsId", "y1").put("showGoodsName", "1 year").put("showAmount", "68").put("commodityProperty", "single")
                .put("goodsExtDoc", "Best value")
                .put("payChannel", JSONArray().put(JSONObject().put("channelCode", "wechat").put("defaultCheck", 1))))
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                asked.add(request.path!!.substringAfterLast('/'))
                return if (request.path!!.endsWith("/pay/productList")) MockResponse().setBody(JSONObject().put("data", products).toString())
                else MockResponse().setResponseCode(404)
            }
        }
        server.start()
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().clear()
        WallpaperAppState.cachedProfile = null
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun idleUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The VIP page shows the signed-in user and lists the server's products; the user picks the year (paid by WeChat only) and orders
     * it from the app's purchase service. Its pay server's address is a hidden string, so the order fails before it leaves the app:
     * the page offers a retry, a second failure ends the order with a toast, and no VIP is granted.
     */
    @Test
    fun orderFailsBeforeThePayServerAndGrantsNoVip() {
        // a signed-in user (without one the page asks to sign in before ordering)
        WallpaperAppState.cachedProfile = AppConfig().apply { bundle = AppConfig.ConfigEntry().apply { alias = "Mia"; note = server.url("/mia.png").toString() } }
        val act = Robolectric.buildActivity(GrantVipAct::class.java).setup().get()
        assertEquals("Mia", act.findViewById<TextView>(R.id.tvName).text.toString())
        val list = act.findViewById<RecyclerView>(R.id.listVip)
        idleUntil { (list.adapter?.itemCount ?: 0) == 2 }
        // each card is as wide as the list: scroll to it to see it
        fun card(i: Int): View {
            list.scrollToPosition(i); list.measure(0, 0); list.layout(0, 0, 1080, 400)
            return list.layoutManager!!.findViewByPosition(i)!!
        }
        assertEquals(listOf("1 month", "1 year"), (0 until 2).map { card(it).findViewById<TextView>(R.id.tvVipListItemTime).text.toString() })

        card(1).performClick()
        assertEquals("Best value", act.findViewById<TextView>(R.id.tvProductInfo).text.toString())
        act.findViewById<View>(R.id.tvVipGrant).performClick()
        // the pay-failed dialog: retry once
        idleUntil { act.window.decorView.findViewById<View>(R.id.tvRetain) != null }
        assertTrue(AppSdk.getInnerBuy() is PurchaseManager)
        act.window.decorView.findViewById<View>(R.id.tvRetain).performClick()
        idleUntil { ShadowToast.getLatestToast() != null }
        assertNull(act.window.decorView.findViewById<View>(R.id.tvRetain))
        // ToastUtils shows its text in a view of its own: OkHttp's refusal of the empty address
        assertEquals("java.lang.IllegalArgumentException: Expected URL scheme 'http' or 'https' but no colon was found",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())

        assertFalse(act.isFinishing)
        assertFalse(WallpaperAppState.hasAnyVipRight())
    }
    /** The VIP wall at start-up: closing it offers to stay once, then the app goes on to the main screen (the closing ad answers "no ad"). */
    @Test
    fun launchWallOffersToStayThenOpensTheMainScreen() {
        val act = Robolectric.buildActivity(GrantVipForLaunchAct::class.java).setup().get()
        act.findViewById<View>(R.id.imgClose).performClick()
        val stay = act.window.decorView.findViewById<View>(R.id.tvLook)
        assertNotNull(stay)
        assertNull(shadowOf(act).nextStartedActivity)
        stay.performClick()
        idleUntil { act.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        assertFalse(WallpaperAppState.hasAnyVipRight())
    }
    /** The nature-style VIP page lists the same products and tells a user without VIP so. */
    @Test
    fun natureVipPageListsProductsForAUserWithoutVip() {
        val page = Robolectric.buildActivity(NatureGrantVipAct::class.java).setup()
        val act = page.get()
        val list = act.findViewById<RecyclerView>(R.id.listVip)
        idleUntil { (list.adapter?.itemCount ?: 0) == 2 }
        assertEquals(listOf("1 month", "1 year"), (list.adapter as NatureVipProductAdapter).data.map { it.showGoodsName })
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tv_no_vip_tip).visibility)
        page.destroy() // leaves the event bus
    }
    /** The variant's VIP page: a signed-out user's order first asks to sign in; billing is not reached. */
    @Test
    fun variantVipPageAsksASignedOutUserToSignInBeforeOrdering() {
        val page = Robolectric.buildActivity(BelveToGrantVipAct::class.java).setup()
        val act = page.get()
        idleUntil { act.adapter.products.size == 2 }
        act.findViewById<View>(R.id.tvVipGrant).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(act.window.decorView.findViewById<View>(R.id.vLogin))
        assertFalse(WallpaperAppState.hasAnyVipRight())
        page.destroy() // leaves the event bus
    }
    /** The pay-failed offer, shown as PayManager shows it, counts as a popup on screen (an ad waits for it) until the user closes it. */
    @Test
    fun payFailedOfferCountsAsAPopupWhileShown() {
        val act = Robolectric.buildActivity(GrantVipAct::class.java).setup().get()
        PopupTracker.track() // none on screen: earlier tests' popups are left behind
        val product = VipProductBean().apply { showGoodsName = "1 year"; showAmount = "68" }
        val offer = DialogHelper.Builder(act).dismissOnTouchOutside(false)
            .asCustom(PayFailedDetainDialog(VipPayPresenter(act, product)) { })
        offer.show()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PopupTracker.isPopupShowing())

        offer.findViewById<View>(R.id.imgClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PopupTracker.isPopupShowing())
    }
}
