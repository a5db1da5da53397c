package unnamed

/** Creates a [Regex] from this string used as the pattern. */
private inline fun String.toRegex(): Regex {
    return Regex(this)
}

/** Creates a [Regex] from this string used as the pattern, with the given [options]. */
private inline fun String.toRegexWithOptions(options: Set<RegexOption>): Regex {
    return Regex(this, options)
}

/** Creates a [Regex] from this string used as the pattern, with the given [option]. */
private inline fun String.toRegexWithOption(option: RegexOption): Regex {
    return Regex(this, option)
}
