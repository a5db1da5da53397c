package unnamed

/** 数字文本转 Double，不是数字时为 null */
fun String?.parseDoubleOrNull(): Double? = this?.trim()?.toDoubleOrNull()
