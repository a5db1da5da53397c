/*
 * Shows a centered popup after a successful payment, with a finish button and a close image that
 * both report 0 to the caller's callback. Each tap records a tracking event before calling back
 * and dismissing. A further event is recorded from onShow. Event name and activity type fall back
 * to defaults unless the EventHelper provides non-empty values.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback4
import unnamed.EventTracker
import unnamed.StringDecoder

class PaySuccessfulDialog(mContext: Context, var callBack: Callback4<Int>, var vipProductBean: VipProductBean?, var eventHelper: EventHelper?) : BaseCenterPopupView(mContext) {
    /**
     * These defaults stay in place unless init finds non-empty helper values.
     */
    var eventName = StringDecoder.decode("")
    var activityType = StringDecoder.decode("")

    /**
     * A null helper makes both elvis expressions yield an empty string, so both defaults are kept.
     */
    init {
        if (!TextUtils.isEmpty(eventHelper?.eventName ?: "")){
            eventName = eventHelper?.eventName ?: ""
        }
        if (!TextUtils.isEmpty(eventHelper?.activityType ?: "")){
            activityType = eventHelper?.activityType ?: ""
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_pay_successful

    /**
     * The width cap leaves 32dp on each side of the popup, 64dp in total.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            // Unlike the close event, this one adds the pay mode code, which falls back to 1.
            EventTracker.track(eventName, EventTracker.buildParams(activityType, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), fromPage = eventHelper?.fromPage ?:"", payType = eventHelper?.payMode?.code ?: 1))
            // Both buttons send 0, so the callback cannot tell finishing from closing.
            callBack.call(0)
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(eventName, EventTracker.buildParams(activityType, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), fromPage = eventHelper?.fromPage ?: ""))
            callBack.call(0)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Only this event adds the pay scene name, which is an empty string when the helper or its
        // scene is null.
        EventTracker.track(eventName, EventTracker.buildParams(activityType, StringDecoder.decode(""), action = StringDecoder.decode(""), goodsName = vipProductBean?.showGoodsName ?: "", execId = eventHelper?.bean?.execId ?: "", payType = eventHelper?.payMode?.code ?: 1, payScene = eventHelper?.payScene?.name ?: "", fromPage = eventHelper?.fromPage ?: ""))
    }


}
