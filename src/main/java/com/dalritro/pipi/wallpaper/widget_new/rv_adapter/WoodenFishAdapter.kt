package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.PreviewPictureWidget
import unnamed.WidgetInfo

/** 桌面小组件 — 木鱼：按编辑页的预览画出。 */
class WoodenFishAdapter(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info)
