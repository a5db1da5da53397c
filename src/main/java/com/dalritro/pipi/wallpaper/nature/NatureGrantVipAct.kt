/*
 * Runs the nature-styled VIP purchase screen. It lists products in a horizontal list, shows
 * details for the chosen one, and starts payment by handing a configured VipPayPresenter to
 * PayManager. initData registers for EventBus events, shows the nickname from a cached JSON
 * profile and sets up the pay-type selector. postData fetches products, and performProductInfo
 * passes them to the adapter, which filters them by the current pay type and picks a default. Both
 * that default pick and a tapped product go through updateProductInfo, which refreshes the detail
 * text and rebinds payTypeHelper.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfigManager2
import unnamed.AppConfig
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.IntentLaunchHelper
import unnamed.LoginEvent
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.UserInfoEvent
import unnamed.VipPayPresenter
import unnamed.WallpaperAppState

/**
 * VIP 页面 - 自然风格
 */
class NatureGrantVipAct : BaseVipActivity() {

    /**
     * Assigned in initData and read by updateProductInfo and resolvePayType; reading it before
     * then throws, which resolvePayType absorbs.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Created with the activity, given to every VipPayPresenter built in pay, and released in
     * onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    // 使用 lazy delegate 初始化
    val adapter by lazy { NatureVipProductAdapter() }
    val vipBannerAdapter by lazy { VipBannerAdapter(this, arrayListOf()) }

    /**
     * Opens this screen from any Context; a non-activity Context may need a new-task flag that is
     * not added here.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, NatureGrantVipAct::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_grant_vip_nature

    override fun initData() {
        super.initData()
        // Paired with the unregister in onDestroy so that both @Subscribe handlers receive
        // LoginEvent and UserInfoEvent only while the screen exists.
        EventBus.getDefault().register(this)

        if (WallpaperAppState.hasAnyVipRight()) {
            findViewById<TextView>(R.id.tv_no_vip_tip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_no_vip_tip).visibility = View.VISIBLE
        }

        // The fresh fetch is only requested here; the cached profile fills the nickname at once,
        // and a later successful LoginEvent overwrites it.
        WallpaperAppState.fetchUserInfo()
        loadCachedUser()
        // The style is set before execute so that the pay-type views are built in the nature look.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }

        aliPayHelper.apply {
            eventHelper = BaseVipActivity.eventHelper
            // After Alipay succeeds and the user confirms, the screen closes through the normal
            // back path.
            aliPaySuccessfulAndClickSureCallBack = {
                onBackPressed()
            }
        }
    }

    override fun initView() {
        super.initView()
        // 读取会员列表，结果未使用
        WallpaperAppState.getUserInfo()?.wallpaperVipDto?.wallpaperVipList

        findViewById<RecyclerView>(R.id.listVip).let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
    }

    override fun postData() {
        super.postData()
        // Each product list returned by the fetch goes straight to performProductInfo.
        PayManager.fetchProductList {
            performProductInfo(it)
        }
    }

    override fun setBackListener() {
        super.setBackListener()

        // 关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }

        // 商品选择
        adapter.setOnItemClickListener { adapter, _, position ->
            val natureAdapter = adapter as NatureVipProductAdapter
            // selectedIndex is stored even when out of range, but the details update only for a
            // valid row; the full refresh redraws every row against the new index.
            natureAdapter.selectedIndex = position
            if (position < natureAdapter.data.size) {
                updateProductInfo(natureAdapter.data[position])
            }
            natureAdapter.notifyDataSetChanged()
        }

        // 支付
        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener {
            // 防抖
            if (!DebouncingUtils.isValid(findViewById<BLTextView>(R.id.tvVipGrant), 1000L)) return@setOnClickListener

            // Null when selectedIndex is past the list, for example index 0 on an empty list; the
            // click is still tracked with an empty goods name before the null check returns.
            val data = adapter.let {
                if (it.selectedIndex < it.data.size) it.data[it.selectedIndex] else null
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    data?.showGoodsName ?: "",
                    BaseVipActivity.eventHelper?.bean?.execId ?: "",
                    fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
                )
            )
            if (data == null) return@setOnClickListener
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }

            // The login dialog is shown only when the ad config has loaded and no profile is
            // cached; it cannot be dismissed, and a successful login resumes with the same
            // product. In every other case payment starts directly.
            if (AdConfigManager2.isConfigLoaded()
                && !WallpaperAppState.hasCachedProfile()
            ) {
                DialogHelper.DialogBuilder(this)
                    .setCancelable(false)
                    .asCustom(LoginDialog(this).withLoginSuccessCallBack(object :
                        LoginDialog.LoginSuccessListener {
                        override fun onLoginSuccess() {
                            pay(data)
                        }
                    }))
                    .show()
            } else {
                pay(data)
            }
        }

        // 协议
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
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
            val label = StringDecoder.decode("")
            val headerTitle = WallpaperAppState.getHeaderTitle()
            // Builds the launch payload by joining fixed decoded pieces around the current header
            // title and the label.
            IntentLaunchHelper.launchFromJson(
                this,
                StringDecoder.decode("") + headerTitle + StringDecoder.decode("") + label + StringDecoder.decode("")
            )
        }

        // Tapping the user area opens a dismissable login dialog only when no profile is cached;
        // otherwise it does nothing.
        findViewById<ConstraintLayout>(R.id.clUserInfo).setOnClickListener {
            if (!WallpaperAppState.hasCachedProfile()) {
                DialogHelper.DialogBuilder(this).asCustom(LoginDialog(this)).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    private fun loadCachedUser() {
        // An empty or missing stored value leaves the state and the nickname untouched; otherwise
        // the parsed AppConfig becomes the shared cached profile.
        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(json)) {
            val config = GsonUtils.fromJson(json, AppConfig::class.java)
            Tag.logTag(StringDecoder.decode("") + config)
            WallpaperAppState.cachedProfile = config
            showNickname(config)
        }
    }

    /**
     * Delivered on the main thread so it can update views; a failed login leaves the shown
     * nickname as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(p: LoginEvent) {
        if (p.isSuccess()) {
            showNickname(p.config)
        }
    }

    /**
     * 显示用户昵称
     */
    private fun showNickname(config: AppConfig?) {
        // A null config, bundle or alias shows an empty name.
        findViewById<TextView>(R.id.tvVipNickName).text = config?.bundle?.alias ?: ""
    }

