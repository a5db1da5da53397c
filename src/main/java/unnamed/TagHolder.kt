/*
 * Holds one mutable integer tag, which defaults to zero.
 */
package unnamed

data class TagHolder(var tag: Int = 0)
