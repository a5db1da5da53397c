/*
 * The list is null when the response has none, so callers must check it.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 小组件详情接口数据：同一小组件的各个样式
 */
@Keep
class WidgetDetailInfoDto {

    var widgetInfoList: List<WidgetInfoBean>? = null
}
