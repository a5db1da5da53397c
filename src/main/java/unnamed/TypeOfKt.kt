package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental

/**
 * Returns a [KTypeInfo] of a reified type [T].
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
inline fun <reified T> typeOf(): KTypeInfo =
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
