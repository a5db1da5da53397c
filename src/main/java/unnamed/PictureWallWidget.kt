package unnamed

/** 桌面小组件 — 照片墙：按编辑页的预览画出。 */
class PictureWallWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
