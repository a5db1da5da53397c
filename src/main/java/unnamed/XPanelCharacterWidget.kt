package unnamed

/** 桌面小组件 — 电量角色面板：按编辑页的预览画出。 */
class XPanelCharacterWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
