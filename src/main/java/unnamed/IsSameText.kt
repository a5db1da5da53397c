package unnamed

/** Whether two texts are the same (optionally ignoring case); no text equals only no text. */
fun String?.isSameText(other: String?, ignoreCase: Boolean = false): Boolean = this.equals(other, ignoreCase)
