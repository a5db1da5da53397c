package unnamed

/** Asks MainActivity to show the tab at position. */
class PageSwitchEvent(val position: Int)
