package unnamed

/** 桌面小组件 — 符咒与圣诞图片：按编辑页的预览画出。 */
class SpellPictureWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