    fun performProductInfo(data: ArrayList<VipProductBean>) {
        // An empty result is ignored, so the list keeps its previous contents and selection.
        if (data.size == 0) return
        // The current pay type lets the adapter filter products; the callback receives the default
        // item it selects.
        adapter.filterAndSelect(data, resolvePayType(), { updateProductInfo(it) })
    }

    private fun updateProductInfo(item: VipProductBean) {
        val info = item.goodsExtDoc
        // A null or empty goodsExtDoc hides the info line entirely.
        if (!TextUtils.isEmpty(info)) {
            findViewById<TextView>(R.id.tvProductInfo).apply {
                visibility = View.VISIBLE
                text = info
            }
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        // The renewal notice appears only for subscription products.
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isSubscription(item)) View.VISIBLE else View.GONE
        payTypeHelper.bindProduct(item)
    }

    private fun pay(data: VipProductBean) {
        // Only subscription products are recorded on the shared aliPayHelper.
        if (PayManager.isSubscription(data)) {
            aliPayHelper.vipProduct = data
        }
        // Order success ends with onOrderFinish(0), whatever code is returned.
        val pay = VipPayPresenter(this@NatureGrantVipAct, data).apply {
            callback = object : PayCallback<Int> {
                override fun onSuccess(code: Int) {
                    onOrderFinish(0)
                }

                override fun onFailure(code: Int) {
                }
            }
            // The pay type is read at click time, so it reflects the selector's current state.
            this.payType = resolvePayType()
            // The same shared eventHelper object gets the chosen payMode, so the change is visible
            // through BaseVipActivity.eventHelper as well.
            val helper = BaseVipActivity.eventHelper
            helper?.run {
                payMode = payType
            }
            eventHelper = helper
            aliPayHelper = this@NatureGrantVipAct.aliPayHelper

        }
        PayManager.pay(pay)
    }

    private fun resolvePayType(): PayType {
        // Falls back to Alipay if payTypeHelper is still uninitialized or its getter throws.
        return try {
            payTypeHelper.payType
        } catch (ex: Exception) {
            PayType.ALI
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(m: UserInfoEvent) {
        m.userInfo?.let {
            it.vip
        }
    }
}
