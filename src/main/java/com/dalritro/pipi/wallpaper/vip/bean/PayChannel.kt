/*
 * Server data for one channel, read by name through the Keep annotation.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/**
 * 商品可用的支付通道
 */
@Keep
class PayChannel {
    //通道编码，对应 PayType.code
    var channelCode: String? = ""
    var channelName: String? = ""
    //默认选中
    var defaultCheck: Int = 0
}
