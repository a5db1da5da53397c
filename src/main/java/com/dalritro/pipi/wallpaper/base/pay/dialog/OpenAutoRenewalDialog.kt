/*
 * Shows a centered, full-screen-width popup with the free days of the selected VIP option and of
 * payArg.vipProduct, and close and open buttons. onCreate fills the text views first, then
 * attaches the listeners. onShow and both clicks send events through EventTracker. The open click
 * always sends its event, then passes through a 1000 ms debounce on tvOpen; only a tap that passes
 * calls callback.onOpenClick and dismisses. Close sends its event and dismisses without calling
 * the callback.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.OpenAutoRenewalCallback
import unnamed.StringDecoder
import unnamed.VipPayPresenter

/**
 * 开启自动续费弹窗
 * 用于引导用户开启自动续费功能
 * 
 * @param payArg 支付参数封装对象
 * @param callback 自动续费回调
 */
class OpenAutoRenewalDialog(
    var payArg: VipPayPresenter,
    var callback: OpenAutoRenewalCallback
) : BaseCenterPopupView(payArg.activity) {
    
    /**
     * 初始化布局视图组件和点击事件
     */
    private fun initViews() {
        // 设置关闭按钮点击事件
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            // 埋点：自动续费弹窗关闭事件
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // 关闭弹窗
            dismiss()
        }
        
        // 设置开启按钮点击事件
        findViewById<TextView>(R.id.tvOpen).setOnClickListener { view ->
            // 埋点：自动续费弹窗确认事件
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    payArg.vipProduct.showGoodsName ?: ""
                )
            )
            
            // 防抖动，1000毫秒内只执行一次
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen), 1000)) {
                // A repeat tap within 1000 ms of the last accepted tap stops here, after its event
                // has already been sent, so onOpenClick and dismiss run at most once per window.
                return@setOnClickListener
            }
            
            // 调用回调函数处理开启操作
            callback.onOpenClick()
            // 关闭弹窗
            dismiss()
        }
    }
    
    /**
     * 显示VIP信息
     */
    private fun showVipInfo() {
        // 显示选中VIP的免费天数信息
        val selectedVipBean = payArg.selectedVip
        // Skipped when no option is selected or when freeDay is 0 or negative, so tvVipInfo keeps
        // the text from the layout.
        if (selectedVipBean != null && selectedVipBean.freeDay > 0) {
            // For example, freeDay 7 gives "7" followed by the decoded suffix.
            val free = selectedVipBean.freeDay.toString() + StringDecoder.decode("")
            findViewById<TextView>(R.id.tvVipInfo).text = free
        }
        
        // 显示VIP商品免费天数信息
        val freeDay = payArg.vipProduct.freeDay
        // tvInfo is built from two spans, each colored with a color parsed from a decoded string.
        // Unlike tvVipInfo, this uses vipProduct.freeDay with no check, so a value of 0 is shown
        // too.
        SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(freeDay.toString() + StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        // For example, freeDay 3 shows "+3".
        findViewById<TextView>(R.id.tvFreeNum).text = "+" + freeDay + ""
    }
    
    /**
     * 设置弹窗最大宽度为屏幕宽度
     * @return 最大宽度（像素）
     */
    override fun getMaxWidth(): Int {
        // 设置弹窗最大宽度为屏幕宽度
        return ScreenUtils.getScreenWidth()
    }
    
    /**
     * 弹窗创建回调
     * 初始化视图组件
     */
    override fun onCreate() {
        super.onCreate()
        // Text is filled before the listeners are attached, and both steps run only after
        // super.onCreate has set up the popup.
        showVipInfo()
        initViews()
    }
    
    /**
     * 弹窗显示回调
     * 触发自动续费弹窗显示埋点
     */
    override fun onShow() {
        // Sends an event on each show, with the goods name falling back to empty text. The third
        // argument is null here, as in the proxy dialog's show event.
        super.onShow()
        // 自动续费弹窗显示埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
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
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_auto_renwal
    }
}
