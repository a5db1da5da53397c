package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.PreviewPictureWidget
import unnamed.WidgetInfo

/** 桌面小组件 — 摇摆头像：按编辑页的预览画出。 */
class PictureShakeAvatarAdapter(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
