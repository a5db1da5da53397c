/*
 * A mutable holder for one VIP product option: prices, display text, discounts and pay channels,
 * plus selection and signing flags. It reports its constructor `type` as the `ChooseItem` item
 * type. The `@Keep` annotation stops code shrinking from removing or renaming it.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep
import unnamed.ChooseItem

@Keep
class VipProductBean(
    var type : Int  = 0,
):ChooseItem {

    var checkStatus = false
    var supperGood = false
    var signType : Int = 0

    var commodityProperty: String? = ""
    var showDoc : String? = ""
    //优惠明细
    var discountAmount: DiscountBean? = null
    //商品号
    var showGoodsId: String = ""
    //优惠价
    var showAmount : String? = ""
    //商品名称
    var showGoodsName : String? = ""
    //原价
    var originAmount : String? = ""
    //每日金额
    var showDayAmount : String? = ""
    //每日金额文案替换
    var showDayAmountStr: String? = ""
    //原价替换
    var originAmountDoc: String? = ""
    var isPay4Second: Boolean = false
    //商品Ext文案
    var goodsExtDoc: String? = ""
    //免费次数
    var freeDay: Int = 0
    //用户使用次数类型
    var freeDayType: Int = 1
    var commodityAttention: String? = ""
    //优惠列表
    var discountList : ArrayList<VipRealBean>? = null
    //支付通道列表
    var payChannel: ArrayList<PayChannel>? = null
    /**
     * Reads `type` on every access, so reassigning `type` later changes the item type reported to
     * list code.
     */
    override val itemType: Int
        get() = type

}
