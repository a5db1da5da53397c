/*
 * Extension helpers that append to an Appendable; the public chaining ones return the receiver
 * typed as T.
 */
package unnamed

/**
 * Appends the values in order; an empty vararg returns the receiver unchanged.
 */
public fun <T: Appendable> T.appendAll(vararg value: CharSequence): T {
    value.forEach { (this as T).append(it) }
    return this
}

@SinceKotlin("1.4")
public fun <T: Appendable> T.appendRange(value: CharSequence, startIndex: Int, endIndex: Int): T = append(value, startIndex, endIndex) as T

@SinceKotlin("1.4")
private inline fun Appendable.appendCharLine(c: Char): Appendable = append(c).append('\n')

@SinceKotlin("1.4")
private inline fun Appendable.appendNewline() = append('\n')

/**
 * Checks run in order: transform first, then CharSequence or null, then Char, and otherwise
 * toString().
 */
public fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

@SinceKotlin("1.4")
private inline fun Appendable.appendLine(sequence: CharSequence): Appendable = append(sequence).append('\n')
