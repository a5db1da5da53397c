package unnamed

/** 桌面小组件 — 经典面板：按编辑页的预览画出。 */
class XPanelBasicWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
