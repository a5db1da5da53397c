/*
 * Coordinates VIP purchases: it loads product lists through PayRequestModel, sends a purchase from
 * a VipPayPresenter down either a contract-signing path or a direct SDK pay path, shows result and
 * retention dialogs, and reports events along the way. A purchase starts at pay(), which picks the
 * path from isSubscription, the presenter's PayType, an A/B group and the product's signType. The
 * SDK success and failure callbacks then lead to the success, failure, detain or open-renewal
 * dialogs. The signing callback stores its order result in buyListener, and checkAliOrder reads
 * it, so that check only does anything after a signing has succeeded. Separately, setLogListener
 * starts a one-time 1800-second countdown on a Timer thread that pushes minute and second strings
 * to the listener every second.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject
import unnamed.AbTestManager
import unnamed.AppSdk
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.PayCallback
import unnamed.PayError
import unnamed.PayRequestModel
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import unnamed.WallpaperAppState

object PayManager {

    /**
     * Cleared by init; not otherwise written in this object.
     */
    var sceneId = ""
    var displayAmount = ""
    /**
     * First product of a group query made in fetchSingleProduct; stays null if the list is empty
     * or the request fails.
     */
    var singleProduct: VipProductBean? = null
    /**
     * Order result stored by onBuyReady after a successful signContract; checkAliOrder reads its
     * orderId and sets this back to null once the order check answers.
     */
    var buyListener: FunctionInnerBuy.OrderResult? = null
    /**
     * Built on first use and tied to the main looper, so delayed messages posted after a payment
     * are delivered on the UI thread.
     */
    private val handlerLazy = lazy { Handler(Looper.getMainLooper()) }
    /**
     * The JVM getter is renamed because the generated getPageSource() would clash with the
     * explicit getPageSource() function below.
     */
    @get:JvmName("pageSourceValue")
    var pageSource = ""
    private var logListener: PayLogListener? = null
    /**
     * Seconds left on the countdown: set to 1800 (30 minutes) when it first starts, then
     * decremented once a second by the timer thread.
     */
    var remainSeconds = 0
    @get:JvmName("pendingProductValue")
    var pendingProduct: VipProductBean? = null
    /**
     * Set to true by onBuyReady; nothing in this object sets it back to false.
     */
    var pendingFlag = false
    private var countdownTimer: Timer? = null

    /**
     * The new listener replaces the old one, and the timer reads logListener on each tick, so
     * later ticks go to it. Once the stored flag exists, remainSeconds is left at its current
     * value.
     */
    fun setLogListener(listener: PayLogListener) {
        logListener = listener
        // The countdown is only started the first time a listener is attached
        if (isFirstCountdown()) {
            remainSeconds = 1800
            startCountdown()
        }
    }

    fun getPageSource(): String = pageSource

    fun getPendingProduct(): VipProductBean? = pendingProduct

    /**
     * Failures use the default no-op, so onSuccess is simply never called when the list comes back
     * null.
     */
    fun queryProducts(onSuccess: (ArrayList<VipProductBean>) -> Unit) = fetchProductList(onSuccess = onSuccess)

    /**
     * Resets page state and warms the product list, discarding the result.
     */
    fun init() {
        pageSource = ""
        sceneId = ""
        fetchProductList(onSuccess = {})
    }

    /**
     * Issues two independent asynchronous group queries whose answers may arrive in either order;
     * each writes only its own field and only when its list is non-empty.
     */
    fun fetchSingleProduct() {
        fetchProductListByGroup(
            StringDecoder.decode(""),
            onSuccess = { products ->
                if (products.size > 0) singleProduct = products[0]
            }
        )
        fetchProductListByGroup(
            StringDecoder.decode(""),
            onSuccess = { products ->
                if (products.size > 0) pendingProduct = products[0]
            }
        )
    }

    /**
     * Sends the group as a single-key JSON object; a null list from the request model goes to
     * onFail, any non-null list (even empty) to onSuccess.
     */
    fun fetchProductListByGroup(
        group: String,
        onFail: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), group)
        }
        PayRequestModel().getProductListByGroup(params) { list ->
            if (list != null) onSuccess(list) else onFail()
        }
    }

    /**
     * In IAP mode the request also carries whether the payment app is installed.
     */
    fun fetchProductList(
        onFail: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val params = JSONObject()
        if (WallpaperAppState.isIapMode()) {
            params.put(StringDecoder.decode(""), isPayAppInstalled())
        }
        PayRequestModel().getProductList(params) { list ->
            if (list != null) onSuccess(list) else onFail()
        }
    }

    /**
     * Entry point for a purchase. It fills a default event name and activity type when blank,
     * reports the start and preloads a full-screen ad. For PayType.ALI it stops with a toast if
     * the payment app is missing. Subscriptions paid with ALI are routed by A/B group: 0 or no
     * group shows the renewal-agreement dialog, 1 checks the agreement checkbox, 2 signs
     * immediately. Other pay types sign immediately. Non-subscriptions go to payAliDirect, which
     * still uses sdkMode(payType) for the channel.
     */
    fun pay(presenter: VipPayPresenter) {
        val activity = presenter.activity
        val product = presenter.vipProduct
        val helper = presenter.eventHelper
        // With a null helper the safe calls skip both defaults.
        if (TextUtils.isEmpty(helper?.eventName ?: "")) helper?.eventName = StringDecoder.decode("")
        if (TextUtils.isEmpty(helper?.activityType ?: "")) helper?.activityType = StringDecoder.decode("")

        reportPayStart()
        FullScreenAdManager.preload()
        Tag.logTag(StringDecoder.decode("") + presenter.payType.des)

        if (presenter.payType == PayType.ALI) {
            val aliPackageName = StringDecoder.decode("")
            if (!AppUtils.isAppInstalled(aliPackageName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
        }

        FullScreenAdManager.preload()
        if (isSubscription(product)) {
            if (presenter.payType == PayType.ALI) {
                if (AbTestManager.isTestGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) {
                    showAutoRenewalProxy(presenter)
                } else if (AbTestManager.isTestGroup(ABType.CHECK_IS_AGREE_PROXY, 1)) {
                    checkAgreeProxy(presenter)
                } else if (AbTestManager.isTestGroup(ABType.CHECK_IS_AGREE_PROXY, 2)) {
                    requestAutoRenewalPayFromProxy(presenter)
                } else {
                    showAutoRenewalProxy(presenter)
                }
            } else {
                requestAutoRenewalPayFromProxy(presenter)
            }
        } else {
            payAliDirect(presenter)
        }
    }

    /**
     * An unchecked checkbox opens a confirmation dialog whose confirm action ticks it and
     * continues; a null checkbox counts as already agreed.
     */
    fun checkAgreeProxy(presenter: VipPayPresenter) {
        val activity = presenter.activity
        val checkBox = presenter.checkBox
        if (checkBox != null && !checkBox.isChecked) {
            val dialog = MakeSureAgree4PayDialog(activity) {
                checkBox.isChecked = true
                requestAutoRenewalPayFromProxy(presenter)
            }
            DialogHelper.Builder(activity).asCustom(dialog).show()
        } else {
            requestAutoRenewalPayFromProxy(presenter)
        }
    }

    /**
     * Outside touches are disabled so the flow only moves on through the dialog's own buttons.
     */
    private fun showAutoRenewalProxy(presenter: VipPayPresenter) {
        val dialog = AutoRenewalProxyDialog(presenter) { requestAutoRenewalPayFromProxy(presenter) }
        DialogHelper.Builder(presenter.activity).dismissOnTouchOutside(false)
            .asCustom(dialog).show()
    }

    /**
     * Reached from the open-auto-renewal dialog's confirm action. If AppSdk has no inner-buy
     * service, the safe call does nothing and no callback fires.
     */
    private fun startBuy(presenter: VipPayPresenter) {
        val buy = AppSdk.getInnerBuy()
        buy?.signContract(createBuyRequest(presenter),
            { result -> onBuyReady(result) },
            { error -> onPayError(error) })
    }

    /**
     * Keeps the order so checkAliOrder can verify it later.
     */
    private fun onBuyReady(result: FunctionInnerBuy.OrderResult) {
        Tag.logTag(StringDecoder.decode("") + result.orderId)
        buyListener = result
        pendingFlag = true
    }

    /**
     * Failure is only logged; the presenter's callback is not notified on this path.
     */
    private fun onPayError(error: PayError) {
        Tag.logTag(StringDecoder.decode(""))
    }

    /**
     * The dialog reports a code; callers treat 0 as giving up and 1 as a retry request.
     */
    private fun showPayFailedDialog(presenter: VipPayPresenter, callback: (Int) -> Unit) {
        val dialog = PayFailedDialog(
            presenter.activity,
            { code -> callback(code) },
            presenter.vipProduct,
            presenter.eventHelper
        )
        DialogHelper.Builder(presenter.activity).dismissOnTouchOutside(false)
            .asCustom(dialog).show()
    }

    fun showPaySuccessfulDialog(presenter: VipPayPresenter, listener: () -> Unit) {
        val dialog = PaySuccessfulDialog(
            presenter.activity,
            { listener() },
            presenter.vipProduct,
            presenter.eventHelper
        )
        DialogHelper.Builder(presenter.activity).dismissOnTouchOutside(false)
            .asCustom(dialog).show()
    }

    /**
     * detainUser's caller in handleAutoRenewalResult passes no callback, so the default no-op
     * receives the dialog's code there.
     */
    private fun showPayFailedDetainDialog(
        presenter: VipPayPresenter,
        callback: (Int) -> Unit = {}
    ) {
        Tag.logTag(StringDecoder.decode(""))
        val dialog = PayFailedDetainDialog(presenter) { code -> callback(code) }
        DialogHelper.Builder(presenter.activity).dismissOnTouchOutside(false)
            .asCustom(dialog).show()
    }

    private fun showOpenAutoRenewalDialog(presenter: VipPayPresenter) {
        val dialog = OpenAutoRenewalDialog(presenter) { startBuy(presenter) }
        DialogHelper.Builder(presenter.activity).dismissOnTouchOutside(false)
            .asCustom(dialog).show()
    }

    fun showPaySuccessfulAutoRenewalDialog(presenter: VipPayPresenter, callback: () -> Unit) {
        val dialog = PaySuccessful4AutoRenewalDialog(presenter) { callback() }
        DialogHelper.Builder(presenter.activity).dismissOnTouchOutside(false)
            .asCustom(dialog).show()
    }

    /**
     * The detain dialog is opened from the request's completion callback, whose result is not
     * inspected.
     */
    fun detainUser(presenter: VipPayPresenter, callback: (Int) -> Unit = {}) {
        Tag.logTag(StringDecoder.decode(""))
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), true)
        }
        PayRequestModel().requestDetainInfo(params) { showPayFailedDetainDialog(presenter, callback) }
    }

    /**
     * Builds a fresh presenter for the given product and marks the helper as ALI.
     * TextUtils.isEmpty treats a null orderId as empty, so without a stored order it returns
     * without calling back. Clearing buyListener before reporting means a second call without a
     * new signing also returns early. Both outcomes report code 0.
     */
    @Throws(JSONException::class)
    fun checkAliOrder(activity: Activity, product: VipProductBean, helper: EventHelper?, callback: PayCallback<Int>?) {
        val presenter = VipPayPresenter(activity, product)
        helper?.payMode = PayType.ALI
        presenter.eventHelper = helper
        val orderId = buyListener?.orderId
        if (TextUtils.isEmpty(orderId)) return
        val checkInfo = JSONObject().apply {
            put(StringDecoder.decode(""), orderId)
        }
        PayRequestModel().checkOrder(checkInfo) { paid ->
            buyListener = null
            if (paid) callback?.onSuccess(0) else callback?.onFailure(0)
        }
    }

    /**
     * The page-type value depends only on whether fromPage equals the LAUNCH tag; the report's
     * response is ignored.
     */
    private fun sendPaymentReturn(orderId: String, goodsId: String?, fromPage: String?) {
        val pageType = StringDecoder.decode(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val info = JSONObject().apply {
            put(StringDecoder.decode(""), orderId)
            put(StringDecoder.decode(""), goodsId)
            put(StringDecoder.decode(""), pageType)
        }
        PayRequestModel().reportPayOrder(info) {}
    }

    /**
     * signType 1 signs a contract through the SDK, signType 2 with ALI falls back to a direct
     * payment, and any other combination only shows a toast without calling the presenter's
     * callback.
     */
    private fun requestAutoRenewalPayFromProxy(presenter: VipPayPresenter) {
        val product = presenter.vipProduct
        if (product.signType == 1) {
            val buy = AppSdk.getInnerBuy()
            buy?.signContract(createBuyRequest(presenter),
                { result -> onBuyReady(result) },
                { error -> onPayError(error) })
        } else if (product.signType == 2 && presenter.payType == PayType.ALI) {
            payAliDirect(presenter)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Asks the server whether the resolved goods id is already signed for auto-renewal and
     * branches on the boolean answer.
     */
    private fun requestAutoRenewalPay(product: VipProductBean, onSuccess: () -> Unit, onFail: () -> Unit) {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), resolveGoodsId(product))
        }
        PayRequestModel().queryAutoRenewalStatus(params) { signed ->
            if (signed) onSuccess() else onFail()
        }
    }

    /**
     * The open-renewal dialog is shown once the query completes, without looking at its result.
     */
    private fun preQueryOrderForAutoRenewal(presenter: VipPayPresenter) {
        val queryInfo = JSONObject().apply {
            put(StringDecoder.decode(""), true)
        }
        PayRequestModel().queryAutoRenewalOrder(queryInfo) { showOpenAutoRenewalDialog(presenter) }
    }

    /**
     * Reporting only; the response is ignored.
     */
    private fun reportPayStart() {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), 1)
        }
        PayRequestModel().reportPayStart(params) {}
    }

    private fun payDefault(presenter: VipPayPresenter) {
        payWithPayType(presenter)
    }

    /**
     * presenter.enabled is read once here, so the failure handler sees the value from the moment
     * this attempt started.
     */
    private fun payWithPayType(presenter: VipPayPresenter) {
        val activity = presenter.activity
        val payType = presenter.payType
        val product = presenter.vipProduct
        val helper = presenter.eventHelper
        val callback = presenter.callback
        val enabled = presenter.enabled
        val buy = AppSdk.getInnerBuy()
        buy?.pay(
            activity,
            sdkMode(payType),
            createBuyRequest(presenter),
            { result -> doPay(helper, product, payType, enabled, presenter, callback, result) },
            { error -> handleAutoRenewalResult(enabled, presenter, callback, error) }
        )
    }

    /**
     * After tracking and reporting, it posts message 4096 to the main-thread handler with a 1 s
     * delay. A subscription bought while enabled and not logged in disables further retries and
     * checks the renewal status. If signed, the success dialog is shown. If not, the flow goes
     * preQueryOrderForAutoRenewal, then the open-renewal dialog, then startBuy. In every other
     * case the success dialog runs callback.onSuccess(0) when its listener fires.
     */
    private fun doPay(
        helper: EventHelper?,
        product: VipProductBean,
        payType: PayType,
        enabled: Boolean,
        presenter: VipPayPresenter,
        callback: PayCallback<Int>?,
        data: FunctionInnerBuy.OrderResult
    ) {
        Tag.logTag(StringDecoder.decode("") + data.orderId)
        EventTracker.track(
            helper?.eventName ?: "",
            EventTracker.buildParams(
                helper?.activityType ?: "",
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                product.showGoodsName ?: "",
                helper?.bean?.execId ?: "",
                payType.code,
                helper?.payScene?.info ?: "",
                helper?.fromPage ?: ""
            )
        )
        reportProductDiscount(product)
        getPendingHandler().sendEmptyMessageDelayed(4096, 1000L)
        if (isSubscription(product) && enabled && !WallpaperAppState.isUserLoggedIn()) {
            presenter.enabled = false
            requestAutoRenewalPay(product, {
                Tag.logTag(StringDecoder.decode(""))
                showPaySuccessfulDialog(presenter) { callback?.onSuccess(0) }
            }, {
                Tag.logTag(StringDecoder.decode(""))
                preQueryOrderForAutoRenewal(presenter)
            })
        } else {
            showPaySuccessfulDialog(presenter) { callback?.onSuccess(0) }
        }
    }

    /**
     * enabled works as a one-shot retry flag. Example: first failure with enabled true sets it
     * false; if the user taps retry (code 1), payWithPayType runs again, and a second failure
     * lands in the else branch with a toast and onFailure(3). Codes other than 0 and 1 do nothing.
     */
    private fun handleAutoRenewalResult(
        enabled: Boolean,
        presenter: VipPayPresenter,
        callback: PayCallback<Int>?,
        error: PayError
    ) {
        Tag.logTag(StringDecoder.decode(""))
        if (enabled) {
            presenter.enabled = false
            // Users with the payment app installed who are not logged in get the detain dialog
            // instead of the plain failure dialog.
            if (isPayAppInstalled() && !WallpaperAppState.isUserLoggedIn()) {
                presenter.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                detainUser(presenter)
            } else {
                showPayFailedDialog(presenter) { code ->
                    when (code) {
                        0 -> callback?.onFailure(4)
                        1 -> payWithPayType(presenter)
                    }
                }
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode("") + error.message())
            callback?.onFailure(3)
        }
    }

    /**
     * Always requests type 1 with the goods id chosen by resolveGoodsId.
     */
    private fun createBuyRequest(presenter: VipPayPresenter): FunctionInnerBuy.BuyParams {
        val request = FunctionInnerBuy.BuyParams()
        request.setGoodsId(resolveGoodsId(presenter.vipProduct))
        request.setType(1)
        return request
    }

    private fun payAliDirect(presenter: VipPayPresenter) {
        val product = presenter.vipProduct
        val activity = presenter.activity
        val payType = presenter.payType
        val eventHelper = presenter.eventHelper
        val enabled = presenter.enabled
        val callback = presenter.callback
        val goodsId = resolveGoodsId(product)
        val buy = AppSdk.getInnerBuy()
        buy?.pay(
            activity,
            sdkMode(payType),
            createBuyRequest(presenter),
            { result -> doPayAli(product, presenter, eventHelper, goodsId, callback, result) },
            { error -> handleNoAutoRenewalResult(enabled, presenter, callback, error) }
        )
    }

    /**
     * Unlike handleAutoRenewalResult, enabled is cleared only when the user picks retry. Example:
     * code 0 reports onFailure(4) and leaves enabled true, while code 1 clears it and pays again,
     * so a second failure toasts and reports onFailure(3).
     */
    private fun handleNoAutoRenewalResult(
        enabled: Boolean,
        presenter: VipPayPresenter,
        callback: PayCallback<Int>?,
        error: PayError
    ) {
        if (enabled) {
            showPayFailedDialog(presenter) { code ->
                when (code) {
                    0 -> callback?.onFailure(4)
                    1 -> {
                        presenter.enabled = false
                        payAliDirect(presenter)
                    }
                }
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode("") + error.message())
            callback?.onFailure(3)
        }
    }

    /**
     * Tracks with a pay-mode value of 0 instead of payType.code. The payment-return report and
     * onSuccess(0) are sent only when the success dialog's listener fires.
     */
    private fun doPayAli(
        product: VipProductBean,
        presenter: VipPayPresenter,
        eventHelper: EventHelper?,
        goodsId: String?,
        callback: PayCallback<Int>?,
        data: FunctionInnerBuy.OrderResult
    ) {
        Tag.logTag(StringDecoder.decode("") + data.orderId)
        EventTracker.track(
            eventHelper?.eventName ?: "",
            EventTracker.buildParams(
                eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                product.showGoodsName ?: "",
                eventHelper?.bean?.execId ?: "",
                0,
                eventHelper?.payScene?.info ?: "",
                eventHelper?.fromPage ?: ""
            )
        )
        reportProductDiscount(product)
        getPendingHandler().sendEmptyMessageDelayed(4096, 1000L)
        showPaySuccessfulDialog(presenter) {
            val orderId: String = data.orderId
            sendPaymentReturn(orderId, goodsId, eventHelper?.fromPage)
            callback?.onSuccess(0)
        }
    }

    /**
     * With discounts, the first entry supplies both ids; without them, both stay empty strings.
     * Unlike resolveGoodsId, there is no fallback to showGoodsId here.
     */
    private fun reportProductDiscount(product: VipProductBean) {
        val showAmount = product.showAmount
        val discountList = product.discountList
        var actualGoodsId: String? = ""
        val discountId: String
        if (discountList != null && discountList.size > 0) {
            val realBean = discountList[0]
            actualGoodsId = realBean.actualGoodsId
            discountId = realBean.discountId.toString()
        } else {
            discountId = ""
        }
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), showAmount)
            put(StringDecoder.decode(""), actualGoodsId)
            put(StringDecoder.decode(""), discountId)
        }
        PayRequestModel().reportPaidProduct(params) {}
    }

    /**
     * Example: discountList [{actualGoodsId "A"}] gives "A"; a null or empty list gives
     * product.showGoodsId.
     */
    private fun resolveGoodsId(product: VipProductBean): String? {
        val discountList = product.discountList
        return if (discountList != null && discountList.size > 0) {
            discountList[0].actualGoodsId
        } else {
            product.showGoodsId
        }
    }

    /**
     * A product counts as a subscription only when commodityProperty equals one fixed decoded
     * value.
     */
    fun isSubscription(product: VipProductBean): Boolean {
        return product.commodityProperty == StringDecoder.decode("")
    }

    fun isPayAppInstalled(): Boolean {
        return AppUtils.isAppInstalled(StringDecoder.decode(""))
    }

    /**
     * Group 0 gets one agreement text; every other group, including no group, gets the second.
     */
    fun getAgreeProxyText(): String {
        return if (AbTestManager.isTestGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    /**
     * Shows a toast and reports code 0 whether the result is success or failure.
     */
    private fun showPayResult(presenter: VipPayPresenter, success: Boolean) {
        val callback = presenter.callback
        val code = 0
        if (success) {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onSuccess(code)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onFailure(code)
        }
    }

    private fun getPendingHandler(): Handler = handlerLazy.value

    /**
     * A null token removes every pending callback and message, including the delayed 4096 posted
     * after payment.
     */
    fun clearHandlerMessages() {
        getPendingHandler().removeCallbacksAndMessages(null)
    }

    /**
     * The shown flag is saved before scheduling, so later setLogListener calls skip the countdown
     * even if the app exits mid-run. The first tick runs immediately on the Timer's background
     * thread. Example: at 1800 the first tick decrements to 1799 and passes minutes 29 and seconds
     * 59 to the formatters. When a tick finds 0, it cancels the task and stops further ticks.
     */
    private fun startCountdown() {
        saveCountdownShown()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (remainSeconds <= 0) {
                    cancel()
                    return
                }
                remainSeconds--
                logListener?.onPayLog(formatMinutes(remainSeconds), formatSeconds(remainSeconds))
            }
        }, 0L, 1000L)
    }

    private fun saveCountdownShown() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    private fun isFirstCountdown(): Boolean {
        return !SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }

    /**
     * Example: 125 seconds gives 125 % 60 = 5, which is under 10, so the decoded prefix is put
     * before "5".
     */
    private fun formatSeconds(sec: Int): String {
        val sec2 = sec % 60
        return if (sec2 < 10) StringDecoder.decode("") + sec2 else sec2.toString()
    }

    /**
     * Example: 125 seconds gives 125 / 60 = 2, which takes the prefixed form; 600 gives 10, which
     * is printed as is.
     */
    private fun formatMinutes(sec: Int): String {
        val min = sec / 60
        return if (min < 10) StringDecoder.decode("") + min else min.toString()
    }

    /**
     * Same padding as the two helpers joined by a colon; example: 605 gives minutes "10" and
     * seconds as the prefix plus "5".
     */
    private fun formatTime(sec: Int): String {
        val min = sec / 60
        val minText = if (min < 10) StringDecoder.decode("") + min else min.toString()
        val rest = sec % 60
        return minText + ":" + (if (rest < 10) StringDecoder.decode("") + rest else rest.toString())
    }

    /**
     * onPayLog is called from the countdown's Timer thread, not the main thread, so UI work must
     * be posted back.
     */
    interface PayLogListener {
        fun onPayLog(minutes: String, seconds: String)
    }

    /** The pay SDK's mode (FunctionInnerBuy.pay) for a channel: 2 Alipay (UserService), 1 WeChat (CodeService), 0 its default. */
    private fun sdkMode(payType: PayType): Int = when (payType) {
        PayType.ALI -> 2
        PayType.WX -> 1
        else -> 0
    }
}
