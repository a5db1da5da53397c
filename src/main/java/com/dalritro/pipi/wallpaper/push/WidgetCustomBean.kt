/*
 * Extends JpushCustomBean with a getter that maps the inherited numeric targetPage to a PageTag.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * 小组件-自定义消息内容bean（推送下发的动态壁纸小组件内容）
 */
@Keep
class WidgetCustomBean : JpushCustomBean() {

    /**
     * 目标页面
     */
    val targetPage_2: PageTag
        get() {
            // Example: 3 maps to TRANSPARENT, while 0, 1 or any other unlisted value falls back to
            // MAIN.
            return when (targetPage) {
                2 -> PageTag.DAY_RECOMMEND
                3 -> PageTag.TRANSPARENT
                4 -> PageTag.SUBJECT
                else -> PageTag.MAIN
            }
        }
}
