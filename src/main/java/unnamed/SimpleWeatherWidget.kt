package unnamed

/** 桌面小组件 — 简约天气：按编辑页的预览画出。 */
class SimpleWeatherWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
