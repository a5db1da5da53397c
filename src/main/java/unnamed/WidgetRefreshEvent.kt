package unnamed

/**
 * 小组件已固定到桌面：配置 id 与桌面 appWidgetId
 */
data class WidgetRefreshEvent(val widgetId: Int, val appWidgetId: Int)
