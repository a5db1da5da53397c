package unnamed

/** The user went back from a page opened from pageName. */
class PageBackEvent(val pageName: String)
