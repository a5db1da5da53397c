package unnamed

/** 桌面小组件 — 竖版相册：按编辑页的预览画出。 */
class VerticalPhotoAlbumWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
