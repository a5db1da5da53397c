package unnamed

/** Whether [text] begins with [prefix] (letters compared without case); no text matches nothing. */
fun matchPrefix(text: String?, prefix: String): Boolean =
    text != null && prefix.isNotEmpty() && text.startsWith(prefix, ignoreCase = true)
