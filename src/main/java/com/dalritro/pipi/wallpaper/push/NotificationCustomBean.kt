/*
 * Extends the base push payload with a layout type, text content, an activity class name and an
 * extra string, and turns the inherited numeric targetPage into a PageTag for navigation.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * DEC       通知栏-自定义消息内容bean
 *
 */
@Keep
class NotificationCustomBean : JpushCustomBean() {

    /**
     * 布局类型
     */
    var layoutType = 0

    /**
     * 文案内容
     */
    var copywritingContent: String = ""

    /**
     * 目标页面
     */
    val targetPage_2: PageTag
        get() {
            // Codes 1 to 4 map to MAIN, DAY_RECOMMEND, TRANSPARENT and SUBJECT; any other value,
            // including the default 0, falls back to MAIN.
            return when (targetPage) {
                1 -> {
                    PageTag.MAIN
                }
                2 -> {
                    PageTag.DAY_RECOMMEND
                }
                3 -> {
                    PageTag.TRANSPARENT
                }
                4 -> {
                    PageTag.SUBJECT
                }
                else -> {
                    PageTag.MAIN
                }
            }
        }

    /**
     * 目的activity的类名
     */
    var className: String = ""

    /**
     * 携带的额外数据
     */
    var extra: String = ""
}
