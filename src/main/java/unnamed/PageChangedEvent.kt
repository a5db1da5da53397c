package unnamed

/** Posted when the user goes to another page; pageTag is that page's PageTag.info. */
class PageChangedEvent(val pageTag: String)
