package unnamed

/** 桌面小组件 — 照片轮播：按编辑页的预览画出。 */
class PictureCarouselRemoteViews(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
