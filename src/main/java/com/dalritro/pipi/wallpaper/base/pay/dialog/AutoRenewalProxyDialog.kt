/*
 * Shows a bottom popup that loads a web page, whose address comes from
 * WallpaperAppState.getDialogTitle(), into a SmartWebView, with a close button and an agree
 * button. Views and listeners are set up in onCreate, after the base popup's own setup. Each
 * button sends an event built from payArg's eventHelper and vipProduct, then passes 0 (close) or 1
 * (agree) to resultCallback, then dismisses. onShow sends a product-show report and a show event.
 * A missing eventHelper or goods name becomes an empty string, so the tracking calls still run.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AccountState
import unnamed.Callback4
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import unnamed.WallpaperAppState
import unnamed.VipTracker

/**
 * 自动续费代理弹窗
 * 用于展示自动续费协议相关信息，用户可同意或关闭
 * 
 * @property payArg 会员支付参数封装对象
 * @property resultCallback 弹窗结果回调函数，0表示取消，1表示同意
 */
class AutoRenewalProxyDialog(
    private val payArg: VipPayPresenter, 
    private val resultCallback: Callback4<Int>
) : BottomPopupView(payArg.activity) {
    
    /**
     * 初始化布局视图组件和点击事件
     */
    private fun initViews() {
        // 加载自动续费协议H5页面
        findViewById<SmartWebView<*>>(R.id.webView)
            .loadUrl(WallpaperAppState.getDialogTitle())
        
        // 设置关闭按钮点击事件
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick() }
        
        // 设置同意按钮点击事件
        findViewById<TextView>(R.id.btnAgree).setOnClickListener { onAgreeClick() }
    }
    
    /**
     * 处理关闭按钮点击事件
     * 触发取消回调并关闭弹窗
     */
    private fun onCloseClick() {
        // 埋点：自动续费协议代理弹窗关闭事件
        EventTracker.track(
            payArg.eventHelper?.eventName ?: "",
            EventTracker.copy(
                payArg.eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                payArg.vipProduct.showGoodsName ?: ""
            )
        )
        
        // 触发取消回调并关闭弹窗
        resultCallback.call(0)
        // The callback is called before dismiss, so the caller gets the result while the popup is
        // still open.
        dismiss()
    }
    
    /**
     * 处理同意按钮点击事件
     * 触发同意回调并关闭弹窗
     */
    private fun onAgreeClick() {
        // 埋点：自动续费协议代理弹窗同意事件
        EventTracker.track(
            payArg.eventHelper?.eventName ?: "",
            EventTracker.copy(
                payArg.eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                payArg.vipProduct.showGoodsName ?: ""
            )
        )
        
        // 触发同意回调并关闭弹窗
        resultCallback.call(1)
        // Agree delivers 1 in the same callback-then-dismiss order as close, so callers tell the
        // two outcomes apart only by this value.
        dismiss()
    }
    
    /**
     * 弹窗创建回调
     */
    override fun onCreate() {
        // initViews runs after super.onCreate so the base popup's setup is complete before views
        // are looked up.
        super.onCreate()
        initViews()
    }
    
    /**
     * 弹窗显示回调
     * 触发埋点记录
     */
    override fun onShow() {
        // The product report uses the current user id and showGoodsId; the event passes null as
        // its third argument, where both click events pass a decoded string.
        super.onShow()
        // 会员商品显示埋点
        VipTracker.trackVipShow(
            AccountState.getUserId(),
            payArg.vipProduct.showGoodsId,
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        
        // 自动续费代理弹窗显示埋点
        EventTracker.track(
            payArg.eventHelper?.eventName ?: "",
            EventTracker.copy(
                payArg.eventHelper?.activityType ?: "",
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                payArg.vipProduct.showGoodsName ?: ""
            )
        )
    }
    
    /**
     * 获取布局资源ID
     * @return 布局资源ID
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_auto_renewal_proxy
}
