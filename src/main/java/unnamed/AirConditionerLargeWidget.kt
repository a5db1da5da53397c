package unnamed

/** 桌面小组件 — 空调（4×2）：按编辑页的预览画出。 */
class AirConditionerLargeWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
