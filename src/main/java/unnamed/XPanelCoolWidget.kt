package unnamed

/** 桌面小组件 — 酷炫面板：按编辑页的预览画出。 */
class XPanelCoolWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
