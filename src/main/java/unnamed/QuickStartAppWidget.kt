package unnamed

/** 桌面小组件 — 支付宝/微信快捷启动：按编辑页的预览画出。 */
class QuickStartAppWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
