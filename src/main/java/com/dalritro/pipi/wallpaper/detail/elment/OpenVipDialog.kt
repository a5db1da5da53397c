/*
 * A bottom popup that lists VIP products, lets the user pick one and a pay method, and starts
 * payment, then reports the outcome to commonTypeCallBack once it closes. onCreate wires the views
 * first, then loads products into DialogVipProductAdapter and shows the selected product's
 * details. Payment callbacks, the Alipay helper and the back-press helper each set closeState
 * before calling dismiss, and onDismiss turns that state into a success or failure callback. The
 * companion object keeps a stored, per-day display quota that decides whether the popup should
 * appear, and onShow lowers a stored remaining count each time it is shown.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import unnamed.PayCallback
import unnamed.AdConfigManager2
import unnamed.Detain4ClickBackHelper
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.IntPairCallback
import unnamed.IntentLaunchHelper
import unnamed.SetCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import unnamed.VipPopBean
import unnamed.WallpaperAppState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * VIP开通弹窗
 */
open class OpenVipDialog(
    activity: Activity,
    var commonTypeCallBack: IntPairCallback<Int, Int>? = null,
    var eventHelper: EventHelper? = null
) :
    BaseBottomPopupView(activity) {
    var mContext: Activity = activity
    /**
     * Assigned in initViews. bindProductInfo uses it directly, which works because onCreate calls
     * initViews before initProductList.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper
    /**
     * onDismiss reads this, so every path that closes the dialog sets it before calling dismiss; a
     * dismissal with no path setting it reports as failure.
     */
    var closeState = 0 // 0 = 默认， 1 = 用户主动取消，2 = 支付成功 3 = 支付失败
    /**
     * Lazy, so the adapter is first created when initViews attaches it to the RecyclerView.
     */
    val adapter by lazy { DialogVipProductAdapter() }
    /**
     * Reset on each grant click and consulted on back press to decide whether the dialog may
     * close.
     */
    var detain4ClickBackHelper = Detain4ClickBackHelper(activity)
    /**
     * Shared with each VipPayPresenter created in startPayment and released in onDismiss.
     */
    private val aliPayHelper = AliPayHelper(activity) // 阿里支付辅助类

    /**
     * Falls back to ALI when payTypeViewHelper is not assigned yet (the lateinit access throws) or
     * when its getter throws.
     */
    private fun getPayType(): PayType {
        return try {
            payTypeViewHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    /**
     * tvProductInfo becomes INVISIBLE rather than GONE when there is no text, so the layout keeps
     * its space; the renewal link, by contrast, is fully removed for products that are not
     * subscriptions.
     */
    private fun bindProductInfo(bean: VipProductBean) {
        val doc = bean.goodsExtDoc
        if (!TextUtils.isEmpty(doc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = doc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.INVISIBLE
        }

        val visible = if (PayManager.isSubscription(bean)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tvVipRenew).visibility = visible
        // Passes the product to the pay-type views so they can update for it.
        payTypeViewHelper.bindProduct(bean)
    }

    /**
     * The queried list and the current pay type go to the adapter's filterAndSelect, and the item
     * it hands back is bound as the shown product.
     */
    private fun initProductList() {
        PayManager.queryProducts { list ->
            adapter.filterAndSelect(list, getPayType()) { item ->
                bindProductInfo(item)
            }
        }
    }

    private fun startPayment() {
        val list = adapter.data
        // An empty list or an index past the end skips the whole payment, without reporting or a
        // message.
        if (adapter.selectedIndex < list.count()) {
            val bean = list[adapter.selectedIndex]
            // Tracking event for the payment click; missing product name, execId or entrance are
            // sent as empty strings.
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    page_show = StringDecoder.decode(""),
                    click = StringDecoder.decode(""),
                    exposure_module = StringDecoder.decode(""),
                    extParamsProduceName = bean.showGoodsName.orEmpty(),
                    orderId = eventHelper?.bean?.execId.orEmpty(),
                    entrance = eventHelper?.beanType.orEmpty()
                )
            )
            // Only subscription products are handed to the Alipay helper.
            if (PayManager.isSubscription(bean)) {
                aliPayHelper.vipProduct = bean
            }
            // A new presenter is made per attempt, bound to the selected product.
            val vipPayPresenter = VipPayPresenter(mContext as Activity, bean)
            // Both outcomes close the dialog, and closeState tells onDismiss which callback to
            // fire.
            vipPayPresenter.callback = object : PayCallback<Int> {
                override fun onSuccess(result: Int) {
                    closeState = 2
                    dismiss()
                }

                override fun onFailure(reason: Int) {
                    closeState = 3
                    dismiss()
                }
            }
            // The pay type is set on the presenter first, because the next lines copy it into
            // eventHelper.payMode.
            vipPayPresenter.payType = getPayType()
            eventHelper?.payScene = PayScene.PAY_DIALOG
            eventHelper?.payMode = vipPayPresenter.payType
            vipPayPresenter.eventHelper = eventHelper
            vipPayPresenter.aliPayHelper = aliPayHelper
            PayManager.pay(vipPayPresenter)
        }
    }

    /**
     * Not cancelable. After a successful login, payment continues with the current selection; a
     * failed login does nothing and leaves this dialog open.
     */
    private fun showLoginDialog() {
        DialogHelper.Builder(context)
            .setCancelable(false)
            .asCustom(LoginDialog(context, object : SetCallback {
                override fun onSuccess(any: Any?) {
                    startPayment()
                }

                override fun onFailed() {}
            }))
            .show()
    }

    private fun initViews() {
        // The pay-type views are built on rlPayRoot, styled for this dialog and executed before
        // the field is assigned, so getPayType falls back to ALI until this point.
        val helper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot))
        helper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        helper.execute()
        payTypeViewHelper = helper

        // 1. 产品列表
        findViewById<RecyclerView>(R.id.listVip).apply {
            // Horizontal, non-reversed list of products.
            layoutManager = LinearLayoutManager(this@OpenVipDialog.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@OpenVipDialog.adapter
        }

        // A tap moves the selection, rebinds the product details and refreshes every row, so the
        // old and new rows both redraw their backgrounds.
        adapter.setOnItemClickListener { _, _, position ->
            val list = adapter.data
            if (position < list.count()) {
                adapter.selectedIndex = position
                bindProductInfo(list[position])
                adapter.notifyDataSetChanged()
            }
        }

        // 2. 倒计时
        findViewById<LinearLayout>(R.id.llTimer).post {
            // Registered inside post so it runs after the timer view is attached. executeOnMain
            // hops to the main thread before views are touched. An empty hour or second hides the
            // timer, and exceptions from the view updates are ignored.
            PayManager.setLogListener(object : PayManager.PayLogListener {
                override fun onPayLog(hour: String, second: String) {
                    executeOnMain {
                        try {
                            if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(second)) {
                                findViewById<LinearLayout>(R.id.llTimer).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvHour).text = hour
                                findViewById<TextView>(R.id.tvSecond).text = second
                            } else {
                                findViewById<LinearLayout>(R.id.llTimer).visibility = View.GONE
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }

        // Opens the agreement by building a JSON string around the header title and a decoded
        // parameter, then passing it to IntentLaunchHelper.
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            val param = StringDecoder.decode("")
            val title = WallpaperAppState.getHeaderTitle()
            IntentLaunchHelper.launchFromJson(
                mContext,
                StringDecoder.decode("") + title + StringDecoder.decode("") + param + StringDecoder.decode("")
            )
        }
    }

    /**
     * The Alipay helper takes the shared BaseVipActivity.eventHelper, not the one passed to the
     * constructor. Its success-and-confirm callback closes the dialog as a success. initViews must
     * run before initProductList, which binds products through payTypeViewHelper.
     */
    override fun onCreate() {
        super.onCreate()
        aliPayHelper.eventHelper = BaseVipActivity.eventHelper
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            closeState = 2
            dismiss()
        }
        initViews()
        initProductList()
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            // Resetting here makes back-press retention start fresh after each purchase attempt.
            detain4ClickBackHelper.reset()
            val list = adapter.data
            if (adapter.selectedIndex < list.count()) {
                val bean = list[adapter.selectedIndex]
                // The click is reported only when the selected index points at a loaded product.
                EventTracker.report(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        page = StringDecoder.decode(""),
                        page_show = StringDecoder.decode(""),
                        click = StringDecoder.decode(""),
                        exposure_module = StringDecoder.decode(""),
                        extParamsProduceName = bean.showGoodsName.orEmpty(),
                        orderId = eventHelper?.bean?.execId.orEmpty(),
                        entrance = eventHelper?.beanType.orEmpty()
                    )
                )
            }
            // With no products, a toast is shown. Otherwise login is required first only when the
            // ad config has loaded and no profile is cached; if the config has not loaded, payment
            // starts directly.
            if (adapter.data.count() > 0) {
                if (AdConfigManager2.isConfigLoaded() && !WallpaperAppState.hasCachedProfile()) {
                    showLoginDialog()
                } else {
                    startPayment()
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
        // Renewal terms link, built like the agreement link but using the dialog title.
        this.findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            val param = StringDecoder.decode("")
            val title = WallpaperAppState.getDialogTitle()
            IntentLaunchHelper.launchFromJson(
                context,
                StringDecoder.decode("") + title + StringDecoder.decode("") + param + StringDecoder.decode("")
            )
        }
        // After reporting, closing goes through onBackPressed, so the retention helper can still
        // keep the dialog open.
        this.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    page_show = StringDecoder.decode(""),
                    click = StringDecoder.decode(""),
                    exposure_module = StringDecoder.decode("")
                )
            )
            onBackPressed()
        }
    }

    override fun onShow() {
        super.onShow()
        // Exposure event, sent each time the dialog is shown.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                page = StringDecoder.decode(""),
                page_show = StringDecoder.decode(""),
                exposure_module = StringDecoder.decode(""),
                orderId = eventHelper?.bean?.execId.orEmpty(),
                entrance = eventHelper?.beanType.orEmpty()
            )
        )
        // 已弹出，剩余弹窗次数减一
        val vipPopBtStr = SPUtils.getInstance().getString(vipInfoSpKey)
        // The stored count drops by one and is clamped at zero; for example 1 becomes 0, and 0
        // stays 0. The date and firstDay are written back unchanged.
        if (!TextUtils.isEmpty(vipPopBtStr)) {
            val vipPopBean = GsonUtils.fromJson(vipPopBtStr, VipPopBean::class.java)
            var count = vipPopBean.count
            count -= 1
            if (count < 0) {
                count = 0
            }
            vipPopBean.count = count
            Tag.logTag(StringDecoder.decode("") + count + StringDecoder.decode("") + vipPopBean.firstDay)
            SPUtils.getInstance().put(vipInfoSpKey, GsonUtils.toJson(vipPopBean))
        }
    }

    /**
     * closeState 2 calls onSuccess(0); 0, 1 and 3 call onFailed(0); any other value fires no
     * callback. The Alipay helper is released in every case.
     */
    override fun onDismiss() {
        super.onDismiss()
        when (closeState) {
            2 -> {
                commonTypeCallBack?.onSuccess(0)
            }
            0, 1, 3 -> {
                commonTypeCallBack?.onFailed(0)
            }
        }
        aliPayHelper.release()
    }

    /**
     * Always returns true so the popup never closes by itself on back. Only the scene passed to
     * the helper's callback closes it; other scenes leave it open.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.checkBack(eventHelper) { scene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }
                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }
                else -> {
                }
            }
        }
        return true
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    /**
     * Draws each product row; the row at the selected index gets the highlighted background.
     */
    class DialogVipProductAdapter : BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {
        override fun convert(holder: BaseViewHolder, bean: VipProductBean) {
            when (bean.type) {
            }
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = bean.showGoodsName.toString()
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = bean.showAmount.toString()
            // The strike-through flag is assigned as the paint's whole flag set.
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            try {
                // A null amount counts as 0. The crossed-out price is the shown amount plus the
                // discount, for example 18 + 12 gives 30.0. If parsing fails, the view keeps its
                // earlier text.
                val showAmount = bean.showAmount?.toFloat() ?: 0f
                val markAmount = bean.discountAmount?.amount?.toFloat() ?: 0f
                val realPrice = showAmount + markAmount
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).text = StringDecoder.decode("") + realPrice
            } catch (e: Exception) {
            }
            // Both hint views are hidden first, so a recycled holder does not keep the last
            // selected row's state.
            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            // layoutPosition is compared with selectedIndex to pick the selected row.
            val layoutType: Int = holder.layoutPosition
            if (selectedIndex == layoutType) {
                val doc = bean.showDoc
                // A selected row with doc text shows the hint and uses the type1 selected
                // background; one without doc text uses the plain selected background.
                if (!TextUtils.isEmpty(doc)) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).text = doc
                    holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }

            } else {
                holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }

    companion object {
        /**
         * Computed once and used by onShow to read and write the remaining count.
         */
        private val vipInfoSpKey = StringDecoder.decode("")

        /**
         * 保存弹窗的相关信息
         */
        private fun saveVipPopCount(isNewUser: Boolean): Boolean {
            // Sets a new quota: 3 for new users and 1 for others unless the ad config says
            // otherwise. It is stored with today's date and the new-user flag. Returns false when
            // the quota is 0 or less, for example when oldUserVipPopCount is 0.
            var pop = true
            val adConfig: InnerAdConfigBean? = AdManager.getAdConfig()
            var count = adConfig?.newUserVipPopCount ?: 3
            val oldUserCount = adConfig?.oldUserVipPopCount ?: 1
            if (!isNewUser) {
                count = oldUserCount
            }
            val todayDate = getTodayDate()
            val vipPopBean = VipPopBean(count, todayDate, isNewUser)
            SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(vipPopBean))
            if (count <= 0) {
                // 0次的情况下，给false
                pop = false
            }
            return pop
        }

        /**
         * 获取当天日期
         */
        private fun getTodayDate(): String {
            // Formats the current time in the device's default time zone, so a new day starts at
            // that zone's midnight.
            return SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())
        }

        /**
         * With no user info the result is true and nothing is stored. A missing record, or one for
         * a different day or new-user flag, resets the quota through saveVipPopCount. Otherwise
         * the popup shows only while the count is above 0; for example, a stored count of 0 on the
         * same day gives false.
         */
        fun shouldShowVipPop(): Boolean {
            var pop = true
            WallpaperAppState.getUserInfo()?.let { userInfo ->
                val vipPopBtStr = SPUtils.getInstance().getString(StringDecoder.decode(""))
                if (TextUtils.isEmpty(vipPopBtStr)) {
                    Tag.logTag(StringDecoder.decode(""))
                    pop = saveVipPopCount(userInfo.firstDay)
                } else {
                    val vipPopBean = GsonUtils.fromJson(vipPopBtStr, VipPopBean::class.java)
                    val todayDate = getTodayDate()
                    // Both the new-user flag and the date must match for the stored count to be
                    // reused.
                    if (vipPopBean.firstDay == userInfo.firstDay && vipPopBean.date == todayDate) { // 同一天 和 同一个个人信息
                        Tag.logTag(StringDecoder.decode("") + vipPopBean.count)
                        pop = vipPopBean.count > 0
                    } else { // 不是同一天，重新计算
                        Tag.logTag(StringDecoder.decode(""))
                        pop = saveVipPopCount(userInfo.firstDay)
                    }
                }
            }
            return pop
        }
    }
}
