package unnamed

// Names under which RemoteViewsFactory refers to the battery and day widgets.

typealias BatteryRemoteViews = BatteryMemoryRemoteViews

typealias DayRemoteViews3 = DayRemoteViews
