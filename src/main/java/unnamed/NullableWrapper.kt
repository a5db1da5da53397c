/*
 * Wraps values in ValueWrapper, reusing one shared instance for null and one for true. Also
 * provides a helper that throws UnsupportedOperationException.
 */
package unnamed

private const val INITIAL_CAPACITY = 16

private const val GOLDEN_RATIO_HASH = -0x61c88647

internal val REHASH_MARKER: Sentinel = Sentinel("REHASH")

// 可重用的标记对象
@Suppress("NOTHING_TO_INLINE")
private val NULL_MARKER = ValueWrapper(null)

@Suppress("NOTHING_TO_INLINE")
private val TRUE_VALUE = ValueWrapper(true)

// null 和 true 复用共享的包装实例，其余值新建包装
internal fun Any?.wrap(): ValueWrapper = if (this == null) NULL_MARKER else if (this == true) TRUE_VALUE else ValueWrapper(this)

/**
 * Returns Nothing, so callers can use it in place of any return type.
 */
internal fun unsupported(): Nothing = notImplemented()

private fun notImplemented(): Nothing {
    throw UnsupportedOperationException("not implemented")
}
