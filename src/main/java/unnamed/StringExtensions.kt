package unnamed

/** 数字文本转 Double，不是数字时为 null */
fun String?.parseDoubleOrNull(): Double? = this?.trim()?.toDoubleOrNull()

/** 是否包含 [text]（[ignoreCase] 为 true 时不分大小写） */
fun String.containsText(text: String, ignoreCase: Boolean = false): Boolean = contains(text, ignoreCase)
