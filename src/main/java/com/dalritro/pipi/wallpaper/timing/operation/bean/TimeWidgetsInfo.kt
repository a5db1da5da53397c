/*
 * Holds time-widget display data: title, background image and colour, week and date text, and
 * copywriting text and image.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

/**
 *时间小组件
 */
@Keep
class TimeWidgetsInfo {
    var title: String? = ""
    var bgUrl: String = ""
    var bgColor: String = ""
    var week: String = ""
    var ymd: String = ""
    var copywritingContent: String = ""
    var copywritingImage: String = ""
}
