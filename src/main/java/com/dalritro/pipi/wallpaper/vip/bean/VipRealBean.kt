package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/**
 * vip 页面的实际金额
 */
@Keep
class VipRealBean {

    /**
     * 实际金额
     */
    var actualAmount = ""

    /**
     * 实际商品id
     */
    var actualGoodsId = ""

    /**
     * 优惠金额
     */
    var discountAmount = ""

    /**
     * 优惠说明
     */
    var discountDoc = ""

    /**
     * 优惠券id
     */
    var discountId = 0
}
