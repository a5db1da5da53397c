/*
 * Shows a centered popup confirming the island setup, with an ad slot and two buttons that both
 * close it. onShow4 logs an exposure event, wires the buttons and loads the ad into the flAd
 * frame. Each tap logs its own event and then calls dismiss, and the dismissal ends in onDismiss,
 * which runs the base logic and then the caller's closListeners callback.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.AdController
import unnamed.AdSlotState
import unnamed.EventTracker
import unnamed.StringDecoder

/*
 * 功能：岛屿设置成功弹窗，用于反馈桌面岛屿或功能设置完成并引导用户确认关闭
 * 核心API：在onDismiss内调用关闭回调；onShow4中上报曝光埋点与广告加载；点击事件内触发事件跟踪与关闭逻辑
 * 使用场景：完成设置后提示用户，按钮或关闭按钮触发后可回调收尾逻辑
 */
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val activity_enter: String = "",
    private val order_id: String = "",
    private val object_state: String = "",
    val closListeners: () -> Unit
) : BaseCenterPopupView(activity) {

    /**
     * 关闭弹窗：先执行父类逻辑，再触发关闭回调
     */
    override fun onDismiss() {
        super.onDismiss()
        // Runs after super, so the callback sees a completed base dismissal. It fires for any path
        // that reaches onDismiss, including both buttons here.
        closListeners.invoke()
    }

    /**
     * 弹窗显示时的钩子，用于记录曝光埋点、绑定点击事件与加载广告
     */
    override fun onShow4() {
        // The exposure event is sent before the ad is requested, so it is logged whatever the ad
        // load does.
        reportEvent(name = "", modelName = StringDecoder.decode(""))
        bindClickListeners()
        loadAd()
    }

    /**
     * 返回当前弹窗布局资源ID
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_island_setting_success
    }

    /**
     * 绑定关闭按钮与确认按钮的点击行为，触发埋点并关闭弹窗
     */
    private fun bindClickListeners() {
        // Close icon and confirm button behave the same way and differ only in the event name they
        // report.
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            reportEvent(name = StringDecoder.decode(""))
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
            reportEvent(name = StringDecoder.decode(""))
            dismiss()
        }
    }


    /**
     * 构建广告容器并展示广告内容
     */
    private fun loadAd() {
        // Uses tag AD_33033 with forceShow, places the ad in this layout's flAd frame, and shows
        // it against the Activity passed at construction.
        AdController.Builder(AdTag.AD_33033).forceShow()
            .setSlotState(AdSlotState().apply {
                setContainer(findViewById<FrameLayout>(R.id.flAd))
            })
            .build().show(activity)
    }

    /**
     * 统一上报弹窗交互埋点，封装事件名称与参数
     */
    private fun reportEvent(
        name: String,
        modelName: String = StringDecoder.decode("")
    ) {
        // Same parameter set as the repair dialog's tracker but without the user-state field. Only
        // the event name and module name change per call.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                逻辑模块名 = StringDecoder.decode(""),
                启动场景值 = StringDecoder.decode(""),
                事件名称 = name,
                功能模块名称 = modelName,
                操作对象状态 = object_state,
                页面来源 = activity_enter,
                用户id = order_id
            )
        )
    }
}
