package unnamed

/** 超级组件已保存到我的小组件 */
data class WidgetAddedEvent(val widgetId: Int)
