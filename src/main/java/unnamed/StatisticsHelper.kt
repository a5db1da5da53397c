package unnamed

/** The event reporter under the name the QR-code pages call it by (report, buildParams on its companion). */
internal typealias StatisticsHelper = EventTracker
