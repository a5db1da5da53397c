package com.dalritro.pipi.wallpaper.base.enum_class

/** 支付方式: [code] is the pay channel's code in the product list, [des] its name in the logs. */
enum class PayType(val code: String, val des: String) {
    NONE("", "none"),
    ALI("alipay", "Alipay"),
    WX("wechat", "WeChat Pay")
}
