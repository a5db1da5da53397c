/*
 * A bottom popup that confirms a one-off payment for the item held by eventHelper.bean.
 * prepareData picks the payment method from whether the payment app is installed, picks the
 * product from PayManager by the item's bean type, and tracks an event. updatePayView then shows
 * the method icon, label and price. Tapping the pay row builds a VipPayPresenter tagged with the
 * SINGLE_PAY scene and hands it to PayManager. On success it records the unlock, reports 0 through
 * commonCallBack and dismisses. payType and vipProduct are written in prepareData and read by the
 * view, the tracking and the pay click.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.DialogLifecycle
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.IntPairCallback
import unnamed.IntentLaunchHelper
import unnamed.PayCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import unnamed.WallpaperAppState

class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: SinglePayDialog.Scene,
    var eventHelper: EventHelper,
    var commonCallBack: IntPairCallback<Int, Int>
) : BaseBottomPopupView(mActivity), DialogLifecycle  {

    /**
     * Starts as ALI. prepareData overwrites it, and payTypeStr, the presenter and the eventHelper
     * pay mode all read it.
     */
    private var payType = PayType.ALI
    /**
     * Stays null for unsupported bean types. A pay tap then shows a toast instead of paying.
     */
    private var vipProduct: VipProductBean? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay_confirm

    override fun onDismiss() {

    }

    /**
     * Records the unlock only for BaseBean items. With no bean it returns without doing anything.
     */
    private fun reportFreeVip() {
        val bean = eventHelper.bean ?: return
        if (bean is BaseBean) {
            FreeVipHelper.addUnlock(bean.execId, bean.beanType)
        }
    }

    override fun onCreate() {
        super.onCreate()
        execute()
    }

    override fun bindClickListeners() {
        // Tracks a close event only when a bean exists, but always dismisses.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            val bean = eventHelper.bean
            if ( bean != null) {
            //上报埋点
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    getBeanTypeStr(bean), bean.execId, payType = payTypeStr
                )
            )
        }
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener {
            val agreement = StringDecoder.decode("")
            val channel = WallpaperAppState.getHeaderTitle()
            // The launch JSON is built by concatenation, with the channel title and the agreement
            // key placed between fixed decoded pieces.
            IntentLaunchHelper.launchFromJson(mActivity, StringDecoder.decode("") + channel + StringDecoder.decode("") + agreement + StringDecoder.decode(""))
        }
        findViewById<LinearLayout>(R.id.llPay).setOnClickListener {
            // Inside run, this is the VipProductBean, so the presenter is built for the chosen
            // product. When vipProduct is null, the elvis branch shows a toast.
            vipProduct?.run {
                val bean = eventHelper.bean

                if (bean != null) {
                    //上报埋点
                    EventTracker.track(StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            getBeanTypeStr(bean), bean.execId, payType = payTypeStr
                        )
                    )
                }

                val payManager = PayManager
                val payPresenter = VipPayPresenter(mActivity, this)
                payPresenter.callback = object : PayCallback<Int> {
                    // Marks the item unlocked first, then notifies the caller with 0, then closes
                    // the dialog.
                    override fun onSuccess(p1: Int) {
                        reportFreeVip()
                        commonCallBack.onSuccess(0)
                        dismiss()
                    }

                    override fun onFailure(p1: Int) {

                    }

                }
                payPresenter.payType = payType

                val helper = eventHelper
                // The helper is tagged with the same pay mode and the SINGLE_PAY scene before it
                // is attached, so the presenter carries this context.
                helper.payMode = payPresenter.payType
                helper.payScene = PayScene.SINGLE_PAY
                payPresenter.eventHelper = helper
                payPresenter.extraData = getExtra()

                payManager.pay(payPresenter)
            } ?: ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Builds the presenter's extra data. For example, a BaseBean with execId "42" and type THEME
     * yields buildJson(THEME, "42"). A null bean, a non-BaseBean, an empty id or BeanType.NONE all
     * yield "".
     */
    private fun getExtra(): String{
        val event = eventHelper.bean ?: return ""

        if (event is BaseBean) {
            val id = event.execId
            val type = event.beanType

            return if (!TextUtils.isEmpty(id) && type != BeanType.NONE) {
                VipPayPresenter.buildJson(type, id)
            } else  ""
        }

        return  ""
    }

    override fun prepareData() {
        val bean = eventHelper.bean
        val payManager = PayManager
        // Uses ALI when the payment app is installed and WX otherwise.
        payType = if (payManager.isPayAppInstalled()) PayType.ALI else PayType.WX
        if (bean is BaseBean) {
            // Dynamic and static wallpapers use pendingProduct, themes use singleProduct, and any
            // other type clears the product. A bean that is not a BaseBean leaves vipProduct as it
            // was.
            when (bean.beanType) {
                BeanType.WALLPAPER_DYNAMIC -> vipProduct = payManager.pendingProduct
                BeanType.WALLPAPER_STATIC -> vipProduct = payManager.pendingProduct
                BeanType.THEME -> vipProduct = payManager.singleProduct
                else -> vipProduct = null
            }
        }

        val bean2 = eventHelper.bean
        // Tracking runs after payType is chosen, so payTypeStr already reflects the selected
        // method.
        if (bean2 != null) {
            //上报埋点
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""), beanType = getBeanTypeStr(bean2),
                    pageId = bean2.execId, payType = payTypeStr
                )
            )
        }
    }

    override fun updatePayView() {
        // Switches the icon and label between the two methods. Anything other than ALI takes the
        // WeChat branch.
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo).text =  StringDecoder.decode("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        }
        // The price is written only when a product exists; otherwise the layout's text is left as
        // it was.
        vipProduct?.let {
            findViewById<TextView>(R.id.tvPrice).text = StringDecoder.decode("") + it.showAmount
        }
    }


    /**
     * Maps ALI and WX to their tracking labels. Any other PayType gives "".
     */
    val payTypeStr: String
        get() = when (payType) {
            PayType.ALI -> StringDecoder.decode("")
            PayType.WX -> StringDecoder.decode("")
            else -> ""
        }

    /**
     * Gives the tracking label for a bean type. It returns "" for a non-BaseBean or for types
     * other than theme and the two wallpaper kinds.
     */
    fun getBeanTypeStr(execItem: ExecItem): String{
        if (execItem is BaseBean) {
            return when (execItem.beanType) {
                BeanType.THEME -> StringDecoder.decode("")
                BeanType.WALLPAPER_DYNAMIC -> StringDecoder.decode("")
                BeanType.WALLPAPER_STATIC -> StringDecoder.decode("")
                else -> ""
            }
        }

        return ""
    }
}
