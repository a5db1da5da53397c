package unnamed

/** 桌面小组件 — 胖鲨面板：按编辑页的预览画出。 */
class XPanelFatSharkWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
