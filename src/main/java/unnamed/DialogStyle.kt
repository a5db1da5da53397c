package unnamed

/** Look of a guide dialog: dim the page behind it, close on outside tap. */
class DialogStyle(val dimBackground: Boolean = true, val dismissOnTouchOutside: Boolean = true)
