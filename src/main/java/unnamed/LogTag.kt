/*
 * Mutable data holder for one tag string, empty by default.
 */
package unnamed

data class LogTag(var tag: String = "")
