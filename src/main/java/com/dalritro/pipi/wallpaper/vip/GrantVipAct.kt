/*
 * Sells VIP membership: it shows the user's avatar and name, a server-loaded banner, a horizontal
 * product list and a pay-type picker, then starts payment for the chosen product. Setup runs in
 * base-class stages: initBeforeView builds the pay-type helper and requests the banner, initView
 * binds the cached profile and list, and initAfterView fetches products and membership info.
 * Choosing a product updates the info text, agreement checkbox, renewal link and pay-type helper
 * together. Success from either the payment callback or the back-press retention flow ends in
 * onPaySuccess, which notifies other screens and closes the page.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import kotlinx.android.synthetic.main.activity_grant_vip.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbTestHelper
import unnamed.AdConfigManager2
import unnamed.ApiCallbacks
import unnamed.AppConfig
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.GrantPresenter
import unnamed.ImageLoader
import unnamed.ImageTarget
import unnamed.IntPairCallback
import unnamed.PayCallback
import unnamed.IntentChecker
import unnamed.IntentLaunchHelper
import unnamed.NewUserGiftFacade
import unnamed.OpenSceneHolder
import unnamed.PaySuccessEvent
import unnamed.RequestClient
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import unnamed.PayResultListener
import unnamed.WallpaperAppState

class GrantVipAct : BaseVipActivity(), PayResultListener {
    var presenter = GrantPresenter(this)
    /**
     * Created on first use. The same instance is bound in initView and read by the click handlers,
     * so its selectedIndex is the single record of which product is chosen.
     */
    val adapter: VipProductAdapter by lazy {
        VipProductAdapter()
    }
    /**
     * Shared with every VipPayPresenter this screen creates and released in onDestroy, so one
     * helper handles the whole Alipay flow of the page.
     */
    private val aliPayHelper = AliPayHelper(this)
    /**
     * Assigned in initBeforeView. Reading it earlier throws, which is why the payType getter below
     * wraps the access.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    val bannerAdapter: VipBannerAdapter by lazy {
        VipBannerAdapter(this, ArrayList())
    }

    /**
     * 当前选择的支付方式，未初始化时默认支付宝
     */
    private val payType: PayType
        get() = try {
            // Throws UninitializedPropertyAccessException if initBeforeView has not run yet; the
            // catch turns any such exception into the Alipay default.
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }

    /**
     * Logs the back tap, then lets the presenter decide whether to show a retention scene instead
     * of leaving.
     */
    override fun onBackPressed() {
        val fromPage = eventHelper?.fromPage ?: ""
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cpage = fromPage
            )
        )
        // The callback runs with the scene's outcome. If the user paid inside the retention flow,
        // it goes through the normal success path; on CLOSE, the base back handling runs; any
        // other scene keeps the page open.
        presenter.handleDetain(eventHelper) { scene ->
            when (scene) {
                Detain4ClickBackScene.PAY_SUCCESSFUL -> onPaySuccess(0)
                Detain4ClickBackScene.CLOSE -> super.onBackPressed()
                else -> {}
            }
        }
    }

    /**
     * 处理支付成功的处理
     */
    override fun onPaySuccess(wallPaperId: Int) {
        // Success path shared by the payment callback, the retention flow and the Alipay
        // confirmation. The wallPaperId argument is not read here, so callers pass 0.
        NewUserGiftFacade.refreshGifts()
        // 关闭当前弹窗
        WallPaperModuleHelper.popupReference()?.get()?.dismiss()
        // Posted on every success. The extra PaySuccessEvent is posted only when the page was
        // opened from one specific source page.
        EventBus.getDefault().post(OpenSceneHolder())
        if (eventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(PaySuccessEvent())
        }
        // Closes the page without going through this class's onBackPressed, so no retention scene
        // appears after a successful payment.
        handleBackPressed()
    }

    /**
     * Uses super directly, skipping the retention check in the overridden onBackPressed.
     */
    private fun handleBackPressed() {
        // When the page was opened from outside, a progress overlay stays up for 1000 ms before
        // closing. On the main-looper handler, the delay lets the success state show before the
        // page closes.
        if (IntentChecker.isFromExternal(intent)) {
            // 延时1秒后返回
            WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), activity = this@GrantVipAct)
            Handler(Looper.getMainLooper()).postDelayed({
                WallpaperAppState.hideProgressOverlay(this@GrantVipAct)
                super.onBackPressed()
            }, 1000)
        } else {
            super.onBackPressed()
        }
    }

    override fun initView() {
        super.initView()
        tvVipGrant.text = PayManager.getAgreeProxyText()
        // Fills the header from the locally cached profile only; no network call is made here.
        toUser(WallpaperAppState.loadCachedProfile())
        listVip.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        listVip.adapter = adapter
    }


    /**
     * 显示用户头像和昵称
     */
    private fun toUser(result: AppConfig?) {
        // Stays null unless an avatar load actually starts, and the check below relies on that.
        var logoDisposable: ImageTarget<ImageView?, Drawable?>? = null
        result?.bundle?.let {
            val avatar = it.note
            val name = it.alias
            // An absent alias becomes an empty name rather than null text.
            tvName.text = name.orEmpty()
            if (avatar != null) {
                logoDisposable = ImageLoader.with(this).load(avatar)
                    .into(imgPhoto)
            }
        }
        // Runs when there is no profile, no bundle or no avatar. In each case the name is replaced
        // by the decoded default text, even if an alias was set just above.
        if (null == logoDisposable) {
            tvName.text = StringDecoder.decode("")

        }
    }

    override fun setBackListener() {
        super.setBackListener()
        imgClose.setOnClickListener {
            onBackPressed()
        }
        // Tapping a product refreshes its detail views first, then moves the selection and redraws
        // the whole list so the old highlight is cleared.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            updateProductView(bean)
            adapter.selectedIndex = position
            adapter.notifyDataSetChanged()
        }
        tvVipGrant.setOnClickListener {
            // Called on every tap, before the 1000 ms debounce check, so the presenter sees even
            // taps that are then ignored.
            presenter.onGrantClick()
            if (!DebouncingUtils.isValid(tvVipGrant, 1000)) {
                return@setOnClickListener
            }
            val data = adapter.data
            // Guards against an index past the end, for example while the product list is still
            // empty; a null bean stops the flow after the click is logged.
            val bean =
                if (adapter.selectedIndex < data.size) data[adapter.selectedIndex] else null
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean?.showGoodsName.orEmpty(),
                    eventHelper?.bean?.execId.orEmpty(),
                    payTypeHelper.payType.code,
                    cpage = eventHelper?.fromPage.orEmpty()
                )
            )
            bean ?: return@setOnClickListener
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // Login is required only after the ad config has loaded and no cached profile exists.
            // The dialog cannot be cancelled, and payment resumes with the same bean only from the
            // login-success callback.
            if (AdConfigManager2.isConfigLoaded() && !WallpaperAppState.hasCachedProfile()) {
                DialogHelper.Builder(this).setCancelable(false)
                    .asCustom(
                        LoginDialog(this)
                            .withLoginSuccessCallBack(object : LoginDialog.LoginSuccessListener {
                                override fun onLoginSuccess() {
                                    launchPay(bean)
                                }
                            })
                    )
                    .show()
            } else {
                launchPay(bean)
            }
        }
        // 会员协议点击事件
        tvVipAgreement.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The agreement and renewal handlers build a JSON-like string by concatenating decoded
            // fragments with a title from WallpaperAppState, then let IntentLaunchHelper open the
            // target page.
            val pageState = StringDecoder.decode("")
            val agreementParam = WallpaperAppState.getHeaderTitle()
            IntentLaunchHelper.launchFromJson(
                this@GrantVipAct,
                StringDecoder.decode("") + agreementParam + StringDecoder.decode("") + pageState + StringDecoder.decode("")
            )
        }
        tvVipRenew.setOnClickListener {
            // 跳转续费规则页面
            val pageState = StringDecoder.decode("")
            val renewalRulesParam = WallpaperAppState.getDialogTitle()
            IntentLaunchHelper.launchFromJson(
                this@GrantVipAct,
                StringDecoder.decode("") + renewalRulesParam + StringDecoder.decode("") + pageState + StringDecoder.decode("")
            )
        }
        // Only logs the user's choice; the checkbox state itself is read later by VipPayPresenter
        // through its checkBox field.
        cbAgree.setOnCheckedChangeListener { _, isChecked ->
            val state = StringDecoder.decode(if (isChecked) "" else "")
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    state
                )
            )
        }
    }


    /**
     * 处理产品信息的布局
     */
    private fun updateProductView(bean: VipProductBean) {
        // An empty or null description hides the text view entirely instead of leaving a blank
        // gap.
        val productInfo = bean.goodsExtDoc
        if (TextUtils.isEmpty(productInfo)) {
            tvProductInfo.visibility = View.GONE
        } else {
            tvProductInfo.visibility = View.VISIBLE
            tvProductInfo.text = productInfo
        }
        // 用户是否自动同意代扣
        if (PayManager.isSubscription(bean) && AbTestHelper.isAbEnabled(ABType.CHECK_IS_AGREE_PROXY, 1)) {
            cbAgree.visibility = View.VISIBLE
        } else {
            cbAgree.visibility = View.GONE
        }
        // 判断是否是续费
        tvVipRenew.visibility =
            if (PayManager.isSubscription(bean)) View.VISIBLE else View.GONE
        // Lets the pay-type helper adjust the pay options to the selected product. It needs
        // payTypeHelper to be initialised, which initBeforeView ensures.
        payTypeHelper.bindProduct(bean)
    }

    override fun initAfterView() {
        super.initAfterView()
        // The product list arrives through a callback, and showProducts ignores an empty result.
        PayManager.fetchProductList {
            showProducts(it)
        }
        refreshVipInfo()
    }

    override fun initBeforeView() {
        super.initBeforeView()
        // Runs before initView, so payTypeHelper and the banner request exist before the product
        // list can call updateProductView.
        val payHelper = PayTypeViewHelper(rlPayRoot)
        payHelper.execute()
        payTypeHelper = payHelper
        aliPayHelper.eventHelper = eventHelper
        // After the user confirms an Alipay success, the page closes through the overridden
        // onBackPressed, so the retention check still runs.
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            onBackPressed()
        }
        loadBannerData()

    }

    /**
     * Called only once banner data has arrived, so the banner stays in its layout state until
     * then. It is tied to this activity's lifecycle and scrolls vertically with a circle
     * indicator.
     */
    private fun setupBanner() {
        @Suppress("UNCHECKED_CAST")
        val banner = openVipBanner as Banner<OpenVipBannerItemBean, VipBannerAdapter>
        banner.visibility = View.VISIBLE
        banner.addBannerLifecycleObserver(this)
            .setAdapter(bannerAdapter)
            .setOrientation(Banner.VERTICAL)
            .setIndicator(CircleIndicator(this), false)
        banner.start()
    }

    private fun loadBannerData() {
        RequestClient().requestVipBanner(object : ApiCallbacks.JsonCallback {
            override fun onResult(result: JSONObject?) {
                // A null response or a group without lamps leaves the banner untouched. Errors are
                // ignored in the same way.
                val itemGroup = if (result == null) {
                    null
                } else {
                    GsonUtils.fromJson(
                        result.optString(StringDecoder.decode("")),
                        OpenVipBannerItemBeanGroup::class.java
                    )
                }
                itemGroup?.lamps?.let { items ->
                    bannerAdapter.addData(items)
                    setupBanner()
                }
            }

            override fun onError(error: JSONObject?) {}
        })
    }

    /**
     * 刷新会员信息，显示会员到期时间
     */
    private fun refreshVipInfo() {
        WallpaperAppState.fetchUserInfo(object : WallpaperAppState.ResultCallback {
            override fun onResult(code: Int) {
                // After the user-info refresh, vipType 1 entries write their date into tvDes. If
                // several entries match, the last one wins, and a null date shows as empty text.
                if (WallpaperAppState.hasAnyVipRight()) {
                    val vipList = WallpaperAppState.getUserInfo()?.wallpaperVipDto?.wallpaperVipList
                    if (vipList != null) {
                        for (bean in vipList) {
                            if (bean.vipType == 1) {
                                // The view may be null if the layout is already gone when the
                                // callback arrives; the loop then skips that entry.
                                val view = tvDes ?: continue
                                view.text = bean.vipDate ?: ""
                            }
                        }
                    }
                } else {
                    tvDes?.text = StringDecoder.decode("")
                }
            }
        })
    }

    /**
     * Called from the product-list fetch. The adapter filters the list by the current pay type and
     * selects an item, and updateProductView is passed so the detail views follow that default
     * choice.
     */
    fun showProducts(result: ArrayList<VipProductBean>) {
        if (result.size == 0) {
            return
        }
        adapter.filterAndSelect(result, payType, ::updateProductView)
    }


    private fun launchPay(bean: VipProductBean) {
        // Reads the pay type once, so the tracked event and the presenter use the same value even
        // if the getter would fall back to Alipay.
        val payType = this.payType
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                bean.showGoodsName.orEmpty(),
                eventHelper?.bean?.execId.orEmpty(),
                payType.code,
                cpage = eventHelper?.fromPage.orEmpty()
            )
        )
        // Only subscription products are handed to the shared Alipay helper; one-off purchases
        // leave its vipProduct unchanged.
        if (PayManager.isSubscription(bean)) {
            aliPayHelper.vipProduct = bean
        }
        val payPresenter = VipPayPresenter(this, bean).apply {
            this.callback = object : PayCallback<Int> {
                override fun onSuccess(code: Int) {
                    onPaySuccess(0)
                }

                override fun onFailure(code: Int) {}
            }
            this.payType = payType
            // Writes the chosen pay mode into the shared BaseVipActivity eventHelper before the
            // presenter receives that same helper.
            BaseVipActivity.eventHelper?.payMode = payType
            this.eventHelper = BaseVipActivity.eventHelper
            this.aliPayHelper = this@GrantVipAct.aliPayHelper
            // Passes the agreement checkbox so the presenter can read whether the user agreed.
            this.checkBox = cbAgree
        }
        PayManager.pay(payPresenter)
    }

    override fun getLayoutId() = R.layout.activity_grant_vip

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base cleanup and frees the Alipay helper shared with every payment
        // started here.
        aliPayHelper.release()
    }


    override fun onStart() {
        super.onStart()
        // Logs a page view each time the activity becomes visible, including returns from the
        // payment or agreement pages.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                execId = eventHelper?.bean?.execId.orEmpty(),
                cpage = eventHelper?.fromPage.orEmpty()
            )
        )
    }

    companion object {
        var flag = false

        /**
         * Starts the page with a plain Intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, GrantVipAct::class.java))
        }
    }
}
