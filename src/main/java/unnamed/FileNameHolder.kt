/*
 * Mutable data class wrapping a single file name string.
 */
package unnamed

internal data class FileNameHolder(var fileName: String)
