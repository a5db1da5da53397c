package unnamed

/**
 * 我的小组件有变动（保存、删除）：packageName 为变动所在的尺寸分类
 */
class WidgetChangeEvent(val packageName: String)
