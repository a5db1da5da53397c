/*
 * Joins path segments with slashes: [a, b, c] becomes a/b/c.
 */
package unnamed

fun PathHolder.toPathString(): String {
    return pathSegments().joinToString(separator = "/")
}
