package unnamed

/** 桌面小组件 — 纪念日：按编辑页的预览画出。 */
class MemorialDayWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
