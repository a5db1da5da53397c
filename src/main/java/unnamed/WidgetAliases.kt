package unnamed

// Names under which the widget code refers to the widget record, config and base widget.

typealias WidgetConfig2 = WidgetInfo

typealias AppWidgetEntity = WidgetUpdateParams


typealias DeviceStatusEvent = StatusChangeEvent
