/*
 * Shows a VIP purchase screen with a horizontal list of products, the user's profile header, a
 * pay-type selector and buttons for buying and for opening the agreement. The products come from
 * PayManager.fetchProductList and go through setProducts into the adapter, which picks one and
 * reports it back to updateProductInfo. Tapping the buy button reads adapter.selectedIndex, may
 * ask the user to log in first, and then startPayment builds a VipPayPresenter that PayManager.pay
 * runs. Login and user-info events arrive through EventBus, which this activity registers with in
 * initBeforeView and unregisters from in onDestroy.
 */
package com.belveto.mmbz.nature

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import kotlinx.android.synthetic.main.maimai_activity_grant_vip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdConfigManager2
import unnamed.AppConfig
import unnamed.DensityUtils
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.IntentLaunchHelper
import unnamed.LoginEvent
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.VipPayPresenter
import unnamed.WallpaperAppState

@Route(path = "/nature/VipActivity")
class BelveToGrantVipAct : BaseVipActivity() {
    /**
     * Bound to this activity. initBeforeView sets its event helper and success callback,
     * startPayment passes it to every presenter, and onDestroy releases it.
     */
    private val aliPayHelper = AliPayHelper(this)
    /**
     * The click handlers share its selectedIndex and products, and each one checks the index
     * against products.size before reading from the list.
     */
    public val adapter by lazy { RenewalVipProductAdapter() }

    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, BelveToGrantVipAct::class.java))
        }
    }

    override fun getLayoutId() = R.layout.belveto_activity_grant_vip
    override fun initView() {
        super.initView()
        // The list scrolls sideways. The decoration below adds an 8dp gap on the right of every
        // item, the last item included.
        listVip.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
        listVip.adapter = adapter
        listVip.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(0, 0, DensityUtils.dpToPx(8, this@BelveToGrantVipAct), 0)
            }
        })
    }

    override fun setBackListener() {
        super.setBackListener()
        // Opens the login dialog only while no profile is cached; otherwise the tap does nothing.
        tv_nickname.setOnClickListener {
            if (!WallpaperAppState.hasCachedProfile()) {
                val loginDialog = LoginDialog(this)
                val builder = DialogHelper.Builder(this)
                builder.asCustom(loginDialog).show()
            }
        }
        iv_btn_back.setOnClickListener {
            onBackPressed()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter as RenewalVipProductAdapter
            // The selection is stored before the bounds check, and notifyDataSetChanged redraws
            // every row so the old highlight is cleared.
            adapter.selectedIndex = position
            val products = adapter.products
            if (position < products.size) {
                val product = products[position]
                updateProductInfo(product)
            }
            adapter.notifyDataSetChanged()
        }
        tvVipGrant.setOnClickListener {
            // A second tap on this view within 1000 ms is ignored.
            if (!DebouncingUtils.isValid(tvVipGrant, 1000)) {
                return@setOnClickListener
            }
            var product:VipProductBean? = null
            if (adapter.selectedIndex < adapter.products.size) {
                product = adapter.products[adapter.selectedIndex]
            }
            // The event is tracked before the null check, so a tap with no valid selection is
            // still recorded, with an empty goods name.
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                product?.showGoodsName?:"", BaseVipActivity.eventHelper?.bean?.execId?:"",
                fromPage = BaseVipActivity.eventHelper?.fromPage?:""))
            if (product == null) {
                return@setOnClickListener
            } else {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                } else {
                    // Login is only required before paying when the config asks for it
                    if (!AdConfigManager2.isConfigLoaded()) {
                        // With the config not yet loaded, payment starts without checking login.
                        startPayment(product!!)
                    } else if (!WallpaperAppState.hasCachedProfile()) {
                        val loginDialog = LoginDialog(this)
                        // The dialog cannot be dismissed by cancelling, and payment for the
                        // captured product starts only from the login-success callback.
                        DialogHelper.Builder(this)
                            .setCancelable(false)
                            .asCustom(loginDialog.withLoginSuccessCallBack(object : LoginDialog.LoginSuccessListener {
                                override fun onLoginSuccess() {
                                    startPayment(product!!)
                                }
                            })).show()
                    } else {
                        startPayment(product!!)
                    }
                }
            }
        }
        tvVipAgreement.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

            // The target string is built by appending decoded pieces around the header title and
            // name, so the order of the appends decides its content before launchFromJson reads
            // it.
            val name = StringDecoder.decode("")
            val param = WallpaperAppState.getHeaderTitle()
            var data = StringDecoder.decode("")
            data += param
            data += StringDecoder.decode("")
            data += name
            data += StringDecoder.decode("")

            IntentLaunchHelper.launchFromJson(this, data)
        }
    }

    override fun initAfterView() {
        super.initAfterView()
        // The fetched list goes straight to setProducts.
        PayManager.fetchProductList { products ->
            setProducts(products)
        }
    }

    public lateinit var payTypeViewHelper: PayTypeViewHelper

    public fun setProducts(products: ArrayList<VipProductBean>) {
        // An empty list is ignored, which keeps the current products and selection.
        if (products.size == 0) {
            return
        }
        // The adapter filters by the pay type selected now and hands the product it chooses to
        // updateProductInfo.
        adapter.filterAndSelect(products, getCurrentPayType()) { product ->
            updateProductInfo(product)
        }
    }

    override fun initBeforeView() {
        super.initBeforeView()

        // Paired with unregister in onDestroy, so the @Subscribe methods get events only while the
        // activity is alive.
        EventBus.getDefault().register(this)
        // The tip is hidden as soon as the user holds any VIP right.
        tv_no_vip_tip.visibility = if (WallpaperAppState.hasAnyVipRight()) View.GONE else View.VISIBLE
        WallpaperAppState.fetchUserInfo()
        // Shows the cached profile straight away, without waiting for fetchUserInfo.
        restoreUserInfo()
        payTypeViewHelper = PayTypeViewHelper(rlPayRoot)
        payTypeViewHelper.setStyle(PayTypeViewHelper.Style.NATURE)
        payTypeViewHelper.execute()


        aliPayHelper.eventHelper = BaseVipActivity.eventHelper
        // Leaves the screen once an Alipay payment succeeds and the user confirms.
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            onBackPressed()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Only logged-in events refresh the header.
        if (event.isLoggedIn) showUserInfo(event.config)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        val userInfo = event.userInfo
        val isVIP = userInfo != null && userInfo.vip == 1
    }

    private fun updateProductInfo(product: VipProductBean) {
        // goodsExtDoc is shown as text when present; a null or empty value hides the view.
        val productIcon = product.goodsExtDoc

        if (!TextUtils.isEmpty(productIcon)) {
            tvProductInfo.visibility = View.VISIBLE
            tvProductInfo.text = productIcon
        } else {
            tvProductInfo.visibility = View.GONE
        }
        // The renewal label is shown only for subscription products.
        tvVipRenew.visibility = if (PayManager.isSubscription(product)) View.VISIBLE else View.GONE
        payTypeViewHelper.bindProduct(product)
    }

    private fun startPayment(product: VipProductBean) {
        if (PayManager.isSubscription(product)) {
            // Only subscription products are handed to aliPayHelper; for other products its
            // vipProduct is left as it was.
            aliPayHelper.vipProduct = product
        }
        val presenter = VipPayPresenter(this, product)
        presenter.callback = object : PayCallback<Int> {
            override fun onSuccess(result: Int) {
                // Any success result is reported as onOrderFinish(0), whatever its value.
                onOrderFinish(0)
            }

            override fun onFailure(code: Int) {
            }
        }
        // The pay type is read when payment starts, so it reflects the user's latest choice, and
        // it is also copied to the shared event helper's payMode.
        presenter.payType = getCurrentPayType()
        val helper = BaseVipActivity.eventHelper
        helper?.payMode = presenter.payType
        presenter.eventHelper = helper
        presenter.aliPayHelper = aliPayHelper
        PayManager.pay(presenter)
    }

    private fun restoreUserInfo() {
        val prefs = SPUtils.getInstance()
        // Reads the profile JSON saved in SharedPreferences; when nothing is stored, the header
        // and state stay unchanged.
        val json = prefs.getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)) {
            val config = GsonUtils.fromJson(json, AppConfig::class.java)
            Tag.logTag(StringDecoder.decode("") + config)
            // Stored in WallpaperAppState before being shown, so later hasCachedProfile checks see
            // it.
            WallpaperAppState.cachedProfile = config
            showUserInfo(config)
        }
    }

    private fun showUserInfo(config: AppConfig?) {
        // A null config or bundle gives an empty nickname and an empty avatar URL. The avatar is
        // loaded at 100dp.
        val nickname = config?.bundle?.alias
        tv_nickname.text = nickname ?: ""
        val avatarUrl = config?.bundle?.note ?: ""
        ImageLoader.load(iv_avatar, avatarUrl, DensityUtils.dpToPx(100, this))
    }

    private fun getCurrentPayType(): PayType {
        // Falls back to ALI when reading the helper throws, for example when the lateinit
        // payTypeViewHelper has not yet been assigned.
        var payType = PayType.ALI
        try {
            payType = payTypeViewHelper.payType
        } catch (e: Exception) {
        }
        return payType
    }
}
