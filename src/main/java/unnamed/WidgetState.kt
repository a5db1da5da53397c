package unnamed

/**
 * 已添加到桌面的旧版小组件编号（1..9），以 json 存在 SharedPreferences
 */
data class WidgetState(
    val widgetIds: MutableSet<Int> = LinkedHashSet()
)
