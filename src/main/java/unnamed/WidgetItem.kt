package unnamed

/** 列表小组件里的一项：显示的文字 */
data class WidgetItem(val text: String)
