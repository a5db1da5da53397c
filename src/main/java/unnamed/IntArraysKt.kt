package unnamed

/**
 * Creates a new array of the specified [size], where each element is calculated by calling the specified
 * [init] function.
 *
 * The function [init] is called for each array element sequentially starting from the first one.
 * It should return the value for an array element given its index.
 */
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun createUIntArray(size: Int, init: (Int) -> UInt): UIntArray {
    val storage = IntArray(size)
    for (index in 0 until size) {
        storage[index] = init(index).toInt()
    }
    return storage.asUIntArray()
}

@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun intArrayOf(vararg elements: Int): IntArray {
    return elements
}
