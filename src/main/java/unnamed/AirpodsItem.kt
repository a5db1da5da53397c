package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/** AirPods 样式列表的一项：服务端小组件和对应的样式 */
data class AirpodsItem(val widgetInfo: WidgetInfoBean, val styleEnum: AirpodsStyleEnum)
