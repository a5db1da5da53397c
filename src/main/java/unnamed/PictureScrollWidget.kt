package unnamed

/** 桌面小组件 — 滚动相册：按编辑页的预览画出。 */
class PictureScrollWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
