package com.dalritro.pipi.wallpaper.base.enum_class

/** 支付方式: [code] is the pay channel's code in the product list. */
enum class PayType(val code: String) {
    NONE(""),
    ALI("alipay"),
    WX("wechat")
}
