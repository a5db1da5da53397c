/*
 * Bundles the context of one user action into a single mutable Serializable holder: the task item,
 * where it came from, how payment is made and what gets reported. Most fields start null, empty or
 * -1 until a caller sets them, while the pay scene defaults to PAY_VIEW and the detail-VIP flag to
 * true.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import unnamed.ExecItem
import java.io.Serializable

class EventHelper : Serializable {
    //任务数据
    var bean: ExecItem? = null

    var functionScene: FunctionScene? = null

    var beanType: String? = ""

    //操作类型
    var actionType: Int = -1

    //来源页面
    var fromPage: String? = ""

    //来源页面的位置标识
    var fromPageTag: PageTag? = null

    //支付模式
    var payMode: PayType? = null

    //支付发起场景
    var payScene: PayScene = PayScene.PAY_VIEW

    //事件上报
    var eventName: String = ""
    var activityType: String = ""
    var objectId: String = ""

    //去详情页默认弹出停靠vip
    var isDetain4DetailVip: Boolean = true
}
